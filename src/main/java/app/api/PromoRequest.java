/*
 * Reloads one promotion with a GET on its id and returns a new Promocao built from the reply's
 * "promo" object. The promo passed in only supplies the id and is not updated.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Promocao;

import app.zenvanex.api.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromoRequest extends JsonRequest {
	public final Promocao promo;

	public PromoRequest(ResponseListener listener, Promocao promo, String noProgressDialogMessage) {
		super(listener, noProgressDialogMessage);
		this.promo = promo;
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
		// For id 42 the path becomes "/promos/42.json"; promo must be non-null.
		return JsonHelper.appendAndBuild(new StringBuilder("/promos/"), promo.id, ".json");
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}

	@Override
	public final Object parseResponse(String response) throws JSONException {
		JSONObject json = JsonHelper.getObject(response, "promo");
		return new Promocao(json);
	}
}
