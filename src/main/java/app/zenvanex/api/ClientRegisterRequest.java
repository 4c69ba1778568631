/*
 * Registers a client by POSTing form fields to /easy_promo/clientes.json with the session cookie.
 * On success it copies the returned cliente object into the shared SessionStore instance,
 * including the first Set-Cookie value, and returns that instance as the result. A 422 reply
 * becomes error -422, whose message lists every field error the server reported. A 403 reply is
 * reported as -500.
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

public final class ClientRegisterRequest extends ApiRequest {

	public final Context context7;
	public final String cpf;
    public final String nome;
    public final String email;
    public final String sexo;
    public final String dataNascimento;
    public final String token;

    public ClientRegisterRequest(Context context, RequestListener listener, String cpf, String nome, String email, String sexo, String dataNascimento, String token) {
        super(context, listener);
	    
	    context7 = context;
        this.cpf = cpf;
        this.nome = nome;
        this.email = email;
        this.sexo = sexo;
        this.dataNascimento = dataNascimento;
        this.token = token;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final Map.Entry[] getHeaders() {
	    SessionStore mSession = SessionStore.getInstance(context7);

        Map.Entry[] params = new Map.Entry[1];
        params[0] = new AbstractMap.SimpleEntry<String, String>("Cookie", mSession.getCookie());
        return params;
    }

    /**
     * nome and email must not be null, because URLEncoder.encode throws on null. The raw fields
     * print as "null" instead.
     */
    @Override
    public final String getBody() throws UnsupportedEncodingException {
	    // Only name and email are URL-encoded. The other values go in raw, so any '&' or '=' in them would
	    // split or break the form fields.
	    return String.format("token=%s&cpf=%s&nome=%s&email=%s&sexo=%s&data_nascimento=%s",
			    token,
                cpf,
                URLEncoder.encode(nome, "UTF-8"),
                URLEncoder.encode(email, "UTF-8"),
                sexo,
                dataNascimento
	                        );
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
	        int tipoErro = -422;

            StringBuilder msg = new StringBuilder("");
            // With no body, or a body that is not a JSON object, the message stays empty. A
            // failure partway through keeps the messages gathered before it.
            if (responseString != null) {
                try {
                    JSONObject response = new JSONObject(responseString);

	                // CPF
                    msg.append(collectFieldErrors(response, "cpf"));

	                // NOME
                    msg.append(collectFieldErrors(response, "nome"));

	                // EMAIL
                    msg.append(collectFieldErrors(response, "email"));

                    // Fields are appended in this fixed order, each block placed directly after
                    // the previous one. Newlines separate only the messages of a single field.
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
            throw new ErroConexaoException(tipoErro, msg.toString());
        }
        else
            super.handleErrorStatus(statusCode, responseString);
    }

    @Override
    public final Object parseResponse(String responseString) throws ParseException, JSONException {
	    SessionStore mSession = SessionStore.getInstance(context7);

        // nome, cpf, data_nascimento, email and sexo are required: getString throws when any of
        // them is missing, which fails the request.
        JSONObject response = JsonHelper.getObject(responseString, "cliente");

	    mSession.nome = response.getString("nome");
	    mSession.cpf = response.getString("cpf");
	    mSession.dataNascimento = DateParser.parseDate(response.getString("data_nascimento"));
	    mSession.email = response.getString("email");
	    mSession.sexo = response.getString("sexo");

        // Optional fields that are absent or null leave the session's previous values in place.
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

	    // Requires at least one Set-Cookie header, and only its first value becomes the session
	    // cookie.
	    mSession.cookie = (String) cookies.get(0);
	    return mSession;
    }

    /**
     * Returns "" when the field is absent or null. Otherwise it writes one "label: message" line
     * per array entry, so {"email":["a","b"]} gives two lines joined by a newline.
     */
    public final String collectFieldErrors(JSONObject response, String fieldName) throws JSONException {
        StringBuilder builder = new StringBuilder();

        if (!response.isNull(fieldName)) {
            JSONArray array = response.getJSONArray(fieldName);

            for (int i = 0; i < array.length(); i++) {
                if (!builder.toString().isEmpty())
                    builder.append("\n");

                builder.append(CpfValidator.getFieldLabel(fieldName, "cpf"));
                builder.append(": ");
                builder.append(array.getString(i));
            }
        }

        return builder.toString();
    }

}
