/*
 * Fetches the dynamic highlights with a bodiless GET and builds a map from section name to a list
 * of parsed model objects. A section is parsed only if its key is in the response, so absent
 * sections are missing from the map rather than empty. Every array entry wraps its item under a
 * singular key such as banner, promo or cupom, and entries without that key are dropped. Coupon
 * banners are filtered by the app's coupon and loyalty settings, and the coupon section is read
 * only when coupons are enabled. Promotions, coupons and offers also get their store attached when
 * one is present.
 */
package app.highlights;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.model.BannerDinamica;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Noticia;
import br.com.ralratro.mobitsplaza.model.Oferta;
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

public final class DynamicHighlightsRequest extends JsonRequest {

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        return "/api/v1/destaques/padrao_dinamico.json";
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final Object parseResponse(final String json)
            throws JSONException {
        JSONObject jsonObj = new JSONObject(json);

        // Keys match the JSON section names, and each value's element type depends on the key, so
        // callers must cast per section.
        Map<String, List<?>> destaques
                = new HashMap<String, List<?>>();

        if (jsonObj.has("banners")) {
            final JSONArray bdsJSON = jsonObj.getJSONArray("banners");

            final List<BannerDinamica> banners = new ArrayList<BannerDinamica>();

            for (int i = 0; i < bdsJSON.length(); i++) {
                JSONObject obj = bdsJSON.getJSONObject(i);

                // Entries lacking the banner wrapper are skipped without error.
                if (obj.has("banner")) {
                    obj = obj.getJSONObject("banner");
                    final BannerDinamica banner = new BannerDinamica(obj);

                    // Coupon banners are skipped when the coupon kind is not available in this configuration
                    if (banner.tipo.equals("cupom")) {
                        // Relies on the action of a cupom banner having been built as a Cupom.
                        final Cupom cupom = (Cupom) banner.action;
                        // Since && binds tighter than ||, a coupon banner is skipped in three
                        // cases: coupons are disabled and the coupon is not a loyalty one; the
                        // coupon is instantaneo, under any setting; or loyalty coupons are
                        // disabled or there is no loyalty program, and the coupon is a loyalty
                        // one. For example, with coupons enabled, loyalty coupons enabled and a
                        // loyalty program, only instantaneo coupons are dropped.
                        if (!RalratroPlazaApplication.isCupomEnabled() && !cupom.funcionamento.equals("fidelidade")
                                || cupom.funcionamento.equals("instantaneo")
                                || (!RalratroPlazaApplication.isCuponsLoyaltyEnabled()
                                        || !RalratroPlazaApplication.hasLoyaltyProgram())
                                && cupom.funcionamento.equals("fidelidade")) {
                            continue;
                        }
                    }

                    // Non-coupon banners and coupons that pass the filter keep their response
                    // order.
                    banners.add(banner);
                }
            }

            destaques.put("banners", banners);
        }

        if (jsonObj.has("promos")) {
            final JSONArray promosJSON = jsonObj.getJSONArray("promos");

            final List<Promocao> promo = new ArrayList<Promocao>();

            for (int i = 0; i < promosJSON.length(); i++) {
                JSONObject obj = promosJSON.getJSONObject(i);

                if (obj.has("promo")) {
                    obj = obj.getJSONObject("promo");
                    final Promocao promotion = new Promocao(obj);
                    promo.add(promotion);

                    // isNull is true both for a missing loja key and for JSON null, so the store
                    // stays unset in either case.
                    if (!obj.isNull("loja")) {
                        final JSONObject lojaJson = obj.getJSONObject("loja");
                        promotion.loja = new Loja(lojaJson);
                    }
                }
            }

            destaques.put("promos", promo);
        }

        if (jsonObj.has("eventos")) {
            final JSONArray eventosJSON = jsonObj.getJSONArray("eventos");

            final List<Evento> eventos = new ArrayList<Evento>();

            for (int i = 0; i < eventosJSON.length(); i++) {
                JSONObject obj = eventosJSON.getJSONObject(i);

                if (obj.has("evento")) {
                    obj = obj.getJSONObject("evento");
                    final Evento evento = new Evento(obj);
                    eventos.add(evento);
                }
            }

            destaques.put("eventos", eventos);
        }

        // When coupons are disabled the whole section is left out of the map, even if the server
        // sent it.
        if (jsonObj.has("cupons") && RalratroPlazaApplication.isCupomEnabled()) {
            final JSONArray cupomJSON = jsonObj.getJSONArray("cupons");

            final List<Cupom> cupom = new ArrayList<Cupom>();

            for (int i = 0; i < cupomJSON.length(); i++) {
                JSONObject obj = cupomJSON.getJSONObject(i);

                if (obj.has("cupom")) {
                    obj = obj.getJSONObject("cupom");
                    final Cupom coupon = new Cupom(obj);
                    cupom.add(coupon);

                    if (!obj.isNull("loja")) {
                        final JSONObject lojaJson = obj.getJSONObject("loja");
                        coupon.loja = new Loja(lojaJson);
                    }
                }
            }

            destaques.put("cupons", cupom);
        }

        if (jsonObj.has("filmes")) {
            final JSONArray filmesJSON = jsonObj.getJSONArray("filmes");

            final List<Filme> filmes = new ArrayList<Filme>();

            for (int i = 0; i < filmesJSON.length(); i++) {
                JSONObject obj = filmesJSON.getJSONObject(i);

                if (obj.has("filme")) {
                    obj = obj.getJSONObject("filme");
                    final Filme filme = new Filme(obj);
                    filmes.add(filme);
                }
            }

            destaques.put("filmes", filmes);
        }

        if (jsonObj.has("espetaculos")) {
            final JSONArray espetaculosJSON = jsonObj.getJSONArray("espetaculos");

            final List<Espetaculo> espetaculos = new ArrayList<Espetaculo>();

            for (int i = 0; i < espetaculosJSON.length(); i++) {
                JSONObject obj = espetaculosJSON.getJSONObject(i);

                if (obj.has("espetaculo")) {
                    obj = obj.getJSONObject("espetaculo");
                    final Espetaculo espetaculo = new Espetaculo(obj);
                    espetaculos.add(espetaculo);
                }
            }

            destaques.put("espetaculos", espetaculos);
        }

        if (jsonObj.has("noticias")) {
            final JSONArray noticiasJSON = jsonObj.getJSONArray("noticias");

            final List<Noticia> noticias = new ArrayList<Noticia>();

            for (int i = 0; i < noticiasJSON.length(); i++) {
                JSONObject obj = noticiasJSON.getJSONObject(i);

                if (obj.has("noticia")) {
                    obj = obj.getJSONObject("noticia");
                    final Noticia noticia = new Noticia(obj);
                    noticias.add(noticia);
                }
            }

            destaques.put("noticias", noticias);
        }

        if (jsonObj.has("vitrine")) {
            final JSONArray ofertasJSON = jsonObj.getJSONArray("vitrine");

            final List<Oferta> vitrine = new ArrayList<Oferta>();

            for (int i = 0; i < ofertasJSON.length(); i++) {
                JSONObject obj = ofertasJSON.getJSONObject(i);

                // The vitrine and cardapio sections use the same oferta wrapper and model and
                // differ only in the map key they are stored under.
                if (obj.has("oferta")) {
                    obj = obj.getJSONObject("oferta");
                    final Oferta oferta = new Oferta(obj);
                    vitrine.add(oferta);

                    if (!obj.isNull("loja")) {
                        oferta.loja = new Loja(obj.getJSONObject("loja"));
                    }
                }
            }

            destaques.put("vitrine", vitrine);
        }

        if (jsonObj.has("cardapio")) {
            final JSONArray ofertasJSON = jsonObj.getJSONArray("cardapio");

            final List<Oferta> cardapio = new ArrayList<Oferta>();

            for (int i = 0; i < ofertasJSON.length(); i++) {
                JSONObject obj = ofertasJSON.getJSONObject(i);

                if (obj.has("oferta")) {
                    obj = obj.getJSONObject("oferta");
                    final Oferta oferta = new Oferta(obj);
                    cardapio.add(oferta);

                    if (!obj.isNull("loja")) {
                        oferta.loja = new Loja(obj.getJSONObject("loja"));
                    }
                }
            }

            destaques.put("cardapio", cardapio);
        }

        // An empty object yields an empty map; a section key whose value is not an array makes
        // getJSONArray throw JSONException.
        return destaques;
    }

    /**
     * Builds a request with no listener and no cookie.
     */
    protected DynamicHighlightsRequest() {
        super(null, null);
    }

    /**
     * Both arguments are passed unchanged to the base request.
     */
    public DynamicHighlightsRequest(ResponseListener listener, String cookie) {
        super(listener, cookie);
    }
}
