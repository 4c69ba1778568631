/*
 * Fetches the signed-in account with an uncached, bodiless GET to /conta/me.json and turns the
 * reply's cliente object into CustomerData. execute and notifyResult only hand off to the base
 * class. parseResponse refuses a reply whose cliente is missing or null.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;

public final class AccountRequest extends ApiJsonRequest {
    @Override
    public final Integer execute() {
        return super.execute();
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final String getPath() {
        return "/conta/me.json";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final void notifyResult(Integer code) {
        super.notifyResult(code);
    }

    @Override
    public final Object parseResponse(String body) throws ErroConexaoException, JSONException {
        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // ends the parse with code -1001 instead of building empty data.
        if (new JSONObject(body).isNull("cliente"))
            throw new ErroConexaoException(-1001);
        JSONObject clientJson = JsonHelper.getObject(body, "cliente");
        return new CustomerData(clientJson);
    }

    protected AccountRequest() {
        super(null, null);
    }

    public AccountRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
