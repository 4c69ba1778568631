/*
 * Asks the server to enroll the session in a promotion by POSTing, with no body, to a path built
 * from the promotion id, sending the stored cookie. Success yields no result. 400 and 422 replies
 * become exceptions whose message lists the server's errors one per line.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Promocao;

import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

public final class JoinPromoRequest extends ApiRequest {
	public final Context context;
	public final Promocao promocao;

	public JoinPromoRequest(final Context context, final RequestListener callback, final Promocao promoData) {
		super(context, callback);
		this.context = context;
		this.promocao = promoData;
	}

	@Override
	public final Map.Entry[] getHeaders() {
		return new Map.Entry[]{
				new AbstractMap.SimpleEntry<String, String>("Cookie", SessionStore.getInstance(context).getCookie()),
		};
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String getBody() {
		return null;
	}

	@Override
	public final String getPath() {
		return "/promos/" + promocao.id + "/participar.json";
	}

	@Override
	public final Object parseResponse(String response) {
		return null;
	}

	@Override
	public final void handleErrorStatus(int status, String response)
			throws ErroConexaoException, JSONException {
		if (status == HttpURLConnection.HTTP_BAD_REQUEST
				|| status == 422) {
			final JSONObject json = new JSONObject(response);
			String errorMessage = "";
			if (!json.isNull("errors")) {
				final JSONArray array = json.getJSONArray("errors");
				// The newline is added only before the second and later entries, so ["a","b"]
				// yields "a\nb" with no leading or trailing break.
				for (int i = 0; i < array.length(); i++) {
					if (!errorMessage.isEmpty())
						errorMessage += "\n";
					errorMessage = JsonHelper.newBuilder(errorMessage).append(array.getString(i)).toString();
				}
			}
			// Each status maps to a negative code of the same number, -400 or -422, so callers can
			// tell the two rejections apart.
			if (status == HttpURLConnection.HTTP_BAD_REQUEST)
				throw new ErroConexaoException(-400, errorMessage);
			else
				throw new ErroConexaoException(-422, errorMessage);
		}
		super.handleErrorStatus(status, response);
	}
}
