/*
 * Looks up a tokenized card by cardId with a GET to the Nepos gateway URL. The JSON reply is
 * returned whole, and four of its strings are copied onto public fields.
 */
package app.parking.api;

import br.com.ralratro.mbframeworkestacionamento.PagarTicketNeposActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardTokenTask extends ApiTask {

    public final String cardId;

    public String tokenizationId;
    public String number;
    public String token;
    public String brand;

    public CardTokenTask (PagarTicketNeposActivity context, androidx.appcompat.app.ParkingRequestCallback listener, String cardId) {
        super (context, listener);
        this.cardId = cardId;
    }

    @Override
    public final String getMethod () {
        return "GET";
    }
    @Override
    public final String getPath () {
        // For cardId "abc" this gives "/Cartao/v1/ConsultarCartaoTokenizado/abc", appended to
        // getNeposUrl().
        return new StringBuilder()
                .append ("/Cartao/v1/ConsultarCartaoTokenizado/")
                .append (this.cardId)
                .toString ();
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
        // Reports the path as the request text, since a GET sends no body through
        // writeRequestBody.
        return this.getPath();
    }

    @Override
    public final Object parseResponse (String body) throws JSONException {
        JSONObject data = new JSONObject (body);
        // A missing key throws JSONException, which fetch reports as -1001; fields assigned before
        // the failing key keep their values.
        this.tokenizationId = data.getString("tokenizationId");
        this.number = data.getString("number");
        this.token = data.getString("token");
        this.brand = data.getString("brand");

        return data;
    }
}
