// Stand-in for the mall's receipt-promotion module (easy promo: identification by CPF, access code
// by e-mail, sign-up, joining a promotion, sending receipts, printing coupons), the receipt reader
// service (url_meta / processa_nfe), the early sign-up (prizor) registrations and the QR code image
// service. Customers, sessions, participations and receipts are kept in memory; receipts are
// checked against stubs/backend/data.json "notas_fiscais".
package stubs.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Backend.Answer;
import stubs.backend.Backend.Call;

/**
 * Serves the promotion routes from static in-memory maps, which register() empties before
 * installing the handlers, so every run starts with no customers, sessions, participations or
 * receipts. A customer gets in through a fixed order of calls: identificacao opens a session token
 * for a valid CPF, email gives a new CPF its address, and codigoDeAcesso checks the six-digit code
 * and issues the module cookie. Later handlers map that cookie, or the mall account of the call,
 * back to the CPF. participar must run before enviarNota and imprimir, which both work on the
 * participation stored under the CPF, a colon and the promo id. status counts coupons as the
 * approved receipt total divided by valor_por_cupom, and imprimir marks the coupons not yet
 * printed as printed. Handlers that touch shared state are synchronized on the class, while cep,
 * paginaBePromos, questionario, urlMeta and qrcode are not.
 */
public final class PromoRoutes {

    static final String COOKIE = "_easy_promo_session";
    /** The customer fields the module keeps. */
    static final String[] CAMPOS = {"cpf", "nome", "email", "sexo", "data_nascimento", "rg", "ddd", "telefone", "tipo_logradouro",
        "logradouro", "numero", "complemento", "bairro", "cidade", "estado", "cep"};

    /** Module customers by CPF (digits). */
    static final Map<String, JSONObject> clientes = new LinkedHashMap<>();
    /** Identification sessions by token: cpf, email, access code, verified. */
    static final Map<String, JSONObject> sessoes = new HashMap<>();
    /** Module cookie value -> CPF. */
    static final Map<String, String> cookies = new HashMap<>();
    /** Participations by CPF + ":" + promo id: notes sent, coupons printed, answer. */
    static final Map<String, JSONObject> participacoes = new HashMap<>();
    /** Access key of every receipt sent to a promotion -> participation. */
    static final Map<String, String> chavesEnviadas = new HashMap<>();
    static final List<JSONObject> aparelhos = new ArrayList<>();
    /** Receipts processed by the reader service. */
    static final List<JSONObject> notasProcessadas = new ArrayList<>();
    /** Photos of the receipts sent by photo, by receipt id (JPEG). */
    static final Map<Long, byte[]> fotos = new HashMap<>();
    /** Questionnaires answered: promo id and the answer. */
    static final List<JSONObject> questionarios = new ArrayList<>();
    static final SecureRandom random = new SecureRandom();
    static String ultimoCodigo;
    static long proximaNota = 1;

    private PromoRoutes() {
    }

    static void register() {
        synchronized (PromoRoutes.class) {
            for (Map<?, ?> m : new Map<?, ?>[] {clientes, sessoes, cookies, participacoes, chavesEnviadas}) {
                m.clear();
            }
            aparelhos.clear();
            notasProcessadas.clear();
            questionarios.clear();
            fotos.clear();
            ultimoCodigo = null;
            proximaNota = 1;
        }
        Backend.route("POST", "/easy_promo/v2/clientes/identificacao\\.json", PromoRoutes::identificacao);
        Backend.route("POST", "/easy_promo/v2/clientes/email\\.json", PromoRoutes::email);
        Backend.route("POST", "/easy_promo/v2/clientes/codigo_de_acesso\\.json", PromoRoutes::codigoDeAcesso);
        Backend.route("POST", "/easy_promo/v2/clientes/codigo_de_acesso/atualizar\\.json", PromoRoutes::novoCodigo);
        Backend.route("POST", "/easy_promo/clientes\\.json", PromoRoutes::cadastrar);
        Backend.route("PUT", "/easy_promo/clientes\\.json", PromoRoutes::editar);
        Backend.route("POST", "/easy_promo/clientes/sign_out\\.json", PromoRoutes::sair);
        Backend.route("POST", "/aparelhos\\.json", PromoRoutes::aparelho);
        Backend.route("GET", "/cep/(\\d{5}-?\\d{3})", PromoRoutes::cep);
        Backend.route("POST", "/promos/(\\d+)/participar\\.json", PromoRoutes::participar);
        Backend.route("POST", "/promos/(\\d+)/notas\\.json", PromoRoutes::enviarNota);
        Backend.route("GET", "/api/v1/promos/(\\d+)/notas\\.json", PromoRoutes::notas);
        Backend.route("GET", "/easy_promo/notas/(\\d+)/imagem\\.jpg", PromoRoutes::foto);
        // Not called by the app: the promotion's evaluation of a receipt (back office).
        Backend.route("POST", "/promos/(\\d+)/notas/(\\d+)/avaliacao\\.json", PromoRoutes::avaliarNota);
        Backend.route("POST", "/promos/(\\d+)/imprimir_cupons\\.json", PromoRoutes::imprimir);
        Backend.route("POST", "/promos/(\\d+)/resposta_status\\.json", PromoRoutes::responder);
        Backend.route("POST", "/api/v1/prizor/(promo|fidelidade)/registrar\\.json", PromoRoutes::prizor);
        Backend.route("POST", "/api/v2/integracao/redirecionamento/bepromos/promos/(\\d+)\\.json", PromoRoutes::bePromos);
        Backend.route("GET", "/parceiros/bepromos/promos/(\\d+)", PromoRoutes::paginaBePromos);
        Backend.route("GET", "/easy_promo/questionario/(\\d+)", PromoRoutes::questionario);
        Backend.route("POST", "/easy_promo/questionario/(\\d+)", PromoRoutes::responderQuestionario);
        Backend.route("GET", "/easy_promo/questionario/concluido", c -> Answer.text(200, "text/html; charset=utf-8",
                "<html><body><p>Obrigado por responder!</p></body></html>"));
        Backend.route("POST", "/mbl/api\\.v1/url_meta\\.json", PromoRoutes::urlMeta);
        Backend.route("POST", "/mbl/api\\.v1/processa_nfe\\.json", PromoRoutes::processaNfe);
        Backend.route("GET", "/qrcode", PromoRoutes::qrcode);
    }

    /** The access code last "sent by e-mail", for tests that play the customer. */
    public static synchronized String lastAccessCode() {
        return ultimoCodigo;
    }

    /** The access code of an identification session, or null. */
    static synchronized String accessCode(String sessao) {
        JSONObject s = sessoes.get(sessao);
        return s == null ? null : s.optString("codigo", null);
    }

    static Answer erros(int status, String... mensagens) throws Exception {
        JSONArray a = new JSONArray();
        for (String m : mensagens) {
            a.put(m);
        }
        return Answer.json(status, new JSONObject().put("errors", a));
    }

    static String digitos(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String mascararEmail(String email) {
        int arroba = email.indexOf('@');
        if (arroba <= 0) {
            return email;
        }
        String nome = email.substring(0, arroba);
        return nome.substring(0, Math.min(2, nome.length())) + "***" + email.substring(arroba);
    }

    static boolean emailValido(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** A new access code for the session, as if e-mailed to the customer. */
    static String gerarCodigo(JSONObject sessao) throws Exception {
        String codigo = String.format("%06d", random.nextInt(1000000));
        sessao.put("codigo", codigo);
        ultimoCodigo = codigo;
        return codigo;
    }

    /** The module customer of the CPF, taken from the mall's accounts on first use. */
    static JSONObject cliente(String cpf) throws Exception {
        JSONObject c = clientes.get(cpf);
        if (c == null && !cpf.isEmpty()) {
            for (JSONObject conta : Backend.accounts.values()) {
                if (cpf.equals(digitos(conta.optString("cpf"))) && emailValido(conta.optString("email"))) {
                    c = new JSONObject();
                    for (String k : CAMPOS) {
                        c.put(k, conta.opt(k) == null ? JSONObject.NULL : conta.opt(k));
                    }
                    c.put("cpf", cpf).put("data_nascimento", dataIso(conta.optString("data_nascimento")));
                    clientes.put(cpf, c);
                }
            }
        }
        return c;
    }

    /** A birth date as the module keeps it (yyyy-MM-dd), from dd/MM/yyyy or ISO; null when neither. */
    static Object dataIso(String data) {
        if (data == null) {
            return JSONObject.NULL;
        }
        Matcher br = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})").matcher(data.trim());
        if (br.matches()) {
            return br.group(3) + "-" + br.group(2) + "-" + br.group(1);
        }
        return data.trim().matches("\\d{4}-\\d{2}-\\d{2}.*") ? data.trim().substring(0, 10) : JSONObject.NULL;
    }

    /**
     * The CPF of the module cookie sent; else, when the mall app hands over its own session (the
     * module not standalone), the CPF of that mall account; or null.
     */
    static String cpfDaSessao(Call c) {
        String header = c.headers.get("cookie");
        if (header == null) {
            return null;
        }
        for (String parte : header.split(";")) {
            String p = parte.trim();
            if (p.startsWith(COOKIE + "=")) {
                return cookies.get(p.substring(COOKIE.length() + 1));
            }
        }
        JSONObject conta = c.user == null ? null : Backend.accounts.get(c.user);
        String cpf = conta == null ? "" : digitos(conta.optString("cpf"));
        return cpf.isEmpty() ? null : cpf;
    }

    static String novoCookie(String cpf) {
        String valor = UUID.randomUUID().toString().replace("-", "");
        cookies.put(valor, cpf);
        return COOKIE + "=" + valor + "; path=/";
    }

    /** The signed-in module customer (registered, with a name), or null. */
    static JSONObject clienteLogado(Call c) throws Exception {
        String cpf = cpfDaSessao(c);
        JSONObject cliente = cpf == null ? null : cliente(cpf);
        return cliente == null || cliente.isNull("nome") || cliente.optString("nome").isEmpty() ? null : cliente;
    }

    // ---- identification and sign-up ----

    /** POST identificacao.json cpf=: 200 with the session for a known CPF, 404 with one for a new CPF. */
    static synchronized Answer identificacao(Call c) throws Exception {
        String cpf = digitos(c.form().get("cpf"));
        if (!ParkingRoutes.cpfValido(cpf)) {
            return erros(400, "CPF inválido.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject sessao = new JSONObject().put("cpf", cpf).put("verificada", false);
        sessoes.put(token, sessao);
        JSONObject cliente = cliente(cpf);
        if (cliente == null) {
            return Answer.json(404, new JSONObject().put("sessao", new JSONObject().put("token", token)));
        }
        sessao.put("email", cliente.optString("email"));
        gerarCodigo(sessao);
        String contato = mascararEmail(cliente.optString("email"));
        return Answer.json(200, new JSONObject().put("sessao", new JSONObject().put("token", token).put("email", contato))
                .put("contato", contato));
    }

    /** POST email.json sessao=&email=: the e-mail a new customer gets the access code at. */
    static synchronized Answer email(Call c) throws Exception {
        Map<String, String> f = c.form();
        JSONObject sessao = sessoes.get(f.getOrDefault("sessao", ""));
        if (sessao == null) {
            return Answer.json(401, new JSONObject().put("errors", new JSONArray().put("Sessão expirada.")));
        }
        String email = f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        if (!emailValido(email)) {
            return erros(400, "E-mail inválido.");
        }
        for (JSONObject outro : clientes.values()) {
            if (email.equals(outro.optString("email")) && !outro.optString("cpf").equals(sessao.optString("cpf"))) {
                return erros(400, "Este e-mail já está cadastrado para outro CPF.");
            }
        }
        sessao.put("email", email);
        gerarCodigo(sessao);
        return Answer.json(200, new JSONObject().put("sessao", new JSONObject().put("token", f.get("sessao")).put("email", email)));
    }

    /** POST codigo_de_acesso.json sessao=&codigo=: the customer (new ones with CPF and e-mail only) and the module cookie. */
    static synchronized Answer codigoDeAcesso(Call c) throws Exception {
        Map<String, String> f = c.form();
        JSONObject sessao = sessoes.get(f.getOrDefault("sessao", ""));
        if (sessao == null) {
            return Answer.json(401, new JSONObject().put("errors", new JSONArray().put("Sessão expirada.")));
        }
        if (!sessao.has("codigo") || !sessao.optString("codigo").equals(f.getOrDefault("codigo", "").trim())) {
            return erros(400, "Código de acesso inválido.");
        }
        sessao.put("verificada", true).remove("codigo");
        String cpf = sessao.optString("cpf");
        JSONObject cliente = cliente(cpf);
        if (cliente == null) {
            cliente = new JSONObject();
            for (String k : CAMPOS) {
                cliente.put(k, JSONObject.NULL);
            }
            cliente.put("cpf", cpf).put("email", sessao.optString("email"));
        }
        Answer a = Answer.json(200, new JSONObject().put("cliente", cliente));
        a.cookie = novoCookie(cpf);
        return a;
    }

    /** POST codigo_de_acesso/atualizar.json sessao=: sends a new access code. */
    static synchronized Answer novoCodigo(Call c) throws Exception {
        String token = c.form().getOrDefault("sessao", "");
        JSONObject sessao = sessoes.get(token);
        if (sessao == null || !sessao.has("email")) {
            return erros(400, "Sessão inválida. Identifique-se novamente.");
        }
        gerarCodigo(sessao);
        return Answer.json(200, new JSONObject().put("sessao", new JSONObject().put("token", token)
                .put("email", mascararEmail(sessao.optString("email")))));
    }

    /** Field errors of a sign-up or edit ({campo: [mensagens]}), empty when valid. */
    static JSONObject validar(Map<String, String> f, boolean cadastro) throws Exception {
        JSONObject e = new JSONObject();
        if (f.getOrDefault("nome", "").isBlank()) {
            e.put("nome", new JSONArray().put("não pode ficar em branco"));
        }
        if (!emailValido(f.getOrDefault("email", "").trim())) {
            e.put("email", new JSONArray().put("não é válido"));
        }
        if (dataIso(f.get("data_nascimento")) == JSONObject.NULL) {
            e.put("data_nascimento", new JSONArray().put("não é uma data válida"));
        }
        if (cadastro && !f.getOrDefault("sexo", "").matches("[MF]")) {
            e.put("sexo", new JSONArray().put("não está incluído na lista"));
        }
        String cep = digitos(f.get("cep"));
        if (!cadastro && !cep.isEmpty() && cep.length() != 8) {
            e.put("cep", new JSONArray().put("não é válido"));
        }
        if (!cadastro && !f.getOrDefault("estado", "").isEmpty() && !f.get("estado").matches("[A-Za-z]{2}")) {
            e.put("estado", new JSONArray().put("não é válido"));
        }
        return e;
    }

    static void copiar(Map<String, String> f, JSONObject cliente) throws Exception {
        for (String k : CAMPOS) {
            if (f.containsKey(k) && !k.equals("cpf")) {
                String v = f.get(k).trim();
                cliente.put(k, v.isEmpty() || v.equals("null") ? JSONObject.NULL : v);
            }
        }
        cliente.put("email", f.get("email").trim().toLowerCase(Locale.ROOT)).put("data_nascimento", dataIso(f.get("data_nascimento")));
    }

    /** POST /easy_promo/clientes.json: signs up the CPF verified by the access code. */
    static synchronized Answer cadastrar(Call c) throws Exception {
        String cpf = cpfDaSessao(c);
        Map<String, String> f = c.form();
        if (cpf == null || !cpf.equals(digitos(f.get("cpf")))) {
            return Answer.json(403, new JSONObject().put("errors", new JSONArray().put("Confirme o código de acesso antes do cadastro.")));
        }
        JSONObject existente = cliente(cpf);
        if (existente != null && !existente.isNull("nome")) {
            return Answer.json(422, new JSONObject().put("cpf", new JSONArray().put("já está cadastrado")));
        }
        JSONObject erros = validar(f, true);
        if (erros.length() > 0) {
            return Answer.json(422, erros);
        }
        JSONObject cliente = new JSONObject();
        for (String k : CAMPOS) {
            cliente.put(k, JSONObject.NULL);
        }
        copiar(f, cliente);
        cliente.put("cpf", cpf);
        clientes.put(cpf, cliente);
        if (f.containsKey("token") && !f.get("token").equals("null") && !f.get("token").isEmpty()) {
            aparelhos.add(new JSONObject().put("token", f.get("token")).put("cpf", cpf));
        }
        Answer a = Answer.json(201, new JSONObject().put("cliente", cliente));
        a.cookie = novoCookie(cpf);
        return a;
    }

    /** PUT /easy_promo/clientes.json: edits the signed-in customer. */
    static synchronized Answer editar(Call c) throws Exception {
        JSONObject cliente = clienteLogado(c);
        if (cliente == null) {
            return Answer.json(401, new JSONObject().put("errors", new JSONArray().put("Sessão expirada.")));
        }
        Map<String, String> f = c.form();
        JSONObject erros = validar(f, false);
        if (erros.length() > 0) {
            return Answer.json(422, erros);
        }
        copiar(f, cliente);
        return Answer.json(200, new JSONObject().put("cliente", cliente));
    }

    static synchronized Answer sair(Call c) throws Exception {
        String header = c.headers.getOrDefault("cookie", "");
        for (String parte : header.split(";")) {
            String p = parte.trim();
            if (p.startsWith(COOKIE + "=")) {
                cookies.remove(p.substring(COOKIE.length() + 1));
            }
        }
        return Answer.json(200, new JSONObject());
    }

    /** POST /aparelhos.json token=&plataforma=: the device's push token, kept with the customer if signed in. */
    static synchronized Answer aparelho(Call c) throws Exception {
        Map<String, String> f = c.form();
        if (f.getOrDefault("token", "").isEmpty() || f.get("token").equals("null")) {
            return erros(400, "Token do aparelho não informado.");
        }
        String cpf = cpfDaSessao(c);
        aparelhos.add(new JSONObject().put("token", f.get("token")).put("plataforma", f.getOrDefault("plataforma", ""))
                .put("cpf", cpf == null ? JSONObject.NULL : cpf));
        return Answer.json(201, new JSONObject());
    }

    /** GET /cep/{cep}: the address of a CEP of data.json "ceps". */
    static Answer cep(Call c) throws Exception {
        JSONObject e = Backend.find("ceps", "cep", digitos(c.args[0]));
        if (e == null) {
            return Answer.json(404, new JSONObject().put("erro", "CEP não encontrado"));
        }
        return Answer.json(200, e);
    }

    // ---- promotions ----

    /** The receipt promotion of data.json "promos" with the id (easy_promo true), or null. */
    static JSONObject promo(String id) {
        JSONObject p = Backend.find("promos", "id", id);
        return p != null && p.optBoolean("easy_promo") ? p : null;
    }

    static JSONObject parametros(JSONObject promo) {
        JSONObject p = promo.optJSONObject("parametros_easy_promo");
        return p == null ? new JSONObject() : p;
    }

    static String reais(double valor) {
        return String.format(new Locale("pt", "BR"), "R$ %,.2f", valor);
    }

    /** The participation status the app shows: receipts, approved amount, coupons, QR code, question. */
    static JSONObject status(JSONObject promo, String cpf, JSONObject part) throws Exception {
        JSONObject params = parametros(promo);
        JSONArray notas = part.getJSONArray("notas");
        int aprovadas = 0;
        int pendentes = 0;
        double valor = 0;
        for (int i = 0; i < notas.length(); i++) {
            JSONObject n = notas.getJSONObject(i);
            if (n.isNull("avaliada_em")) {
                pendentes++;
            } else if (n.optBoolean("aprovada")) {
                aprovadas++;
                valor += n.optDouble("valor");
            }
        }
        double porCupom = params.optDouble("valor_por_cupom", 100);
        int cupons = (int) Math.floor(valor / porCupom + 1e-9);
        int impressos = part.optInt("impressos");
        JSONObject s = new JSONObject().put("itens", new JSONArray()
                .put(new JSONObject().put("nome", "Notas enviadas").put("valor", String.valueOf(notas.length())))
                .put(new JSONObject().put("nome", "Notas aprovadas").put("valor", String.valueOf(aprovadas)))
                .put(new JSONObject().put("nome", "Valor aprovado").put("valor", reais(valor)))
                .put(new JSONObject().put("nome", "Cupons").put("valor", String.valueOf(cupons)))
                .put(new JSONObject().put("nome", "Cupons impressos").put("valor", String.valueOf(impressos))));
        if (pendentes > 0) {
            s.put("observacao", pendentes + " nota(s) em análise.");
        }
        s.put("impressao_via_app", new JSONObject().put("disponivel", params.optBoolean("impressao_via_app", true) && cupons > impressos));
        if (cupons > impressos) {
            s.put("qrcode", new JSONObject().put("titulo", "Retire seus cupons")
                    .put("dados", "EASYPROMO;" + promo.optString("id") + ";" + cpf + ";" + (cupons - impressos))
                    .put("mensagem", "Apresente este QR code no balcão da promoção para retirar " + (cupons - impressos) + " cupom(ns)."));
        }
        JSONObject palpite = params.optJSONObject("palpite");
        if (palpite != null && part.isNull("resposta")) {
            s.put("pergunta", new JSONObject().put("titulo", palpite.optString("titulo")).put("mensagem", palpite.optString("mensagem"))
                    .put("detalhes", palpite.opt("detalhes") == null ? JSONObject.NULL : palpite.opt("detalhes")));
        }
        return s;
    }

    /**
     * A copy of a promotion item that ContentRoutes serves, as the customer of the call reads it:
     * with their own participation (also in the "requisitos" the module opens it with) and its
     * status; as it stands for one who takes no part.
     */
    static synchronized JSONObject doCliente(Call c, JSONObject item) throws Exception {
        String cpf = cpfDaSessao(c);
        JSONObject part = cpf == null ? null : participacao(cpf, item);
        if (part != null && item.optJSONObject("requisitos") != null) {
            item.getJSONObject("requisitos").put("participando", true);
        }
        return part == null ? item : item.put("participando", true).put("status_easy_promo", status(item, cpf, part));
    }

    static JSONObject participacao(String cpf, JSONObject promo) {
        return participacoes.get(cpf + ":" + promo.optString("id"));
    }

    /** POST /promos/{id}/participar.json. */
    static synchronized Answer participar(Call c) throws Exception {
        JSONObject cliente = clienteLogado(c);
        JSONObject promo = promo(c.args[0]);
        if (cliente == null || promo == null) {
            return Answer.json(cliente == null ? 401 : 404, new JSONObject());
        }
        if (parametros(promo).optBoolean("participacao_encerrada")) {
            return erros(400, "As participações nesta promoção estão encerradas.");
        }
        String cpf = cliente.optString("cpf");
        JSONObject part = participacao(cpf, promo);
        if (part == null) {
            part = new JSONObject().put("notas", new JSONArray()).put("impressos", 0).put("resposta", JSONObject.NULL)
                    .put("desde", System.currentTimeMillis());
            participacoes.put(cpf + ":" + promo.optString("id"), part);
        }
        return Answer.json(200, new JSONObject());
    }

    /** The form fields of a multipart body; a file part's value holds its bytes one char per byte (ISO-8859-1). */
    static Map<String, String> multipart(Call c) {
        Map<String, String> out = new HashMap<>();
        String tipo = c.headers.getOrDefault("content-type", "");
        int i = tipo.indexOf("boundary=");
        if (i < 0) {
            return out;
        }
        String boundary = "--" + tipo.substring(i + 9).trim();
        for (String parte : new String(c.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int fim = parte.indexOf("\r\n\r\n");
            if (fim < 0) {
                continue;
            }
            Matcher nome = Pattern.compile("name=\"([^\"]+)\"").matcher(parte.substring(0, fim));
            if (nome.find()) {
                String valor = parte.substring(fim + 4);
                valor = valor.endsWith("\r\n") ? valor.substring(0, valor.length() - 2) : valor;
                boolean arquivo = parte.substring(0, fim).contains("filename=");
                out.put(nome.group(1), arquivo ? valor : new String(valor.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** POST /promos/{id}/notas.json: a receipt as an NFC-e URL (form nota[url_nfe]) or a photo (multipart nota[imagem]). */
    static synchronized Answer enviarNota(Call c) throws Exception {
        JSONObject cliente = clienteLogado(c);
        JSONObject promo = promo(c.args[0]);
        if (cliente == null || promo == null) {
            return Answer.json(cliente == null ? 401 : 404, new JSONObject());
        }
        String cpf = cliente.optString("cpf");
        JSONObject part = participacao(cpf, promo);
        if (part == null) {
            return erros(400, "Participe da promoção antes de enviar notas.");
        }
        JSONObject params = parametros(promo);
        if (params.optBoolean("participacao_encerrada")) {
            return erros(400, "As participações nesta promoção estão encerradas.");
        }
        boolean foto = c.headers.getOrDefault("content-type", "").startsWith("multipart/");
        Map<String, String> f = foto ? multipart(c) : c.form();
        String via = params.optString("envio_via", "todas");
        if (foto && via.equals("qrcode") || !foto && via.equals("foto")) {
            return erros(400, foto ? "Nesta promoção as notas devem ser enviadas pelo QR code." : "Nesta promoção as notas devem ser enviadas por foto.");
        }
        String vendedor = f.getOrDefault("nota[vendedor]", "");
        JSONObject pv = params.optJSONObject("pergunta_vendedor");
        if (pv != null && pv.optBoolean("ativa") && (vendedor.isBlank() || vendedor.equals("null"))) {
            return erros(400, "Informe o vendedor que atendeu você.");
        }
        long agora = System.currentTimeMillis();
        JSONObject nota = new JSONObject().put("cliente_enviou_em", ParkingRoutes.iso(agora))
                .put("vendedor", vendedor.equals("null") ? JSONObject.NULL : vendedor)
                .put("motivo_reprovacao", JSONObject.NULL).put("avaliada_em", JSONObject.NULL).put("aprovada", JSONObject.NULL);
        if (foto) {
            String imagem = f.get("nota[imagem]");
            // a JPEG starts with FF D8 FF and ends with FF D9
            String jpeg = imagem == null ? "" : imagem.replaceAll("[\\r\\n]+$", "");
            if (jpeg.length() < 100 || !jpeg.startsWith("\u00ff\u00d8\u00ff") || !jpeg.endsWith("\u00ff\u00d9")) {
                return erros(400, "A foto da nota não foi recebida.");
            }
            imagem = jpeg;
            long id = proximaNota++;
            nota.put("id", id).put("url_nfe", JSONObject.NULL).put("imagem", "/easy_promo/notas/" + id + "/imagem.jpg")
                    .put("tamanho_recebido", imagem.length());
            fotos.put(id, imagem.getBytes(StandardCharsets.ISO_8859_1));
        } else {
            String url = f.getOrDefault("nota[url_nfe]", "").trim();
            String chave = ParkingRoutes.chaveNota(url);
            if (!url.matches("(?i)https?://.+") || !ParkingRoutes.chaveValida(chave)) {
                return erros(400, "O endereço lido não é de uma nota fiscal eletrônica.");
            }
            if (chavesEnviadas.containsKey(chave)) {
                return erros(400, "Esta nota fiscal já foi cadastrada.");
            }
            chavesEnviadas.put(chave, cpf + ":" + promo.optString("id"));
            nota.put("id", proximaNota++).put("url_nfe", url).put("imagem", JSONObject.NULL).put("chave", chave);
            JSONObject fiscal = ParkingRoutes.notaFiscal(chave);
            if (fiscal != null) {
                nota.put("avaliada_em", ParkingRoutes.iso(agora)).put("aprovada", true).put("valor", fiscal.optDouble("valor"));
            }
        }
        part.getJSONArray("notas").put(nota);
        return Answer.json(201, new JSONObject());
    }

    /** GET /easy_promo/notas/{id}/imagem.jpg: the photo of a receipt sent by photo. */
    static synchronized Answer foto(Call c) throws Exception {
        byte[] jpeg = fotos.get(Long.parseLong(c.args[0]));
        if (jpeg == null) {
            return Answer.json(404, new JSONObject());
        }
        Answer a = Answer.text(200, "image/jpeg", "");
        a.body = jpeg;
        return a;
    }

    /** GET /api/v1/promos/{id}/notas.json: the customer's receipts of the promotion. */
    static synchronized Answer notas(Call c) throws Exception {
        JSONObject cliente = clienteLogado(c);
        JSONObject promo = promo(c.args[0]);
        if (cliente == null || promo == null) {
            return Answer.json(cliente == null ? 401 : 404, new JSONObject());
        }
        JSONObject part = participacao(cliente.optString("cpf"), promo);
        JSONArray out = new JSONArray();
        JSONArray notas = part == null ? new JSONArray() : part.getJSONArray("notas");
        for (int i = notas.length() - 1; i >= 0; i--) {
            JSONObject n = new JSONObject(notas.getJSONObject(i).toString());
            n.remove("tamanho_recebido");
            out.put(new JSONObject().put("nota_promo", n));
        }
        return Answer.json(200, out);
    }

    /**
     * The promotion's evaluation of a receipt (form: aprovada=true|false, valor, motivo = the reason
     * of a refusal); an approved receipt counts its value towards the coupons.
     */
    static synchronized Answer avaliarNota(Call c) throws Exception {
        Map<String, String> f = c.form();
        for (Map.Entry<String, JSONObject> e : participacoes.entrySet()) {
            if (!e.getKey().endsWith(":" + c.args[0])) {
                continue;
            }
            JSONArray notas = e.getValue().getJSONArray("notas");
            for (int i = 0; i < notas.length(); i++) {
                JSONObject n = notas.getJSONObject(i);
                if (n.optLong("id") != Long.parseLong(c.args[1])) {
                    continue;
                }
                if (!n.isNull("avaliada_em")) {
                    return erros(400, "Nota já avaliada.");
                }
                boolean aprovada = Boolean.parseBoolean(f.getOrDefault("aprovada", "false"));
                String motivo = f.getOrDefault("motivo", "").trim();
                if (!aprovada && motivo.isEmpty()) {
                    return erros(400, "Informe o motivo da reprovação.");
                }
                n.put("aprovada", aprovada).put("avaliada_em", ParkingRoutes.iso(System.currentTimeMillis()))
                        .put("motivo_reprovacao", aprovada ? JSONObject.NULL : motivo);
                if (aprovada) {
                    n.put("valor", Double.parseDouble(f.getOrDefault("valor", "0").replace(',', '.')));
                }
                return Answer.json(200, new JSONObject().put("nota_promo", n));
            }
        }
        return Answer.json(404, new JSONObject());
    }

    /** POST /promos/{id}/imprimir_cupons.json mac_address=: prints the coupons earned and not yet printed. */
    static synchronized Answer imprimir(Call c) throws Exception {
        JSONObject cliente = clienteLogado(c);
        JSONObject promo = promo(c.args[0]);
        if (cliente == null || promo == null) {
            return Answer.json(cliente == null ? 401 : 404, new JSONObject());
        }
        String cpf = cliente.optString("cpf");
        JSONObject part = participacao(cpf, promo);
        if (part == null) {
            return erros(400, "Participe da promoção antes de imprimir cupons.");
        }
        String mac = c.form().getOrDefault("mac_address", "");
        if (!mac.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) {
            return erros(400, "Impressora não identificada.");
        }
        JSONObject s = status(promo, cpf, part);
        int disponiveis = Integer.parseInt(s.getJSONArray("itens").getJSONObject(3).getString("valor")) - part.optInt("impressos");
        if (disponiveis <= 0 || !s.getJSONObject("impressao_via_app").optBoolean("disponivel")) {
            return erros(400, "Não há cupons disponíveis para impressão.");
        }
        part.put("impressos", part.optInt("impressos") + disponiveis);
        part.put("impressora", mac.toUpperCase(Locale.ROOT));
        return Answer.json(200, new JSONObject().put("mensagem", disponiveis + " cupom(ns) enviado(s) para a impressora.")
                .put("status_easy_promo", status(promo, cpf, part)));
    }

    /** POST /promos/{id}/resposta_status.json resposta=: the answer to the status question. */
    static synchronized Answer responder(Call c) throws Exception {
        JSONObject cliente = clienteLogado(c);
        JSONObject promo = promo(c.args[0]);
        if (cliente == null || promo == null) {
            return Answer.json(cliente == null ? 401 : 404, new JSONObject());
        }
        String cpf = cliente.optString("cpf");
        JSONObject part = participacao(cpf, promo);
        if (part == null || parametros(promo).optJSONObject("palpite") == null || !part.isNull("resposta")) {
            return erros(400, "Não há pergunta a responder nesta promoção.");
        }
        String resposta = c.form().getOrDefault("resposta", "").trim();
        if (resposta.isEmpty()) {
            return erros(400, "Informe a sua resposta.");
        }
        part.put("resposta", resposta).put("respondida_em", System.currentTimeMillis());
        return Answer.json(200, new JSONObject());
    }

    // ---- early sign-up (prizor) ----

    /** POST /api/v1/prizor/{promo|fidelidade}/registrar.json termo_aceito_em=: records it on the mall account. */
    static synchronized Answer prizor(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("erro", "sessão expirada"));
        }
        JSONObject conta = Backend.accounts.get(c.user);
        String aceito = c.form().getOrDefault("termo_aceito_em", "");
        conta.put("prizor_" + c.args[0] + "_registrado_em", aceito.isEmpty()
                ? new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()) : aceito);
        return Answer.json(200, new JSONObject().put("cliente", conta));
    }

    // ---- bePromos partner hand-off ----

    /** POST redirecionamento/bepromos/promos/{id}.json: the partner's page of the promotion for the signed-in customer. */
    static synchronized Answer bePromos(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject().put("errors", new JSONArray().put("Sessão expirada.")));
        }
        JSONObject promo = Backend.find("promos", "id", c.args[0]);
        if (promo == null || !promo.optBoolean("be_promos")) {
            return Answer.json(404, new JSONObject());
        }
        JSONObject conta = Backend.accounts.get(c.user);
        String cpf = digitos(conta.optString("cpf"));
        String url = "http://127.0.0.1:" + Backend.PORT + "/parceiros/bepromos/promos/" + c.args[0] + "?cpf=" + cpf;
        return Answer.json(200, new JSONObject().put("url", url).put("modo", "browser").put("cliente", conta));
    }

    /** GET /parceiros/bepromos/promos/{id}?cpf=: the partner's page (stand-in), showing what it was handed. */
    static Answer paginaBePromos(Call c) throws Exception {
        JSONObject promo = Backend.find("promos", "id", c.args[0]);
        if (promo == null) {
            return Answer.text(404, "text/html; charset=utf-8", "<html><body>Promoção não encontrada</body></html>");
        }
        return Answer.text(200, "text/html; charset=utf-8", "<html><body><h1>bePromos</h1><p>" + promo.optString("nome")
                + "</p><p>CPF " + c.query.getOrDefault("cpf", "") + "</p></body></html>");
    }

    // ---- questionnaire (the page QuestionarioWebViewActivity shows) ----

    static final String PERGUNTA_QUESTIONARIO = "Como você soube da promoção?";
    static final String[] OPCOES_QUESTIONARIO = {"Redes sociais", "No shopping", "Amigos"};

    static String paginaQuestionario(String id, String erro) {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"/easy_promo/questionario/" + id + "\"><p>")
                .append(PERGUNTA_QUESTIONARIO).append("</p>");
        if (erro != null) {
            html.append("<p class=\"erro\">").append(erro).append("</p>");
        }
        for (String opcao : OPCOES_QUESTIONARIO) {
            html.append("<label><input type=\"radio\" name=\"resposta\" value=\"").append(opcao).append("\">").append(opcao).append("</label>");
        }
        return html.append("<button type=\"submit\">Enviar</button></form></body></html>").toString();
    }

    /** GET /easy_promo/questionario/{id}: the promotion's questionnaire form. */
    static Answer questionario(Call c) throws Exception {
        if (promo(c.args[0]) == null) {
            return Answer.text(404, "text/html; charset=utf-8", "<html><body>Promoção não encontrada</body></html>");
        }
        return Answer.text(200, "text/html; charset=utf-8", paginaQuestionario(c.args[0], null));
    }

    /** POST /easy_promo/questionario/{id} resposta=: keeps the answer and goes on to the closing page. */
    static synchronized Answer responderQuestionario(Call c) throws Exception {
        String resposta = c.form().getOrDefault("resposta", "");
        if (promo(c.args[0]) == null || !java.util.Arrays.asList(OPCOES_QUESTIONARIO).contains(resposta)) {
            return Answer.text(promo(c.args[0]) == null ? 404 : 200, "text/html; charset=utf-8",
                    paginaQuestionario(c.args[0], "Escolha uma resposta."));
        }
        questionarios.add(new JSONObject().put("promo", c.args[0]).put("resposta", resposta));
        return Answer.text(200, "text/html; charset=utf-8",
                "<html><head><meta http-equiv=\"refresh\" content=\"0;url=/easy_promo/questionario/concluido\"></head></html>");
    }

    // ---- receipt reader service ----

    static boolean chaveLeitor(Call c) {
        JSONObject leitor = Backend.data.optJSONObject("leitor_nfe");
        return leitor != null && leitor.optString("api_key").equals(c.headers.get("x-api-key"));
    }

    /** The kind of document a scanned URL is: "nfce2" for an NFC-e QR code (version 2), and so on. */
    static String tipoUrl(String url) {
        String chave = ParkingRoutes.chaveNota(url);
        boolean http = url.matches("(?i)https?://.+");
        if (http && ParkingRoutes.chaveValida(chave) && url.matches("(?i).*[?&]p=\\d{44}\\|2\\|.*")) {
            return "nfce2";
        }
        if (http && ParkingRoutes.chaveValida(chave) && url.matches("(?i).*[?&]chNFe=\\d{44}.*")) {
            return "nfce";
        }
        if (ParkingRoutes.chaveValida(chave) && chave.substring(20, 22).equals("59")) {
            return "cfe_sat";
        }
        return http ? "url" : "texto";
    }

    /** POST api.v1/url_meta.json {url, plataforma, host}. */
    static Answer urlMeta(Call c) throws Exception {
        if (!chaveLeitor(c)) {
            return Answer.json(403, new JSONObject().put("erro", "chave de API inválida"));
        }
        String url = c.json().optString("url", "");
        String chave = ParkingRoutes.chaveNota(url);
        return Answer.json(200, new JSONObject().put("tipo", tipoUrl(url)).put("url", url)
                .put("chave", ParkingRoutes.chaveValida(chave) ? chave : JSONObject.NULL));
    }

    /** POST api.v1/processa_nfe.json {url, html}: reads the total of the receipt page. */
    static synchronized Answer processaNfe(Call c) throws Exception {
        if (!chaveLeitor(c)) {
            return Answer.json(403, new JSONObject().put("erro", "chave de API inválida"));
        }
        JSONObject pedido = c.json();
        String url = pedido.optString("url", "");
        String chave = ParkingRoutes.chaveNota(url);
        if (!ParkingRoutes.chaveValida(chave)) {
            return erros(400, "O endereço não é de uma NFC-e.");
        }
        String html = pedido.optString("html", "");
        if (html.isBlank()) {
            return erros(400, "O conteúdo da nota não foi recebido.");
        }
        Object valor = JSONObject.NULL;
        Matcher m = Pattern.compile("(?is)valor\\s+(?:a\\s+pagar|total)[^0-9]{0,80}?([0-9.]+,[0-9]{2})").matcher(html);
        if (m.find()) {
            valor = Double.parseDouble(m.group(1).replace(".", "").replace(',', '.'));
        } else if (ParkingRoutes.notaFiscal(chave) != null) {
            valor = ParkingRoutes.notaFiscal(chave).optDouble("valor");
        }
        JSONObject nota = new JSONObject().put("chave", chave).put("url", url).put("valor", valor)
                .put("processada_em", ParkingRoutes.iso(System.currentTimeMillis()));
        notasProcessadas.add(nota.put("plataforma", pedido.optString("plataforma")).put("host", pedido.optString("host")));
        return Answer.json(201, new JSONObject().put("chave", chave).put("valor", valor));
    }

    // ---- QR code images ----

    /** GET /qrcode?dados=: a PNG QR code of the text. */
    static Answer qrcode(Call c) throws Exception {
        String dados = c.query.get("dados");
        if (dados == null || dados.isEmpty()) {
            return Answer.json(400, new JSONObject().put("erro", "dados não informados"));
        }
        int lado = 300;
        try {
            lado = Math.max(64, Math.min(1024, Integer.parseInt(c.query.getOrDefault("tamanho", "300"))));
        } catch (NumberFormatException e) {
            // default size
        }
        Map<EncodeHintType, Object> dicas = new EnumMap<>(EncodeHintType.class);
        dicas.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        dicas.put(EncodeHintType.MARGIN, 2);
        BitMatrix matriz = new QRCodeWriter().encode(dados, BarcodeFormat.QR_CODE, lado, lado, dicas);
        BufferedImage imagem = new BufferedImage(matriz.getWidth(), matriz.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matriz.getHeight(); y++) {
            for (int x = 0; x < matriz.getWidth(); x++) {
                imagem.setRGB(x, y, matriz.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(imagem, "png", png);
        Answer a = new Answer();
        a.status = 200;
        a.type = "image/png";
        a.body = png.toByteArray();
        return a;
    }
}
