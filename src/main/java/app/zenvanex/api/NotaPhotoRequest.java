/*
 * Uploads a receipt photo for a promotion as a multipart/form-data POST with two parts: the seller
 * name and the JPEG image. getBody returns null, and writeBody streams the parts straight to the
 * connection. The boundary in the Content-Type header must match the one written in the body. Set
 * vendedor before sending, since it goes into the first part.
 */
package app.zenvanex.api;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.Promocao;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

public final class NotaPhotoRequest extends ApiRequest {
	public final Context context;
	public final Promocao promocao;
	public final Bitmap foto;
	/**
	 * Not set by the constructor; assign it before the body is written.
	 */
	public String vendedor;

	public NotaPhotoRequest(final Context context, final RequestListener callback, final Promocao promoData, final Bitmap bitmap) {
		super(context, callback);
		this.context = context;
		this.promocao = promoData;
		this.foto = bitmap;
	}

	@Override
	public final Map.Entry[] getHeaders() {
		return new Map.Entry[]{
				new AbstractMap.SimpleEntry<String, Object>("Content-Type", "multipart/form-data;boundary=1346679i7d159c1302d0y0"),
				new AbstractMap.SimpleEntry<String, Object>("Cookie", SessionStore.getInstance(context).getCookie())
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
		return "/promos/" + promocao.id + "/notas.json";
	}

	@Override
	public final void writeBody(OutputStream outputStream) throws IOException {
		// Must equal the boundary in the Content-Type header from getHeaders, or the server cannot
		// split the parts.
		String boundary = "1346679i7d159c1302d0y0";
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), /*flush*/true);
		writer.append("--").append(boundary).append("\r\n");
		// vendedor
		writer.append("Content-Disposition: form-data; name=\"nota[vendedor]\"\r\n");
		writer.append("\r\n").append(vendedor).append("\r\n");
		// photo
		writer.append("--").append(boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"nota[imagem]\"; filename=\"imagem\"\r\n");
		writer.append("Content-Type: image/jpeg\r\n");
		writer.append("Content-Transfer-Encoding: " + "binary").append("\r\n");
		// This flush is required because the image bytes are written straight to outputStream, not
		// through the writer. Without it, buffered part headers could land after the image data.
		writer.append("\r\n").flush();
		// JPEG quality 70 on the 0–100 scale. The bytes go in raw, matching the binary transfer
		// encoding declared above.
		foto.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
		writer.append("\r\n").flush();
		// The closing delimiter is the boundary followed by two dashes. It marks the end of the
		// multipart body.
		writer.append("\r\n").append("--").append(boundary).append("--").append("\r\n");
		writer.close();
		outputStream.close();
	}

	@Override
	public final Object parseResponse(String response) {
		return null;
	}

	@Override
	public final void handleErrorStatus(int status, String response) throws ErroConexaoException, JSONException {
		if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
			JSONObject json = new JSONObject(response);
			String mensagem = "";
			if (!json.isNull("errors")) {
				JSONArray array = json.getJSONArray("errors");
				for (int i = 0; i < array.length(); i++) {
					if (!mensagem.isEmpty())
						mensagem += "\n";
					mensagem = JsonHelper.newBuilder(mensagem).append(array.getString(i)).toString();
				}
			}
			throw new ErroConexaoException(-400, mensagem);
		}
		super.handleErrorStatus(status, response);
	}
}
