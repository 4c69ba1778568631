/*
 * POSTs a JSON query to a separate base URL read from resources, and turns the reply's nepos
 * object into a TicketNEPOS marked with this request's captureType. Callers set cardNumber,
 * captureType, token and userId before execution. buildBody nests them under nepos, with token and
 * idUsuario inside user. A false response flag becomes an ErroConexaoException whose code depends
 * on whether the session was invalid or a message came back.
 */
package app.api;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.TicketNEPOS;

import java.util.HashMap;

import app.zenvanex.api.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class NeposTicketRequest extends ApiRequest {
    public String cardNumber;
    public int captureType;
    public String token;
    public String userId;

    /**
     * The headers are built from scratch with only Content-Type, so nothing from the base headers
     * is sent.
     */
    @Override
    public final HashMap getHeaders() {
        HashMap map = new HashMap<String, String>();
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
        JSONObject json2 = new JSONObject();
        JSONObject json3 = new JSONObject();
        json3.put("token", token);
        json3.put("idUsuario", userId);
        json2.put("user", json3);
        json2.put("numeroCartao", cardNumber);
        json2.put("tipoCaptura", captureType);
        // idEc comes from an integer resource rather than from a field, so callers cannot set it
        // per request.
        json2.put("idEc", RalratroPlazaApplication.instance.getResources().getInteger(R.integer.id_estabelecimento_estacionamento_nepos));
        json.put("nepos", json2);
        return json.toString();
    }

    // same body as sent, but without the user token
    @Override
    public final String getBodyOrEmpty() {
        JSONObject json2 = null;
        try {
            // Parses again the body produced by the base class. Any parse or lookup failure yields
            // an empty string instead of throwing.
            JSONObject json = new JSONObject(super.getBodyOrEmpty());
            json.getJSONObject("nepos").getJSONObject("user").remove("token");
            json2 = json;
        } catch (Exception e) {
            json2 = null;
        }
        return json2 != null ? json2.toString() : "";
    }

    @Override
    public final String getPath() {
        return "/consulta/estacionamento";
    }

    @Override
    public final String getUrl() {
        // The full URL is the resource base plus the same path that getPath returns.
        return RalratroPlazaApplication.instance.getResources().getString(R.string.base_url_nepos) + "/consulta/estacionamento";
    }

    @Override
    public final Object parseResponse(String body) throws ErroConexaoException, JSONException {
        if (new JSONObject(body).isNull("nepos"))
            throw new ErroConexaoException(-1001);
        JSONObject json = JsonHelper.getObject(body, "nepos");
        // Checks run in order: an invalid session gives -401, then a non-empty message gives -422
        // with that text, and otherwise a bare -422.
        if (!json.getBoolean("response")) {
            if (!json.isNull("sessaoInvalida") && json.getBoolean("sessaoInvalida"))
                throw new ErroConexaoException(-401, "sessão expirada");
            if (!json.isNull("message") && !json.getString("message").equalsIgnoreCase("")) {
                throw new ErroConexaoException(-422, json.getString("message"));
            }
            throw new ErroConexaoException(-422);
        }
        TicketNEPOS ticket = new TicketNEPOS(json);
        // captureType is not read from the reply; it is copied from the request that sent it.
        ticket.captureType = this.captureType;
        return ticket;
    }

    @Override
    public final void checkStatus(int statusCode, String body) throws ErroConexaoException, JSONException {
        super.checkStatus(statusCode, body);
    }

    public NeposTicketRequest(ResponseListener listener) {
        super(listener);
    }

    protected NeposTicketRequest() {
        super((ResponseListener) null);
    }
}
