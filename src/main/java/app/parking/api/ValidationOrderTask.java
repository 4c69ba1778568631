/*
 * Fetches a validation order by id from the Nepos gateway with GET. Some values of
 * statusPedidoValidacao turn a successful reply into an error, and other replies fill a
 * ValidacaoEstacionamento. getResponseBody returns a reduced copy of the reply text with some
 * "transacao" fields removed.
 */
package app.parking.api;

import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import ui.ValidationActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationOrderTask extends ApiTask {

    public final String validationId;

    /**
     * Requires a ValidationActivity as the context.
     */
    public ValidationOrderTask (ValidationActivity context, RequestCallback listener, String validationId) {
        super(context, listener);
        this.validationId = validationId;
    }

    @Override
    public final String getMethod () {
        return "GET";
    }
    @Override
    public final String getPath () {
        // For validationId "V1" this gives "/Validacao/v1/ConsultarPedido/V1".
        return new StringBuilder()
                .append("/Validacao/v1/ConsultarPedido/")
                .append(this.validationId)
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
    public HttpEntity getEntity () throws UnsupportedEncodingException {
        JSONObject data = new JSONObject();
        return new StringEntity(data.toString(), "UTF-8");
    }

    @Override
    public String getRequestBody () {
        return this.getPath();
    }

    @Override
    public final String getResponseBody () {
        // Only the text handed to callers changes; the responseBody field and the object built by
        // parseResponse keep every key.
        String responseBodyString = super.getResponseBody();

        JSONObject body;

        try {
            body = new JSONObject(responseBodyString);

            if (!body.isNull("transacao")) {
                JSONObject transacao = body.getJSONObject("transacao");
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
            // Text that is not a JSON object, including the empty text returned when no reply was
            // read, gives "".
            body = null;
        }

        return body != null ? body.toString() : "";
    }

    @Override
    public Object parseResponse (String body) throws ConnectionException, JSONException {
        JSONObject jsonResponse = new JSONObject (body);
        // The model is created empty and filled only after the status checks pass.
        br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento validacao = new br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoEstacionamento();

        if (!jsonResponse.isNull("statusPedidoValidacao")) {
            // A value that is not numeric makes getInt throw JSONException, which fetch reports as
            // -1001.
            int statusPedidoValidacao = jsonResponse.getInt("statusPedidoValidacao");

            // Statuses 4, 7, 9, 11 and 12 are thrown with the status itself as a positive code;
            // for example, 9 becomes ConnectionException(context, 9). fetch keeps that error and
            // the listener's onError runs.
            if (statusPedidoValidacao == 4) {
                throw new ConnectionException(this.context, 4);
            } else if (statusPedidoValidacao == 7
                    || statusPedidoValidacao == 9) {
                throw new ConnectionException(this.context, statusPedidoValidacao);
            } else if (statusPedidoValidacao == 11) {
                throw new ConnectionException(this.context, 11);
            } else if (statusPedidoValidacao == 12) {
                throw new ConnectionException(this.context, 12);
            }
        }

        // Reached when the key is absent or JSON null, or holds any other value.
        validacao.preencher(jsonResponse);
        return validacao;
    }
}
