/*
 * Runs one HTTP request per task on an AsyncTask, with subclasses supplying the base URL, path,
 * method, headers, body entity and reply parser. start() runs fetch() in the background, and
 * fetch() calls sendRequest() and then parseResponse(). Failures become a ConnectionException kept
 * in error, and fetch() returns 0 on success or -1 on failure. onPostExecute passes the task
 * itself to the listener's onSuccess or onError, so callers read statusCode, result, error and
 * both bodies from its public fields. Replies with 200, 201, 203 or 208 are parsed, and any other
 * status goes through checkStatus and always ends the request as a failure.
 */
package app.parking.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import br.com.ralratro.mbframeworkestacionamento.MBFrameworkEstacionamento;
import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public abstract class ApiTask extends AsyncTask<Void, Void, Integer> {
    public final Context context;
    public final RequestCallback listener;

    /**
     * Stays 0 until sendRequest reads a response code, so a failure before the server answers
     * leaves it at 0.
     */
    public Integer statusCode = 0;
    /**
     * Set only on the failure paths of fetch; stays null after success.
     */
    public ConnectionException error;
    /**
     * Holds whatever parseResponse returned; assigned only when the whole request succeeded.
     */
    public Object result;
    /**
     * Filled by writeRequestBody, which runs only for methods other than GET and DELETE.
     */
    public String requestBody;
    /**
     * Set by fetch on success and by sendRequest itself for error replies, so it can hold an error
     * body while result is null.
     */
    public String responseBody;

    public ApiTask (Context context, RequestCallback listener) {
        this.listener = listener;
        this.context = context;
    }

    //// MÉTODOS QUE PRECISAM SER IMPLEMENTADOS NAS CLASSES QUE HERDAM
    public abstract String getBaseUrl();
    public abstract String getMethod();
    public abstract String getPath();

    /*
        Processa o texto de resposta recebido no corpo de uma requisição com "StatusCode" 200,
        201, 203 ou 208.
     */
    public abstract Object parseResponse(String body) throws ConnectionException, JSONException;

    public abstract HttpEntity getEntity() throws Exception;

    /*
        Caso haja headers específicos para o request HTTP, eles podem ser customizados aqui neste
        método. Por padrão, nenhum header adicional é enviado.
     */
    public Map getHeaders () {
        // Returning null makes applyHeaders add nothing to the connection.
        return null;
    }

    /*
        Retorna o texto enviado no corpo da requisição, ou vazio caso nada tenha sido enviado.
     */
    public String getRequestBody () {
        return requestBody == null ? "" : requestBody;
    }

    //// MÉTODOS COM IMPLEMENTAÇÕES PADRÕES, MAS QUE PODEM SER SOBRECARREGADOS NAS SUBCLASSES
    public String getResponseBody () {
        // Returns an empty string when no reply was read, for example after a timeout or a
        // cancellation.
        return responseBody == null ? "" : responseBody;
    }

    /*
        Respostas com status diferente de 200, 201, 203 e 208 passam por aqui, para que os erros
        possam ser tratados por quem está usando a requisição.

        @params
            * body -> corpo em string da resposta de uma requisição realizada.
            * status -> status code retornado pela requisição.
     */
    public void checkStatus (String body, int status) throws ConnectionException, JSONException {
        // Maps 401, 404 and 500 to negated codes. Any other status returns normally, and
        // sendRequest then throws a plain Exception, which fetch reports as -500; for example, 403
        // ends as -500.
        if (status == 401) {
            throw new ConnectionException(context, -401);
        } else if (status == 404) {
            throw new ConnectionException(context, -404);
        } else if (status == 500) {
            throw new ConnectionException(context, -500);
        }
    }

    //// AsyncTask<Void, Void, Integer> ////
    @Override
    public final Integer doInBackground (Void... params) {
        // Runs on the background thread and hands fetch's 0 or -1 to onPostExecute.
        return fetch();
    }
    /**
     * Left empty and final: AsyncTask calls this instead of onPostExecute after cancel, so a
     * cancelled task notifies no listener.
     */
    @Override
    public final void onCancelled () {
    }
    @Override
    public final void onPostExecute (Integer result) {
        if (listener != null) {
            // fetch only returns 0 or -1, so the unboxing never sees null, and only 0 counts as
            // success.
            if (result == 0) {
                listener.onSuccess(this);
            } else {
                listener.onError(this);
            }
        }
    }

    //// MÉTODOS UTILITÁRIOS
    public void start () {
        // An AsyncTask instance can execute only once, so calling start twice on the same task
        // throws IllegalStateException.
        execute();
    }
    public String buildUrl () {
        // Plain concatenation: a null base URL gives a text starting with "null", which URL
        // rejects with MalformedURLException, and fetch handles that as an IOException.
        return getBaseUrl() + getPath();
    }
    public final String getLinkcUrl() {
        // Each getXxxUrl returns null when the framework instance or that garage is missing;
        // getInstance is called again for each check.
        String url = null;
        if (MBFrameworkEstacionamento.getInstance(context) != null &&
                MBFrameworkEstacionamento.getInstance(context).getMBGaragemLinkc() != null) {
            url = MBFrameworkEstacionamento.getInstance(context).getMBGaragemLinkc().getUrlGateway();
        }
        return url;
    }
    public final String getNeposUrl() {
        String url = null;
        if (MBFrameworkEstacionamento.getInstance(context) != null &&
                MBFrameworkEstacionamento.getInstance(context).getMBGaragemNepos() != null) {
            url = MBFrameworkEstacionamento.getInstance(context).getMBGaragemNepos().getUrlGateway();
        }
        return url;
    }
    public final String getWpsUrl() {
        String url = null;
        if (MBFrameworkEstacionamento.getInstance(context) != null &&
                MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS() != null) {
            url = MBFrameworkEstacionamento.getInstance(context).getMBGaragemWPS().getUrlGateway();
        }
        return url;
    }

    public final Integer fetch () {
        try {
            // sendRequest throws for every status outside 200, 201, 203 and 208, so parseResponse
            // only sees successful bodies.
            this.responseBody = sendRequest();
            this.result = this.parseResponse(this.responseBody);
            return 0;
        } catch (ConnectionException e) {
            // Covers errors from parseResponse, from checkStatus, and cancellation (-800), whose
            // codes are kept as thrown.
            e.printStackTrace();
            this.error = e;
            return -1;
        } catch (JSONException e) {
            e.printStackTrace();
            this.error = new ConnectionException(this.context, -1001); // Não foi possível converter o texto da resposta para JSON.
            return -1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.error = new ConnectionException(this.context, -1002); // Recurso não encontrado.
            return -1;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            this.error = new ConnectionException(this.context, -408);
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            // Verificação de conexão disponível.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            boolean isOnline = (ni != null && ni.isConnected());
            if (!isOnline) {
                this.error = new ConnectionException(this.context, -1000);
            } else {
                this.error = new ConnectionException(this.context, -500);
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            this.error = new ConnectionException(this.context, -500);
            return -1;
        }
    }

    /**
     * Reads the whole stream into memory one byte at a time. A gzip reply is decompressed and
     * decoded as UTF-8, and anything else is decoded with the platform default charset.
     */
    public static String readBody (BufferedInputStream inputStream) throws IOException {
        String result = null;
        BufferedInputStream inputBuffer = new BufferedInputStream(inputStream, 8192);
        ByteArrayBuffer baf = new ByteArrayBuffer(1024);

        int current;
        while ((current = inputBuffer.read()) != -1) {
            baf.append((byte) current);
        }

        byte[] resultBytes = baf.toByteArray();

        // Fewer than two bytes cannot hold the gzip magic; an empty stream gives "".
        if (resultBytes.length < 2) {
            result = new String(resultBytes);
        } else {
            // Builds the first two bytes little-endian. For gzip data starting 0x1f 0x8b this
            // gives 0x8b1f, which equals GZIP_MAGIC. The masks stop sign extension, since the byte
            // 0x8b reads as -117.
            int head = ((int)resultBytes[0] & 0xff) | ((resultBytes[1] << 8 & 0xff00));
            if (GZIPInputStream.GZIP_MAGIC == head) {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(resultBytes));
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    while((current = in.read()) != -1){
                        out.write(current);
                    }
                    out.close();
                    result = new String(out.toByteArray(), "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                result = new String(resultBytes);
            }
        }

        return result;
    }
    /**
     * Checks isCancelled before sending, before the body and before and after reading the status,
     * and throws -800 at each point. The finally block closes the stream and disconnects on every
     * path, including exceptions.
     */
    public final String sendRequest () throws Exception {
        HttpURLConnection connection = null; // HTTP URL Connection Object
        String responseBody = null;
        BufferedInputStream inputStream = null;
        try {
            URL reqUrl = new URL(buildUrl());
            connection = (HttpURLConnection) reqUrl.openConnection();
            if (connection != null) {
                // Going past either timeout raises SocketTimeoutException, which fetch reports as
                // -408.
                connection.setConnectTimeout(60 * 1000); // 60 seconds for connect timeout
                connection.setReadTimeout(120 * 1000); // 120 seconds for read timeout
                connection.setDoInput(true); // true to use connection to read
                connection.setRequestMethod(getMethod()); // Método do Request HTTP
                connection.setUseCaches(true);
                // Seta os HEADERS, caso haja
                applyHeaders(connection);
                // Enviando no corpo da requisição, caso haja
                if (!isCancelled()) {
                    // Exact, case-sensitive match: only "GET" and "DELETE" skip writing a body,
                    // and every other method calls getEntity.
                    if (getMethod().equals("GET") || getMethod().equals("DELETE")) {
                        connection.setDoOutput(false);
                    } else {
                        connection.setDoOutput(true);
                        if (isCancelled())
                            throw new ConnectionException (context, -800);
                        writeRequestBody(connection.getOutputStream());
                    }
                    if (isCancelled())
                        throw new ConnectionException (context, -800);
                    try {
                        // getResponseCode also sends the request if the body step has not already
                        // done so.
                        statusCode = connection.getResponseCode();
                    } catch (IOException ex) { // Só segue adiante se o status for 401
                        // If the first read throws, the code is read again; only a 401 continues,
                        // any other status rethrows the original exception.
                        if ((statusCode = connection.getResponseCode()) != 401)
                            throw ex;
                    }
                    String contentType;
                    // Tentando capturar session cookies
                    List<String> cookieList = connection.getHeaderFields().get("Set-Cookie");
                    if (cookieList != null && cookieList.size() > 0) {
                        contentType = cookieList.get(0);
                    }
                    if (isCancelled())
                        throw new ConnectionException (context, -800);
                    if (statusCode == 200 || statusCode == 203 || statusCode == 201
                            || statusCode == 208) {
                        // Only the four success statuses read the normal input stream.
                        inputStream  = new BufferedInputStream(connection.getInputStream(), 8192);
                        // Lê o corpo da resposta
                        responseBody = readBody(inputStream);
                    } else {
                        // Stays empty when the server sent no error stream.
                        responseBody = "";
                        if (connection.getErrorStream() != null) {
                            inputStream  = new BufferedInputStream(connection.getErrorStream(), 8192);
                            responseBody = readBody(inputStream);
                        }
                        // Must be stored here: on a throw, fetch's assignment of the return value
                        // never runs, so this is the only place an error body is kept.
                        this.responseBody = responseBody;
                        // Faz a checagem do statusCode
                        checkStatus(responseBody, statusCode);
                        // Reached only when checkStatus returned without throwing.
                        throw new Exception();
                    }
                } else {
                    throw new ConnectionException (context, -800);
                }
            } else {
                throw new Exception("Objeto da conexão está nulo.");
            }
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (connection != null)
                connection.disconnect();
        }
        return responseBody;
    }
    public final void applyHeaders (HttpURLConnection connection) {
        // The map is raw, so keys and values are cast to String; a non-String entry throws
        // ClassCastException, which fetch turns into -500.
        Map headers = getHeaders();
        if (headers == null) return;
        Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            connection.setRequestProperty((String) pair.getKey(), (String) pair.getValue());
        }
    }
    public final void writeRequestBody (OutputStream os) throws Exception {
        // A null entity, or null text from it, writes nothing and leaves requestBody unchanged.
        HttpEntity entity = this.getEntity();
        if (entity != null) {
            // The entity is converted to text once and kept, so getRequestBody reports exactly
            // what was sent.
            this.requestBody = EntityUtils.toString(entity, "UTF-8");
            if (this.requestBody != null) {
                // Cria ponteiro para escrever no corpo da requisição
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Escreve o corpo da requisição
                writer.write(this.requestBody);
                writer.flush();
                // Closing completes the body before sendRequest asks for the response code.
                writer.close();
                os.close();
            }
        }
    }
}
