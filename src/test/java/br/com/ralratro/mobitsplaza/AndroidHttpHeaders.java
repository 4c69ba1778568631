/*
 * install replaces the JVM-wide URL stream handler factory once. After that, every http URL opens
 * a Connection that passes each call to a real connection, opened through a base URL, and only
 * rewrites getHeaderFields. The installed flag and the caught Error keep repeated calls harmless,
 * whether they come from each test's setup or from a new sandbox in the same JVM.
 */
package br.com.ralratro.mobitsplaza;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The device's HttpURLConnection hands back the response headers in a map whose keys ignore case
 * (the app reads "Set-Cookie"); the JVM's keeps the case the server sent, and the JDK's HTTP server
 * sends "Set-cookie". Installed once per JVM, this makes http:// connections answer
 * getHeaderFields() as on the device; everything else goes to the JVM's own connection.
 */
final class AndroidHttpHeaders {

    /**
     * This is reset whenever the class is loaded again, as happens in another sandbox; the call to
     * setURLStreamHandlerFactory then throws, and the catch below absorbs it.
     */
    private static boolean installed;

    private AndroidHttpHeaders() {
    }

    static synchronized void install() throws Exception {
        if (installed) {
            return;
        }
        // The flag is set before installing, so a failed attempt is not tried again.
        installed = true;
        // a URL made before the factory keeps the JVM's own http handler; URLs made relative to it use it too
        final URL base = new URL("http://127.0.0.1/");
        try {
            // Non-http protocols get null, which makes URL use its built-in handler; the factory
            // can be set only once per JVM, and a second call throws an Error.
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // The URL is rebuilt against base with the same protocol, so it takes base's
                    // built-in handler; opening it returns the JVM's own connection instead of
                    // coming back into this handler.
                    return new Connection(u, (HttpURLConnection) new URL(base, u.toExternalForm()).openConnection());
                }
            });
        } catch (Error alreadySet) {
            // an earlier test sandbox of this JVM installed it
        }
    }

    /**
     * Every method goes to c; this object's own inherited connection state is never used, so each
     * call a client makes must be overridden here.
     */
    static final class Connection extends HttpURLConnection {
        final HttpURLConnection c;

        Connection(URL url, HttpURLConnection c) {
            super(url);
            this.c = c;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            // With this comparator a lookup of "Set-Cookie" finds a header the server sent as
            // "Set-cookie".
            Map<String, List<String>> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                // The JVM keeps the status line under a null key, which this comparator cannot
                // compare, so that entry is dropped.
                if (e.getKey() != null) {
                    m.put(e.getKey(), e.getValue());
                }
            }
            // Callers get a read-only map, and their changes never reach c.
            return Collections.unmodifiableMap(m);
        }

        /**
         * Connecting, sending and reading all happen on the wrapped connection.
         */
        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return c.usingProxy(); }
        @Override public void setRequestMethod(String m) throws java.net.ProtocolException { c.setRequestMethod(m); }
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
        @Override public void addRequestProperty(String k, String v) { c.addRequestProperty(k, v); }
        @Override public String getRequestProperty(String k) { return c.getRequestProperty(k); }
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public void setDoInput(boolean b) { c.setDoInput(b); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setDoOutput(boolean b) { c.setDoOutput(b); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setUseCaches(boolean b) { c.setUseCaches(b); }
        @Override public boolean getUseCaches() { return c.getUseCaches(); }
        @Override public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
        @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
        @Override public void setReadTimeout(int t) { c.setReadTimeout(t); }
        @Override public int getReadTimeout() { return c.getReadTimeout(); }
        @Override public void setInstanceFollowRedirects(boolean b) { c.setInstanceFollowRedirects(b); }
        @Override public boolean getInstanceFollowRedirects() { return c.getInstanceFollowRedirects(); }
        @Override public void setChunkedStreamingMode(int n) { c.setChunkedStreamingMode(n); }
        @Override public void setFixedLengthStreamingMode(int n) { c.setFixedLengthStreamingMode(n); }
        @Override public void setFixedLengthStreamingMode(long n) { c.setFixedLengthStreamingMode(n); }
        @Override public void setAllowUserInteraction(boolean b) { c.setAllowUserInteraction(b); }
        @Override public void setIfModifiedSince(long t) { c.setIfModifiedSince(t); }
        /**
         * The request body is written straight to the wrapped connection.
         */
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        /** The device hands back the body's stream whatever its type (the JVM makes an AWT image of a PNG). */
        @Override public Object getContent() throws IOException { return c.getInputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        /**
         * The status code, message and single-header lookups are read from c without any change.
         */
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public String getHeaderField(String k) { return c.getHeaderField(k); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        @Override public String getContentType() { return c.getContentType(); }
        @Override public String getContentEncoding() { return c.getContentEncoding(); }
        @Override public int getContentLength() { return c.getContentLength(); }
        @Override public long getContentLengthLong() { return c.getContentLengthLong(); }
        @Override public long getDate() { return c.getDate(); }
        @Override public long getLastModified() { return c.getLastModified(); }
        @Override public URL getURL() { return c.getURL(); }
    }
}
