/*
 * Sends a session, an access code and an optional token as a form-encoded POST. On success it
 * copies the returned cliente object into the SessionStore obtained at construction, and that
 * store becomes the request's result. A 400 response becomes an ErroConexaoException carrying the
 * server's error messages joined by newlines, while other error statuses go to the superclass. The
 * constructor turns a null token into an empty string so getBody can choose between the two-field
 * and three-field body.
 */
package app.zenvanex.api;

import android.content.Context;

import session.SessionStore;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;

import java.net.HttpURLConnection;
import java.text.ParseException;

import util.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccessCodeRequest extends ApiRequest {
    public final String session;
    public final String code;
    public final String token;

    /**
     * parseResponse writes into this store object in place and returns it, so fields the response
     * leaves out keep whatever values the store already held.
     */
    public final SessionStore user;

    public AccessCodeRequest(Context context, RequestListener listener, String session, String code, String token) {
        super(context, listener);
        this.session = session;
        this.code = code;
        // With the null case folded into an empty string, passing null or "" both leave the token
        // field out of the body.
        this.token = token != null ? token : "";
        user = SessionStore.getInstance(context);
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getPath() {
        return "/easy_promo/v2/clientes/codigo_de_acesso.json";
    }

    @Override
    public final String getBody() {
        // For session abc, code 123 and no token this yields sessao=abc&codigo=123.
        return token.isEmpty()
                ? String.format("sessao=%s&codigo=%s", session, code)
                : String.format("sessao=%s&codigo=%s&token=%s", session, code, token);
    }

    @Override
    public final void handleErrorStatus(int status, String body) throws ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
            JSONObject json = new JSONObject(body);
            StringBuilder builder = new StringBuilder();
            // A missing or null errors entry still throws, with an empty message; the body itself
            // must be JSON or JSONException propagates instead.
            if (json.has("errors") && !json.isNull("errors")) {
                JSONArray errors = json.getJSONArray("errors");
                for (int i = 0; i < errors.length(); i++) {
                    if (errors.isNull(i)) {
                        continue;
                    }
                    builder.append(errors.getString(i));
                    // The newline goes after every index but the last, so ["a", null] gives "a"
                    // plus a newline, because the null is skipped only after the separator was
                    // added.
                    if (i < errors.length() - 1) {
                        builder.append('\n');
                    }
                }
            }
            throw new ErroConexaoException(-400, builder.toString());
        }

        super.handleErrorStatus(status, body);
    }

    @SuppressWarnings("StringConcatenationMissingWhitespace")
    @Override
    public final Object parseResponse(String body) throws ParseException, JSONException {
        JSONObject cliente = JsonHelper.getObject(body, "cliente");

        // cpf and email are required and throw JSONException when missing; each later field
        // overwrites the store only when present and not null.
        user.cpf = cliente.getString("cpf");
        user.email = cliente.getString("email");
        if(!cliente.isNull("nome")) user.nome = cliente.getString("nome");
        // DateParser may throw ParseException here, after the fields above have already been
        // written into the store.
        if(!cliente.isNull("data_nascimento")) user.dataNascimento = DateParser.parseDate(cliente.getString("data_nascimento"));
        if(!cliente.isNull("sexo")) user.sexo = cliente.getString("sexo");
        if(!cliente.isNull("rg")) user.rg = cliente.getString("rg");
        if(!cliente.isNull("ddd")) user.ddd = cliente.getString("ddd");
        if(!cliente.isNull("telefone")) user.telefone = cliente.getString("telefone");
        if(!cliente.isNull("tipo_logradouro")) user.tipoLogradouro = cliente.getString("tipo_logradouro");
        if(!cliente.isNull("logradouro")) user.logradouro = cliente.getString("logradouro");
        if(!cliente.isNull("numero")) user.numero = cliente.getString("numero");
        if(!cliente.isNull("complemento")) user.complemento = cliente.getString("complemento");
        if(!cliente.isNull("bairro")) user.bairro = cliente.getString("bairro");
        if(!cliente.isNull("cidade")) user.cidade = cliente.getString("cidade");
        if(!cliente.isNull("estado")) user.estado = cliente.getString("estado");
        if(!cliente.isNull("cep")) user.cep = cliente.getString("cep");
        // the first cookie of the response keeps the session
        if (cookies != null) user.cookie = (String) cookies.get(0);

        return user;
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public final Object getResult() {
        return (SessionStore) result;
    }
}
