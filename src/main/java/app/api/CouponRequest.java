/*
 * Acts on an issued coupon: type 0 cancels a reservation, type 1 reserves, and any other value
 * redeems. The type picks the path under /api/v1/cupons_emitidos/ and the status handling, while
 * every type posts the same body holding the reservation code. A 400 reply is turned into an
 * ErroConexaoException carrying the server's error messages, and other codes go to the superclass.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CouponRequest extends JsonRequest {
	
	public final int type;
	/**
	 * Placed in the URL path as given, so code "ABC" with type 1 gives
	 * "/api/v1/cupons_emitidos/ABC/reservar.json".
	 */
	public final String code;
	public final String reservationCode;
	
	public CouponRequest(final ResponseListener listener, final String sessionId,
			final String code, final String reservationCode, final int type) {
		super(listener, sessionId);
		this.type = type;
		this.code = code;
		this.reservationCode = reservationCode;
	}
	
	@Override
	public final String getMethod() {
		return "POST";
	}
	
	@Override
	public final String buildBody() throws UnsupportedEncodingException {
		String body = "";
		// All three branches send the same single pair, so the body does not vary with type.
		switch (type) {
		case 0: // cancel reservation
			body += encodePair("codigo_reserva", reservationCode);
			break;
		case 1: // reserve
			body += encodePair("codigo_reserva", reservationCode);
			break;
		default: // redeem
			body += encodePair("codigo_reserva", reservationCode);
			break;
		}
		return body;
	}
	
	@Override
	public final String getPath() {
		String path = "";
		switch (type) {
		case 0: // cancel reservation
			path = "/api/v1/cupons_emitidos/" + code + "/cancelar_reserva.json";
			break;
		case 1: // reserve
			path = "/api/v1/cupons_emitidos/" + code + "/reservar.json";
			break;
		default: // redeem
			path = "/api/v1/cupons_emitidos/" + code + "/resgatar.json";
			break;
		}
		return path;
	}
	
	@Override
	public final Integer execute() {
		// Each branch returns the superclass result unchanged, and notifyResult below does the
		// same, so the type changes neither execution nor reporting.
		switch (type) {
		case 1: // reserve
			final Integer response = super.execute();
			return response;
		default:
			return super.execute();
		}
	}
	
	@Override
	public final void notifyResult(final Integer result) {
		switch (type) {
		case 1:
			super.notifyResult(result);
			return;
		default:
			super.notifyResult(result);
			return;
		}
	}
	
	@Override
	public final void checkStatus(final int statusCode, final String response) throws ErroConexaoException, JSONException {
		switch (type) {
		case 0: // cancel reservation
			// On 400 the "errors" array is joined with newlines and no trailing one, so ["a","b"]
			// gives the message "a\nb"; if the body is not JSON or lacks "errors", the
			// JSONException is caught and a -400 error without a message is thrown instead.
			if (statusCode == 400) {
				try {
					final JSONObject jObj = new JSONObject(response);
					final JSONArray jArray = jObj.getJSONArray("errors");
					final StringBuilder errors = new StringBuilder();
					for (int i=0; i < jArray.length()-1; i++) {
						errors.append(jArray.getString(i));
						errors.append("\n");
					}
					errors.append(jArray.getString(jArray.length()-1));
					throw new ErroConexaoException(-400, errors.toString());
				} catch (JSONException e) {
					throw new ErroConexaoException(-400);
				}
			}
			super.checkStatus(statusCode, response);
			return;
		case 1: // reserve
			// Reserve and redeem treat 400 exactly as cancel does; other codes fall through to the
			// superclass.
			if (statusCode == 400) { 
				try {
					final JSONObject jObj = new JSONObject(response);
					final JSONArray jArray = jObj.getJSONArray("errors");
					final StringBuilder errors = new StringBuilder();
					for (int i=0; i < jArray.length()-1; i++) {
						errors.append(jArray.getString(i));
						errors.append("\n");
					}
					errors.append(jArray.getString(jArray.length()-1));
					throw new ErroConexaoException(-400, errors.toString());
				} catch (JSONException e) {
					throw new ErroConexaoException(-400);
				}
			}
			super.checkStatus(statusCode, response);
			return;
		default: // redeem
			if (statusCode == 400) {
				try {
					final JSONObject jObj = new JSONObject(response);
					final JSONArray jArray = jObj.getJSONArray("errors");
					final StringBuilder errors = new StringBuilder();
					for (int i=0; i < jArray.length()-1; i++) {
						errors.append(jArray.getString(i));
						errors.append("\n");
					}
					errors.append(jArray.getString(jArray.length()-1));
					throw new ErroConexaoException(-400, errors.toString());
				} catch (JSONException e) {
					throw new ErroConexaoException(-400);
				}
			}
			super.checkStatus(statusCode, response);
			return;
		}
	}
	
}
