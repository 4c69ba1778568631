/*
 * Stateless static helpers, mostly tables that turn 1-based ordinals into names, int constants and
 * R.string labels. The amenity tables cover 23 ordinals and the map-point tables 25; they share
 * names for 1 to 23, and the map-point tables add two more. Out-of-range ordinals end in throw
 * null, except in the two config name methods, which return the string "null". The rest are small
 * builders: single-entry HashMaps and the binding chaining used by the ChainBinder initializers,
 * hash and string-building steps, one-element service iterators, and null-only argument checks.
 */
package app.maps;

import android.view.View;

import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import checks.Preconditions;
import coroutines.ServiceInterface;
import coroutines.support.ProviderInterface;
import dispatch.ServiceImplA;
import dispatch.ServiceImplB;
import enums.EnumValues;
import holders.NullableHolder;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import model.ValueHolder;
import observer.ObserverBinding;
import observer.ObserverFactory;

public abstract class PlaceTypeUtils {
    /**
     * Returns the name for amenity ordinals 1 to 23, the same strings mapPointName gives for those
     * ordinals. Any other value, including 0, reaches throw null and raises NullPointerException.
     */
    public static String amenityName(int constraintType) {
        switch (constraintType) {
            case 1:
                return "ACHADOS_E_PERDIDOS";
            case 2:
                return "AMBULATORIO";
            case 3:
                return "BANHEIRO";
            case 4:
                return "BANHEIRO_DEFICIENTE";
            case 5:
                return "BANHEIRO_FEMININO";
            case 6:
                return "BANHEIRO_MASCULINO";
            case 7:
                return "BICICLETARIO";
            case 8:
                return "CAIXA_ELETRONICO";
            case 9:
                return "ELEVADOR";
            case 10:
                return "ESCADA";
            case 11:
                return "ESCADA_DE_EMERGENCIA";
            case 12:
                return "ESCADA_ROLANTE";
            case 13:
                return "ESCADA_ROLANTE_DESCENDO";
            case 14:
                return "ESCADA_ROLANTE_SUBINDO";
            case 15:
                return "ESTACIONAMENTO_VIP";
            case 16:
                return "FRALDARIO";
            case 17:
                return "GUICHE_ESTACIONAMENTO";
            case 18:
                return "PONTO_DE_TAXI";
            case 19:
                return "PRACA_DE_ALIMENTACAO";
            case 20:
                return "SAC";
            case 21:
                return "SAIDA";
            case 22:
                return "SAIDA_DE_EMERGENCIA";
            case 23:
                return "VISTA_PANORAMICA";
            default:
                throw null;
        }
    }

    /**
     * Unlike the ordinal tables, this does not throw on unknown input. Values 1 to 5 give the five
     * names; anything else, e.g. 0 or 6, returns the four-letter string "null", not a null
     * reference.
     */
    public static String configSizeName(int maxTokens) {
        if (maxTokens == 1) {
            return "ANALYSIS";
        }
        if (maxTokens == 2) {
            return "PREVIEW";
        }
        if (maxTokens == 3) {
            return "RECORD";
        }
        if (maxTokens == 4) {
            return "MAXIMUM";
        }
        if (maxTokens != 5) {
            return "null";
        }
        return "NOT_SUPPORT";
    }

    /**
     * Uses the same scheme for 1 to 4: e.g. 3 gives "JPEG" and 7 gives the string "null".
     */
    public static String configTypeName(int i) {
        if (i == 1) {
            return "PRIV";
        }
        if (i == 2) {
            return "YUV";
        }
        if (i == 3) {
            return "JPEG";
        }
        if (i != 4) {
            return "null";
        }
        return "RAW";
    }

    /**
     * The count 25 matches the ordinals 1 to 25 accepted by mapPointName, mapPointIconRes and
     * mapPointLabel, so change them together.
     */
    public static int[] mapPointValues() {
        return EnumValues.range(25);
    }

    /**
     * The count 23 matches amenityName, amenityIconRes, amenityAltIconRes and amenityLabel.
     */
    public static int[] amenityValues() {
        return EnumValues.range(23);
    }

    /**
     * Returns i unchanged for 1 to 4; any other value throws NullPointerException via throw null,
     * so a call rejects out-of-range input.
     */
    public static int checkedValue(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        throw null;
    }

    /**
     * Returns a fixed int for each amenity ordinal 1 to 23. The constants do not follow ordinal
     * order (ordinals 3 and 20 break the run), so entries cannot be derived from an offset and
     * must be edited case by case. Other values throw NullPointerException.
     */
    public static int amenityIconRes(int i) {
        switch (i) {
            case 1:
                return 2131231600;
            case 2:
                return 2131231601;
            case 3:
                return 2131231606;
            case 4:
                return 2131231603;
            case 5:
                return 2131231604;
            case 6:
                return 2131231605;
            case 7:
                return 2131231607;
            case 8:
                return 2131231608;
            case 9:
                return 2131231609;
            case 10:
                return 2131231610;
            case 11:
                return 2131231611;
            case 12:
                return 2131231614;
            case 13:
                return 2131231612;
            case 14:
                return 2131231613;
            case 15:
                return 2131231615;
            case 16:
                return 2131231616;
            case 17:
                return 2131231617;
            case 18:
                return 2131231623;
            case 19:
                return 2131231619;
            case 20:
                return 2131231602;
            case 21:
                return 2131231621;
            case 22:
                return 2131231622;
            case 23:
                return 2131231624;
            default:
                throw null;
        }
    }

    /**
     * Same layout for the 25 map-point ordinals. Values for 1 to 23 differ from amenityIconRes,
     * and 24 and 25 have their own constants; out-of-range values throw NullPointerException.
     */
    public static int mapPointIconRes(int i) {
        switch (i) {
            case 1:
                return 2131231625;
            case 2:
                return 2131231627;
            case 3:
                return 2131231632;
            case 4:
                return 2131231629;
            case 5:
                return 2131231630;
            case 6:
                return 2131231631;
            case 7:
                return 2131231633;
            case 8:
                return 2131231634;
            case 9:
                return 2131231635;
            case 10:
                return 2131231636;
            case 11:
                return 2131231637;
            case 12:
                return 2131231640;
            case 13:
                return 2131231638;
            case 14:
                return 2131231639;
            case 15:
                return 2131231641;
            case 16:
                return 2131231642;
            case 17:
                return 2131231643;
            case 18:
                return 2131231650;
            case 19:
                return 2131231645;
            case 20:
                return 2131231628;
            case 21:
                return 2131231647;
            case 22:
                return 2131231648;
            case 23:
                return 2131231651;
            case 24:
                return 2131231644;
            case 25:
                return 2131231626;
            default:
                throw null;
        }
    }

    /**
     * A third table for ordinals 1 to 23, with its own constants in the same out-of-order pattern
     * as amenityIconRes. Other values throw NullPointerException.
     */
    public static int amenityAltIconRes(int i) {
        switch (i) {
            case 1:
                return 2131231652;
            case 2:
                return 2131231653;
            case 3:
                return 2131231658;
            case 4:
                return 2131231655;
            case 5:
                return 2131231656;
            case 6:
                return 2131231657;
            case 7:
                return 2131231659;
            case 8:
                return 2131231660;
            case 9:
                return 2131231661;
            case 10:
                return 2131231662;
            case 11:
                return 2131231663;
            case 12:
                return 2131231666;
            case 13:
                return 2131231664;
            case 14:
                return 2131231665;
            case 15:
                return 2131231667;
            case 16:
                return 2131231668;
            case 17:
                return 2131231669;
            case 18:
                return 2131231675;
            case 19:
                return 2131231671;
            case 20:
                return 2131231654;
            case 21:
                return 2131231673;
            case 22:
                return 2131231674;
            case 23:
                return 2131231676;
            default:
                throw null;
        }
    }

    /**
     * Converts 1-based ordinals 1 to 5 into 0-based longs, e.g. 3 gives 2L; anything else throws
     * NullPointerException.
     */
    public static long zeroBasedIndex(int i) {
        if (i == 1) {
            return 0L;
        }
        if (i == 2) {
            return 1L;
        }
        if (i == 3) {
            return 2L;
        }
        if (i == 4) {
            return 3L;
        }
        if (i == 5) {
            return 4L;
        }
        throw null;
    }

    /**
     * Returns the label for map-point ordinals 1 to 25. Ordinals 1 to 23 give the same R.string
     * entries as amenityLabel, and 24 and 25 add planta_loja and planta_restaurante.
     */
    public static int mapPointLabel(int i) {
        switch (i) {
            case 1:
                return R.string.planta_achados_e_perdidos;
            case 2:
                return R.string.planta_ambulatorio;
            case 3:
                return R.string.planta_banheiro;
            case 4:
                return R.string.planta_banheiro_deficiente;
            case 5:
                return R.string.planta_banheiro_feminino;
            case 6:
                return R.string.planta_banheiro_masculino;
            case 7:
                return R.string.planta_bicicletario;
            case 8:
                return R.string.planta_caixa_eletronico;
            case 9:
                return R.string.planta_elevador;
            case 10:
                return R.string.planta_escada;
            case 11:
                return R.string.planta_escada_de_emergencia;
            case 12:
                return R.string.planta_escada_rolante;
            case 13:
                return R.string.planta_escada_rolante_descendo;
            case 14:
                return R.string.planta_escada_rolante_subindo;
            case 15:
                return R.string.planta_estacionamento_vip;
            case 16:
                return R.string.planta_fraldario;
            case 17:
                return R.string.planta_guiche_estacionamento;
            case 18:
                return R.string.planta_ponto_de_taxi;
            case 19:
                return R.string.planta_praca_de_alimentacao;
            case 20:
                return R.string.planta_sac;
            case 21:
                return R.string.planta_saida;
            case 22:
                return R.string.planta_saida_de_emergencia;
            case 23:
                return R.string.planta_vista_panoramica;
            case 24:
                return R.string.planta_loja;
            case 25:
                return R.string.planta_restaurante;
            default:
                throw null;
        }
    }

    /**
     * Amenity counterpart of mapPointLabel covering only 1 to 23; 24 and 25 throw
     * NullPointerException here.
     */
    public static int amenityLabel(int i) {
        switch (i) {
            case 1:
                return R.string.planta_achados_e_perdidos;
            case 2:
                return R.string.planta_ambulatorio;
            case 3:
                return R.string.planta_banheiro;
            case 4:
                return R.string.planta_banheiro_deficiente;
            case 5:
                return R.string.planta_banheiro_feminino;
            case 6:
                return R.string.planta_banheiro_masculino;
            case 7:
                return R.string.planta_bicicletario;
            case 8:
                return R.string.planta_caixa_eletronico;
            case 9:
                return R.string.planta_elevador;
            case 10:
                return R.string.planta_escada;
            case 11:
                return R.string.planta_escada_de_emergencia;
            case 12:
                return R.string.planta_escada_rolante;
            case 13:
                return R.string.planta_escada_rolante_descendo;
            case 14:
                return R.string.planta_escada_rolante_subindo;
            case 15:
                return R.string.planta_estacionamento_vip;
            case 16:
                return R.string.planta_fraldario;
            case 17:
                return R.string.planta_guiche_estacionamento;
            case 18:
                return R.string.planta_ponto_de_taxi;
            case 19:
                return R.string.planta_praca_de_alimentacao;
            case 20:
                return R.string.planta_sac;
            case 21:
                return R.string.planta_saida;
            case 22:
                return R.string.planta_saida_de_emergencia;
            case 23:
                return R.string.planta_vista_panoramica;
            default:
                throw null;
        }
    }

    /**
     * One step of a hash fold. Integer.hashCode(value) equals value, so (5, 0, 31) gives 155; the
     * multiplication wraps silently on int overflow.
     */
    public static int intHashStep(int value, int offset, int factor) {
        return (Integer.hashCode(value) + offset) * factor;
    }

    /**
     * String counterpart of intHashStep; a null text throws NullPointerException. For example, "a"
     * with offset 0 and factor 31 gives 97 * 31 = 3007.
     */
    public static int stringHashStep(String text, int offset, int factor) {
        return (text.hashCode() + offset) * factor;
    }

    /**
     * Builds elements + first + separator + second in a new builder, e.g. ("x", 1, "-", 2) gives
     * "x1-2". A null elements throws NullPointerException from the StringBuilder constructor.
     */
    public static String joinWithNumbers(String elements, int first, String separator, int second) {
        return new StringBuilder(elements).append(first).append(separator).append(second).toString();
    }

    /**
     * Appends to the caller's builder, which keeps the additions, and returns its whole content.
     * For example, a builder holding "a" with 3 and "," returns "a3,".
     */
    public static String appendAndBuild(StringBuilder elements, int i, String separator) {
        elements.append(i);
        elements.append(separator);
        return elements.toString();
    }

    /**
     * Appends elements.toString(), then i, then separator2 to the separator builder, which keeps
     * them, and returns its full content. A null elements throws NullPointerException.
     */
    public static String appendHolderAndBuild(ValueHolder elements, StringBuilder separator, String i, String separator2) {
        separator.append(elements.toString());
        separator.append(i);
        separator.append(separator2);
        return separator.toString();
    }

    /**
     * Arrays.copyOf trims result to its first i values, or pads it with nulls up to i, before
     * formatting. For example, {a, b, c} with i = 2 and "%s-%s" gives "a-b"; a negative i throws
     * NegativeArraySizeException.
     */
    public static String formatChecked(Object[] result, int i, String pattern, String expression) {
        String format = String.format(pattern, Arrays.copyOf(result, i));
        Preconditions.checkNotNullExpressionValue(format, expression);
        return format;
    }

    /**
     * Returns a new mutable single-entry HashMap owned by the caller; the callback and observer
     * variants follow the same steps.
     */
    public static HashMap unitBindingMap(Class key, UnitBinding binding) {
        HashMap map = new HashMap<>();
        map.put(key, binding);
        return map;
    }

    /**
     * The ChainBinder initializers call this to start each chain and to wrap every later binding.
     */
    public static HashMap callbackBindingMap(Class key, CallbackBinding binding) {
        HashMap map = new HashMap<>();
        map.put(key, binding);
        return map;
    }

    public static HashMap observerBindingMap(Class key, ObserverBinding binding) {
        HashMap map = new HashMap<>();
        map.put(key, binding);
        return map;
    }

    /**
     * Each call yields an iterator over one fresh ServiceImplB. Any Throwable while building the
     * list is rethrown as ServiceConfigurationError, keeping message and cause; the Arrays.asList
     * iterator does not support remove.
     */
    public static Iterator serviceIterator() {
        try {
            return Arrays.asList(new ServiceInterface[]{new ServiceImplB()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * The map argument is copied and wrapped but left unchanged, and it does not affect the
     * result. The returned binding is built from tag and factory alone; a null map throws
     * NullPointerException from the HashMap copy.
     */
    public static CallbackBinding nextCallbackBinding(HashMap map, int tag, CallbackFactory factory) {
        Collections.unmodifiableMap(new HashMap<>(map));
        return new CallbackBinding(tag, factory);
    }

    /**
     * Observer counterpart of nextCallbackBinding, with the same copy-then-construct steps.
     */
    public static ObserverBinding nextObserverBinding(HashMap map, int tag, ObserverFactory factory) {
        Collections.unmodifiableMap(new HashMap<>(map));
        return new ObserverBinding(tag, factory);
    }

    // Throws a Kotlin-style null parameter exception when the flag is 0
    public static void checkParameter(int flag, String parameterName) {
        if (flag == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = Preconditions.class.getName();
            int index;
            // The first loop advances to the first Preconditions frame, and the second moves past
            // the run of Preconditions frames. element is therefore the frame just after them, and
            // its class and method name the message.
            for (index = 0; !stackTrace[index].getClassName().equals(name); index++) {}
            for (; stackTrace[index].getClassName().equals(name); index++) {}
            StackTraceElement element = stackTrace[index];
            String message = "Parameter specified as non-null is null: method " + element.getClassName() + "."
                    + element.getMethodName() + ", parameter " + parameterName;
            NullPointerException exception = new NullPointerException(message);
            Preconditions.sanitizeStackTrace(Preconditions.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Only null passes; any non-null view throws ClassCastException.
     */
    public static void rejectView(View view) {
        if (view != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Appends the result of ApiRequest.encodePair, then suffix, to the caller's builder; the
     * checked UnsupportedEncodingException is declared for that call.
     */
    public static void appendEncoded(String key, String value, StringBuilder builder, String suffix) throws UnsupportedEncodingException {
        builder.append(app.api.ApiRequest.encodePair(key, value));
        builder.append(suffix);
    }

    /**
     * Copies map into a new HashMap wrapped as unmodifiable. The argument itself is not changed,
     * and a null map throws NullPointerException.
     */
    public static void freezeCopy(HashMap map) {
        Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * Applies the same null-only rule as rejectView, for NullableHolder.
     */
    public static void rejectHolder(NullableHolder holder) {
        if (holder != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Provider counterpart of serviceIterator: returns one fresh ServiceImplA, with the same
     * ServiceConfigurationError wrapping.
     */
    public static Iterator providerIterator() {
        try {
            return Arrays.asList(new ProviderInterface[]{new ServiceImplA()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * If-chain twin of amenityName for 1 to 23 that adds LOJA for 24 and ALIMENTACAO for 25,
     * matching the range of mapPointLabel. Other values throw NullPointerException.
     */
    public static String mapPointName(int i) {
        if (i == 1) {
            return "ACHADOS_E_PERDIDOS";
        }
        if (i == 2) {
            return "AMBULATORIO";
        }
        if (i == 3) {
            return "BANHEIRO";
        }
        if (i == 4) {
            return "BANHEIRO_DEFICIENTE";
        }
        if (i == 5) {
            return "BANHEIRO_FEMININO";
        }
        if (i == 6) {
            return "BANHEIRO_MASCULINO";
        }
        if (i == 7) {
            return "BICICLETARIO";
        }
        if (i == 8) {
            return "CAIXA_ELETRONICO";
        }
        if (i == 9) {
            return "ELEVADOR";
        }
        if (i == 10) {
            return "ESCADA";
        }
        if (i == 11) {
            return "ESCADA_DE_EMERGENCIA";
        }
        if (i == 12) {
            return "ESCADA_ROLANTE";
        }
        if (i == 13) {
            return "ESCADA_ROLANTE_DESCENDO";
        }
        if (i == 14) {
            return "ESCADA_ROLANTE_SUBINDO";
        }
        if (i == 15) {
            return "ESTACIONAMENTO_VIP";
        }
        if (i == 16) {
            return "FRALDARIO";
        }
        if (i == 17) {
            return "GUICHE_ESTACIONAMENTO";
        }
        if (i == 18) {
            return "PONTO_DE_TAXI";
        }
        if (i == 19) {
            return "PRACA_DE_ALIMENTACAO";
        }
        if (i == 20) {
            return "SAC";
        }
        if (i == 21) {
            return "SAIDA";
        }
        if (i == 22) {
            return "SAIDA_DE_EMERGENCIA";
        }
        if (i == 23) {
            return "VISTA_PANORAMICA";
        }
        if (i == 24) {
            return "LOJA";
        }
        if (i == 25) {
            return "ALIMENTACAO";
        }
        throw null;
    }
}
