/*
 * GET request for one coupon identified by its integer id, turning the response into a Cupom with
 * its store attached when present, and turning a 400 response into an error that carries the
 * server's messages.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Loja;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CupomByIdRequest extends JsonRequest {
    /**
     * Read only by getPath; subclasses that build the path from something else pass 0.
     */
    public final int couponId;

    public CupomByIdRequest(ResponseListener responseListener, String str, int i) {
        super(responseListener, str);
        this.couponId = i;
    }

    @Override // app.api.ApiRequest
    public final String getMethod() {
        return "GET";
    }

    @Override // app.api.ApiRequest
    public String getPath() {
        return JsonHelper.appendAndBuild(new StringBuilder("/api/v1/cupons/"), this.couponId, ".json");
    }

    @Override // app.api.ApiRequest
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override // app.api.ApiRequest
    public final Object parseResponse(String str) throws JSONException {
        JSONObject jSONObject = JsonHelper.getObject(str, "cupom");
        Cupom cupom = new Cupom(jSONObject);
        // isNull is true for a missing key as well as for JSON null, so loja stays unset in both
        // cases.
        if (!jSONObject.isNull("loja")) {
            cupom.loja = new Loja(jSONObject.getJSONObject("loja"));
        }
        return cupom;
    }

    @Override // app.api.ApiRequest
    public final void checkStatus(int i, String str) throws ErroConexaoException, JSONException {
        if (i == 400) {
            JSONObject jSONObject = new JSONObject(str);
            String str2 = "";
            if (!jSONObject.isNull("errors")) {
                JSONArray jSONArray = jSONObject.getJSONArray("errors");
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    if (!str2.isEmpty()) {
                        str2 = str2.concat("\n");
                    }
                    str2 = JsonHelper.newBuilder(str2).append(jSONArray.getString(i2)).toString();
                }
            }
            throw new ErroConexaoException(-400, str2);
        }
        super.checkStatus(i, str);
    }
}
