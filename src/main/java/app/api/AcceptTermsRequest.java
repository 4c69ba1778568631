/*
 * Posts a terms acceptance to a caller-supplied path as a form body and turns the JSON reply into
 * a UrlResult. The body holds the acceptance time, when set, followed by any extra parameters. In
 * checkStatus, a 400 or 422 reply becomes an ErroConexaoException holding the server's messages, a
 * 428 reply becomes one carrying the customer from the reply, and other codes go to the
 * superclass.
 */
package app.api;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;
import app.format.DateFormatter;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AcceptTermsRequest extends JsonRequest {
	
	public final String url;
	/**
	 * Epoch milliseconds for java.util.Date; zero or less leaves the time out of the body.
	 */
	public final long acceptedAt;
	public final Map<String, String> params;
	
	public AcceptTermsRequest(final ResponseListener listener, final String sessionId,
			final String url, final long acceptedAt, final HashMap<String, String> params) {
		super(listener, sessionId);
		this.url = url;
		this.acceptedAt = acceptedAt;
		this.params = params;
	}
	
	@Override
	public final String getMethod() {
		return "POST";
	}
	
	@Override
	public final String buildBody() throws UnsupportedEncodingException {
		final StringBuilder builder = new StringBuilder();
		// data de aceite
		if (acceptedAt > 0) {
			builder.append(encodePair("termo_aceito_em", DateFormatter.format(new java.util.Date(acceptedAt))));
		}
		// parametros customizados
		if (params != null) {
			for (Map.Entry<String, String> param: params.entrySet()) {
				// The & goes in only when something already precedes it: with no time set, a
				// single entry gives just its encoded pair; with a time set, the time's pair comes
				// first and this one follows an &.
				if (builder.length() == 0) {
					builder.append(encodePair(param.getKey(), param.getValue()));
				} else {
					builder.append("&").append(encodePair(param.getKey(), param.getValue()));
				}
			}
		}
		return builder.toString();
	}
	
	@Override
	public final String getPath() {
		return this.url;
	}
	
	@Override
	public final Object parseResponse(final String response) throws JSONException {
		final JSONObject jsonObject = new JSONObject(response);
		CustomerData customerData = null;
		// isNull is also true for an absent key, so a reply without "cliente" leaves client null,
		// while "url" and "modo" must be present or getString throws.
		if (!jsonObject.isNull("cliente")) {
			customerData = new CustomerData(jsonObject.getJSONObject("cliente"));
		}		
		final UrlResult result = new UrlResult();
		result.url = jsonObject.getString("url");
		result.mode = jsonObject.getString("modo");
		result.client = customerData;
		return result;
	}
	
	@Override
	public final void checkStatus(final int statusCode, final String response) throws ErroConexaoException, JSONException {
		if (statusCode == 400 || statusCode == 422) {
			final JSONObject jsonObject = new JSONObject(response);
			final StringBuilder errors = new StringBuilder();
			final JSONArray errorsJson = jsonObject.getJSONArray("errors");
			for (int i=0; i < errorsJson.length() - 1; i++) {
				errors.append(errorsJson.getString(i)).append('\n');
			}
			errors.append(errorsJson.getString(errorsJson.length() - 1));
			throw new ErroConexaoException(-400, errors.toString());
		} else if (statusCode == 428) { // 428 - precondition required
			final JSONObject customerJson = JsonHelper.getObject(response, "cliente");
			final CustomerData customer = new CustomerData(customerJson);
			throw new ErroConexaoException(customer);
		}
		super.checkStatus(statusCode, response);
	}
	
}
