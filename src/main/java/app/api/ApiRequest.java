/*
 * Base for HTTP requests that run one call on an executor, report to a listener and keep every
 * intermediate value in public fields. execute runs send, stores the raw text in response and the
 * subclass's parseResponse output in result, and turns any failure into an ErroConexaoException
 * held in error, returning 0 or -1 for notifyResult to dispatch on. send connects to the base URL
 * plus getPath, applies timeouts, method and headers, writes a body for methods other than GET and
 * DELETE, and reads either the success or the error stream. cancel sets a flag that send checks
 * between steps and detaches the listener.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

public abstract class ApiRequest {
    /**
     * Holds the parseResponse output after a successful execute.
     */
    public Object result;
    /**
     * HTTP status of the last send; stays 0 until a response code has been read.
     */
    public Integer statusCode = 0;
    /**
     * Null when built with the executor constructor, and cleared by cancel; notifyResult makes no
     * callback while it is null.
     */
    public ResponseListener listener = null;
    /**
     * The listener constructor creates a new single-thread executor for each request, so such a
     * request runs on its own thread.
     */
    public final ExecutorService executor;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by cancel and never reset; once true, the next checkCancelled inside send aborts with
     * code -800.
     */
    public boolean cancelled = false;
    /**
     * Last text returned by buildBody, stored by writeBody; GET and DELETE never call writeBody,
     * so it stays null for them.
     */
    public String body;
    public String response;
    /**
     * Raw text of the error stream for a non-success status, read before checkStatus so overrides
     * can parse it.
     */
    public String errorBody;
    public ErroConexaoException error;
    /**
     * First Set-Cookie value of the last response, if any; later values in that header list are
     * ignored.
     */
    public String cookie;

    public abstract String buildBody() throws UnsupportedEncodingException, JSONException;

    /**
     * May return null, in which case applyHeaders sets no headers.
     */
    public abstract HashMap getHeaders();

    public abstract String getMethod();

    /**
     * Exceptions thrown here are caught by execute and mapped to error codes; a JSONException
     * becomes -1001.
     */
    public abstract Object parseResponse(String str) throws ErroConexaoException, JSONException;

    public abstract String getPath();

    /**
     * Leaves listener null, so notifyResult makes no callback unless the field is set later.
     */
    public ApiRequest(ExecutorService executorService) {
        this.executor = executorService;
    }

    public ApiRequest(ResponseListener responseListener) {
        this.listener = responseListener;
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Base URL followed directly by getPath with no separator added, so paths must begin with a
     * slash, as the subclasses' paths do.
     */
    public String getUrl() {
        return RalratroPlazaApplication.getBaseUrl() + getPath();
    }

    public String getBodyOrEmpty() {
        String str = this.body;
        return str == null ? "" : str;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Only flags the request and detaches the listener; an open connection is not closed, and send
     * stops at its next checkCancelled.
     */
    public final void cancel() {
        if (this.listener != null) {
            this.listener = null;
        }
        this.cancelled = true;
    }

    /**
     * Queues a task built with this request on the executor and returns at once.
     */
    public final void submit() {
        this.executor.execute(new androidx.viewpager2.widget.SharedRunnable(5, this));
    }

    /**
     * Maps 401, 404 and 500 to the negated status; any other non-success code returns normally and
     * send then throws a plain Exception, which execute reports as -500. Subclasses override this
     * to handle 400 before delegating here.
     */
    public void checkStatus(int i, String str) throws ErroConexaoException, JSONException {
        if (i == 401) {
            throw new ErroConexaoException(-401);
        }
        if (i == 404) {
            throw new ErroConexaoException(-404);
        }
        if (i == 500) {
            throw new ErroConexaoException(-500);
        }
    }

    /**
     * Code 0 goes to the success callback; any other value, such as execute's -1, goes to the
     * error callback.
     */
    public void notifyResult(Integer num) {
        ResponseListener responseListener = this.listener;
        if (responseListener != null) {
            if (num.intValue() == 0) {
                responseListener.conexaoRetornouComSucesso(this);
            } else {
                responseListener.conexaoRetornouComErro(this);
            }
        }
    }

    /**
     * Stores the built body and writes it UTF-8 encoded, closing the writer and the stream; when
     * buildBody returns null nothing is written and the stream is left open.
     */
    public void writeBody(OutputStream outputStream) throws IOException, JSONException {
        String buildBody = buildBody();
        this.body = buildBody;
        if (buildBody != null) {
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(this.body);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
        }
    }

    public Object getResult() {
        return this.result;
    }

    /**
     * send calls this between connection steps so a cancelled request aborts at the next step.
     */
    public final void checkCancelled() throws ErroConexaoException {
        if (this.cancelled) {
            throw new ErroConexaoException(-800);
        }
    }

    /**
     * setRequestProperty replaces any earlier value for the same header name.
     */
    public final void applyHeaders(HttpURLConnection httpURLConnection) {
        HashMap<String, String> headers = getHeaders();
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the body text only for status 200, 201, 203 or 208; other statuses read the error
     * stream, call checkStatus and then throw. The finally block closes whichever stream was
     * opened and disconnects, even when a step throws.
     */
    public final String send() throws Exception {
        String readStream;
        BufferedInputStream bufferedInputStream = null;
        HttpURLConnection httpURLConnection2 = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            if (httpURLConnection2 != null) {
                // Connect timeout 60 s, read timeout 120 s.
                httpURLConnection2.setConnectTimeout(60000);
                httpURLConnection2.setReadTimeout(120000);
                httpURLConnection2.setDoInput(true);
                httpURLConnection2.setRequestMethod(getMethod());
                httpURLConnection2.setUseCaches(isCacheEnabled());
                applyHeaders(httpURLConnection2);
                checkCancelled();
                // GET and DELETE send no body; every other method enables output and writes the
                // body before the response code is read.
                if (getMethod().equals("GET") || getMethod().equals("DELETE")) {
                    httpURLConnection2.setDoOutput(false);
                } else {
                    httpURLConnection2.setDoOutput(true);
                    checkCancelled();
                    writeBody(httpURLConnection2.getOutputStream());
                }
                checkCancelled();
                try {
                    this.statusCode = Integer.valueOf(httpURLConnection2.getResponseCode());
                } catch (IOException e) {
                    // a 401 may surface as an IOException on the first read; only that case is tolerated
                    this.statusCode = Integer.valueOf(httpURLConnection2.getResponseCode());
                    if (this.statusCode.intValue() != 401) {
                        throw e;
                    }
                }
                List<String> list = httpURLConnection2.getHeaderFields().get("Set-Cookie");
                if (list != null && list.size() > 0) {
                    this.cookie = list.get(0);
                }
                checkCancelled();
                // Only these four codes count as success; a 204, for example, goes to the error
                // branch.
                if (this.statusCode.intValue() == 200 || this.statusCode.intValue() == 203 || this.statusCode.intValue() == 201 || this.statusCode.intValue() == 208) {
                    bufferedInputStream = new BufferedInputStream(httpURLConnection2.getInputStream(), 8192);
                    readStream = readStream(bufferedInputStream);
                } else {
                    bufferedInputStream = new BufferedInputStream(httpURLConnection2.getErrorStream(), 8192);
                    this.errorBody = readStream(bufferedInputStream);
                    checkStatus(this.statusCode.intValue(), this.errorBody);
                    // Reached only when checkStatus returns normally; execute reports it as -500.
                    throw new Exception();
                }
            } else {
                throw new Exception("Objeto da conexão está nulo.");
            }
        } finally {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (httpURLConnection2 != null) {
                httpURLConnection2.disconnect();
            }
        }
        return readStream;
    }

    /**
     * Reads line by line and joins the lines with no separator, so line breaks in the body are
     * dropped. If the joined bytes start with the gzip signature they are decompressed and decoded
     * as UTF-8; otherwise they are decoded with the platform default charset. A decompression
     * failure returns null.
     */
    public static String readStream(BufferedInputStream bufferedInputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                sb.append(readLine);
            } else {
                byte[] bytes = sb.toString().getBytes();
                // gzip magic number (0x1f 0x8b) in the first two bytes
                if (bytes.length >= 2 && ((bytes[0] & 255) | ((bytes[1] << 8) & 65280)) == 35615) {
                    GZIPInputStream gZIPInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes));
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        while (true) {
                            int read = gZIPInputStream.read();
                            if (read == -1) {
                                break;
                            }
                            byteArrayOutputStream.write(read);
                        }
                        byteArrayOutputStream.close();
                        return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return new String(bytes);
            }
        }
    }

    /**
     * URL-encodes key and value as UTF-8 and joins them with '='; a null value becomes empty, so
     * ("q", null) gives "q=" and ("a b", "c&d") gives "a+b=c%26d".
     */
    public static String encodePair(String str, String str2) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        sb.append(URLEncoder.encode(str, "UTF-8"));
        sb.append("=");
        if (str2 == null) {
            str2 = "";
        }
        sb.append(URLEncoder.encode(str2, "UTF-8"));
        return sb.toString();
    }

    /**
     * Returns 0 on success or -1 with error set. FileNotFoundException is an IOException, so its
     * clause must come first to yield -1002. Other IOExceptions give -1000 when no network is
     * available and -500 otherwise, and any remaining exception gives -500.
     */
    public Integer execute() {
        try {
            String send = send();
            this.response = send;
            this.result = parseResponse(send);
            return 0;
        } catch (ErroConexaoException e) {
            e.printStackTrace();
            this.error = e;
            return -1;
        } catch (JSONException e2) {
            e2.printStackTrace();
            this.error = new ErroConexaoException(-1001);
            return -1;
        } catch (FileNotFoundException e3) {
            e3.printStackTrace();
            this.error = new ErroConexaoException(-1002);
            return -1;
        } catch (IOException e4) {
            e4.printStackTrace();
            if (!RalratroPlazaApplication.isNetworkAvailable()) {
                this.error = new ErroConexaoException(-1000);
            } else {
                this.error = new ErroConexaoException(-500);
            }
            return -1;
        } catch (Exception e5) {
            e5.printStackTrace();
            this.error = new ErroConexaoException(-500);
            return -1;
        }
    }
}
