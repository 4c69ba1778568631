/*
 * Fetches a single promotion by its key with a GET and parses the reply's "promo" object into a
 * Promocao.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Promocao;

import app.zenvanex.api.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromoByKeyRequest extends ApiGetRequest {
	protected PromoByKeyRequest() {
		super(null, null, null);
	}

	public PromoByKeyRequest(ResponseListener listener, String cookie, String key) {
		super(listener, cookie, key);
	}
	
	@Override
	public final String getPath() {
		// The path is "/api/v1/promos/chave/" plus the inherited endpoint plus ".json"; the public
		// constructor passes the key to the parent as its third argument.
		return JsonHelper.appendAndBuild(new StringBuilder("/api/v1/promos/chave/"), endpoint, ".json");
	}
	
	@Override
	public final Object parseResponse(String response) throws JSONException {
		JSONObject json = JsonHelper.getObject(response, "promo");
		return new Promocao(json);
	}
}
