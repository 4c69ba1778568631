/*
 * Registers a customer by posting the public fields as a form body and returns the reply's
 * "cliente" object as CustomerData. Callers set the fields before the request runs; the five
 * profile fields go through PlaceTypeUtils.appendEncoded, and each optional field is added only
 * when non-null. checkStatus maps 401, 409 and 423 to negative error codes and turns a 422
 * validation reply into one readable message, labelling fields with string resources from the
 * Android Context when they exist.
 */
package app.api;

import android.content.Context;
import android.content.res.Resources;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;
import app.maps.PlaceTypeUtils;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignUpRequest extends ApiJsonRequest {

	public String cpf;
	public String name;
	public String email;
	public String gender;
	public String birthDate;
	public String facebookId;
	public String token;
	public String password;
	public String areaCode;
	public String phone;
	public String zipCode;
	public String neposToken;
	public String neposKey;
	public String neposCode;

	/**
	 * Used only when reading 422 replies, to look up field labels and the package name.
	 */
	public final Context context;
	
	public SignUpRequest(final Context context, final ResponseListener listener, final String sessionId) {
		super(listener, sessionId);
		this.context = context;
	}
	
	@Override
	public final String getMethod() {
		return "POST";
	}
	
	@Override
	public final String buildBody() throws UnsupportedEncodingException {
		final StringBuilder builder = new StringBuilder();
		PlaceTypeUtils.appendEncoded("cpf", cpf, builder, "&");
		PlaceTypeUtils.appendEncoded("nome", name, builder, "&");
		PlaceTypeUtils.appendEncoded("email", email, builder, "&");
		PlaceTypeUtils.appendEncoded("sexo", gender, builder, "&");
		PlaceTypeUtils.appendEncoded("data_nascimento", birthDate, builder, "&");
		// The token pair goes in with no separator of its own; every optional pair that follows is
		// prefixed with "&", in the fixed order shown.
		builder.append(encodePair("token", token));
		if (password != null) {
			builder.append("&").append(encodePair("senha", password));
		}
		if (facebookId != null) {
			builder.append("&").append(encodePair("fb_id", facebookId));
		}
		if (areaCode != null) {
			builder.append("&").append(encodePair("ddd", areaCode));
		}
		if (phone != null) {
			builder.append("&").append(encodePair("telefone", phone));
		}
		if (zipCode != null) {
			builder.append("&").append(encodePair("cep", zipCode));
		}
		if (neposCode != null) {
			builder.append("&").append(encodePair("nepos_codigo", neposCode));
		}
		if (neposToken != null) {
			builder.append("&").append(encodePair("nepos_token", neposToken));
		}
		if (neposKey != null) {
			builder.append("&").append(encodePair("nepos_chave", neposKey));
		}
		return builder.toString();
	}
	
	@Override
	public final String getPath() {
		return "/conta/clientes.json";
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}
	
	@Override
	public final Object parseResponse(final String response) throws ErroConexaoException, JSONException {
		final JSONObject responseJson = new JSONObject(response);
		// An absent or null "cliente" fails with -1001 instead of returning null.
		if (responseJson.isNull("cliente")) {
			throw new ErroConexaoException(-1001);
		}
		final JSONObject customerJson = JsonHelper.getObject(response, "cliente");
		return new CustomerData(customerJson);
	}
	
	@Override
	public final void checkStatus(final int statusCode, final String response) throws ErroConexaoException, JSONException {
		if (statusCode == 401) { // status: Unauthorized
			throw new ErroConexaoException(-401);
		} else if (statusCode == 409) { // status: Conflict
			throw new ErroConexaoException(-409);
		} else if (statusCode == 422) { // status: Unprocessable Entity
			String message = "";
			if (response != null) {
				try {
					// Each key of the reply names a field and maps to an array of messages; each
					// message becomes a line "<label>: <message>", and lines are joined by
					// newlines.
					final JSONObject jsonObject = new JSONObject(response);
					final Iterator<String> keys = jsonObject.keys();
					final Resources resources = context.getResources();
					final String packageName = context.getPackageName();
					while (keys.hasNext()) {
						final String key = keys.next();
						if (!jsonObject.isNull(key)) {
							final JSONArray array = jsonObject.getJSONArray(key);
							String fieldName;
							// getIdentifier returns 0 when no resource named "validacao_<key>"
							// exists, so the label falls back to the key with underscores as
							// spaces and its first letter raised: "data_nascimento" with message
							// "invalido" gives "Data nascimento: invalido".
							final int res = resources.getIdentifier("validacao_" + key, "string", packageName);						
							if (res > 0) {
								fieldName = context.getString(res);
							} else {
								fieldName = key.replace("_", " ");
								fieldName = capitalize(fieldName);
							}
							for (int i=0; i < array.length(); i++) {
								if (!message.equalsIgnoreCase("")) {
									message = message + "\n";
								}
								message = message + fieldName + ": " + array.getString(i);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			throw new ErroConexaoException(-422, message);
		} else if (statusCode == 423) { // status: Locked
			throw new ErroConexaoException(-423);
		}
		super.checkStatus(statusCode, response);
	}


	// First letter in upper case, e.g. "data nascimento" gives "Data nascimento".
	static String capitalize(String text) {
		return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(java.util.Locale.getDefault()) + text.substring(1);
	}
}
