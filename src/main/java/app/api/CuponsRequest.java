/*
 * One GET request class serves three calls, chosen by type: the customer's issued coupons, the
 * promotions list and a single store's details. For CUPONS_EMITIDOS and PROMOCOES the source field
 * holds a Context, which getHeaders and parseCupons cast back. For any other type value it holds a
 * Loja, whose id builds the store path. getPath, getHeaders, parseResponse and checkStatus each
 * switch on type, and any unknown type value falls into their default store branches.
 */
package app.api;

import android.content.Context;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;
import br.com.ralratro.mobitsplaza.util.SecaoCuponsEmitidos;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import app.cookie.SessaoUtil;
import app.data.MallFloor;
import app.zenvanex.api.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CuponsRequest extends JsonRequest {

    /**
     * Type values other than these two select the store call, and source must then be a Loja.
     */
    public static final int CUPONS_EMITIDOS = 0;
    public static final int PROMOCOES = 1;

    public final int type;
    public final Object source;

    public CuponsRequest(ResponseListener listener, Object source, String cookie, int type) {
        super(listener, cookie);
        this.type = type;
        this.source = source;
    }

    /**
     * Shortcut for the issued-coupons call. The Context is kept as source so parseCupons can read
     * string resources.
     */
    public CuponsRequest(Context context, ResponseListener listener, String cookie) {
        super(listener, cookie);
        this.type = CUPONS_EMITIDOS;
        this.source = context;
    }

    @Override
    public final HashMap getHeaders() {
        switch (type) {
        case PROMOCOES: {
            HashMap h = super.getHeaders();
            Context context = (Context) source;
            // For promotions, a logged-in session cookie replaces any Cookie header the parent set
            // from the cookie field, because put overwrites the same key.
            if (SessaoUtil.isLoggedIn(context)) {
                h.put("Cookie", SessaoUtil.getSessionCookie(context));
            }
            return h;
        }
        default:
            return super.getHeaders();
        }
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final String getPath() {
        switch (type) {
        case CUPONS_EMITIDOS:
            return "/api/v2/cupons_emitidos.json";
        case PROMOCOES:
            return "/promos.json";
        default:
            // For example, a store with id 42 gives "/lojas/42.json".
            return "/lojas/" + ((Loja) source).id + ".json";
        }

    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        switch (type) {
        case PROMOCOES: {
            // The reply is an array of wrappers such as {"promo":{...}}, and a missing "promo" key
            // throws JSONException.
            JSONArray array = new JSONArray(response);
            ArrayList<Promocao> list = new ArrayList<Promocao>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject promo = item.getJSONObject("promo");
                Promocao p = new Promocao(promo);

                // The store is attached only when the promo carries a non-null "loja".
                if (!promo.isNull("loja")) {
                    JSONObject loja = promo.getJSONObject("loja");
                    p.loja = new Loja(loja);
                }

                list.add(p);

            }

            return list;
        }
        case CUPONS_EMITIDOS: {
            JSONObject object = new JSONObject(response);

            // Sections are added in this fixed order, and only when their key is present and not
            // null, so the list holds between zero and five sections.
            ArrayList<SecaoCuponsEmitidos> list = new ArrayList<SecaoCuponsEmitidos>();

            if (!object.isNull("a_expirar")) {
                JSONArray array = object.getJSONArray("a_expirar");
                SecaoCuponsEmitidos secao = new SecaoCuponsEmitidos();
                // The section type is looked up in SecaoCuponsEmitidos.tipos under the same key as
                // the JSON field.
                secao.tipo = SecaoCuponsEmitidos.tipos.get("a_expirar");
                secao.cupons = parseCupons(array);
                list.add(secao);
            }

            if (!object.isNull("emitido")) {
                JSONArray array = object.getJSONArray("emitido");
                SecaoCuponsEmitidos secao = new SecaoCuponsEmitidos();
                secao.tipo = SecaoCuponsEmitidos.tipos.get("emitido");
                secao.cupons = parseCupons(array);
                list.add(secao);
            }

            if (!object.isNull("expirado")) {
                JSONArray array = object.getJSONArray("expirado");
                SecaoCuponsEmitidos secao = new SecaoCuponsEmitidos();
                secao.tipo = SecaoCuponsEmitidos.tipos.get("expirado");
                secao.cupons = parseCupons(array);
                list.add(secao);
            }

            if (!object.isNull("consumido")) {
                JSONArray array = object.getJSONArray("consumido");
                SecaoCuponsEmitidos secao = new SecaoCuponsEmitidos();
                secao.tipo = SecaoCuponsEmitidos.tipos.get("consumido");
                secao.cupons = parseCupons(array);
                list.add(secao);
            }
            if (!object.isNull("cancelado")) {
                JSONArray array = object.getJSONArray("cancelado");
                SecaoCuponsEmitidos secao = new SecaoCuponsEmitidos();
                secao.tipo = SecaoCuponsEmitidos.tipos.get("cancelado");
                secao.cupons = parseCupons(array);
                list.add(secao);
            }
            return list;
        }
        default: {
            // Store branch: "pisos" must be an array, and every floor is added to floors whatever
            // map data it has.
            JSONObject jsonLoja = JsonHelper.getObject(response, "loja");
            Loja l = new Loja(jsonLoja);

            ArrayList<MallFloor> floors = new ArrayList<MallFloor>();
            JSONArray pisos = jsonLoja.getJSONArray("pisos");

            // the map position is taken from the first floor that has one
            boolean foundMapLocation = false;

            for (int i = 0; i < pisos.length(); i++) {
                JSONObject jsonFloor = pisos.getJSONObject(i).getJSONObject("piso");
                floors.add(new MallFloor(jsonFloor));
                // Once a floor has set either geolocation or url, map data from later floors is
                // ignored. With floors [no data, url only, geolocation only], mapUrl comes from
                // the second floor and latitude, longitude and floorId stay unset.
                if (!foundMapLocation) {
                    if (!jsonFloor.isNull("geolocalizacao")) {
                        JSONObject jsonLocationV2 = jsonFloor.getJSONObject("geolocalizacao");
                        if (!jsonLocationV2.isNull("latitude")) {
                            l.latitude = (float) jsonLocationV2.getDouble("latitude");
                        }
                        if (!jsonLocationV2.isNull("longitude")) {
                            l.longitude = (float) jsonLocationV2.getDouble("longitude");
                        }
                        // A floor with a geolocalizacao object sets floorId even when its latitude
                        // or longitude is null.
                        l.floorId = jsonFloor.getInt("id");
                        foundMapLocation = true;
                    }
                    if (!jsonFloor.isNull("url")) {
                        l.mapUrl = jsonFloor.getString("url");
                        foundMapLocation = true;
                    }
                }
            }

            l.floors = floors;

            return l;
        }
        }

    }

    @Override
    public final void checkStatus(int statusCode, String response) throws ErroConexaoException, JSONException {
        switch (type) {
        case CUPONS_EMITIDOS: {
            // For issued coupons, a 400 becomes code -400 with the "errors" strings joined by
            // newlines, and without "errors" the message is empty. Other statuses, and every
            // status for other types, go to the parent.
            if (statusCode == 400) {
                JSONObject object = new JSONObject(response);
                String errorString = "";
                if (!object.isNull("errors")) {
                    JSONArray errors = object.getJSONArray("errors");
                    for (int i = 0; i < errors.length(); i++) {
                        // A newline comes before every entry except the first, so ["a","b"] gives
                        // "a\nb".
                        if (!errorString.isEmpty()) {
                            errorString = errorString.concat("\n");
                        }
                        errorString = JsonHelper.newBuilder(errorString).append(errors.getString(i)).toString();
                    }
                }
                throw new ErroConexaoException(-400, errorString);
            } else {
                super.checkStatus(statusCode, response);
            }
            break;
        }
        default:
            super.checkStatus(statusCode, response);
            break;
        }
    }

    /**
     * Turns each array item into a CupomEmitido, nesting its Cupom and that coupon's store when
     * they are present. source must be a Context whenever an item has url_resgate.
     */
    public final ArrayList<CupomEmitido> parseCupons(JSONArray array) throws JSONException {
        ArrayList<CupomEmitido> cupons = new ArrayList<CupomEmitido>();

        for (int j = 0; j < array.length(); j++) {
            JSONObject item = array.getJSONObject(j);
            CupomEmitido emitido = new CupomEmitido(item);

            if (!item.isNull("cupom")) {
                JSONObject cupom = item.getJSONObject("cupom");
                Cupom c = new Cupom(cupom);

                if (!cupom.isNull("loja")) {
                    JSONObject loja = cupom.getJSONObject("loja");
                    c.loja = new Loja(loja);
                }

                emitido.cupom = c;
            }

            if (!item.isNull("url_resgate")) {
                try {
                    // The redemption value is URL-encoded into a QR code link on the base URL. For
                    // example, url_resgate "a b&c" gives base_url + "/qrcode?dados=a+b%26c".
                    emitido.informacoes_adicionais = ((Context) source).getString(R.string.base_url) +
                        "/qrcode?dados=" + URLEncoder.encode(item.getString("url_resgate"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java requires every platform to support UTF-8, so this catch exists only
                    // because the exception is checked.
                    e.printStackTrace();
                }
            }

            cupons.add(emitido);
        }

        return cupons;
    }

}
