/*
 * Fetches the loyalty coupon list with a GET that sends no body and has caching off. It turns the
 * JSON array reply into an ArrayList of Cupom, attaching a Loja to each coupon that carries a
 * store.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CouponListRequest2 extends JsonRequest {
	protected CouponListRequest2() {
		super(null, null);
	}

	public CouponListRequest2(ResponseListener listener, String cookie) {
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
		return "/api/v1/fidelidade/cupons.json";
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}

	@Override
	public final Object parseResponse(String result) throws JSONException {
		// Each array element must be an object that wraps the coupon under "cupom", or
		// getJSONObject throws JSONException and the whole parse fails; an empty array gives an
		// empty list.
		JSONArray array = new JSONArray(result);
		ArrayList<Cupom> coupons = new ArrayList<Cupom>();
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject couponContainer = array.getJSONObject(i);
			
			JSONObject jsoncupom = couponContainer.getJSONObject("cupom");
			Cupom cupom = new Cupom(jsoncupom);
			
			// A missing or JSON-null "loja" leaves cupom.loja untouched.
			if (!jsoncupom.isNull("loja")) {
				JSONObject store = jsoncupom.getJSONObject("loja");
				cupom.loja = new Loja(store);
			}
			
			coupons.add(cupom);
		}
		
		return coupons;
	}
}
