/*
 * Lists one store's offers with a GET and returns them as an ArrayList of Oferta, each with its
 * store attached when the offer carries one.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Oferta;

import java.util.ArrayList;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreOffersRequest extends JsonRequest {
	public final Loja store;

	public StoreOffersRequest(ResponseListener listener, Loja store, String noProgressDialogMessage) {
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
		// Uses store.key, so for key "abc" the path is "/lojas/abc/ofertas.json"; store must be
		// non-null.
		return JsonHelper.appendAndBuild(new StringBuilder("/lojas/"), store.key, "/ofertas.json");
	}

	@Override
	public final Object parseResponse(String response) throws JSONException {
		JSONArray array = new JSONArray(response);
		ArrayList<Oferta> offers = new ArrayList<Oferta>();
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject data = array.getJSONObject(i);
			
			// Each element must wrap its offer under "oferta", or the parse throws JSONException;
			// an empty array gives an empty list.
			JSONObject _data = data.getJSONObject("oferta");
			Oferta offer = new Oferta(_data);
			
			if (!_data.isNull("loja")) {
				JSONObject _store = _data.getJSONObject("loja");
				offer.loja = new Loja(_store);
			}
			
			offers.add(offer);
		}
		
		return offers;
	}
}
