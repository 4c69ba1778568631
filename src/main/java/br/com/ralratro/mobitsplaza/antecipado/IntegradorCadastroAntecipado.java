/*
 * Base of three registration flows. A flow makes sure the user is logged in, posts an accept-terms
 * request to a path the subclass chooses, and saves the customer it gets back. It then builds a
 * nested parameter map from stored customer data and string resources and hands it to a reflective
 * integrator call. Subclasses supply the sign-up source index, app credentials, campaign id and
 * path, and may override error handling, the success step and the user map. The host activity has
 * to forward onActivityResult and onDestroy for sign-up to resume the flow and for the spinner and
 * pending request to be cleaned up.
 */
package br.com.ralratro.mobitsplaza.antecipado;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.BaseMenuActivity;
import br.com.ralratro.mobitsplaza.CadastrarContaActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.AcceptTermsRequest2;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.data.CustomerData;

import org.json.JSONException;
import org.json.JSONObject;

import snackbar.SnackbarHelper;

abstract public class IntegradorCadastroAntecipado implements ResponseListener {

    /**
     * Values of tipo for the factory below; 1, or any value other than 2 or 3, gives the promotion
     * flow.
     */
    public static final int ANTECIPADO_PROMOCAO = 1;
    public static final int ANTECIPADO_FIDELIDADE = 2;
    public static final int ANTECIPADO_IRIS = 3;


    protected static final String TAG = "IntegradorCadastroAntec";

    /**
     * Set by exibirCarregando and dismissed by esconderCarregando; null until the first request
     * starts.
     */
    private ProgressDialog carregando;
    /**
     * Kept so onDestroy can cancel the latest request; replaced each time a request starts.
     */
    private AcceptTermsRequest2 conexao;

    protected final BaseMenuActivity activity;

    public IntegradorCadastroAntecipado(BaseMenuActivity activity) {
        this.activity = activity;
    }


    private void exibirCarregando() {
        // Indeterminate spinner with no title and the loading text, left up until a response
        // callback or onDestroy dismisses it.
        carregando = ProgressDialog.show(activity, null, activity.getString(R.string.carregando), true);
        carregando.show();
    }

    /**
     * Maps tipo to a subclass: 2 gives fidelidade and 3 gives Iris; anything else, including
     * ANTECIPADO_PROMOCAO and unknown values such as 0, falls back to the promotion flow.
     */
    public static IntegradorCadastroAntecipado getIntegradorCadastroAntecipado(BaseMenuActivity activity, int tipo) {

        if (tipo == ANTECIPADO_FIDELIDADE) {
            return new IntegradorCadastroAntecipadoFidelidade(activity);
        } else if (tipo == ANTECIPADO_IRIS) {
            return new IntegradorCadastroAntecipadoIris(activity);
        } else  {
            return new IntegradorCadastroAntecipadoPromocao(activity);
        }

    }



    /**
     * The spinner goes up before submit; the request carries the session cookie, the subclass path
     * and the current time in milliseconds, and answers through this object's ResponseListener
     * callbacks.
     */
    private void iniciarAntecipado() {
        exibirCarregando();

        conexao = new AcceptTermsRequest2(this, SessaoUtil.getCookie(activity), getUrl(), System.currentTimeMillis());
        conexao.submit();
    }

    /**
     * Clears the session only when the failed request reported -401; for other errors the button
     * just closes the dialog.
     */
    private void onErroDialogClick(boolean sessaoExpirada, DialogInterface dialog, int which) {
        if (sessaoExpirada) {
            SessaoUtil.clearSession(activity);
        }
    }

    /** A button of the error dialog, for DialogActionListener. */
    public static void onDialogClick(IntegradorCadastroAntecipado target, boolean sessaoExpirada, DialogInterface dialog, int which) {
        target.onErroDialogClick(sessaoExpirada, dialog, which);
    }

    /**
     * Returns an empty list unless city, neighborhood, street type, street, number and zip code
     * are all non-empty. Otherwise it returns one entry whose state and complement become an empty
     * string when the raw JSON lacks them, holds null or cannot be read. The street line joins
     * type and name with a space, e.g. "Rua" and "Central" give "Rua Central".
     */
    private List<Map<String, Object>> listaAddresses(CustomerData customer) {
        List<Map<String, Object>> lista = new ArrayList<>();

        if (    customer.getCity().isEmpty() ||
                customer.getNeighborhood().isEmpty() ||
                customer.getStreetType().isEmpty() ||
                customer.getStreet().isEmpty() ||
                customer.getNumber().isEmpty() ||
                customer.getZipCode().isEmpty() ) {
            return lista;
        }

        JSONObject jsonObjectData = customer.data;

        Map<String, Object> address = new HashMap<>();
        address.put("zipCode", customer.getZipCode());
        address.put("country", "Brasil");
        String estado;
        try {
            if (jsonObjectData.isNull("estado") || jsonObjectData.getString("estado").equalsIgnoreCase("")) {
                estado = "";
            } else {
                estado = jsonObjectData.getString("estado");
            }
        } catch (JSONException e1) {
            estado = "";
        }
        address.put("state", estado);
        address.put("city", customer.getCity());
        address.put("neighborhood", customer.getNeighborhood());
        address.put("address", customer.getStreetType() + " " + customer.getStreet());
        address.put("number", customer.getNumber());
        String complemento;
        try {
            if (jsonObjectData.isNull("complemento") || jsonObjectData.getString("complemento").equalsIgnoreCase("")) {
                complemento = "";
            } else {
                complemento = jsonObjectData.getString("complemento");
            }
        } catch (JSONException e) {
            complemento = "";
        }
        address.put("complement", complemento);
        address.put("isOptIn", true);
        lista.add(address);

        return lista;
    }

    /**
     * Always holds one entry, even for an empty e-mail, unlike the phone and address lists.
     */
    private List<Map<String, Object>> listaEmails(CustomerData customer) {
        List<Map<String, Object>> lista = new ArrayList<>();
        Map<String, Object> email = new HashMap<>();
        email.put("email", customer.getEmail());
        email.put("isOptIn", true);
        lista.add(email);
        return lista;
    }

    /**
     * Left empty unless both area code and phone are non-empty; the number is their plain
     * concatenation, e.g. "21" and "99998888" give "2199998888".
     */
    private List<Map<String, Object>> listaTelefones(CustomerData customer) {
        List<Map<String, Object>> lista = new ArrayList<>();

        if (customer.getPhone().isEmpty() || customer.getAreaCode().isEmpty()) {
            return lista;
        }

        Map<String, Object> phone = new HashMap<>();
        phone.put("phoneNumber", customer.getAreaCode() + customer.getPhone());
        phone.put("isOptIn", true);
        lista.add(phone);
        return lista;
    }

    /**
     * Support-contact block built only from string resources, so it is the same for every user.
     */
    private Map<String, Object> mapaSac() {
        Map<String, Object> sac = new HashMap<>();
        sac.put("title",        activity.getString(R.string.prizor_sac_title));
        sac.put("content",      activity.getString(R.string.prizor_sac_content));
        sac.put("email",        activity.getString(R.string.prizor_sac_email));

        sac.put("phone1",        activity.getString(R.string.prizor_sac_phone_1));
        sac.put("phone1caption", activity.getString(R.string.prizor_sac_phone_1_caption));

        sac.put("phone2",        activity.getString(R.string.prizor_sac_phone_2));
        sac.put("phone2caption", activity.getString(R.string.prizor_sac_phone_2_caption));

        return sac;
    }

    /**
     * Hides the spinner, then shows the server message; code -401 is captured so that the OK
     * button clears the session. The three subclasses handle -401 themselves and delegate only
     * other codes here.
     */
    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        esconderCarregando();

        boolean sessaoExpirada = request.error.code == -401;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.actionbar_aviso);
        builder.setMessage(request.error.getMessage());
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onErroDialogClick(sessaoExpirada, dialog, which));
        builder.create().show();
    }

    /**
     * The returned customer is saved before mapaParams runs, and mapaUser builds the user from new
     * CustomerData(activity), not from this response.
     */
    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        esconderCarregando();

        CustomerData finalCustomerData = (CustomerData) request.getResult();
        finalCustomerData.save(activity);

        try {
            // only the parameters are built here; no integrator is started
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            if (false) {
                throw (InvocationTargetException) null;
            }
            if (false) {
                throw (IllegalAccessException) null;
            }
            IntegradorAntecipado.iniciarPrizor(activity, mapaParams());
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // Reflection failures and exceptions wrapped from inside the target method are logged
            // and shown as a generic unexpected-error snackbar; nothing is retried.
            Log.e(TAG, "iniciarAntecipado: ", e);
            SnackbarHelper.make(activity.findViewById(android.R.id.content), R.string.erro_conexao_inesperado, -1).show();
        }
    }

    /**
     * Sent as index_tela to the sign-up screen when the user is not logged in.
     */
    abstract public int escolherFonte();

    abstract public String getAppId();

    abstract public String getAppSecret();

    abstract public String getCampaignID();

    /**
     * Relative path handed to AcceptTermsRequest2.
     */
    abstract public String getUrl();

    /**
     * The null check covers calls made before any request started, e.g. onDestroy with no prior
     * iniciar.
     */
    public void esconderCarregando() {
        if (carregando != null) carregando.dismiss();
    }

    /**
     * Entry point: a logged-in user goes straight to the request; otherwise the sign-up activity
     * resolved through the SDK client opens with request code 4000, and onActivityResult resumes
     * the flow.
     */
    public void iniciar() {
        if (SessaoUtil.isLoggedIn(activity)) {
            iniciarAntecipado();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), RalratroPlazaApplication.sdkClient.resolveActivity(CadastrarContaActivity.class).getClass());
            intent.putExtra("index_tela", escolherFonte());
            activity.startActivityForResult(intent, 4000);
        }
    }

    /**
     * Color resources are read through getString, which is what the ResourceType suppression
     * allows; campaignId comes from the subclass and may be null.
     */
    @SuppressLint("ResourceType")
    public Map<String, Object> mapaParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId",                  getAppId());
        map.put("secret",                 getAppSecret());
        map.put("campaignId",             getCampaignID());
        map.put("appName",                activity.getString(R.string.app_name));
        map.put("appLogo",                "http://maven.prizor.com/assets/logo.svg");
        map.put("appBrand",               "http://maven.prizor.com/assets/brand.svg");

        map.put("accentColor",            activity.getString(R.color.cor_accent_prizor));
        map.put("accentForegroundColor",  activity.getString(R.color.branco));

        map.put("user",                   mapaUser());
        map.put("sac",                    mapaSac());

        return map;
    }

    /**
     * Overridable so that a subclass can add fields; the promotion flow adds a cellphone.
     */
    public Map<String, Object> mapaUser() {
        Map<String, Object> user = new HashMap<>();

        CustomerData customer = new CustomerData(activity);

        user.put("name",             customer.getName());
        user.put("documentNumber",   customer.getCpf());
        // Adicionar campo OtherDocument
        JSONObject jsonObjectData = customer.data;
        String otherDocument;
        try {
            // rg is sent as otherDocument and is an empty string when absent, null or unreadable.
            if (jsonObjectData.isNull("rg")) {
                otherDocument = "";
            } else {
                otherDocument = jsonObjectData.getString("rg");
            }
        } catch (JSONException e) {
            otherDocument = "";
        }
        user.put("otherDocument",     otherDocument);

        // getGender is compared with string resource ids: male gives 1, female 2,
        // prefer-not-to-say an empty string, and any other value a null entry.
        if (customer.getGender() == R.string.cadastro_masculino) {
            user.put("gender",       1);
        } else if (customer.getGender() == R.string.cadastro_feminino) {
            user.put("gender",       2);
        } else if (customer.getGender() == R.string.cadastro_prefiro_nao_informar) {
            user.put("gender",       "");
        } else {
            user.put("gender",       null);
        }

        // Assumes a fixed-width date with day, month and year at positions 0-2, 3-5 and 6-10, e.g.
        // "05/09/1990" gives 5, 9, 1990; a shorter value leaves them out and a non-numeric value throws.
        String birthDate = customer.getBirthDate();
        if (birthDate.length() >= 10) {
            user.put("day",   Integer.parseInt(birthDate.substring(0, 2)));
            user.put("month", Integer.parseInt(birthDate.substring(3, 5)));
            user.put("year",  Integer.parseInt(birthDate.substring(6, 10)));
        }

        user.put("phones",    listaTelefones(customer));
        user.put("emails",    listaEmails(customer));
        user.put("addresses", listaAddresses(customer));

        return user;
    }

    /**
     * Only the sign-up result started by iniciar (code 4000) resumes, and only with RESULT_OK; a
     * cancelled sign-up leaves the flow stopped.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            iniciarAntecipado();
        }
    }

    /**
     * Dismisses the spinner and cancels the latest request, if one was made.
     */
    public void onDestroy() {
        esconderCarregando();
        if (conexao != null) conexao.cancel();
    }
}
