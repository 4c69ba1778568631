// Stand-in for the mall's backend server: stores, news, events, shows, films, promotions, mall
// services, floor plan and the contact form, served from the lists of stubs/backend/data.json;
// partners' data-sharing terms (Nepos, the FidelidadeBe hand-off and its page) kept on the account.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Backend.Answer;
import stubs.backend.Backend.Call;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register() {
        Backend.route("GET", "/lojas\\.json", ContentRoutes::stores);
        Backend.route("GET", "/lojas/(\\d+)\\.json", c -> one("lojas", "id", c.args[0], "loja", c));
        Backend.route("GET", "/lojas/([^/]+)/promo\\.json", c -> ofStore("promos", c.args[0], "promo"));
        Backend.route("GET", "/lojas/([^/]+)/ofertas\\.json", c -> ofStore("ofertas", c.args[0], "oferta"));
        Backend.route("GET", "/pisos/google_maps\\.json", c -> Answer.json(200, Backend.list("pisos")));
        Backend.route("GET", "/api/v1/conf/servicos\\.json", c -> Answer.json(200, Backend.list("servicos")));
        Backend.route("GET", "/noticias\\.json", c -> Answer.json(200, MallRoutes.wrapped("noticias", "noticia")));
        Backend.route("GET", "/noticias/(\\d+)/noticia\\.json", c -> {
            Answer a = one("noticias", "id", c.args[0], "noticia", c);
            return a.status != 200 ? a : Answer.json(200, new JSONArray().put(new JSONObject(new String(a.body, "UTF-8"))));
        });
        for (String[] k : new String[][] {{"eventos", "evento"}, {"espetaculos", "espetaculo"}, {"filmes", "filme"}, {"promos", "promo"}}) {
            Backend.route("GET", "/" + k[0] + "\\.json", c -> Answer.json(200, linked(MallRoutes.wrapped(k[0], k[1]), k[1], c)));
            Backend.route("GET", "/" + k[0] + "/(\\d+)\\.json", c -> one(k[0], "id", c.args[0], k[1], c));
            Backend.route("GET", "/api/v1/" + k[0] + "/chave/([^/]+)\\.json", c -> one(k[0], "chave", c.args[0], k[1], c));
        }
        Backend.route("POST", "/api/v2/contato\\.json", ContentRoutes::contact);
        Backend.route("POST", "/api/v1/nepos/aceitar\\.json", ContentRoutes::acceptNepos);
        Backend.route("POST", "/api/v1/nepos/revogar\\.json", c -> revoke(c, "identidade_nepos"));
        Backend.route("POST", "/api/v2/integracao/redirecionamento/([a-z_]+)/revogar\\.json", c -> revoke(c, "identidade_" + c.args[0]));
        Backend.route("POST", "/api/v2/integracao/redirecionamento/fidelidade_be\\.json", ContentRoutes::fidelidadeBe);
        Backend.route("GET", "/parceiros/fidelidade_be", c -> Answer.text(200, "text/html; charset=utf-8",
                "<html><body><h1>FidelidadeBe</h1><p>CPF " + c.query.getOrDefault("cpf", "") + "</p></body></html>"));
    }

    /**
     * The Nepos data-sharing terms accepted by the signed-in customer: the customer's Nepos
     * identity (code and token, made on the first acceptance) keeps the time; the customer is sent back.
     */
    static synchronized Answer acceptNepos(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject());
        }
        JSONObject account = Backend.accounts.get(c.user);
        JSONObject id = account.optJSONObject("identidade_nepos");
        if (id == null) {
            id = new JSONObject().put("codigo", "NEP-" + account.get("id")).put("token", java.util.UUID.randomUUID().toString());
            account.put("identidade_nepos", id);
        }
        id.put("termo_aceito_em", c.form().getOrDefault("termo_aceito_em", "")).put("termo_revogado_em", JSONObject.NULL);
        return Answer.json(200, new JSONObject().put("cliente", account));
    }

    /**
     * The FidelidadeBe hand-off of the signed-in customer: a time of acceptance (termo_aceito_em)
     * is kept on the customer's identidade_fidelidade_be; without terms accepted and in force the
     * precondition fails (428, with the customer); otherwise the partner's page for the customer.
     */
    static synchronized Answer fidelidadeBe(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("errors", new JSONArray().put("Sessão expirada.")));
        }
        JSONObject account = Backend.accounts.get(c.user);
        String aceito = c.form().getOrDefault("termo_aceito_em", "");
        JSONObject id = account.optJSONObject("identidade_fidelidade_be");
        if (!aceito.isEmpty()) {
            id = new JSONObject().put("termo_aceito_em", aceito).put("termo_revogado_em", JSONObject.NULL);
            account.put("identidade_fidelidade_be", id);
        } else if (id == null || !id.isNull("termo_revogado_em")) {
            return Answer.json(428, new JSONObject().put("cliente", account));
        }
        String url = "http://127.0.0.1:" + Backend.PORT + "/parceiros/fidelidade_be?cpf=" + account.optString("cpf").replaceAll("\\D", "");
        return Answer.json(200, new JSONObject().put("url", url).put("modo", "browser").put("cliente", account));
    }

    /** A partner's data-sharing terms revoked by the signed-in customer: the time is kept and the customer sent back. */
    static Answer revoke(Call c, String identity) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject());
        }
        JSONObject account = Backend.accounts.get(c.user);
        JSONObject id = account.optJSONObject(identity);
        if (id == null) {
            return Answer.json(422, new JSONObject().put("errors", new JSONArray().put("Parceiro sem termo aceito")));
        }
        id.put("termo_revogado_em", c.form().getOrDefault("termo_revogado_em", ""));
        return Answer.json(200, new JSONObject().put("cliente", account));
    }

    /** One item of a list found by a field, as {"kind": item} for the customer of the call, or 404. */
    static Answer one(String list, String field, String value, String kind, Call c) throws Exception {
        JSONObject item = Backend.find(list, field, value);
        return item == null ? Answer.json(404, new JSONObject()) : Answer.json(200, new JSONObject().put(kind, linked(item, kind, c)));
    }

    /** The items of a wrapped list, each with the store and coupon it names. */
    static JSONArray linked(JSONArray wrapped, String kind, Call c) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < wrapped.length(); i++) {
            out.put(new JSONObject().put(kind, linked(wrapped.getJSONObject(i).getJSONObject(kind), kind, c)));
        }
        return out;
    }

    /** The item linked as below; a promotion with the participation of the customer of the call (PromoRoutes). */
    static JSONObject linked(JSONObject item, String kind, Call c) throws Exception {
        return kind.equals("promo") ? PromoRoutes.doCliente(c, linked(item)) : linked(item);
    }

    /** A copy of an item with, in full, the store of its "loja_id" and the coupon of its "cupom_id", as the server sends them. */
    static JSONObject linked(JSONObject item) throws Exception {
        JSONObject out = new JSONObject(item.toString());
        JSONObject loja = item.isNull("loja_id") ? null : Backend.find("lojas", "id", item.optString("loja_id"));
        JSONObject cupom = item.isNull("cupom_id") ? null : Backend.find("cupons", "id", item.optString("cupom_id"));
        if (loja != null) {
            out.put("loja", loja);
        }
        if (cupom != null) {
            out.put("cupom", cupom);
        }
        return out;
    }

    /** The stores of a food or shop area, or those with a tag. */
    static Answer stores(Call c) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = Backend.list("lojas");
        String food = c.query.get("alimentacao"), area = c.query.get("area"), tag = c.query.get("tag");
        for (int i = 0; i < all.length(); i++) {
            JSONObject loja = all.getJSONObject(i);
            boolean match = (food == null || food.isEmpty() || loja.optBoolean("alimentacao") == (food.equals("1") || food.equals("true")))
                    && (area == null || area.isEmpty() || area.equals(loja.optString("area")))
                    && (tag == null || tagged(loja, tag));
            if (match) {
                out.put(new JSONObject().put("loja", loja));
            }
        }
        return Answer.json(200, out);
    }

    static boolean tagged(JSONObject loja, String tag) {
        JSONArray tags = loja.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tag.equals(tags.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The items of a list that belong to the store with the key (or id), each with its store. */
    static Answer ofStore(String list, String key, String kind) throws Exception {
        JSONObject loja = Backend.find("lojas", "chave", key);
        if (loja == null) {
            loja = Backend.find("lojas", "id", key);
        }
        if (loja == null) {
            return Answer.json(404, new JSONObject());
        }
        JSONArray out = new JSONArray();
        JSONArray items = Backend.list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (loja.optString("id").equals(item.optString("loja_id"))) {
                out.put(new JSONObject().put(kind, new JSONObject(item.toString()).put("loja", loja)));
            }
        }
        return Answer.json(200, out);
    }

    /** The contact form: every field the app checks must be there; the message is kept. */
    static Answer contact(Call c) throws Exception {
        java.util.Map<String, String> f = c.form();
        JSONArray errors = new JSONArray();
        for (String k : new String[] {"nome", "email", "assunto", "mensagem"}) {
            if (f.getOrDefault(k, "").isBlank()) {
                errors.put(k + " não pode ficar em branco");
            }
        }
        if (errors.length() > 0) {
            return Answer.json(400, new JSONObject().put("errors", errors));
        }
        synchronized (Backend.class) {
            Backend.messages.add(new JSONObject(f));
        }
        return Answer.json(201, "");
    }
}
