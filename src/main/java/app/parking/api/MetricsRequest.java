/*
 * Reports one finished API exchange to the metrics endpoint as a JSON POST. The constructor copies
 * the source task's status code and its filtered request and response bodies, so it must be built
 * after that task has a status code. The payment requests' getRequestBody and getResponseBody
 * overrides decide which card data is left out. start() runs the upload on AsyncTask's thread
 * pool, and parseResponse ignores the reply.
 */
package app.parking.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public final class MetricsRequest extends ApiTask {
    public final String type;
    public final String uuid;
    public final String deviceModel;
    public final String appVersion;
    public final String frameworkVersion;
    public final String ticket;
    public final String parameters;
    public final String statusCodeText;
    public boolean hasError;
    public String errorLabel;
    public String response;

    public MetricsRequest(Context context, ApiTask task, String type, String uuid, String ticket) {
        super(context, null);
        this.type = type;
        this.uuid = uuid;
        this.ticket = ticket;

        // Kept as text, so the body sends status_code as a string, for example "404".
        statusCodeText = String.valueOf(task.statusCode.intValue());

        parameters = task.getRequestBody();
        response = task.getResponseBody();

        deviceModel = Build.MODEL;

        // Stays null when the package lookup fails; org.json then drops versao_do_aplicativo from
        // the body, because putting null removes the key.
        String appVersion = null;
        try {
            appVersion = this.context.getPackageManager()
                .getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        this.appVersion = appVersion;

        frameworkVersion = "5.15.1";
    }

    @Override
    public final Object parseResponse(String response) {
        return null;
    }

    @Override
    public final String getBaseUrl() {
        return context.getString(R.string.base_url_parkmonit);
    }

    @Override
    public final Map getHeaders() {
        var headers = new HashMap<String, String>();
        // Authorization is Token followed by the framework's tracking id, which is read on every
        // call.
        headers.put("Authorization", "Token " + MBFrameworkEstacionamento
            .getInstance(context).getTrackingId());
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {
        try {
            var json = new JSONObject();
            json.put("tipo", type);
            json.put("uuid", uuid);
            json.put("versao_do_aplicativo", appVersion);
            json.put("versao_do_framework", frameworkVersion);
            json.put("plataforma", "android");
            json.put("modelo_do_aparelho", deviceModel);
            json.put("ticket", ticket);
            json.put("parametros", parameters);
            json.put("status_code", statusCodeText);
            json.put("resposta", response);
            // errorLabel and hasError are set by the caller after construction; a null label
            // leaves label_erro out, and hasError defaults to false.
            json.put("label_erro", errorLabel);
            json.put("erro", hasError);
            return new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String getPath() {
        return "/api/v1/metricas";
    }

    @Override
    public final void start() {
        // Skips ApiTask.start and runs directly on the shared thread pool executor, so several
        // metric uploads can run in parallel.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
