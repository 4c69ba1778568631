/*
 * Fetches the standard highlights with an uncached, bodiless GET and returns a map with up to
 * three entries. "banners" holds the banner list, filtered by coupon and loyalty settings with the
 * same rule as the dynamic highlights request. "destaque" holds one main item chosen from the
 * singular sections, with later checks replacing earlier ones, and is stored even when null.
 * "destaqueEspecial" holds a special coupon and is present only when the response has one and
 * coupons are enabled.
 */
package app.highlights;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.model.BannerDinamica;
import br.com.ralratro.mobitsplaza.model.Banner;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.JsonRequest;
import app.api.ResponseListener;

public final class HighlightsRequest extends JsonRequest {

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        return "/api/v1/destaques/padrao.json";
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final boolean isCacheEnabled() {
        return false;
    }

    @Override
    public final Object parseResponse(final String json) throws JSONException {
        final JSONObject jsonObj = new JSONObject(json);

        // Values are of mixed types: a list for banners and single model objects for the other
        // keys.
        final Map<String, Object> destaques = new HashMap<String, Object>();

        if (jsonObj.has("banners")) {
            final JSONArray bdsJSON = jsonObj.getJSONArray("banners");

            final List<BannerDinamica> banners = new ArrayList<BannerDinamica>();

            for (int i = 0; i < bdsJSON.length(); i++) {
                JSONObject obj = bdsJSON.getJSONObject(i);

                if (obj.has("banner")) {
                    obj = obj.getJSONObject("banner");
                    final BannerDinamica banner = new BannerDinamica(obj);

                    // Coupon banners are skipped when the coupon kind is not available in this configuration
                    if (banner.tipo.equals("cupom")) {
                        final Cupom cupom = (Cupom) banner.action;
                        // Skips a coupon banner when coupons are disabled and it is not a loyalty
                        // coupon, when it is instantaneo, or when it is a loyalty coupon while
                        // loyalty coupons or the loyalty program are unavailable.
                        if (!RalratroPlazaApplication.isCupomEnabled() && !cupom.funcionamento.equals("fidelidade")
                                || cupom.funcionamento.equals("instantaneo")
                                || (!RalratroPlazaApplication.isCuponsLoyaltyEnabled()
                                        || !RalratroPlazaApplication.hasLoyaltyProgram())
                                && cupom.funcionamento.equals("fidelidade")) {
                            continue;
                        }
                    }

                    banners.add(banner);
                }
            }

            destaques.put("banners", banners);
        }

        // Later entries take precedence as the main highlight
        Object frente = null;

        // Precedence runs banner, evento, filme, promo, espetaculo, cupom: a response with both
        // evento and promo ends with the promo as the main highlight.
        if (jsonObj.has("banner")) {
            final JSONObject bannerJSON = jsonObj.getJSONObject("banner");

            final Banner banner = new Banner(bannerJSON);
            frente = banner;
        }

        if (jsonObj.has("evento")) {
            final JSONObject eventoJSON = jsonObj.getJSONObject("evento");

            final Evento evento = new Evento(eventoJSON);
            frente = evento;
        }

        if (jsonObj.has("filme")) {
            final JSONObject filmeJSON = jsonObj.getJSONObject("filme");

            final Filme filme = new Filme(filmeJSON);
            frente = filme;
        }

        if (jsonObj.has("promo")) {
            final JSONObject promoJSON = jsonObj.getJSONObject("promo");

            final Promocao promo = new Promocao(promoJSON);

            // The store is attached only when loja is present and not JSON null.
            if (!promoJSON.isNull("loja")) {
                final JSONObject lojaJson = promoJSON.getJSONObject("loja");
                promo.loja = new Loja(lojaJson);
            }

            frente = promo;
        }

        if (jsonObj.has("espetaculo")) {
            final JSONObject espetaculoJSON = jsonObj.getJSONObject("espetaculo");

            final Espetaculo espetaculo = new Espetaculo(espetaculoJSON);
            frente = espetaculo;
        }

        // With coupons disabled, a cupom section is ignored, so the earlier candidate stays the
        // main highlight.
        if (jsonObj.has("cupom") && RalratroPlazaApplication.isCupomEnabled()) {
            final JSONObject cupomJSON = jsonObj.getJSONObject("cupom");

            final Cupom cupom = new Cupom(cupomJSON);

            if (!cupomJSON.isNull("loja")) {
                final JSONObject lojaJson = cupomJSON.getJSONObject("loja");
                cupom.loja = new Loja(lojaJson);
            }

            frente = cupom;
        }

        // Stored unconditionally, so the key exists with a null value when no singular section was
        // found.
        destaques.put("destaque", frente);

        // Read independently of the main highlight, so a response may yield both a cupom main
        // highlight and a special coupon.
        if (jsonObj.has("cupom_especial") && RalratroPlazaApplication.isCupomEnabled()) {
            final JSONObject cupomJSON = jsonObj.getJSONObject("cupom_especial");

            final Cupom cupom = new Cupom(cupomJSON);

            if (!cupomJSON.isNull("loja")) {
                final JSONObject lojaJson = cupomJSON.getJSONObject("loja");
                cupom.loja = new Loja(lojaJson);
            }

            destaques.put("destaqueEspecial", cupom);
        }

        return destaques;
    }

    /**
     * Builds a request with no listener and no cookie.
     */
    protected HighlightsRequest() {
        super(null, null);
    }

    /**
     * Both arguments are passed unchanged to the base request.
     */
    public HighlightsRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
