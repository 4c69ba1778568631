/*
 * Fetches the validation order tied to a media id at the Nepos station set in the framework, using
 * GET. parseResponse builds a ValidacaoEstacionamento and records identificacaoIntegracao when
 * present. getResponseBody returns a reduced copy of the reply text with some "transacao" fields
 * removed.
 */
package app.parking.api;

import android.content.Context;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderByMediaTask extends ApiTask {

    public final String mediaId;
    public final String stationId;

    public String integrationId;

    public OrderByMediaTask (Context context, RequestCallback listener, String mediaId) {
        super (context, listener);
        this.mediaId = mediaId;
        // The station is read once, here, so the framework instance and its Nepos garage must
        // exist before construction; otherwise the chained calls throw NullPointerException.
        this.stationId = MBFrameworkEstacionamento
                .getInstance(context)
                .getMBGaragemNepos()
                .getIdEstacionamento();
    }


    @Override
    public final String getMethod () {
        return "GET";
    }
    @Override
    public final String getPath () {
        // For mediaId "M1" and stationId "S9" this gives
        // "/Validacao/v1/ConsultarPedidoPorMidia/M1/S9".
        return new StringBuffer()
                .append("/Validacao/v1/ConsultarPedidoPorMidia/")
                .append(this.mediaId)
                .append("/")
                .append(this.stationId)
                .toString();
    }
    @Override
    public final String getBaseUrl () {
        return this.getNeposUrl();
    }

    @Override
    public final Map getHeaders () {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }
    @Override
    public final HttpEntity getEntity () throws UnsupportedEncodingException {
        JSONObject data = new JSONObject();
        return new StringEntity(data.toString(), "UTF-8");
    }

    @Override
    public final String getRequestBody () {
        return this.getPath();
    }

    @Override
    public final String getResponseBody () {
        // Works on a parsed copy: the responseBody field is unchanged, and fetch passes that field
        // to parseResponse, so parsing still sees every key.
        String responseBodyString = super.getResponseBody();

        JSONObject body;

        try {
            body = new JSONObject(responseBodyString);

            if (!body.isNull("transacao")) {
                JSONObject transacao = body.getJSONObject("transacao");
                // For {"transacao":{"documentoTomador":"x","recibo":{"numeroRecibo":1}}} the
                // result is {"transacao":{"recibo":{}}}.
                transacao.remove("documentoTomador");

                if (!transacao.isNull("formaPagamento")) {
                    JSONObject formaPagamento = transacao.getJSONObject("formaPagamento");
                    formaPagamento.remove("bandeira");
                    formaPagamento.remove("codAutorizacao");
                }

                if (!transacao.isNull("recibo")) {
                    JSONObject recibo = transacao.getJSONObject("recibo");
                    recibo.remove("numeroControleRecibo");
                    recibo.remove("numeroRecibo");
                    recibo.remove("serieRecibo");
                }
            }
        } catch (Exception ex) {
            // Any parse failure, including the empty text returned when no reply was read, makes
            // this method return "".
            body = null;
        }

        return body != null ? body.toString() : "";
    }

    @Override
    public final Object parseResponse (String body) throws JSONException {
        JSONObject jsonResponse = new JSONObject (body);

        // When the key is absent or JSON null, integrationId keeps its previous value, which is
        // null on a new task.
        if (!jsonResponse.isNull("identificacaoIntegracao")) {
            this.integrationId = jsonResponse.getString("identificacaoIntegracao");
        }

        br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento validacao =
                new br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento(jsonResponse);

        return validacao;
    }
}
