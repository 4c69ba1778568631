// Stand-in for the mall's backend server: the endpoints the app calls, each doing its work on
// the data of stubs/backend/data.json and on the accounts and sessions that Backend keeps.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Backend.Answer;
import stubs.backend.Backend.Call;

final class MallRoutes {

    private MallRoutes() {
    }

    static void register() {
        Backend.route("GET", "/api/v1/conf/gerais\\.json", MallRoutes::config);
        Backend.route("GET", "/conta/me\\.json", MallRoutes::me);
        Backend.route("GET", "/api/v1/destaques/padrao\\.json", MallRoutes::highlights);
        Backend.route("GET", "/api/v1/destaques/padrao_dinamico\\.json", MallRoutes::dynamicHighlights);
        Backend.route("GET", "/busca\\.json", MallRoutes::search);
        Backend.route("GET", "/api/v1/conf/shopping/?", c -> Answer.json(200, Backend.list("shopping")));
    }

    static String apiKey() throws Exception {
        return Backend.data.getString("api_key");
    }

    /** The general config, encrypted with the API key the app sends (ConfigRequest's protocol). */
    static Answer config(Call c) throws Exception {
        if (!apiKey().equals(c.headers.get("mp_api_key"))) {
            return Answer.json(401, new JSONObject().put("erro", "api key"));
        }
        return Answer.text(200, "text/plain", Backend.encryptConfig(Backend.data.getJSONObject("config").toString(), apiKey()));
    }

    /** The signed-in customer, 401 without a session. */
    static Answer me(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        return Answer.json(200, new JSONObject().put("cliente", Backend.accounts.get(c.user)));
    }

    /** Each item of the list wrapped as {"kind": item}, as the highlight feeds send them. */
    static JSONArray wrapped(String list, String kind) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray items = Backend.list(list);
        for (int i = 0; i < items.length(); i++) {
            out.put(new JSONObject().put(kind, items.getJSONObject(i)));
        }
        return out;
    }

    /** The banners, each with the item it opens (as the customer of the call sees it) ("evento_id": 1 gives "acao": {"evento": {...}}). */
    static JSONArray banners(Call c) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray items = Backend.list("banners");
        for (int i = 0; i < items.length(); i++) {
            JSONObject banner = new JSONObject(items.getJSONObject(i).toString());
            String kind = banner.optString("tipo");
            JSONObject target = Backend.find(kind + "s", "id", banner.optString(kind + "_id"));
            if (target == null && kind.equals("promo")) {
                target = Backend.find("promos", "id", banner.optString("promo_id"));
            }
            if (target != null) {
                banner.put("acao", new JSONObject().put(kind, ContentRoutes.linked(target, kind, c)));
            }
            out.put(new JSONObject().put("banner", banner));
        }
        return out;
    }

    /** The static home: the banners plus the first item marked "destaque" of each kind. */
    static Answer highlights(Call c) throws Exception {
        JSONObject out = new JSONObject().put("banners", banners(c));
        String[][] kinds = {{"eventos", "evento"}, {"filmes", "filme"}, {"espetaculos", "espetaculo"}, {"promos", "promo"}, {"cupons", "cupom"}};
        for (String[] k : kinds) {
            JSONObject item = Backend.find(k[0], "destaque", "true");
            if (item != null) {
                out.put(k[1], ContentRoutes.linked(item, k[1], c));
            }
        }
        return Answer.json(200, out);
    }

    /** The dynamic home: every list of content, each item wrapped by its kind. */
    static Answer dynamicHighlights(Call c) throws Exception {
        return Answer.json(200, new JSONObject()
                .put("banners", banners(c))
                .put("eventos", wrapped("eventos", "evento"))
                .put("filmes", wrapped("filmes", "filme"))
                .put("espetaculos", wrapped("espetaculos", "espetaculo"))
                .put("noticias", wrapped("noticias", "noticia"))
                .put("cupons", wrapped("cupons", "cupom"))
                .put("promos", ContentRoutes.linked(wrapped("promos", "promo"), "promo", c))
                .put("vitrine", ContentRoutes.linked(wrapped("ofertas", "oferta"), "oferta", c))
                .put("cardapio", ContentRoutes.linked(wrapped("cardapio", "oferta"), "oferta", c)));
    }

    /** The smart search: items whose name or title holds the term, grouped by kind. */
    static Answer search(Call c) throws Exception {
        String term = c.query.getOrDefault("termo", "").toLowerCase();
        String[][] groups = {{"lojas", "lojas"}, {"eventos", "eventos"}, {"filmes", "filmes"}, {"espetaculos", "espetaculos"},
                {"promos", "promos"}, {"cupons", "cupom"}, {"ofertas", "ofertas"}, {"servicos", "servicos"}};
        JSONArray out = new JSONArray();
        for (String[] g : groups) {
            JSONArray results = new JSONArray();
            JSONArray items = Backend.list(g[0]);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String title = item.optString("nome", item.optString("titulo", item.optString("descricao")));
                if (!term.isEmpty() && title.toLowerCase().contains(term)) {
                    results.put(new JSONObject().put("id", item.opt("id")).put("titulo", title)
                            .put("subtitulo", item.optString("piso", item.optString("categoria", ""))).put("objeto", ContentRoutes.linked(item)));
                }
            }
            if (results.length() > 0) {
                out.put(new JSONObject().put("grupo", g[1]).put("resultados", results));
            }
        }
        return Answer.json(200, out);
    }
}
