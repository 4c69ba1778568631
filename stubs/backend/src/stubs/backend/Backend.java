// Stand-in for the mall's backend server and the partner backends (none can be had here): a small
// HTTP server on loopback (port 8765, the port the base-URL strings name) that serves the content
// of stubs/backend/data.json and keeps accounts and sessions (cookies) in memory.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {

    public static final int PORT = 8765;

    /** One request as the handlers see it. */
    public static final class Call {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public String body = "";
        /** The body's bytes as received (a photo upload is not text). */
        public byte[] raw = new byte[0];
        public Map<String, String> headers = new HashMap<>();
        public String[] args;
        /** E-mail of the signed-in customer, from the session cookie; null when signed out. */
        public String user;

        /** The form-encoded body's fields. */
        public Map<String, String> form() throws IOException {
            Map<String, String> out = new HashMap<>();
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            return out;
        }

        public JSONObject json() throws JSONException {
            return body.isEmpty() ? new JSONObject() : new JSONObject(body);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Answer {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public String cookie;

        public static Answer json(int status, Object json) {
            Answer a = new Answer();
            a.status = status;
            a.body = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
            return a;
        }

        public static Answer text(int status, String type, String text) {
            Answer a = json(status, text);
            a.type = type;
            return a;
        }
    }

    public interface Handler {
        Answer handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static HttpServer server;
    private static final List<Route> routes = new ArrayList<>();
    /** Content loaded from data.json. */
    public static JSONObject data;
    /** Accounts by e-mail. */
    public static final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** Passwords by e-mail. */
    public static final Map<String, String> passwords = new HashMap<>();
    /** Session cookie value to e-mail. */
    public static final Map<String, String> sessions = new HashMap<>();
    /** Contact messages received. */
    public static final List<JSONObject> messages = new ArrayList<>();
    /** Every request received, "METHOD path", for whoever wants to look. */
    public static final List<String> log = new ArrayList<>();

    private Backend() {
    }

    public static void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    /** Starts the server once; later calls reload nothing and return at once. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8));
        routes.clear();
        MallRoutes.register();
        AccountRoutes.register();
        ContentRoutes.register();
        ParkingRoutes.register();
        PromoRoutes.register();
        CouponRoutes.register();
        // Another run on this machine may hold the port for a while: wait for it (up to two minutes).
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries >= 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        server.createContext("/", Backend::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        accounts.clear();
        passwords.clear();
        messages.clear();
        sessions.clear();
        log.clear();
    }

    static Path dataFile() {
        Path p = Paths.get("stubs", "backend", "data.json");
        return Files.exists(p) ? p : Paths.get(System.getProperty("user.dir")).resolve(p);
    }

    private static void serve(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Call call = new Call();
            call.method = ex.getRequestMethod();
            call.path = ex.getRequestURI().getRawPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    String k = i < 0 ? pair : pair.substring(0, i);
                    String v = i < 0 ? "" : pair.substring(i + 1);
                    call.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            call.raw = readAll(ex.getRequestBody());
            call.body = new String(call.raw, StandardCharsets.UTF_8);
            call.user = sessions.get(cookieValue(call.headers.get("cookie")));
            synchronized (Backend.class) {
                log.add(call.method + " " + call.path);
            }
            answer = dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.json(500, new JSONObject().toString());
        }
        if (answer.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", answer.cookie);
        }
        ex.getResponseHeaders().add("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    static Answer dispatch(Call call) throws Exception {
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(call.path);
            if (r.method.equals(call.method) && m.matches()) {
                call.args = new String[m.groupCount()];
                for (int i = 0; i < call.args.length; i++) {
                    call.args[i] = URLDecoder.decode(m.group(i + 1), "UTF-8");
                }
                return r.handler.handle(call);
            }
        }
        return Answer.json(404, new JSONObject().put("erro", "not found").toString());
    }

    static String cookieValue(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith("_session=")) {
                return p.substring("_session=".length());
            }
        }
        return null;
    }

    /** Opens a session for the account and returns the Set-Cookie value. */
    public static synchronized String openSession(String email) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, email);
        return "_session=" + id + "; path=/";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The config protocol of app/api/ConfigRequest: AES/CBC without padding (the plain text is
     * filled up with spaces), key SHA-256 of the API key, answered as the hex of the cipher text
     * followed by the 16-byte IV.
     */
    public static String encryptConfig(String plain, String apiKey) throws Exception {
        byte[] text = plain.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(text.length + 15) / 16 * 16];
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(text, 0, padded, 0, text.length);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(apiKey.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(padded);
        StringBuilder sb = new StringBuilder();
        for (byte b : enc) {
            sb.append(String.format("%02x", b));
        }
        for (byte b : iv) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The items of a data.json list, e.g. "noticias". */
    public static JSONArray list(String name) {
        JSONArray a = data.optJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    /** The item of a data.json list whose field has the given value (compared as text). */
    public static JSONObject find(String name, String field, String value) {
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value.equals(o.optString(field))) {
                return o;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on http://127.0.0.1:" + PORT);
    }
}
