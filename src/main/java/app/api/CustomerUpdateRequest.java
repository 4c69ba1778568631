/*
 * Sends the customer's profile and address as a form-encoded PUT and turns the reply's "cliente"
 * object into CustomerData. Callers fill the public fields before the body is built. The Context
 * is kept so that checkStatus can look up localized field labels. A 422 reply becomes one
 * ErroConexaoException whose message lists the field errors, and a 401 becomes code -401; any
 * other status goes to the parent's check.
 */
package app.api;

import android.content.Context;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import app.data.CustomerData;
import app.zenvanex.api.JsonHelper;
import app.maps.PlaceTypeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerUpdateRequest extends JsonRequest {
	public String birthDate;
	public String addressType;
	public String street;
	public String number;
	public String complement;
    public String neighborhood;
	public String city;
	public String state;
	public String zipCode;
	public String phone;
	public String areaCode;
	
	public String name;
	public String cpf;
	public String identityCard;
	public String email;
	public String gender;
	
	/**
	 * Used only in checkStatus, to resolve "validacao_" string resources and the package name.
	 */
	public final Context context;

	public CustomerUpdateRequest(Context context, ResponseListener listener, String cookie) {
		super(listener, cookie);
		this.context = context;
	}
	
	@Override
	public final String getMethod() {
		return "PUT";
	}

	@Override
	public final String buildBody() throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		// Each field goes through PlaceTypeUtils.appendEncoded with "&" as the separator argument,
		// in a fixed order under the server's Portuguese keys.
		PlaceTypeUtils.appendEncoded("nome", name, builder, "&");
		PlaceTypeUtils.appendEncoded("cpf", cpf, builder, "&");
		PlaceTypeUtils.appendEncoded("rg", identityCard, builder, "&");
		PlaceTypeUtils.appendEncoded("email", email, builder, "&");
		PlaceTypeUtils.appendEncoded("sexo", gender, builder, "&");
		
		PlaceTypeUtils.appendEncoded("tipo_logradouro", addressType, builder, "&");
		PlaceTypeUtils.appendEncoded("logradouro", street, builder, "&");
		PlaceTypeUtils.appendEncoded("numero", number, builder, "&");
		PlaceTypeUtils.appendEncoded("complemento", complement, builder, "&");
		PlaceTypeUtils.appendEncoded("bairro", neighborhood, builder, "&");
		PlaceTypeUtils.appendEncoded("cidade", city, builder, "&");
		PlaceTypeUtils.appendEncoded("estado", state, builder, "&");
		PlaceTypeUtils.appendEncoded("cep", zipCode, builder, "&");
		PlaceTypeUtils.appendEncoded("ddd", areaCode, builder, "&");
		PlaceTypeUtils.appendEncoded("telefone", phone, builder, "&");
		
		// The birth date is added last with ApiRequest.encodePair and no separator argument, so it
		// closes the body.
		builder.append(ApiRequest.encodePair("data_nascimento", birthDate));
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
	public final Object parseResponse(String result) throws ErroConexaoException, JSONException {
		JSONObject json = new JSONObject(result);
		
		// A reply without "cliente", or with it null, raises code -1001 with an empty message
		// instead of building CustomerData.
		if (json.isNull("cliente"))
			throw new ErroConexaoException(-1001, "");
		
		// Reads the raw text again through JsonHelper rather than reusing json.
		JSONObject dados = JsonHelper.getObject(result, "cliente");
		return new CustomerData(dados);
	}
	
	@Override
	public final void checkStatus(int statusCode, String body) throws ErroConexaoException, JSONException {
		// A 422 body is read as an object that maps each field name to an array of messages. With
		// no matching resources, {"cpf":["invalid"],"data_nascimento":["blank"]} becomes "Cpf:
		// invalid\nData nascimento: blank", in the object's key order.
		if (statusCode == 422) {
			Context c = context;
			String errors = "";
			JSONObject object;
			
			try {
				object = new JSONObject(body);
				Iterator<?> it = object.keys();
				
				while (it.hasNext()) {
					String fieldName = (String) it.next();
					
					// Null values are skipped. A non-array value makes getJSONArray throw, and the
					// catch below swallows it, so the messages gathered so far are kept and the
					// rest are dropped.
					if (!object.isNull(fieldName)) {
						JSONArray errorsOnThisField = object.getJSONArray(fieldName);
						
						for (int j = 0; j < errorsOnThisField.length(); j++) {
							// A newline goes before every message except the first.
							if (!errors.equalsIgnoreCase(""))
								errors += "\n";
							
							// a localized field label when one exists, else the field name itself
							int id = c.getResources().getIdentifier("validacao_" + fieldName, "string", c.getPackageName());
							// Only a positive resource id counts as found, because getIdentifier
							// returns 0 when no such string exists.
							String fieldName2 = id > 0 ? c.getString(id) : capitalize(fieldName.replace("_", " "));
							errors += fieldName2 + ": " + errorsOnThisField.getString(j);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Thrown even when the body failed to parse, then carrying whatever messages were
			// collected, possibly none.
			throw new ErroConexaoException(-422, errors);
		} else if (statusCode == 401)
			throw new ErroConexaoException(-401);
		
		super.checkStatus(statusCode, body);
	}

	// First letter in upper case, e.g. "data nascimento" gives "Data nascimento".
	static String capitalize(String text) {
		// Empty text is returned as is, which keeps substring from running on a string with no
		// first letter.
		return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(java.util.Locale.getDefault()) + text.substring(1);
	}
}
