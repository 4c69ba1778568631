/*
 * Fetches one page of coupons, with optional campaign, category, store and search filters, and
 * parses the reply into a HashMap of lists keyed by name. The same fields drive both getPath and
 * parseResponse, so they must not change between building the URL and parsing the reply. An
 * unfiltered first page is read as a full load with featured coupons, campaigns, stores and
 * categories. A filtered first page brings coupons and categories, and later pages bring coupons
 * only.
 */
package app.api;

import br.com.ralratro.mobitsplaza.model.CampanhaCupom;
import br.com.ralratro.mobitsplaza.model.Categoria;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CouponListRequest extends JsonRequest {
    /**
     * Every filter starts empty, meaning not applied. A null filter would throw
     * NullPointerException at the isEmpty checks in getPath and parseResponse.
     */
    public String storeId = "";
    public String categoryId = "";
    public String campaignId = "";
    /**
     * The page is kept as text and compared with "1" literally, so "01" is treated as a later
     * page.
     */
    public String page = "1";
    public String searchTerm = "";
    
    public CouponListRequest(ResponseListener listener, String tag) {
        super(listener, tag);
    }
    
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
        // Filters are appended raw, except the search term, which is URL-encoded so spaces or '&'
        // stay inside its value.
        String str = "/api/v3/cupons.json?pagina=" + page;
        String url = "";
        // An empty filter is left out of the query.
        if (!campaignId.isEmpty())
            url = "&campanha=" + campaignId;
        if (!categoryId.isEmpty())
            url = url + "&categoria=" + categoryId;
        if (!storeId.isEmpty())
            url = url + "&loja=" + storeId;
        if (!searchTerm.isEmpty())
            url = url + "&busca=" + encodeQueryValue(searchTerm);
        return JsonHelper.concat(str, url);
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String body) throws JSONException {
        JSONObject jSONObject = new JSONObject(body);
        HashMap hashMap = new HashMap();
        // The full layout is chosen only when page is "1" and every filter is empty; any other
        // combination takes this shorter branch.
        if (!page.equals("1")
                || !(storeId.isEmpty()
                        && campaignId.isEmpty() && categoryId.isEmpty() && searchTerm.isEmpty())) {
            ArrayList arrayList = null;
            // Any page other than "1" carries coupons only.
            if (!page.equals("1")) {
                JSONArray jSONArray = jSONObject.getJSONArray("cupons");
                arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject1 = jSONArray.getJSONObject(i)
                            .getJSONObject("cupom");
                    Cupom cupom = new Cupom(jSONObject1);
                    // A coupon's nested loja is optional. Without it, cupom.loja is left as the
                    // Cupom constructor set it.
                    if (!jSONObject1.isNull("loja")) {
                        JSONObject jSONObject2 = jSONObject1
                                .getJSONObject("loja");
                        cupom.loja = new Loja(jSONObject2);
                    }
                    arrayList.add(cupom);
                }

                hashMap.put("cupons", arrayList);
            } else {
                // A filtered first page must hold both cupons and categorias arrays, or
                // getJSONArray throws and the whole parse fails.
                JSONArray jSONArray = jSONObject.getJSONArray("cupons");
                JSONArray jSONArray1 = jSONObject.getJSONArray("categorias");
                arrayList = new ArrayList();
                ArrayList arrayList1 = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject1 = jSONArray.getJSONObject(i)
                            .getJSONObject("cupom");
                    Cupom cupom1 = new Cupom(jSONObject1);
                    if (!jSONObject1.isNull("loja")) {
                        JSONObject jSONObject2 = jSONObject1
                                .getJSONObject("loja");
                        cupom1.loja = new Loja(jSONObject2);
                    }
                    arrayList.add(cupom1);
                }

                for (int i = 0; i < jSONArray1.length(); i++) {
                    JSONObject jSONObject1 = jSONArray1.getJSONObject(i)
                            .getJSONObject("categoria");
                    Categoria categoria = new Categoria(jSONObject1);
                    arrayList1.add(categoria);
                }
                hashMap.put("categorias", arrayList1);
                hashMap.put("cupons", arrayList);
            }
        } else {
            // All five arrays are required here, and a reply missing any one of them aborts the
            // parse with JSONException.
            JSONArray jSONArray = jSONObject.getJSONArray("cupons");
            JSONArray jSONArray4 = jSONObject.getJSONArray("categorias");
            JSONArray jSONArray1 = jSONObject.getJSONArray("cupons_destaque");
            JSONArray jSONArray2 = jSONObject.getJSONArray("campanhas");
            JSONArray jSONArray3 = jSONObject.getJSONArray("lojas");
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList1 = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            // Each array element is an object whose data sits under one key (cupom, campanha, loja
            // or categoria), and that key must be present.
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject1 = jSONArray.getJSONObject(i)
                        .getJSONObject("cupom");
                Cupom cupom = new Cupom(jSONObject1);
                if (!jSONObject1.isNull("loja")) {
                    JSONObject jSONObject2 = jSONObject1.getJSONObject("loja");
                    cupom.loja = new Loja(jSONObject2);
                }
                arrayList.add(cupom);
            }

            for (int i = 0; i < jSONArray1.length(); i++) {
                JSONObject jSONObject1 = jSONArray1.getJSONObject(i)
                        .getJSONObject("cupom");
                Cupom cupom1 = new Cupom(jSONObject1);
                if (!jSONObject1.isNull("loja")) {
                    JSONObject jSONObject2 = jSONObject1
                            .getJSONObject("loja");
                    cupom1.loja = new Loja(jSONObject2);
                }
                arrayList1.add(cupom1);
            }

            for (int i = 0; i < jSONArray2.length(); i++) {
                JSONObject jSONObject1 = jSONArray2.getJSONObject(i)
                        .getJSONObject("campanha");
                CampanhaCupom campanhaCupom = new CampanhaCupom(jSONObject1);
                arrayList2.add(campanhaCupom);
            }

            for (int i = 0; i < jSONArray3.length(); i++) {
                JSONObject jSONObject1 = jSONArray3.getJSONObject(i)
                        .getJSONObject("loja");
                Loja loja = new Loja(jSONObject1);
                arrayList3.add(loja);
            }

            for (int i = 0; i < jSONArray4.length(); i++) {
                JSONObject jSONObject1 = jSONArray4.getJSONObject(i)
                        .getJSONObject("categoria");
                Categoria categoria = new Categoria(jSONObject1);
                arrayList4.add(categoria);
            }
            // This branch fills categorias, cupons, cuponsDestaque, campanhas and lojas. The
            // filtered first page sets only categorias and cupons, and later pages set only
            // cupons.
            hashMap.put("categorias", arrayList4);
            hashMap.put("cupons", arrayList);
            hashMap.put("cuponsDestaque", arrayList1);
            hashMap.put("campanhas", arrayList2);
            hashMap.put("lojas", arrayList3);
        }
        return hashMap;
    }

}
