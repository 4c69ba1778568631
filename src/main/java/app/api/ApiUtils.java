/*
 * Stateless static helpers over SharedPreferences. Each provider's file name is a fixed prefix
 * plus the client code, and for one provider also the parking id, so each client gets its own
 * file. Every getter returns an empty string when nothing is stored. Each delete clears the whole
 * file with commit, which writes before returning. The English-named methods only delegate to the
 * Portuguese ones and read the same keys.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.Locale;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemWPS;
import hashing.HashUtils;

/**
 * The cards the parking screens keep per client, one preferences file per provider
 * ("CARTAOWPS" + client, "CARTAOLINKC" + client, "CARTAONEPOS" + client + parking), the key sent
 * to the WPS gateway, and small card-form helpers.
 */
public final class ApiUtils {
    /** Mode the card files are opened in (Context.MODE_PRIVATE). */
    public static final int modoPreferencias = Context.MODE_PRIVATE;
    /**
     * Same value as modoPreferencias; the helpers here read only modoPreferencias.
     */
    public static final int mode = Context.MODE_PRIVATE;

    private ApiUtils() {
    }

    private static SharedPreferences wps(Context context, String codigoCliente) {
        // For example, client 42 uses the file CARTAOWPS42.
        return context.getSharedPreferences("CARTAOWPS" + codigoCliente, modoPreferencias);
    }

    private static SharedPreferences linkc(Context context, String codigoCliente) {
        return context.getSharedPreferences("CARTAOLINKC" + codigoCliente, modoPreferencias);
    }

    private static SharedPreferences nepos(Context context, String codigoCliente, String idEstacionamento) {
        // Keyed by parking as well, so one client can hold a different card at each parking;
        // client 42 at parking 7 uses CARTAONEPOS427.
        return context.getSharedPreferences("CARTAONEPOS" + codigoCliente + idEstacionamento, modoPreferencias);
    }

    /* WPS: the gateway's card token ("CARTAOCRIPTOGRAFADO") and its mask. */

    public static String getCartaoWps(Context context, String codigoCliente) {
        return wps(context, codigoCliente).getString("CARTAOCRIPTOGRAFADO", "");
    }

    public static String getWpsCards(Context context, String codigoCliente) {
        // getWpsCards returns the single stored token as a string, not a list.
        return getCartaoWps(context, codigoCliente);
    }

    public static String obterCartaoMascarado(Context context, String codigoCliente) {
        return wps(context, codigoCliente).getString("CARTAOMASCARADO", "");
    }

    public static String getMaskedCard(Context context, String codigoCliente) {
        return obterCartaoMascarado(context, codigoCliente);
    }

    public static void apagarCartao(Context context, String codigoCliente) {
        // Clears every key in the client's file, token and mask together; commit blocks until the
        // write is done, so a read that follows sees no card.
        wps(context, codigoCliente).edit().clear().commit();
    }

    public static void deleteCard(Context context, String codigoCliente) {
        apagarCartao(context, codigoCliente);
    }

    /* Linkc: the gateway's card token and its mask. */

    public static String getCartaoLinkcPorCodigo(Context context, String codigoCliente) {
        return linkc(context, codigoCliente).getString("CARTAOCRIPTOGRAFADO", "");
    }

    public static String getLinkcCards(Context context, String codigoCliente) {
        return getCartaoLinkcPorCodigo(context, codigoCliente);
    }

    public static String getCartaoLinkc(Context context, String codigoCliente) {
        // Returns the masked card, not the token; getCard delegates here.
        return linkc(context, codigoCliente).getString("CARTAOMASCARADO", "");
    }

    public static String getCard(Context context, String codigoCliente) {
        return getCartaoLinkc(context, codigoCliente);
    }

    public static void clearCard(Context context, String codigoCliente) {
        linkc(context, codigoCliente).edit().clear().commit();
    }

    /* PagPark/Nepos: the tokenized card of a client at one parking. */

    public static String getCartaoNepos(Context context, String codigoCliente, String idEstacionamento) {
        // Unlike the other two files, this one keeps the token under CARTAOTOKEN.
        return nepos(context, codigoCliente, idEstacionamento).getString("CARTAOTOKEN", "");
    }

    public static String getNeposCards(Context context, String codigoCliente, String idEstacionamento) {
        return getCartaoNepos(context, codigoCliente, idEstacionamento);
    }

    public static String obterCartaoCadastrado(Context context, String codigoCliente, String idEstacionamento) {
        return nepos(context, codigoCliente, idEstacionamento).getString("CARTAOMASCARADO", "");
    }

    public static String getSavedCard(Context context, String codigoCliente, String idEstacionamento) {
        return obterCartaoCadastrado(context, codigoCliente, idEstacionamento);
    }

    public static void apagarCartao(Context context, String codigoCliente, String idEstacionamento) {
        nepos(context, codigoCliente, idEstacionamento).edit().clear().commit();
    }

    public static void deleteSavedCard(Context context, String codigoCliente, String idEstacionamento) {
        apagarCartao(context, codigoCliente, idEstacionamento);
    }

    /* Card form helpers. */

    /**
     * The last four digits of a card number (all of them when shorter).
     */
    public static String ultimosDigitos(String numeroCartao) {
        // Non-digits are removed first: 1234 5678 9012 3456 gives 16 digits and the result 3456,
        // 123 gives 123, and null gives an empty string.
        String digitos = numeroCartao == null ? "" : numeroCartao.replaceAll("\\D", "");
        return digitos.length() <= 4 ? digitos : digitos.substring(digitos.length() - 4);
    }

    /**
     * A stored mask ("XXXX-XXXX-XXXX-1234") as shown in a sentence ("XXXX XXXX XXXX 1234").
     */
    public static String formatCard(String cartaoMascarado) {
        // Only hyphens change; null gives an empty string.
        return cartaoMascarado == null ? "" : cartaoMascarado.replace('-', ' ');
    }

    public static void setMaxLength(EditText campo, int tamanho) {
        // Replaces any filters the field already had, leaving only the length limit.
        campo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tamanho)});
    }

    /**
     * Id of one payment attempt: the device id and the current time in milliseconds.
     */
    public static String generateTransactionId(String deviceId) {
        // Joined with no separator: device abc at 5000 ms gives abc5000.
        return deviceId + System.currentTimeMillis();
    }

    /**
     * Key of the WPS gateway calls: SHA-256 (lower-case hex) of the device udid followed by the
     * garage's gateway password ("" when no WPS garage is stored).
     */
    public static String getApiKey(Context context, String udid) {
        MBGaragemWPS garagem = MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS();
        // A missing garage and a missing password both lead to hashing the udid alone.
        String senha = garagem != null && garagem.getSenhaGateway() != null ? garagem.getSenhaGateway() : "";
        // Lower-cases with a fixed Brazilian Portuguese locale, so the result does not depend on
        // the device's locale.
        return HashUtils.hash(udid + senha).toLowerCase(new Locale("pt", "BR"));
    }
}
