/*
 * Loads the coupon modalities and the client's modality with an uncached, bodiless GET and returns
 * them in a HashMap. Either top-level section may be missing or null; its key is then simply
 * absent from the map, so an empty JSON object yields an empty map. Each modality bundles its
 * code, name, optional subtitle and its list of coupons.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.Cupom;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.CouponModality;
import app.data.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CouponModalitiesRequest extends JsonRequest {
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
        return "/api/v2/fidelidade/cupons_modalidades.json";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String body) throws JSONException {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject(body);
        // Each modality needs codigo_modalidade, nome_ralratro and a cupons array, or the parse
        // throws; subtitulo is optional and stays null when it is absent.
        if (!jSONObject.isNull("cupons_modalidades")) {
            JSONArray jSONArray = jSONObject
                    .getJSONArray("cupons_modalidades");
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject cuponsModalidade = jSONArray.getJSONObject(i);

                String codigo_modalidade = cuponsModalidade.getString("codigo_modalidade");
                String nome_ralratro = cuponsModalidade.getString("nome_ralratro");
                String subtitulo = null;
                if (!cuponsModalidade.isNull("subtitulo")) {
                    subtitulo = cuponsModalidade.getString("subtitulo");
                }

                JSONArray jSONArray2 = cuponsModalidade.getJSONArray("cupons");
                ArrayList cupons = new ArrayList();
                for (int j = 0; j < jSONArray2.length(); j++) {
                    JSONObject jSONObject1 = jSONArray2.getJSONObject(j);
                    // Each element of cupons must wrap its data under a cupom key.
                    Cupom cupom = new Cupom(
                            jSONObject1.getJSONObject("cupom"));
                    cupons.add(cupom);
                }

                CouponModality modalidade = new CouponModality(codigo_modalidade,
                        nome_ralratro, subtitulo, cupons);
                arrayList.add(modalidade);
            }
            // The map key is cupons_modalidade, singular, while the JSON key is
            // cupons_modalidades, so readers must use the map key exactly as written here.
            hashMap.put("cupons_modalidade", arrayList);
        }
        if (!jSONObject.isNull("modalidade_cliente")) {
            JSONObject cuponsModalidade = jSONObject
                    .getJSONObject("modalidade_cliente");

            String codigo_modalidade = cuponsModalidade.getString("codigo_modalidade");
            String aviso = null;
            if (!cuponsModalidade.isNull("aviso")) {
                aviso = cuponsModalidade.getString("aviso");
            }

            // Stored as a pair of the modality code and the optional aviso text, which may be
            // null.
            KeyValuePair clientModality = new KeyValuePair(codigo_modalidade, aviso);
            hashMap.put("modalidade_cliente", clientModality);
        }
        return hashMap;
    }

    protected CouponModalitiesRequest() {
        super(null, null);
    }

    public CouponModalitiesRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
