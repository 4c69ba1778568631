/*
 * Lists emitted coupons for the fixed location code wps with an uncached GET. The reply is a
 * top-level JSON array. Each element becomes a CupomEmitido, and its nested cupom object becomes
 * the attached Cupom. getResult returns the base result cast to List.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

import java.util.ArrayList;
import java.util.List;

import callbacks.CouponsLoadCallback;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmittedCouponsRequest extends JsonRequest {
    /**
     * Always wps, set in the constructor; it forms the last path segment before .json.
     */
    public final String locationCode;

    public EmittedCouponsRequest(CouponsLoadCallback listener, String tag) {
        super(listener, tag);
        locationCode = "wps";
    }

    @Override
    public final Integer execute() {
        return super.execute();
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Object getResult() {
        return (List) result;
    }

    @Override
    public final String getPath() {
        return JsonHelper.appendAndBuild(new StringBuilder("/api/v2/cupons_emitidos/estacionamento/"), locationCode, ".json");
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final void notifyResult(Integer code) {
        super.notifyResult(code);
    }

    @Override
    public final Object parseResponse(String body) throws JSONException {
        JSONArray jSONArray = new JSONArray(body);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            CupomEmitido cupomEmitido = new CupomEmitido(jSONObject);
            // The nested cupom is required, and an element without it throws, so the whole list is
            // lost.
            jSONObject = jSONObject.getJSONObject("cupom");
            cupomEmitido.cupom = new Cupom(jSONObject);
            arrayList.add(cupomEmitido);
        }
        return arrayList;
    }

}
