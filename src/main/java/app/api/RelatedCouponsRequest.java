/*
 * Loads the coupons related to one coupon with a GET. It returns them in a map under the single
 * key "cupons", each Cupom with its store attached when present.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;
import java.util.HashMap;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedCouponsRequest extends JsonRequest {
	protected RelatedCouponsRequest() {
		super(null, null);
	}

	public RelatedCouponsRequest(ResponseListener listener, String cookie) {
		super(listener, cookie);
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
		// Neither constructor sets couponId, so the caller assigns it before the path is built;
		// for "7" the path is "/api/v3/cupons/7/relacionados.json".
		return JsonHelper.appendAndBuild(new StringBuilder("/api/v3/cupons/"), couponId, "/relacionados.json");
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}

	public String couponId;

	@Override
	public final Object parseResponse(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		HashMap<String, Object> map = new HashMap<String, Object>();
		ArrayList<Cupom> coupons = new ArrayList<Cupom>();
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject couponContainer = array.getJSONObject(i);
			
			// Every element must wrap its coupon under "cupom", or getJSONObject throws and
			// parsing stops.
			JSONObject jsoncupom = couponContainer.getJSONObject("cupom");
			Cupom cupom = new Cupom(jsoncupom);
			
			if (!jsoncupom.isNull("loja")) {
				JSONObject store = jsoncupom.getJSONObject("loja");
				cupom.loja = new Loja(store);
			}
			
			coupons.add(cupom);
		}
		
		// An empty reply array still yields the map, holding an empty list.
		map.put("cupons", coupons);
		return map;
	}
}
