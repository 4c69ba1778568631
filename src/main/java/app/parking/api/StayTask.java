/*
 * Fetches a stay by id at the Nepos station set in the framework, using GET. The reply is parsed
 * into a ValidacaoMidia. Error statuses get their own messages, with 204 and 404 both treated as
 * not found.
 */
package app.parking.api;

import android.content.Context;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class StayTask extends ApiTask {

    public final String stayId;
    public final String stationId;

    public StayTask (Context context, RequestCallback listener, String stayId) {
        super (context, listener);
        this.stayId = stayId;
        // The framework instance and its Nepos garage must exist when the task is built, or this
        // chain throws NullPointerException.
        this.stationId = MBFrameworkEstacionamento.getInstance(context).getMBGaragemNepos().getIdEstacionamento();
    }

    @Override
    public final String getMethod () {
        return "GET";
    }
    @Override
    public final String getPath () {
        // For stationId "12" and stayId "abc" this gives "/Estadia/v1/12/abc".
        return new StringBuffer()
                .append("/Estadia/v1/")
                .append(this.stationId)
                .append("/")
                .append(this.stayId)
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
    public final Object parseResponse(String body) throws JSONException {
        // A body that is not a JSON object throws JSONException, which fetch reports as -1001.
        JSONObject jsonResponse = new JSONObject(body);
        br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia ticket = new br.com.ralratro.mbframeworkestacionamento.modelo.ValidacaoMidia(jsonResponse);
        return ticket;
    }
    @Override
    public final void checkStatus(String body, int status) throws ConnectionException {
        if (status == 204 || status == 404) {
            throw new ConnectionException(
                    this.context.getString(R.string.mb_erro_conexao_ticket_nao_encontrado),
                    -404);
        } else {
            // Every other status, including 401 and 500, gets the ticket-lookup message with code
            // -500.
            throw new ConnectionException(
                    this.context.getString(R.string.mb_erro_conexao_consultar_ticket),
                    -500);
        }
    }
}
