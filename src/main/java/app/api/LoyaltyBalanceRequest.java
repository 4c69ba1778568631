/*
 * Reads the customer's loyalty balance with an uncached GET and no body, returning the reply's
 * "cliente" object as CustomerData.
 */
package app.api;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoyaltyBalanceRequest extends JsonRequest {
	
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
		return "/fidelidade/saldo.json";
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}
	
	@Override
	public final Object parseResponse(final String response) throws ErroConexaoException, JSONException {
		final JSONObject responseJson = new JSONObject(response);
		// isNull is true for an absent key too, so a reply without a customer fails with code
		// -1001 rather than yielding null.
		if (responseJson.isNull("cliente")) {
			throw new ErroConexaoException(-1001);
		}
		final JSONObject clientJson = JsonHelper.getObject(response, "cliente");
		return new CustomerData(clientJson);
	}
	
	/**
	 * Builds a request with no listener and no cookie.
	 */
	protected LoyaltyBalanceRequest() {
		super(null, null);
	}

	public LoyaltyBalanceRequest(ResponseListener listener, String cookie) {
		super(listener, cookie);
	}
	
}
