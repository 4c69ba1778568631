/*
 * Updates the signed-in client with a PUT of form fields to /easy_promo/clientes.json, sending the
 * session cookie. The reply's cliente object is copied into the shared SessionStore instance,
 * which is then returned. Unlike registration, the session cookie is left unchanged. A 422 reply
 * becomes error -422 listing the server's field messages, and a 403 becomes -500.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.CpfValidator;

import session.SessionStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.AbstractMap;
import java.util.Map;

import util.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientUpdateRequest extends ApiRequest {
	public final Context context8;
	
    public final String nome;
    public final String email;
    public final String sexo;
    public final String dataNascimento;
    public final String ddd;
    public final String telefone;
    public final String tipoLogradouro;
    public final String logradouro;
    public final String numero;
    public final String complemento;
    public final String bairro;
    public final String cidade;
    public final String estado;
    public final String cep;
    public final String rg;

    public ClientUpdateRequest(Context context, RequestListener listener, String nome, String email, String sexo, String dataNascimento, String ddd, String telefone, String tipoLogradouro, String logradouro, String numero, String complemento, String bairro, String cidade, String estado, String cep, String rg) {
        super(context, listener);
	    
	    context8 = context;
	    
        this.nome = nome;
        this.email = email;
        this.sexo = sexo;
        this.dataNascimento = dataNascimento;
        this.ddd = ddd;
        this.telefone = telefone;
        this.tipoLogradouro = tipoLogradouro;
        this.logradouro = logradouro;
        this.numero = numero;
        this.complemento = complemento;
        this.bairro = bairro;
        this.cidade = cidade;
        this.estado = estado;
        this.cep = cep;
        this.rg = rg;
    }

    @Override
    public final String getMethod() {
        return "PUT";
    }

    @Override
    public final Map.Entry[] getHeaders() {
	    SessionStore mSession = SessionStore.getInstance(context8);
        Map.Entry[] params = new Map.Entry[1];
        params[0] = new AbstractMap.SimpleEntry<String, String>("Cookie", mSession.getCookie());
        return params;
    }

    /**
     * email is encoded directly, so it must not be null. All other values pass through
     * encodeField.
     */
    @Override
    public final String getBody() throws UnsupportedEncodingException {

        // The body is form-encoded, and every value is URL-encoded.
        return String.format("rg=%s&nome=%s&email=%s&sexo=%s&data_nascimento=%s&ddd=%s&telefone=%s&tipo_logradouro=%s&logradouro=%s&numero=%s&complemento=%s&bairro=%s&cidade=%s&estado=%s&cep=%s",
                encodeField(rg),
                encodeField(nome),
                URLEncoder.encode(email, "UTF-8"),
                encodeField(sexo),
                encodeField(dataNascimento),
                encodeField(ddd),
                encodeField(telefone),
                encodeField(tipoLogradouro),
                encodeField(logradouro),
                encodeField(numero),
                encodeField(complemento),
                encodeField(bairro),
                encodeField(cidade),
                encodeField(estado),
                encodeField(cep)
	                        );
    }

    /**
     * String.valueOf turns null into the text "null", so a null complemento is sent as
     * complemento=null. A value like "Rua A&B" becomes Rua+A%26B.
     */
    private static String encodeField(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    public final String getPath() {
        return	"/easy_promo/clientes.json";
    }

    @Override
    public final void handleErrorStatus(int statusCode, String responseString) throws ErroConexaoException, JSONException {
        if (statusCode == 403) {
            throw new ErroConexaoException(-500);
        }
        else if (statusCode == 422) {
            StringBuilder msg = new StringBuilder("");
            // A null or non-JSON body gives -422 with an empty message. An exception partway
            // through keeps the messages collected before it.
            if (responseString != null) {
                try {
                    JSONObject response = new JSONObject(responseString);

                    // Fields are appended in this order with no separator between them. Newlines
                    // separate only the messages within one field.
                    msg.append(collectFieldErrors(response, "rg"));
                    msg.append(collectFieldErrors(response, "nome"));
                    msg.append(collectFieldErrors(response, "email"));
                    msg.append(collectFieldErrors(response, "data_nascimento"));

                    msg.append(collectFieldErrors(response, "sexo"));
                    msg.append(collectFieldErrors(response, "ddd"));
                    msg.append(collectFieldErrors(response, "telefone"));
                    msg.append(collectFieldErrors(response, "tipo_logradouro"));
                    msg.append(collectFieldErrors(response, "logradouro"));
                    msg.append(collectFieldErrors(response, "numero"));
                    msg.append(collectFieldErrors(response, "complemento"));
                    msg.append(collectFieldErrors(response, "bairro"));
                    msg.append(collectFieldErrors(response, "cidade"));
                    msg.append(collectFieldErrors(response, "estado"));
                    msg.append(collectFieldErrors(response, "cep"));
                } 
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            throw new ErroConexaoException(-422, msg.toString());
        }
        else
            super.handleErrorStatus(statusCode, responseString);
    }

    @Override
    public final Object parseResponse(String responseString) throws ParseException, JSONException {
	    SessionStore mSession = SessionStore.getInstance(context8);
        // nome, cpf, data_nascimento, email and sexo must be present, otherwise getString throws
        // and the request fails.
        JSONObject response = JsonHelper.getObject(responseString, "cliente");

	    mSession.nome = response.getString("nome");
	    mSession.cpf = response.getString("cpf");
	    mSession.dataNascimento = DateParser.parseDate(response.getString("data_nascimento"));
	    mSession.email = response.getString("email");
	    mSession.sexo = response.getString("sexo");

        // rg and the address fields are copied only when present and not null. Otherwise the
        // session keeps its earlier values.
        if (!response.isNull("rg")) {
	        mSession.rg = response.getString("rg");
        }
        if (!response.isNull("ddd"))
	        mSession.ddd = response.getString("ddd");
        if (!response.isNull("telefone"))
	        mSession.telefone = response.getString("telefone");
        if (!response.isNull("tipo_logradouro"))
	        mSession.tipoLogradouro = response.getString("tipo_logradouro");
        if (!response.isNull("logradouro"))
	        mSession.logradouro = response.getString("logradouro");
        if (!response.isNull("numero"))
	        mSession.numero = response.getString("numero");
        if (!response.isNull("complemento"))
	        mSession.complemento = response.getString("complemento");
        if (!response.isNull("bairro"))
	        mSession.bairro = response.getString("bairro");
        if (!response.isNull("cidade"))
	        mSession.cidade = response.getString("cidade");
        if (!response.isNull("estado"))
	        mSession.estado = response.getString("estado");
        if (!response.isNull("cep"))
	        mSession.cep = response.getString("cep");

	    // Cookies from the response are not stored here.
	    return mSession;
    }

    /**
     * Yields "" for an absent or null field, otherwise "label: message" lines joined by newlines.
     * The label comes from CpfValidator.getFieldLabel, called with different extra arguments than
     * in registration.
     */
    public final String collectFieldErrors(JSONObject response, String fieldName) throws JSONException {
        StringBuilder builder = new StringBuilder();

        if (!response.isNull(fieldName)) {
            JSONArray array = response.getJSONArray(fieldName);

            for (int i = 0; i < array.length(); i++) {
                if (!builder.toString().isEmpty())
                    builder.append("\n");

                builder.append(CpfValidator.getFieldLabel(fieldName, "ddd", "cep"));
                builder.append(": ");
                builder.append(array.getString(i));
            }
        }

        return builder.toString();
    }

}
