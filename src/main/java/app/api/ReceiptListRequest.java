/*
 * Fetches receipts with an uncached, bodiless GET to /fidelidade/recibos.json and returns them as
 * a list of Nota objects. A 400 reply becomes an error carrying the server's messages joined line
 * by line; every other status goes to the base check.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.Nota;

import java.text.ParseException;
import java.util.ArrayList;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiptListRequest extends JsonRequest {
    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String buildBody() {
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
    public final Object parseResponse(String body) throws JSONException {
        JSONArray jsonArray = new JSONArray(body);
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < jsonArray.length()) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            JSONObject jsonObject2 = jsonObject.getJSONObject("recibo");
            // A receipt whose Nota constructor throws ParseException is skipped after printing its
            // trace, so the list can be shorter than the array; a missing recibo key still aborts
            // the whole parse.
            try {
                Nota nota = new Nota(jsonObject2);
                arrayList.add(nota);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            i++;
        }
        return arrayList;
    }

    @Override
    public final void checkStatus(int statusCode, String body) throws ErroConexaoException, JSONException {
        // Errors ["x","y"] give the message "x\ny". A body that is not JSON throws JSONException
        // instead of -400.
        if (statusCode == 400) {
            JSONArray jSONArray;
            JSONObject jSONObject = new JSONObject(body);
            int i = 0;
            String str = "";
            if (!jSONObject.isNull("errors")) {
                jSONArray = jSONObject.getJSONArray("errors");
                while (i < jSONArray.length()) {
                    if (!str.isEmpty()) {
                        str = str + "\n";
                    }
                    str = JsonHelper.newBuilder(str).append(jSONArray.getString(i)).toString();
                    i++;
                }
            }
            throw new ErroConexaoException(-400, str);
        }
        // Reached only for statuses other than 400, since that branch always throws.
        super.checkStatus(statusCode, body);
    }

    protected ReceiptListRequest() {
        super(null, null);
    }

    public ReceiptListRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
