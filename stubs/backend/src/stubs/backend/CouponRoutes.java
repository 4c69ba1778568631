// Stand-in for the mall's backend server: coupons (lists, filters, taking a coupon, the customer's
// issued coupons, their redemption) and the loyalty programme (membership, rules, points balance and
// statement, loyalty coupons by modality, benefits, receipts, card renewal). Coupons, categories,
// campaigns, modalities and the programme's settings come from stubs/backend/data.json; what each
// customer does is kept in memory, by e-mail (the session's user), next to Backend.accounts.
package stubs.backend;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Backend.Answer;
import stubs.backend.Backend.Call;

/**
 * Answers the app's coupon and loyalty requests from shared in-memory state. register empties the
 * issued coupons, counters, statements and receipts, resets both id counters, and then binds each
 * path pattern to a handler, so it has to run before any call arrives. The coupon lists read the
 * cupons, lojas, categorias_cupom and campanhas lists through Backend.find and Backend.list, and
 * render strips the INTERNAL fields before a coupon is sent. Taking a coupon, reservations,
 * redemption, receipts and card renewal change state inside blocks locked on CouponRoutes.class,
 * which is the same lock the static synchronized methods hold. A customer's points balance is
 * derived rather than stored: addLine appends to the statement, and refresh expires lapsed credits
 * and writes the balance, totals and modality back onto the account object before an answer uses
 * them.
 */
final class CouponRoutes {

    /** Coupons per page of /api/v3/cupons.json; an empty page ends the app's paging. */
    static final int PAGE = 10;
    /** Fields of a data.json coupon that only the server uses; they are not sent to the app. */
    static final String[] INTERNAL = {"loja_id", "categoria_id", "campanha_id", "quantidade", "limite_por_cliente",
        "validade_horas", "exibir_info_cliente", "modalidades", "destaque"};
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter BR_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** A coupon a customer took. */
    static final class Issued {
        int id;
        int couponId;
        String code;
        String email;
        LocalDateTime issuedAt;
        LocalDateTime endsAt;
        LocalDateTime usedAt;
        boolean cancelled;
        /** Parking ticket the coupon is reserved for, while a payment is under way. */
        String reservedFor;
        String customerInfo;
    }

    /** One line of a customer's points statement. */
    static final class Line {
        LocalDate date;
        String description;
        LocalDate expiresOn;
        double points;
        double total;
        /** "credito", "resgate" or "expiracao". */
        String kind;
        boolean expired;
    }

    static final List<Issued> issued = new ArrayList<>();
    /** Coupon id to number of times it was taken, by anyone. */
    static final Map<Integer, Integer> taken = new HashMap<>();
    /** Coupon id to number of times its page was seen (the pixel). */
    static final Map<Integer, Integer> views = new HashMap<>();
    static final Map<String, List<Line>> statements = new HashMap<>();
    static final Map<String, List<JSONObject>> receipts = new LinkedHashMap<>();
    /** Photos of the receipts sent by photo, by receipt id (JPEG). */
    static final Map<Integer, byte[]> receiptPhotos = new HashMap<>();
    static final Map<String, LocalDateTime> balanceUpdated = new HashMap<>();
    static int nextIssued = 1;
    static int nextReceipt = 1;
    static final Random random = new Random();

    private CouponRoutes() {
    }

    static void register() {
        synchronized (CouponRoutes.class) {
            issued.clear();
            taken.clear();
            views.clear();
            statements.clear();
            receipts.clear();
            receiptPhotos.clear();
            balanceUpdated.clear();
            nextIssued = 1;
            nextReceipt = 1;
        }
        Backend.route("GET", "/api/v3/cupons\\.json", CouponRoutes::list);
        Backend.route("GET", "/api/v1/cupons/chave/([^/]+)\\.json", c -> one(Backend.find("cupons", "chave", c.args[0])));
        Backend.route("GET", "/api/v1/cupons/(\\d+)\\.json", c -> one(Backend.find("cupons", "id", c.args[0])));
        Backend.route("GET", "/api/v1/pixel/cupons/(\\d+)\\.json", CouponRoutes::pixel);
        Backend.route("GET", "/api/v3/cupons/(\\d+)/relacionados\\.json", CouponRoutes::related);
        Backend.route("POST", "/api/v2/cupons_emitidos\\.json", CouponRoutes::take);
        Backend.route("GET", "/api/v2/cupons_emitidos\\.json", CouponRoutes::mine);
        // GET /api/v2/cupons_emitidos/estacionamento/{system}.json and POST /api/v1/cupons_emitidos/{id}/
        // {reservar|cancelar_reserva|resgatar}.json are ParkingRoutes' paths; parkingCoupons and reservation
        // below answer them for the coupons taken here, for ParkingRoutes to join.
        Backend.route("GET", "/resgate/([A-Z0-9]+)", CouponRoutes::redeemPage);
        Backend.route("POST", "/resgate/([A-Z0-9]+)", CouponRoutes::redeem);

        Backend.route("POST", "/fidelidade/participar\\.json", c -> join(c, false));
        Backend.route("POST", "/fidelidade/convidado\\.json", c -> join(c, true));
        Backend.route("POST", "/fidelidade/aceitar\\.json", CouponRoutes::acceptRules);
        Backend.route("GET", "/api/v1/fidelidade/regulamento", CouponRoutes::rules);
        Backend.route("GET", "/fidelidade/saldo\\.json", CouponRoutes::balance);
        Backend.route("GET", "/fidelidade/extrato\\.json", CouponRoutes::statement);
        Backend.route("GET", "/api/v1/fidelidade/configuracoes\\.json", CouponRoutes::loyaltyConfig);
        Backend.route("GET", "/fidelidade/beneficios\\.json", c -> Answer.json(200, Backend.list("beneficios")));
        Backend.route("GET", "/api/v1/fidelidade/cupons\\.json", CouponRoutes::loyaltyCoupons);
        Backend.route("GET", "/api/v2/fidelidade/cupons_modalidades\\.json", CouponRoutes::modalities);
        Backend.route("GET", "/fidelidade/recibos\\.json", CouponRoutes::receiptList);
        Backend.route("POST", "/fidelidade/recibos\\.json", CouponRoutes::sendReceipt);
        Backend.route("GET", "/fidelidade/recibos/(\\d+)/imagem\\.jpg", CouponRoutes::receiptPhoto);
        // Not called by the app: the mall's evaluation of a receipt (back office), which credits the points.
        Backend.route("POST", "/fidelidade/recibos/(\\d+)/avaliacao\\.json", CouponRoutes::evaluateReceipt);
        Backend.route("POST", "/fidelidade/renovacao_cartao\\.json", CouponRoutes::renewCard);
    }

    // ---------------------------------------------------------------- coupons

    static Answer errors(int status, String... messages) throws Exception {
        JSONArray a = new JSONArray();
        for (String m : messages) {
            a.put(m);
        }
        return Answer.json(status, new JSONObject().put("errors", a));
    }

    /** Whether the array holds the value, compared as text. */
    static boolean contains(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject settings() {
        JSONObject s = Backend.data.optJSONObject("fidelidade");
        return s == null ? new JSONObject() : s;
    }

    static LocalDateTime endOf(JSONObject coupon) {
        String end = coupon.optString("data_fim", "");
        return end.isEmpty() || coupon.isNull("data_fim") ? null : LocalDateTime.parse(end);
    }

    static boolean expired(JSONObject coupon) {
        LocalDateTime end = endOf(coupon);
        return end != null && end.isBefore(LocalDateTime.now());
    }

    static synchronized boolean soldOut(JSONObject coupon) {
        if (coupon.isNull("quantidade")) {
            return false;
        }
        return taken.getOrDefault(coupon.optInt("id"), 0) >= coupon.optInt("quantidade");
    }

    /** The coupon as the app reads it: its store, category and campaign in full, and whether it is sold out. */
    static JSONObject render(JSONObject item) throws Exception {
        JSONObject c = new JSONObject(item.toString());
        for (String k : INTERNAL) {
            c.remove(k);
        }
        JSONObject loja = item.isNull("loja_id") ? null : Backend.find("lojas", "id", item.optString("loja_id"));
        c.put("loja", loja == null ? JSONObject.NULL : loja);
        JSONObject cat = item.isNull("categoria_id") ? null : Backend.find("categorias_cupom", "id", item.optString("categoria_id"));
        c.put("categoria", cat == null ? JSONObject.NULL : new JSONObject().put("id", cat.getInt("id")).put("nome", cat.optString("nome")));
        JSONObject camp = item.isNull("campanha_id") ? null : Backend.find("campanhas", "id", item.optString("campanha_id"));
        c.put("campanha", camp == null ? JSONObject.NULL : camp);
        c.put("esgotado", soldOut(item));
        return c;
    }

    static JSONObject wrap(JSONObject item) throws Exception {
        return new JSONObject().put("cupom", render(item));
    }

    static Answer one(JSONObject item) throws Exception {
        if (item == null) {
            return Answer.json(404, new JSONObject().put("errors", new JSONArray().put("Cupom não encontrado")));
        }
        return Answer.json(200, wrap(item));
    }

    static String plain(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    static boolean matches(JSONObject item, String term) {
        if (term.isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder(item.optString("descricao")).append(' ').append(item.optString("observacao"));
        JSONObject loja = item.isNull("loja_id") ? null : Backend.find("lojas", "id", item.optString("loja_id"));
        if (loja != null) {
            text.append(' ').append(loja.optString("nome"));
        }
        JSONObject cat = item.isNull("categoria_id") ? null : Backend.find("categorias_cupom", "id", item.optString("categoria_id"));
        if (cat != null) {
            text.append(' ').append(cat.optString("nome"));
        }
        return plain(text.toString()).contains(plain(term.trim()));
    }

    /** The coupons of the coupon list: those still valid that are not exchanged for loyalty points. */
    static List<JSONObject> listed() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = Backend.list("cupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (!"fidelidade".equals(item.optString("funcionamento")) && !expired(item)) {
                out.add(item);
            }
        }
        return out;
    }

    static Answer list(Call c) throws Exception {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(c.query.getOrDefault("pagina", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        String campaign = c.query.getOrDefault("campanha", "");
        String category = c.query.getOrDefault("categoria", "");
        String store = c.query.getOrDefault("loja", "");
        String term = c.query.getOrDefault("busca", "");

        // What the filters other than the category leave: its categories are the choices offered.
        List<JSONObject> scope = new ArrayList<>();
        for (JSONObject item : listed()) {
            if ((campaign.isEmpty() || campaign.equals(item.optString("campanha_id")))
                    && (store.isEmpty() || store.equals(item.optString("loja_id")))
                    && matches(item, term)) {
                scope.add(item);
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : scope) {
            if (category.isEmpty() || category.equals(item.optString("categoria_id"))) {
                found.add(item);
            }
        }
        JSONArray cupons = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            cupons.put(wrap(found.get(i)));
        }
        JSONObject out = new JSONObject().put("cupons", cupons);
        if (page > 1) {
            return Answer.json(200, out);
        }
        out.put("categorias", present(scope, "categoria_id", "categorias_cupom", "categoria", true));
        if (campaign.isEmpty() && category.isEmpty() && store.isEmpty() && term.isEmpty()) {
            JSONArray featured = new JSONArray();
            for (JSONObject item : scope) {
                if (item.optBoolean("destaque")) {
                    featured.put(wrap(item));
                }
            }
            out.put("cupons_destaque", featured);
            out.put("campanhas", present(scope, "campanha_id", "campanhas", "campanha", false));
            out.put("lojas", present(scope, "loja_id", "lojas", "loja", false));
        }
        return Answer.json(200, out);
    }

    /** The items of a data.json list that the coupons refer to, each once, wrapped as {"kind": item}. */
    static JSONArray present(List<JSONObject> coupons, String field, String list, String kind, boolean idAndName) throws Exception {
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject item : coupons) {
            String id = item.isNull(field) ? "" : item.optString(field);
            if (id.isEmpty() || seen.contains(id)) {
                continue;
            }
            seen.add(id);
            JSONObject found = Backend.find(list, "id", id);
            if (found != null) {
                out.put(new JSONObject().put(kind, idAndName
                        ? new JSONObject().put("id", found.getInt("id")).put("nome", found.optString("nome")) : found));
            }
        }
        return out;
    }

    static Answer pixel(Call c) throws Exception {
        int id = Integer.parseInt(c.args[0]);
        if (Backend.find("cupons", "id", c.args[0]) == null) {
            return Answer.json(404, new JSONObject());
        }
        synchronized (CouponRoutes.class) {
            views.merge(id, 1, Integer::sum);
        }
        return Answer.json(200, new JSONObject());
    }

    /** Other valid coupons of the same store or category, in the same coupon list (standard or loyalty). */
    static Answer related(Call c) throws Exception {
        JSONObject coupon = Backend.find("cupons", "id", c.args[0]);
        if (coupon == null) {
            return Answer.json(404, new JSONObject());
        }
        boolean loyalty = "fidelidade".equals(coupon.optString("funcionamento"));
        JSONArray out = new JSONArray();
        JSONArray all = Backend.list("cupons");
        for (int i = 0; i < all.length() && out.length() < 5; i++) {
            JSONObject item = all.getJSONObject(i);
            boolean sameStore = !item.isNull("loja_id") && item.optString("loja_id").equals(coupon.optString("loja_id"));
            boolean sameCategory = !item.isNull("categoria_id") && item.optString("categoria_id").equals(coupon.optString("categoria_id"));
            if (item.optInt("id") != coupon.optInt("id") && (sameStore || sameCategory) && !expired(item)
                    && loyalty == "fidelidade".equals(item.optString("funcionamento"))) {
                out.put(wrap(item));
            }
        }
        return Answer.json(200, out);
    }

    // ---------------------------------------------------------------- issued coupons

    static String status(Issued e) {
        LocalDateTime now = LocalDateTime.now();
        if (e.cancelled) {
            return "cancelado";
        }
        if (e.usedAt != null) {
            return "consumido";
        }
        if (e.endsAt.isBefore(now)) {
            return "expirado";
        }
        if (e.endsAt.toLocalDate().equals(now.toLocalDate())) {
            return "a_expirar";
        }
        return "emitido";
    }

    static boolean active(Issued e) {
        String s = status(e);
        return s.equals("emitido") || s.equals("a_expirar");
    }

    static JSONObject render(Issued e) throws Exception {
        JSONObject coupon = Backend.find("cupons", "id", String.valueOf(e.couponId));
        return new JSONObject()
                .put("id", e.id)
                .put("data_fim", e.endsAt.format(MINUTE))
                .put("codigo", e.code)
                .put("status_temporal", status(e))
                .put("emitido_em", e.issuedAt.format(DAY))
                .put("utilizado_em", e.usedAt == null ? JSONObject.NULL : e.usedAt.format(DAY))
                .put("info_cliente", e.customerInfo == null ? JSONObject.NULL : e.customerInfo)
                .put("exibicao_codigo", coupon == null ? "qrcode" : coupon.optString("exibicao_codigo", "qrcode"))
                .put("cupom", coupon == null ? JSONObject.NULL : render(coupon))
                .put("url_resgate", "http://127.0.0.1:" + Backend.PORT + "/resgate/" + e.code);
    }

    static String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            String code = sb.toString();
            boolean used = false;
            for (Issued e : issued) {
                used |= e.code.equals(code);
            }
            if (!used) {
                return code;
            }
        }
    }

    /** Takes a coupon (body cupom=<id>); a loyalty coupon costs the customer its points. */
    static Answer take(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        String id = c.form().getOrDefault("cupom", "");
        JSONObject coupon = Backend.find("cupons", "id", id);
        if (coupon == null) {
            return errors(400, "Cupom não encontrado");
        }
        synchronized (CouponRoutes.class) {
            if (expired(coupon)) {
                return errors(400, "Este cupom não está mais disponível");
            }
            if (soldOut(coupon)) {
                return errors(400, "Cupom esgotado");
            }
            int mine = 0;
            for (Issued e : issued) {
                if (e.email.equals(c.user) && e.couponId == coupon.getInt("id") && !e.cancelled) {
                    mine++;
                }
            }
            if (mine >= coupon.optInt("limite_por_cliente", 1)) {
                return errors(400, "Você já obteve este cupom");
            }
            double points = coupon.optDouble("pontos", 0);
            boolean loyalty = "fidelidade".equals(coupon.optString("funcionamento"));
            if (loyalty) {
                refresh(account);
                if (!account.optBoolean("participa_fidelidade")) {
                    return errors(400, "Participe do programa de fidelidade para trocar seus pontos");
                }
                if (!account.optBoolean("regulamento_aceito")) {
                    return errors(400, "Aceite o regulamento do programa de fidelidade");
                }
                JSONArray allowed = coupon.optJSONArray("modalidades");
                if (allowed != null && allowed.length() > 0 && !contains(allowed, account.optString("codigo_modalidade"))) {
                    return errors(400, "Este cupom não está disponível para a sua modalidade");
                }
                if (account.optDouble("saldo_atual", 0) < points) {
                    return errors(400, "Saldo de pontos insuficiente");
                }
            }
            Issued e = new Issued();
            e.id = nextIssued++;
            e.couponId = coupon.getInt("id");
            e.code = newCode();
            e.email = c.user;
            e.issuedAt = LocalDateTime.now().withNano(0);
            e.endsAt = e.issuedAt.plusHours(coupon.optInt("validade_horas", 168));
            LocalDateTime end = endOf(coupon);
            if (end != null && end.isBefore(e.endsAt)) {
                e.endsAt = end;
            }
            if (coupon.optBoolean("exibir_info_cliente")) {
                e.customerInfo = account.optString("nome") + "\nCPF: " + account.optString("cpf");
            }
            issued.add(e);
            taken.merge(e.couponId, 1, Integer::sum);
            if (loyalty && points > 0) {
                addLine(c.user, "Troca por cupom: " + coupon.optString("descricao"), null, -points, "resgate");
                refresh(account);
            }
            return Answer.json(200, render(e));
        }
    }

    /** The customer's coupons, grouped by their state. */
    static Answer mine(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        JSONObject out = new JSONObject();
        synchronized (CouponRoutes.class) {
            for (String s : new String[] {"a_expirar", "emitido", "expirado", "consumido", "cancelado"}) {
                JSONArray group = new JSONArray();
                for (int i = issued.size() - 1; i >= 0; i--) {
                    Issued e = issued.get(i);
                    if (e.email.equals(c.user) && status(e).equals(s)) {
                        group.put(render(e));
                    }
                }
                if (group.length() > 0) {
                    out.put(s, group);
                }
            }
        }
        return Answer.json(200, out);
    }

    /** The customer's usable coupons taken here for the parking payment of the given system (e.g. "wps"). */
    static Answer parkingCoupons(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        JSONArray out = new JSONArray();
        synchronized (CouponRoutes.class) {
            for (Issued e : issued) {
                JSONObject coupon = Backend.find("cupons", "id", String.valueOf(e.couponId));
                if (e.email.equals(c.user) && active(e) && coupon != null && c.args[0].equals(coupon.optString("estacionamento"))) {
                    out.put(render(e));
                }
            }
        }
        return Answer.json(200, out);
    }

    static Issued byIdOrCode(String key) {
        for (Issued e : issued) {
            if (String.valueOf(e.id).equals(key) || e.code.equals(key)) {
                return e;
            }
        }
        return null;
    }

    /** Reserving a parking coupon for a ticket, releasing it, or redeeming it when the ticket is paid. */
    static Answer reservation(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        String ticket = c.form().getOrDefault("codigo_reserva", "");
        synchronized (CouponRoutes.class) {
            Issued e = byIdOrCode(c.args[0]);
            if (e == null || !e.email.equals(c.user)) {
                return Answer.json(404, new JSONObject().put("errors", new JSONArray().put("Cupom não encontrado")));
            }
            switch (c.args[1]) {
                case "reservar":
                    if (!active(e)) {
                        return errors(400, "Este cupom não pode mais ser usado");
                    }
                    if (e.reservedFor != null && !e.reservedFor.equals(ticket)) {
                        return errors(400, "Este cupom já está reservado para outro ticket");
                    }
                    e.reservedFor = ticket;
                    break;
                case "cancelar_reserva":
                    if (e.reservedFor != null && !e.reservedFor.equals(ticket)) {
                        return errors(400, "Este cupom está reservado para outro ticket");
                    }
                    e.reservedFor = null;
                    break;
                default:
                    if (!active(e)) {
                        return errors(400, "Este cupom não pode mais ser usado");
                    }
                    if (e.reservedFor != null && !e.reservedFor.equals(ticket)) {
                        return errors(400, "Este cupom está reservado para outro ticket");
                    }
                    e.usedAt = LocalDateTime.now().withNano(0);
                    e.reservedFor = null;
                    break;
            }
            return Answer.json(200, new JSONObject().put("cupom_emitido", render(e)));
        }
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The page the QR code of an issued coupon leads to: the store sees the coupon and confirms its use. */
    static Answer redeemPage(Call c) throws Exception {
        synchronized (CouponRoutes.class) {
            Issued e = byIdOrCode(c.args[0]);
            if (e == null) {
                return Answer.text(404, "text/html; charset=utf-8", "<html><body><p>Cupom não encontrado.</p></body></html>");
            }
            JSONObject coupon = Backend.find("cupons", "id", String.valueOf(e.couponId));
            StringBuilder html = new StringBuilder("<html><body><h1>")
                    .append(escape(coupon == null ? "" : coupon.optString("descricao"))).append("</h1><p>Código ")
                    .append(e.code).append(" — situação: ").append(status(e)).append("</p>");
            if (active(e)) {
                html.append("<form method=\"post\"><button type=\"submit\">Confirmar uso</button></form>");
            }
            return Answer.text(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        }
    }

    static Answer redeem(Call c) throws Exception {
        synchronized (CouponRoutes.class) {
            Issued e = byIdOrCode(c.args[0]);
            if (e == null) {
                return Answer.text(404, "text/html; charset=utf-8", "<html><body><p>Cupom não encontrado.</p></body></html>");
            }
            if (!active(e)) {
                return Answer.text(409, "text/html; charset=utf-8",
                        "<html><body><p>Este cupom não pode ser usado (" + status(e) + ").</p></body></html>");
            }
            e.usedAt = LocalDateTime.now().withNano(0);
            return Answer.text(200, "text/html; charset=utf-8", "<html><body><p>Cupom " + e.code + " utilizado.</p></body></html>");
        }
    }

    // ---------------------------------------------------------------- loyalty programme

    static JSONObject modality(String code) {
        return Backend.find("modalidades_fidelidade", "codigo_modalidade", code);
    }

    static void addLine(String email, String description, LocalDate expiresOn, double points, String kind) {
        List<Line> lines = statements.computeIfAbsent(email, k -> new ArrayList<>());
        Line l = new Line();
        l.date = LocalDate.now();
        l.description = description;
        l.expiresOn = expiresOn;
        l.points = points;
        l.total = (lines.isEmpty() ? 0 : lines.get(lines.size() - 1).total) + points;
        l.kind = kind;
        lines.add(l);
        balanceUpdated.put(email, LocalDateTime.now().withNano(0));
    }

    static void credit(String email, String description, double points) {
        int months = settings().optInt("expiracao_pontos_meses", 12);
        addLine(email, description, LocalDate.now().plusMonths(months), points, "credito");
    }

    /**
     * Brings the customer's loyalty fields up to date: points past their date expire, the
     * balance and totals are summed from the statement, and the modality follows the points
     * accumulated (guests keep theirs).
     */
    static synchronized void refresh(JSONObject account) throws Exception {
        if (!account.optBoolean("participa_fidelidade")) {
            return;
        }
        String email = account.getString("email");
        List<Line> lines = statements.computeIfAbsent(email, k -> new ArrayList<>());
        LocalDate today = LocalDate.now();
        for (Line l : new ArrayList<>(lines)) {
            if (l.kind.equals("credito") && !l.expired && l.expiresOn != null && l.expiresOn.isBefore(today)) {
                l.expired = true;
                double balance = lines.get(lines.size() - 1).total;
                double lost = Math.min(l.points, balance);
                if (lost > 0) {
                    addLine(email, "Pontos expirados", null, -lost, "expiracao");
                }
            }
        }
        double earned = 0;
        double used = 0;
        double lost = 0;
        double soon = 0;
        LocalDate nextExpiry = null;
        int days = settings().optInt("dias_saldo_a_expirar", 30);
        JSONArray statement = new JSONArray();
        for (Line l : lines) {
            if (l.kind.equals("credito")) {
                earned += l.points;
                if (!l.expired && l.expiresOn != null) {
                    if (nextExpiry == null || l.expiresOn.isBefore(nextExpiry)) {
                        nextExpiry = l.expiresOn;
                    }
                    if (!l.expiresOn.isAfter(today.plusDays(days))) {
                        soon += l.points;
                    }
                }
            } else if (l.kind.equals("resgate")) {
                used -= l.points;
            } else {
                lost -= l.points;
            }
            statement.put(new JSONObject().put("data", l.date.format(DAY)).put("descricao", l.description)
                    .put("expira_em", l.expiresOn == null ? JSONObject.NULL : l.expiresOn.format(DAY))
                    .put("pontos", l.points).put("total", l.total));
        }
        double balance = lines.isEmpty() ? 0 : lines.get(lines.size() - 1).total;
        account.put("saldo_atual", balance)
                .put("saldo_expirar", Math.min(soon, balance))
                .put("data_expirar", nextExpiry == null ? JSONObject.NULL : nextExpiry.format(DAY))
                .put("data_atualizacao_saldo", balanceUpdated.containsKey(email) ? balanceUpdated.get(email).format(SECOND) : JSONObject.NULL)
                .put("pontos_acumulados", earned)
                .put("pontos_utilizados", used)
                .put("pontos_expirados", lost)
                .put("extrato_fidelidade", statement);
        if (!account.optString("codigo_modalidade").equals(settings().optString("modalidade_convidado"))) {
            JSONArray all = Backend.list("modalidades_fidelidade");
            JSONObject best = null;
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                if (!m.isNull("pontos_minimos") && earned >= m.getDouble("pontos_minimos")
                        && (best == null || m.getDouble("pontos_minimos") > best.getDouble("pontos_minimos"))) {
                    best = m;
                }
            }
            if (best != null) {
                account.put("codigo_modalidade", best.getString("codigo_modalidade")).put("modalidade", best.optString("nome_ralratro"));
            }
        }
    }

    static Answer customer(int status, JSONObject account) throws Exception {
        refresh(account);
        return Answer.json(status, new JSONObject().put("cliente", account));
    }

    /**
     * Joins the programme, as a member or as a guest: 208 with the customer when already in it.
     * A guest who joins as a member leaves the guest modality.
     */
    static Answer join(Call c, boolean guest) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        synchronized (CouponRoutes.class) {
            String guestCode = settings().optString("modalidade_convidado");
            boolean member = account.optBoolean("participa_fidelidade");
            if (member && (guest || !account.optString("codigo_modalidade").equals(guestCode))) {
                return customer(208, account);
            }
            if (!member) {
                int id = account.optInt("id", Backend.accounts.size());
                account.put("participa_fidelidade", true)
                        .put("codigo", String.format("603400%010d", id))
                        .put("validade", LocalDate.now().plusMonths(settings().optInt("validade_meses", 12)).format(DAY))
                        .put("regulamento_aceito", false)
                        .put("participa_desde", LocalDate.now().format(DAY));
                double welcome = settings().optDouble("pontos_boas_vindas", 0);
                if (welcome > 0) {
                    credit(c.user, "Boas-vindas ao programa de fidelidade", welcome);
                }
            }
            if (guest) {
                JSONObject m = modality(guestCode);
                account.put("codigo_modalidade", guestCode).put("modalidade", m == null ? guestCode : m.optString("nome_ralratro"));
            } else {
                // Any non-guest code; refresh picks the modality the points accumulated give.
                account.put("codigo_modalidade", "").put("modalidade", "");
            }
            return customer(200, account);
        }
    }

    static Answer acceptRules(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        synchronized (CouponRoutes.class) {
            if (!account.optBoolean("participa_fidelidade")) {
                return errors(400, "Você ainda não participa do programa de fidelidade");
            }
            account.put("regulamento_aceito", true).put("regulamento_aceito_em", LocalDateTime.now().withNano(0).format(SECOND));
            return customer(200, account);
        }
    }

    static Answer rules(Call c) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>")
                .append("<h1>Regulamento do programa de fidelidade</h1>");
        JSONArray paragraphs = settings().optJSONArray("regulamento");
        for (int i = 0; paragraphs != null && i < paragraphs.length(); i++) {
            html.append("<p>").append(i + 1).append(". ").append(escape(paragraphs.getString(i))).append("</p>");
        }
        return Answer.text(200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    static Answer balance(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        return customer(200, account);
    }

    static Answer statement(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        if (!account.optBoolean("participa_fidelidade")) {
            return errors(400, "Você ainda não participa do programa de fidelidade");
        }
        return customer(200, account);
    }

    static Answer loyaltyConfig(Call c) throws Exception {
        JSONObject out = new JSONObject();
        if (settings().optJSONObject("aviso") != null) {
            out.put("aviso", settings().getJSONObject("aviso"));
        }
        if (settings().optJSONObject("leitor_mobile") != null) {
            out.put("leitor_mobile", settings().getJSONObject("leitor_mobile"));
        }
        return Answer.json(200, out);
    }

    /** Valid loyalty coupons, those of the given modality only when one is given. */
    static JSONArray loyaltyCouponsOf(String modality) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = Backend.list("cupons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            JSONArray allowed = item.optJSONArray("modalidades");
            if ("fidelidade".equals(item.optString("funcionamento")) && !expired(item)
                    && (modality == null || allowed == null || allowed.length() == 0 || contains(allowed, modality))) {
                out.put(wrap(item));
            }
        }
        return out;
    }

    static Answer loyaltyCoupons(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        String modality = null;
        if (account != null && account.optBoolean("participa_fidelidade")) {
            refresh(account);
            modality = account.optString("codigo_modalidade");
        }
        return Answer.json(200, loyaltyCouponsOf(modality));
    }

    static Answer modalities(Call c) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray all = Backend.list("modalidades_fidelidade");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            JSONObject item = new JSONObject().put("codigo_modalidade", m.getString("codigo_modalidade"))
                    .put("nome_ralratro", m.optString("nome_ralratro"))
                    .put("subtitulo", m.isNull("subtitulo") ? JSONObject.NULL : m.getString("subtitulo"))
                    .put("cupons", loyaltyCouponsOf(m.getString("codigo_modalidade")));
            out.put(item);
        }
        JSONObject answer = new JSONObject().put("cupons_modalidades", out);
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account != null && account.optBoolean("participa_fidelidade")) {
            refresh(account);
            String code = account.optString("codigo_modalidade");
            JSONObject m = modality(code);
            answer.put("modalidade_cliente", new JSONObject().put("codigo_modalidade", code)
                    .put("aviso", m == null || m.isNull("aviso") ? JSONObject.NULL : m.getString("aviso")));
        }
        return Answer.json(200, answer);
    }

    // ---------------------------------------------------------------- receipts

    static Answer receiptList(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        JSONArray out = new JSONArray();
        synchronized (CouponRoutes.class) {
            List<JSONObject> mine = receipts.getOrDefault(c.user, new ArrayList<>());
            for (int i = mine.size() - 1; i >= 0; i--) {
                out.put(new JSONObject().put("recibo", mine.get(i)));
            }
        }
        return Answer.json(200, out);
    }

    /**
     * A receipt sent for points: the photo (multipart part recibo[imagem], a JPEG) or the address
     * of its NFC-e page (form field recibo[url_nfe], whose 44-digit access key gives the receipt's
     * number). It waits for the mall's evaluation.
     */
    static Answer sendReceipt(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        if (!account.optBoolean("participa_fidelidade")) {
            return errors(400, "Você ainda não participa do programa de fidelidade");
        }
        String type = c.headers.getOrDefault("content-type", "");
        String image = null;
        String url = null;
        if (type.startsWith("multipart/form-data")) {
            String raw = new String(c.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
            Matcher part = Pattern.compile("name=\"recibo\\[imagem\\]\"[^\\r\\n]*\\r\\n((?:[^\\r\\n]+\\r\\n)*)\\r\\n").matcher(raw);
            if (!part.find()) {
                return errors(400, "Envie a foto da nota fiscal");
            }
            if (!part.group(1).toLowerCase().contains("content-type: image/jpeg")) {
                return errors(400, "A foto deve estar em JPEG");
            }
            int end = raw.indexOf("\r\n--", part.end());
            image = raw.substring(part.end(), end < 0 ? raw.length() : end);
        } else {
            url = c.form().getOrDefault("recibo[url_nfe]", "").trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return errors(400, "Endereço da nota fiscal inválido");
            }
        }
        synchronized (CouponRoutes.class) {
            String key = null;
            if (url != null) {
                Matcher m = Pattern.compile("(\\d{44})").matcher(url);
                if (m.find()) {
                    key = m.group(1);
                    for (List<JSONObject> list : receipts.values()) {
                        for (JSONObject r : list) {
                            if (key.equals(r.optString("chave_acesso"))) {
                                return errors(400, "Esta nota fiscal já foi enviada");
                            }
                        }
                    }
                }
            }
            int id = nextReceipt++;
            JSONObject r = new JSONObject()
                    .put("id", id)
                    .put("aprovado", false)
                    .put("status", "Em análise")
                    .put("enviado_em", LocalDateTime.now().withNano(0).format(SECOND))
                    .put("avaliado_em", JSONObject.NULL)
                    .put("imagem", image == null ? JSONObject.NULL : "/fidelidade/recibos/" + id + "/imagem.jpg")
                    .put("url_nfe", url == null ? JSONObject.NULL : url)
                    .put("loja", JSONObject.NULL)
                    .put("valor", JSONObject.NULL)
                    .put("data_compra", JSONObject.NULL)
                    .put("hora_compra", JSONObject.NULL)
                    .put("chave_acesso", key == null ? JSONObject.NULL : key)
                    .put("numero", key == null ? JSONObject.NULL : String.valueOf(Long.parseLong(key.substring(25, 34))));
            if (image != null) {
                receiptPhotos.put(id, image.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            }
            receipts.computeIfAbsent(c.user, k -> new ArrayList<>()).add(r);
            return Answer.json(200, new JSONObject().put("recibo", r));
        }
    }

    /** GET /fidelidade/recibos/{id}/imagem.jpg: the photo of a receipt sent by photo. */
    static synchronized Answer receiptPhoto(Call c) throws Exception {
        byte[] jpeg = receiptPhotos.get(Integer.parseInt(c.args[0]));
        if (jpeg == null) {
            return Answer.json(404, new JSONObject());
        }
        Answer a = Answer.text(200, "image/jpeg", "");
        a.body = jpeg;
        return a;
    }

    /**
     * The mall's evaluation of a receipt (form: aprovado=true|false, valor, loja, data_compra,
     * hora_compra, status = the reason of a refusal). An approved receipt credits its value in points.
     */
    static Answer evaluateReceipt(Call c) throws Exception {
        Map<String, String> f = c.form();
        synchronized (CouponRoutes.class) {
            for (Map.Entry<String, List<JSONObject>> entry : receipts.entrySet()) {
                for (JSONObject r : entry.getValue()) {
                    if (r.getInt("id") != Integer.parseInt(c.args[0])) {
                        continue;
                    }
                    if (!r.isNull("avaliado_em")) {
                        return errors(400, "Nota fiscal já avaliada");
                    }
                    boolean approved = Boolean.parseBoolean(f.getOrDefault("aprovado", "false"));
                    double value;
                    try {
                        value = Double.parseDouble(f.getOrDefault("valor", "0").replace(',', '.'));
                    } catch (NumberFormatException e) {
                        return errors(400, "Valor inválido");
                    }
                    for (String k : new String[] {"loja", "data_compra", "hora_compra"}) {
                        if (f.containsKey(k)) {
                            r.put(k, f.get(k));
                        }
                    }
                    if (f.containsKey("valor")) {
                        r.put("valor", String.format(java.util.Locale.US, "%.2f", value).replace('.', ','));
                    }
                    r.put("aprovado", approved)
                            .put("status", approved ? "Aprovada" : f.getOrDefault("status", "Reprovada"))
                            .put("avaliado_em", LocalDateTime.now().withNano(0).format(SECOND));
                    double points = Math.floor(value * settings().optDouble("pontos_por_real", 1));
                    if (approved && points > 0) {
                        credit(entry.getKey(), "Nota fiscal" + (r.isNull("loja") ? "" : " " + r.getString("loja"))
                                + (r.isNull("numero") ? "" : " nº " + r.getString("numero")), points);
                        JSONObject account = Backend.accounts.get(entry.getKey());
                        if (account != null) {
                            refresh(account);
                        }
                    }
                    return Answer.json(200, new JSONObject().put("recibo", r));
                }
            }
        }
        return Answer.json(404, new JSONObject());
    }

    // ---------------------------------------------------------------- card renewal

    /** Extends the card's validity by the months asked (JSON {"periodo": N}), from today if it already lapsed. */
    static Answer renewCard(Call c) throws Exception {
        JSONObject account = c.user == null ? null : Backend.accounts.get(c.user);
        if (account == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        int months = c.json().optInt("periodo", 0);
        synchronized (CouponRoutes.class) {
            if (!account.optBoolean("participa_fidelidade")) {
                return errors(400, "Você ainda não participa do programa de fidelidade");
            }
            JSONArray periods = settings().optJSONArray("periodos_renovacao");
            if (months <= 0 || (periods != null && !contains(periods, String.valueOf(months)))) {
                return errors(400, "Período de renovação inválido");
            }
            LocalDate from = LocalDate.now();
            if (!account.optString("validade").isEmpty()) {
                LocalDate current = LocalDate.parse(account.getString("validade"));
                if (current.isAfter(from)) {
                    from = current;
                }
            }
            LocalDate until = from.plusMonths(months);
            account.put("validade", until.format(DAY));
            return Answer.json(200, new JSONObject().put("messages", new JSONArray()
                    .put("Cartão renovado por " + months + " meses.")
                    .put("Nova validade: " + until.format(BR_DAY))));
        }
    }
}
