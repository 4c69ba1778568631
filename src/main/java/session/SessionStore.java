/*
 * Keeps one in-memory copy of the session fields and mirrors it to a private preferences file. The
 * constructor loads every key, save() writes them all back, and clear() wipes the file and
 * reloads, which leaves every field null. The fields are public and plain, so a change stays in
 * memory until save() runs. getToken() and getCookie() choose between the host token and the
 * module cookie in opposite orders of preference.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session of the receipt-promotion module: the signed-in customer's data, the session cookie the
 * module's server hands out and the host app's user token. One instance per process, kept in
 * SharedPreferences so it survives a restart.
 */
public class SessionStore {
    private static final String PREFS = "zenvanex_session";
    private static SessionStore instance;

    private final SharedPreferences prefs;

    public String token;
    public String cookie;
    public String cpf;
    public String nome;
    public String rg;
    public String dataNascimento;
    public String email;
    public String sexo;
    public String ddd;
    public String telefone;
    public String tipoLogradouro;
    public String logradouro;
    public String numero;
    public String complemento;
    public String bairro;
    public String cidade;
    public String estado;
    public String cep;

    private SessionStore(Context context) {
        // The application context is used so the singleton never holds an Activity. Every field
        // starts as null when its key is absent.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    /**
     * Creates the store on the first call only; later calls ignore their context and return the
     * same instance.
     */
    public static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    /**
     * The credential that marks the user as signed in: the host app's token, or, in the module's
     * own sign-in, the session cookie it received. Null when nobody is signed in (the host hands
     * an empty token then).
     */
    public String getToken() {
        // An empty token counts as absent: token "" with cookie "abc" gives "abc", and token ""
        // with cookie null gives null.
        return token != null && !token.isEmpty() ? token : cookie;
    }

    /**
     * The Cookie header of the module's requests: the session cookie of the module's own sign-in,
     * or else the host app's token, which is the host's session cookie on the same server.
     */
    public String getCookie() {
        // Only null skips the cookie, so an empty cookie is returned as is; token "t" with cookie
        // null gives "t".
        return cookie != null ? cookie : token;
    }

    private void load() {
        token = prefs.getString("token", null);
        cookie = prefs.getString("cookie", null);
        cpf = prefs.getString("cpf", null);
        nome = prefs.getString("nome", null);
        rg = prefs.getString("rg", null);
        dataNascimento = prefs.getString("dataNascimento", null);
        email = prefs.getString("email", null);
        sexo = prefs.getString("sexo", null);
        ddd = prefs.getString("ddd", null);
        telefone = prefs.getString("telefone", null);
        tipoLogradouro = prefs.getString("tipoLogradouro", null);
        logradouro = prefs.getString("logradouro", null);
        numero = prefs.getString("numero", null);
        complemento = prefs.getString("complemento", null);
        bairro = prefs.getString("bairro", null);
        cidade = prefs.getString("cidade", null);
        estado = prefs.getString("estado", null);
        cep = prefs.getString("cep", null);
    }

    public synchronized void save() {
        // Writes all eighteen keys in one edit, and a null field removes its key. apply() updates
        // memory at once and writes to disk in the background.
        prefs.edit()
                .putString("token", token)
                .putString("cookie", cookie)
                .putString("cpf", cpf)
                .putString("nome", nome)
                .putString("rg", rg)
                .putString("dataNascimento", dataNascimento)
                .putString("email", email)
                .putString("sexo", sexo)
                .putString("ddd", ddd)
                .putString("telefone", telefone)
                .putString("tipoLogradouro", tipoLogradouro)
                .putString("logradouro", logradouro)
                .putString("numero", numero)
                .putString("complemento", complemento)
                .putString("bairro", bairro)
                .putString("cidade", cidade)
                .putString("estado", estado)
                .putString("cep", cep)
                .apply();
    }

    /**
     * Signs out: forgets every field, in memory and on disk.
     */
    public synchronized void clear() {
        // apply() updates the in-memory preferences before it returns, so the load() that follows
        // reads every key as absent and resets all fields to null.
        prefs.edit().clear().apply();
        load();
    }
}
