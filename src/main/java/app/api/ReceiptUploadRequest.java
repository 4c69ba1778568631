/*
 * Uploads a receipt photo as a multipart/form-data POST with a single JPEG part. getHeaders
 * announces the boundary and writeBody writes the parts with that same boundary, so the two must
 * stay in step. A 400 reply becomes an ErroConexaoException with code -400 carrying the server's
 * messages. A successful reply yields null.
 */
package app.api;

import android.graphics.Bitmap;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiptUploadRequest extends JsonRequest {
	public final Bitmap image;
	/**
	 * Shared by the Content-Type header and writeBody.
	 */
	public final String boundary = "1346679i7d159c1302d0y0";

	public ReceiptUploadRequest(ResponseListener listener, Bitmap image, String noProgressDialogMessage) {
		super(listener, noProgressDialogMessage);
		this.image = image;
	}
	
	@Override
	public final HashMap<String, String> getHeaders() {
		// Keeps the parent's headers and replaces only Content-Type.
		HashMap<String, String> map = super.getHeaders();
		map.put("Content-Type", "multipart/form-data;boundary=" + boundary);
		return map;
	}
	
	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String buildBody() {
		// No string body is built; the multipart content is produced in writeBody.
		return null;
	}

	@Override
	public final String getPath() {
		return "/fidelidade/recibos.json";
	}
	
	@Override
	public final boolean isCacheEnabled() {
		return false;
	}

	@Override
	public final void writeBody(OutputStream os) throws IOException {
		// The writer autoflushes only on println, so the explicit flush calls below are what push
		// the text out.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"), true);
		
		// multipart body with a single part holding the receipt image as JPEG
		writer.append("--").append(boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"recibo[imagem]\"; filename=\"imagem\"\r\n");
		writer.append("Content-Type: image/jpeg\r\n");
		writer.append("Content-Transfer-Encoding: binary\r\n");
		// Flushing here puts the part headers on the stream ahead of the image bytes, which
		// compress writes straight to os and so bypass the writer.
		writer.append("\r\n").flush();
		
		// A quality of 100 is the highest JPEG quality setting.
		image.compress(Bitmap.CompressFormat.JPEG, 100, os);
		writer.append("\r\n").flush();
		// The closing boundary ends with "--". Closing the writer also closes os.
		writer.append("\r\n" + "--" + boundary + "--\r\n").close();
		os.close();
	}

	@Override
	public final Object parseResponse(String result) {
		return null;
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
