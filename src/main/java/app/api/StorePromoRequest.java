/*
 * Fetches a store's promotion with a GET and returns a single Promocao with its store attached.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StorePromoRequest extends JsonRequest {
	public final Loja store;

	public StorePromoRequest(ResponseListener listener, Loja store, String noProgressDialogMessage) {
		super(listener, noProgressDialogMessage);
		this.store = store;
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
		// For key "abc" the path is "/lojas/abc/promo.json"; store must be non-null.
		return JsonHelper.appendAndBuild(new StringBuilder("/lojas/"), store.key, "/promo.json");
	}

	@Override
	public final Object parseResponse(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		// Only the first array element is read. An empty array makes getJSONObject(0) throw
		// JSONException, and any later elements are ignored.
		JSONObject json = array.getJSONObject(0).getJSONObject("promo");
		
		Promocao promo = new Promocao(json);
		// Unlike the other parsers here, this one requires "loja": a missing key throws
		// JSONException.
		JSONObject jsonloja = json.getJSONObject("loja");
		promo.loja = new Loja(jsonloja);
		
		return promo;
	}
}
