/*
 * Fetches parking promotions from the WPS base URL with a GET whose query string carries
 * everything: an API key, the garage id, an optional ticket number and the promotion types from a
 * string array resource. The API key is computed once in the constructor, while the garage id is
 * read on each getPath call. checkStatus maps some HTTP error codes to ConnectionException codes,
 * and parseResponse turns a JSON array into PromocaoEstacionamentoWPS objects.
 */
package app.parking.api;

import android.content.Context;
import android.net.Uri;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.PromocaoEstacionamentoWPS;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.api.ApiUtils;
import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionsRequest
extends ApiTask
{
    /**
     * Sent comma-joined and unencoded, in resource order.
     */
    public final String[] promotionTypes;
    public final String ticketNumber;
    public final String apiKey;

    public PromotionsRequest(Context context, RequestCallback listener, String ticketNumber) {
        super(context, listener);
        this.promotionTypes = context.getResources().getStringArray(R.array.tipos_promocao_estacionamento_wps);
        this.ticketNumber = ticketNumber;
        int apiUtilsMode = ApiUtils.mode;
        // When the framework has no WPS garage, an empty string is formatted instead of the
        // gateway password; the pt-BR locale fixes how the result is lowercased.
        this.apiKey = DateFormatter.format(MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS() != null
                ? MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS().getSenhaGateway() : "")
                .toLowerCase(new Locale("pt", "BR"));
    }

    @Override
    public final String getPath() {
        int garageId = MBFrameworkEstacionamento.getInstance(this.context).getGaragem();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("/2/promocoes?apiKey=");
        stringBuffer.append(this.apiKey);
        stringBuffer.append("&idGaragem=");
        stringBuffer.append(garageId);
        // A null ticket omits the parameter. For key "abc", garage 7, ticket "12 3" and types A
        // and B, the path is
        // "/2/promocoes?apiKey=abc&idGaragem=7&numeroTicket=12%203&tiposPromocao=A,B".
        String ticket = this.ticketNumber;
        if (ticket != null) {
            stringBuffer.append("&numeroTicket=");
            stringBuffer.append(Uri.encode(ticket));
        }
        stringBuffer.append("&tiposPromocao=");
        // An empty types array leaves "tiposPromocao=" with no value at the end.
        for (int index = 0; index < this.promotionTypes.length; ++index) {
            if (index > 0) {
                stringBuffer.append(",");
            }
            stringBuffer.append(this.promotionTypes[index]);
        }
        return stringBuffer.toString();
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        JSONArray array = new JSONArray(response);
        ArrayList arrayList = new ArrayList();
        // Each element must be a JSON object, or getJSONObject throws JSONException and no list is
        // returned.
        for (int index = 0; index < array.length(); ++index) {
            JSONObject jSONObject = array.getJSONObject(index);
            PromocaoEstacionamentoWPS promocaoEstacionamentoWPS = new PromocaoEstacionamentoWPS(jSONObject);
            arrayList.add(promocaoEstacionamentoWPS);
        }
        return arrayList;
    }

    @Override
    public final void checkStatus(String response, int statusCode) throws ConnectionException, JSONException {
        // The body must be a JSON object for any status code, or JSONException is thrown before
        // any code is checked.
        JSONObject object = new JSONObject(response);
        String message;
        // A missing or JSON-null "mensagem" gives an empty message.
        if (!object.isNull("mensagem")) {
            message = object.getString("mensagem");
        } else {
            message = "";
        }
        // Only 401, 500, 403 and 404 throw; 403 maps to -422 and the others to their negated code.
        // Any other status returns normally.
        if (statusCode == 401) {
            throw new ConnectionException(message, -401);
        }
        if (statusCode == 500) {
            throw new ConnectionException(message, -500);
        }
        if (statusCode == 403) {
            throw new ConnectionException(message, -422);
        }
        if (statusCode == 404) {
            throw new ConnectionException(message, -404);
        }
    }

    @Override
    public final String getBaseUrl() {
        return getWpsUrl();
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final HttpEntity getEntity() {
        // A null entity sends a GET with no body.
        return null;
    }

}
