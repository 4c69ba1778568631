package app.api;

import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;

import app.maps.PlaceTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StorePromoRequest extends JsonRequest {
	public final Loja store;

	public StorePromoRequest(ClickListener listener, Loja store, String noProgressDialogMessage) {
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
		return PlaceTypeUtils.buildPath(new StringBuilder("/lojas/"), store.key, "/promo.json");
	}

	@Override
	public final Object parseResponse(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		// Only the first promo is used; an empty array or a missing "loja" throws JSONException.
		JSONObject json = array.getJSONObject(0).getJSONObject("promo");
		
		Promocao promo = new Promocao(json);
		JSONObject jsonloja = json.getJSONObject("loja");
		promo.store = new Loja(jsonloja);
		
		return promo;
	}
}
