/*
 * Reports the outcome of another ApiRequest to a separate metrics service as a JSON POST. The
 * constructor snapshots that request's status code, body and response text, along with the device
 * model and the app version. buildBody then serializes these together with the error label and
 * flag, which the caller can set. getUrl builds the full address from its own base URL resource,
 * the request sends an Authorization token header, and the reply is ignored.
 */
package app.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetricsRequest extends ApiRequest {
	/**
	 * Sent as "erro"; it stays false unless set before the body is built.
	 */
	public boolean error2;

	/**
	 * Sent as "label_erro". While it is null the key is left out, because org.json's put with a
	 * null value removes the key.
	 */
	public String errorLabel;
	public final String uuid;
	public final String ticket;
	public final String params;
	public final String appVersion;
	public final String deviceModel;
	
	public final String type = "consulta_ticket";
	public final String statusCode3;
	public final String response3;

	public MetricsRequest(ApiRequest request, String uuid, String ticket) {
		// Each instance gets its own single-thread executor.
		super(Executors.newSingleThreadExecutor());
		this.uuid = uuid;
		this.ticket = ticket;
		// The source request must already have a status code, since intValue is called on it.
		this.statusCode3 = String.valueOf(request.statusCode.intValue());
		this.params = request.getBodyOrEmpty();
		
		// falls back to the error body when there is no response
		if ((request.response == null ? "" : request.response).equals(""))
			this.response3 = request.errorBody == null ? "" : request.errorBody;
		else
			this.response3 = request.response == null ? "" : request.response;
		
		deviceModel = android.os.Build.MODEL;
		
		PackageInfo pInfo;
		String version = null;
		
		try {
			// The version comes from the package's versionName. If the lookup fails it stays null,
			// and "versao_do_aplicativo" is then left out of the body.
			pInfo = RalratroPlazaApplication.appContext.getPackageManager().getPackageInfo(RalratroPlazaApplication.appContext.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the version stays null
		}
		
		appVersion = version;
	}

	@Override
	public final HashMap<String, String> getHeaders() {
		// Builds the headers from scratch instead of extending the parent's map, so these two are
		// the only entries it returns.
		HashMap<String, String> map = new HashMap<String, String>();
		String keyPrefix = RalratroPlazaApplication.appContext.getResources().getString(R.string.id_parkmonit);
		map.put("Authorization", "Token " + keyPrefix);
		map.put("Content-Type", "application/json");
		return map;
	}
	
	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String buildBody() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("tipo", type);
		json.put("uuid", uuid);
		json.put("versao_do_aplicativo", appVersion);
		json.put("plataforma", "android");
		json.put("modelo_do_aparelho", deviceModel);
		json.put("ticket", ticket);
		json.put("parametros", params);
		json.put("status_code", statusCode3);
		json.put("resposta", response3);
		json.put("label_erro", errorLabel);
		json.put("erro", error2);
		return json.toString();
	}

	@Override
	public final String getPath() {
		return "/api/v1/metricas";
	}
	
	@Override
	public final String getUrl() {
		// Replaces the whole URL with the metrics base resource plus the same path that getPath
		// returns.
		return RalratroPlazaApplication.appContext.getResources().getString(R.string.base_url_parkmonit) + "/api/v1/metricas";
	}

	@Override
	public final Object parseResponse(String result) {
		// The service's reply is not parsed.
		return null;
	}
}
