/*
 * Fetches loyalty benefits with a GET and no body, and parses the reply as a JSON array of
 * categories, each named by "categoria" and holding its Promotion items under "beneficios". The
 * result is a List of BenefitCategory in reply order.
 */
package app.api;

import app.data.Promotion;
import app.util.BenefitCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BenefitsRequest extends JsonRequest {
	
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
		return "/fidelidade/beneficios.json";
	}
	
	@Override
	public final Object parseResponse(final String response) throws JSONException {
		final List<BenefitCategory> list = new ArrayList<BenefitCategory>();
		final JSONArray categoriesJson = new JSONArray(response);
		for (int i=0; i < categoriesJson.length(); i++) {
			final JSONObject categoryJson = categoriesJson.getJSONObject(i);
			// Each category must carry both "categoria" and "beneficios"; a missing key makes
			// getString or getJSONArray throw JSONException, and the whole parse fails.
			final BenefitCategory category = new BenefitCategory(categoryJson.getString("categoria"));
			final JSONArray benefitsJson = categoryJson.getJSONArray("beneficios");
			for (int j=0; j < benefitsJson.length(); j++) {
				final JSONObject benefitJson = benefitsJson.getJSONObject(j);
				final Promotion benefit = new Promotion(benefitJson);
				category.items.add(benefit);
			}
			list.add(category);
		}
		return list;
	}
	
	/**
	 * Builds a request with no listener and no session cookie.
	 */
	protected BenefitsRequest() {
		super(null, null);
	}

	public BenefitsRequest(ResponseListener listener, String cookie) {
		super(listener, cookie);
	}
	
}
