/*
 * Registers the device's push token with the server by POSTing a form body to /aparelhos.json,
 * sending the stored session cookie when one exists. The reply and any error status are only
 * logged, and the request yields no result object.
 */
package app.zenvanex.api;

import android.content.Context;
import android.util.Log;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONException;

import session.SessionStore;

public final class DeviceRegisterRequest extends ApiRequest {
	public final String token;
	public final Context context;

	public DeviceRegisterRequest(Context context, RequestListener callback, String token) {
		super(context, callback);
		this.context = context;
		this.token = token;
	}

	@Override
	public final Map.Entry[] getHeaders() {
        // Reads the cookie from the session store twice. When none is stored, the request sends no
        // headers at all: null, not an empty array.
        return SessionStore.getInstance(context).getCookie() != null
				? new Map.Entry[] {new AbstractMap.SimpleEntry<String, Object>("Cookie",
                SessionStore.getInstance(context).getCookie())} : null;
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String getBody() {
		return JsonHelper.appendAndBuild(new StringBuilder("token="), token, "&plataforma=android");
	}

    @Override
	public final String getPath() {
		return "/aparelhos.json";
	}

    @Override
    public final Object parseResponse(String response) {
        Log.e("notificacao", "trataResposta " + response);
        return null;
    }

    @Override
	public final void handleErrorStatus(int status, String response) throws ErroConexaoException, JSONException {
		// The base handling runs first, so this log line is reached only when that call returns
		// without throwing.
		super.handleErrorStatus(status, response);
		Log.e("notificacao", "trataErro "+ status);
	}
}
