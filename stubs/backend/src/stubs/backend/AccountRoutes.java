// Stand-in for the mall's backend server: customer accounts (sign up, sign in, Facebook, complete,
// edit, passwords, terms, sign out, deletion), kept in memory by Backend.
package stubs.backend;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Backend.Answer;
import stubs.backend.Backend.Call;

final class AccountRoutes {

    /** The customer fields a sign-up or an edit may set. */
    static final String[] FIELDS = {"cpf", "nome", "email", "sexo", "data_nascimento", "rg", "ddd", "telefone", "cep",
        "tipo_logradouro", "logradouro", "numero", "complemento", "bairro", "cidade", "estado", "fb_id"};
    static final String[] REQUIRED = {"nome", "email", "cpf"};

    private AccountRoutes() {
    }

    static void register() {
        Backend.route("POST", "/conta/clientes\\.json", AccountRoutes::signUp);
        Backend.route("PUT", "/conta/clientes\\.json", AccountRoutes::edit);
        Backend.route("POST", "/conta/sign_in\\.json", AccountRoutes::signIn);
        Backend.route("POST", "/conta/completar\\.json", AccountRoutes::complete);
        Backend.route("POST", "/conta/facebook\\.json", AccountRoutes::facebook);
        Backend.route("POST", "/conta/recuperar_senha\\.json", AccountRoutes::recover);
        Backend.route("POST", "/conta/alterar_senha\\.json", AccountRoutes::changePassword);
        Backend.route("POST", "/conta/sign_out\\.json", AccountRoutes::signOut);
        Backend.route("POST", "/conta/solicitar_exclusao\\.json", AccountRoutes::delete);
        Backend.route("POST", "/api/v1/conta/termos_de_uso/aceitar\\.json", AccountRoutes::acceptTerms);
        Backend.route("GET", "/docs/termos_conta_shopping\\.html", c -> Answer.text(200, "text/html; charset=utf-8",
                "<html><body><h1>Termos de uso</h1><p>" + Backend.data.optString("termos_de_uso") + "</p></body></html>"));
    }

    static Answer customer(int status, JSONObject account, String cookie) throws Exception {
        Answer a = Answer.json(status, new JSONObject().put("cliente", account));
        a.cookie = cookie;
        return a;
    }

    static JSONObject byField(String field, String value) {
        for (JSONObject a : Backend.accounts.values()) {
            if (!value.isEmpty() && value.equals(a.optString(field))) {
                return a;
            }
        }
        return null;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static Answer signUp(Call c) throws Exception {
        Map<String, String> f = c.form();
        JSONObject errors = new JSONObject();
        for (String r : REQUIRED) {
            if (f.getOrDefault(r, "").isBlank()) {
                errors.put(r, new JSONArray().put("não pode ficar em branco"));
            }
        }
        if (f.getOrDefault("fb_id", "").isEmpty() && f.getOrDefault("senha", "").length() < 6) {
            errors.put("senha", new JSONArray().put("é muito curta (mínimo: 6 caracteres)"));
        }
        if (errors.length() > 0) {
            return Answer.json(422, errors);
        }
        String email = f.get("email").trim().toLowerCase();
        // The same customer again is Locked (423, "already signed up"); a CPF kept by another e-mail is a Conflict (409).
        if (Backend.accounts.containsKey(email)) {
            return Answer.json(423, new JSONObject().put("errors", new JSONArray().put("Cliente já cadastrado")));
        }
        if (byField("cpf", digits(f.get("cpf"))) != null) {
            return Answer.json(409, new JSONObject().put("errors", new JSONArray().put("CPF já usado por outra conta")));
        }
        JSONObject account = new JSONObject();
        for (String k : FIELDS) {
            if (f.containsKey(k)) {
                account.put(k, f.get(k));
            }
        }
        int id = Backend.accounts.size() + 1;
        // The integration code is the customer's contact key in push marketing.
        account.put("email", email).put("cpf", digits(f.get("cpf"))).put("id", id).put("codigo_integracao", String.format("CK-%04d", id))
                .put("uuid", UUID.randomUUID().toString()).put("termo_aceito", true).put("troca_senha", false);
        synchronized (Backend.class) {
            Backend.accounts.put(email, account);
            Backend.passwords.put(email, f.getOrDefault("senha", ""));
        }
        return customer(201, account, Backend.openSession(email));
    }

    static Answer signIn(Call c) throws Exception {
        Map<String, String> f = c.form();
        String login = f.getOrDefault("login", "").trim().toLowerCase();
        JSONObject account = Backend.accounts.get(login);
        if (account == null) {
            account = byField("cpf", digits(login));
        }
        if (account == null || account.optBoolean("exclusao_solicitada")
                || !Backend.passwords.get(account.getString("email")).equals(f.get("senha"))) {
            return Answer.json(401, new JSONObject().put("errors", new JSONArray().put("Login ou senha inválidos")));
        }
        if (account.optString("cpf").isEmpty() || account.optString("nome").isEmpty()) {
            return customer(203, account, null);
        }
        return customer(200, account, Backend.openSession(account.getString("email")));
    }

    /** The 203 answer of sign-in comes back with the missing data; the customer is found by e-mail. */
    static Answer complete(Call c) throws Exception {
        JSONObject sent = c.json().optJSONObject("cliente");
        JSONObject account = sent == null ? null : Backend.accounts.get(sent.optString("email").toLowerCase());
        if (account == null) {
            return Answer.json(401, new JSONObject());
        }
        for (String k : new String[] {"cpf", "nome", "sexo", "data_nascimento"}) {
            if (!sent.optString(k).isEmpty()) {
                account.put(k, k.equals("cpf") ? digits(sent.getString(k)) : sent.getString(k));
            }
        }
        return customer(200, account, Backend.openSession(account.getString("email")));
    }

    /** The Facebook stand-in's token is "standin.<user id>.<random>"; the account keeps the user id as fb_id. */
    static Answer facebook(Call c) throws Exception {
        String[] token = c.form().getOrDefault("fb_token", "").split("\\.");
        if (token.length < 3) {
            return Answer.json(401, new JSONObject());
        }
        JSONObject account = byField("fb_id", token[1]);
        if (account == null) {
            return customer(200, new JSONObject(), null);
        }
        return customer(200, account, Backend.openSession(account.getString("email")));
    }

    static Answer recover(Call c) throws Exception {
        String login = c.form().getOrDefault("login", "").trim().toLowerCase();
        JSONObject account = Backend.accounts.containsKey(login) ? Backend.accounts.get(login) : byField("cpf", digits(login));
        if (account == null) {
            return Answer.json(404, new JSONObject());
        }
        return Answer.json(200, new JSONArray().put("Enviamos as instruções para " + account.getString("email")));
    }

    static Answer changePassword(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject());
        }
        Map<String, String> f = c.form();
        JSONObject errors = new JSONObject();
        if (!Backend.passwords.get(c.user).equals(f.get("senha"))) {
            errors.put("senha", new JSONArray().put("não confere"));
        }
        String password = f.getOrDefault("password", "");
        if (password.length() < 6) {
            errors.put("password", new JSONArray().put("é muito curta (mínimo: 6 caracteres)"));
        }
        if (!password.equals(f.get("password_confirmation"))) {
            errors.put("password_confirmation", new JSONArray().put("não confere com a senha"));
        }
        if (errors.length() > 0) {
            return Answer.json(422, errors);
        }
        Backend.passwords.put(c.user, password);
        Backend.accounts.get(c.user).put("troca_senha", false);
        return Answer.json(200, new JSONObject());
    }

    static Answer edit(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject());
        }
        Map<String, String> f = c.form();
        if (f.containsKey("nome") && f.get("nome").isBlank()) {
            return Answer.json(422, new JSONObject().put("nome", new JSONArray().put("não pode ficar em branco")));
        }
        JSONObject account = Backend.accounts.get(c.user);
        for (String k : FIELDS) {
            if (f.containsKey(k) && !k.equals("email")) {
                account.put(k, k.equals("cpf") ? digits(f.get(k)) : f.get(k));
            }
        }
        return customer(200, account, null);
    }

    static Answer signOut(Call c) throws Exception {
        Backend.sessions.remove(Backend.cookieValue(c.headers.get("cookie")));
        return Answer.json(200, new JSONObject());
    }

    static Answer delete(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject());
        }
        Backend.accounts.get(c.user).put("exclusao_solicitada", true);
        return Answer.json(200, new JSONObject());
    }

    static Answer acceptTerms(Call c) throws Exception {
        if (c.user == null) {
            return Answer.json(401, new JSONObject());
        }
        return customer(200, Backend.accounts.get(c.user).put("termo_aceito", true), null);
    }
}
