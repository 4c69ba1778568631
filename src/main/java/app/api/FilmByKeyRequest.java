/*
 * Loads one film by key through ApiGetRequest, building the path from endpoint and reading the
 * "filme" object of the reply into a Filme.
 */
package app.api;

import app.zenvanex.api.JsonHelper;

import br.com.ralratro.mobitsplaza.model.Filme;

import org.json.JSONException;
import org.json.JSONObject;

public final class FilmByKeyRequest extends ApiGetRequest {
	
	@Override
	public final String getPath() {
		return "/api/v1/filmes/chave/" + this.endpoint + ".json";
	}
	
	@Override
	public final Object parseResponse(final String response) throws JSONException {
		final JSONObject movieJSON = JsonHelper.getObject(response, "filme");
		return new Filme(movieJSON);
	}
	
	/**
	 * Builds a request with no listener, cookie or key.
	 */
	protected FilmByKeyRequest() {
		super(null, null, null);
	}

	public FilmByKeyRequest(ResponseListener listener, String cookie, String key) {
		super(listener, cookie, key);
	}
	
}
