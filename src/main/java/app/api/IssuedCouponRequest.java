/*
 * Issues a coupon by POSTing its code as a form pair and builds a CupomEmitido from the reply. It
 * attaches the nested coupon with its store, plus a QR code address derived from the redemption
 * URL. The Context supplies the base URL string resource for that address. A 400 reply becomes an
 * ErroConexaoException with code -400 carrying the server's messages, and other statuses go to the
 * parent's check.
 */
package app.api;

import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IssuedCouponRequest extends JsonRequest {
	public final String couponCode;
	public final Context context;

	public IssuedCouponRequest(Context context, ResponseListener listener, String noProgressDialogMessage, String couponCode) {
		super(listener, noProgressDialogMessage);
		this.context = context;
		this.couponCode = couponCode;
	}
	
	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String buildBody() throws UnsupportedEncodingException {
		return "" + ApiRequest.encodePair("cupom", couponCode);
	}

	@Override
	public final String getPath() {
		return "/api/v2/cupons_emitidos.json";
	}

	@Override
	public final boolean isCacheEnabled() {
		return false;
	}

	@Override
	public final Object parseResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		// The top-level object feeds CupomEmitido itself; "cupom" and "url_resgate" are then read
		// from that same object.
		CupomEmitido cupomEmitido = new CupomEmitido(json);
		
		if (!json.isNull("cupom")) {
			JSONObject jsonCupom = json.getJSONObject("cupom");
			Cupom cupom = new Cupom(jsonCupom);
			
			if (!jsonCupom.isNull("loja")) {
				JSONObject store = jsonCupom.getJSONObject("loja");
				cupom.loja = new Loja(store);
			}
			
			cupomEmitido.cupom = cupom;
		}
		
		// The QR address is set only when the reply has a non-null "url_resgate".
		if (!json.isNull("url_resgate")) {
			try {
				// The redemption URL is URL-encoded as a query value, so "a b&c" becomes
				// "a+b%26c", and the result goes after the base_url resource plus
				// "/qrcode?dados=".
				cupomEmitido.informacoes_adicionais = context.getString(R.string.base_url) + "/qrcode?dados=" + URLEncoder.encode(json.getString("url_resgate"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// On this error, informacoes_adicionais keeps whatever value CupomEmitido gave it.
				e.printStackTrace();
			}
		}
		
		return cupomEmitido;
	}
	
	@Override
	public final void checkStatus(int statusCode, String body) throws ErroConexaoException, JSONException {
		if (statusCode == 400) {
			// A 400 body that is not a JSON object throws JSONException here instead of the -400
			// error.
			JSONObject json = new JSONObject(body);
			
			String errors = "";
			
			if (!json.isNull("errors")) {
				JSONArray array = json.getJSONArray("errors");
				
				for (int i = 0; i < array.length(); i++) {
					// Messages from the "errors" array are joined by newlines; a missing or null
					// "errors" gives an empty message.
					if (!errors.isEmpty())
						errors += "\n";
					
					errors = JsonHelper.newBuilder(errors).append(array.getString(i)).toString();
				}
			}
			
			throw new ErroConexaoException(-400, errors);
		}
		
		super.checkStatus(statusCode, body);
	}
}
