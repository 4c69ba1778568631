package app.parking.api;

import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.format.DateFormatter;
import app.zenvanex.api.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/*
    @Endpoint: /api/v1/frameworks
    @Método: POST
    @Headers: 'Content-Type' -> 'application/json'
    @BODY: {
        "garagem": "String",
        "token": "String",
        "plataforma": "String",
        "host": "String",
        "hash": "String"
    }

    NOTA: "hash" deve ser atualizado a cada requisição, o hash é formado pela seguinte string:
        garagem + token + plataforma + host + SALT

    O valor enviado em "hash" são os caracteres das posições 2 a 7 do resumo dessa string.
 */
public final class FrameworkRegisterTask extends ApiTask {

    public final String garage;
    public final String token;
    public final String packageName;

    public FrameworkRegisterTask (Context context, RequestCallback listener, String garage, String token) {
        super(context, listener);
        this.garage = garage;
        this.token = token;
        // The host value is the process name, which defaults to the package name unless the
        // manifest sets it otherwise.
        this.packageName = context.getApplicationInfo().processName;
    }

    @Override
    public final String getMethod () {
        return "POST";
    }
    @Override
    public final String getPath () {
        return "/api/v1/frameworks";
    }
    @Override
    public final String getBaseUrl () {
        return context.getString(R.string.base_url_parkmonit);
    }

    @Override
    public final HttpEntity getEntity () throws Exception {
        JSONObject data = new JSONObject();

        // The order of the hash input is fixed: garage, token, platform, host, salt. The server
        // rebuilds the same string, so any change in order or value will fail verification.
        StringBuilder hashComponent =
                (new StringBuilder())
                        .append(this.garage)
                        .append(this.token)
                        .append("android");
        String hash = JsonHelper.appendAndBuild(hashComponent, this.packageName, "SALT_PLACEHOLDER");

        data
                .put("garagem", this.garage)
                .put("token", this.token)
                .put("plataforma", "android")
                .put("host", this.packageName)
                .put("hash", DateFormatter.hash(hash).substring(2, 8));

        return new StringEntity(data.toString(), "UTF-8");
    }
    @Override
    public final Map getHeaders () {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }
    @Override
    public final Object parseResponse (String body) {
        return null;
    }
}
