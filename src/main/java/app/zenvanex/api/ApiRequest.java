/*
 * Runs one HTTP call against the server named by the base_url string resource, while subclasses
 * supply the method, path, extra headers, body and response parser. execute opens the connection
 * and applies the subclass headers, then the API key header. It writes a body for any method other
 * than GET, reads the response as UTF-8 text, and then either parses it or hands the status to
 * handleErrorStatus. runAsync runs execute on the instance's own single-thread executor and posts
 * the outcome to the main looper, where the listener gets onSuccess or onError. The cancelled flag
 * is shared by both threads: cancel sets it, throwIfCancelled checks it between steps, and the
 * posted callback checks it before calling the listener.
 */
package app.zenvanex.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public abstract class ApiRequest {

    public final Context context;
    
    public RequestListener listener;
	
	/**
	 * Checked between the stages of execute and again before the callback. It is also set after
	 * every delivered callback, so running the same instance again stops at the first check with
	 * error -999 and no callback.
	 */
	public boolean cancelled;
	public final Handler handler;
	public final ExecutorService executor;

	/**
	 * Written on the executor thread and read by the listener on the main thread after the post.
	 * result holds what parseResponse returned, and error holds the failure.
	 */
	public Object result;
	public ErroConexaoException error;
	/**
	 * Values of the Set-Cookie response header, or null when the response has none.
	 */
	public List cookies;

    public ApiRequest(Context context, RequestListener listener) {
        this.context = context;
        this.listener = listener;

	    this.cancelled = false;
	    this.handler = new Handler(Looper.getMainLooper());
	    executor = Executors.newSingleThreadExecutor();
    }

	/**
	 * This does not interrupt a blocking connect or read. Work stops at the next throwIfCancelled,
	 * and because the listener is cleared, no callback fires.
	 */
	public final void cancel() {
		if (listener != null)
			listener = null;
		cancelled = true;
	}

    public abstract String getMethod();

    /**
     * null means no extra headers. execute calls this twice, and each entry's key and value must
     * be Strings because they are cast.
     */
    public Map.Entry[] getHeaders() {
        return null;
    }

    public abstract String getBody() throws UnsupportedEncodingException;

    public abstract String getPath();

    public abstract Object parseResponse(String responseString) throws ParseException, JSONException;

	public Object getResult() {
		return result;
	}

	/**
	 * Only 200, 201, 203 and 204 reach parseResponse. Any other code, such as 202 or 302, goes to
	 * handleErrorStatus; if that returns normally, a bare Exception follows, which runAsync turns
	 * into -888.
	 */
	public final Object execute() throws Exception {
        HttpURLConnection connection = null;
        Integer responseCode = null;
        String responseString = null;
        InputStream networkInputStream = null;
        
        try {
	        connection = (HttpURLConnection) new URL(context.getString(R.string.base_url) + getPath()).openConnection();

            connection.setRequestMethod(getMethod());

            if (getHeaders() != null) {
                Map.Entry[] headers = getHeaders();
                for (int i = 0; i < headers.length; i++) {
                    Map.Entry header = headers[i];
                    connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
                }
            }

	        // Set after the subclass headers, so a subclass header with this name is replaced.
	        connection.setRequestProperty("MP_API_KEY", context.getString(R.string.server_api_key));

            throwIfCancelled();

            connection.setDoInput(true);
            // Values are in milliseconds: 60 s to connect and 120 s for each read.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(120000);
            connection.setUseCaches(false);

            throwIfCancelled();

            if (getMethod().equals("GET")) {
                connection.setDoOutput(false);
            }
            else {
                connection.setDoOutput(true);

                throwIfCancelled();
                writeBody(connection.getOutputStream());
            }

            throwIfCancelled();

	        try {
                responseCode = connection.getResponseCode();
	        } catch (IOException e) {
		        // a 401 may surface as an IOException; its status code is still readable
		        responseCode = connection.getResponseCode();
		        if (responseCode != 401) {
			        throw e;
		        }
	        }

            cookies = connection.getHeaderFields().get("Set-Cookie");
            // Bodies of 4xx and 5xx responses come from the error stream. If either stream is
            // missing or fails to open, responseString stays null, and parseResponse or
            // handleErrorStatus receives null.
            if (responseCode < 400) {
                try {
                    networkInputStream = connection.getInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    networkInputStream = connection.getErrorStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

	        throwIfCancelled();

	        if (networkInputStream != null) {
		        // Bytes are collected first and decoded once, so multi-byte UTF-8 characters are
		        // never split.
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        try {
			        int b;
			        while ((b = networkInputStream.read()) != -1)
				        baos.write(b);
			        baos.close();
			        responseString = new String(baos.toByteArray(), "UTF-8");
		        } catch (IOException e) {
			        e.printStackTrace();
			        throw e;
		        }

		        networkInputStream.close();
	        }
        } finally {
            if (connection != null)
                connection.disconnect();
        }

		if (responseCode != 200 && responseCode != 201 && responseCode != 203 && responseCode != 204) {
			handleErrorStatus(responseCode, responseString);
			throw new Exception();
		}
		else
			return parseResponse(responseString);
	}

	/**
	 * The listener gets a callback only if cancel was not called before the posted block runs.
	 * Afterwards the instance is marked cancelled and drops its listener.
	 */
	public final void runAsync() {

		Runnable runnable = () -> {
            try {
                result = execute();
            } catch (ErroConexaoException e) {
                error = e;
            } catch (Exception e) {
                // Any other failure becomes code -888 carrying its message, which may be null;
                // this includes the bare Exception from execute.
                error = new ErroConexaoException(-888, e.getMessage());
            }

            handler.post(() -> {
                if (!cancelled) {
                    // Success is decided by the absence of an error: JoinPromoRequest,
                    // NotaPhotoRequest, NotaUrlRequest and ResponseStatusRequest parse to null.
                    if (error == null)
                        listener.onSuccess(ApiRequest.this);
                    else
                        listener.onError(ApiRequest.this);
                }

                cancelled = true;
                listener = null;
            });
		};

		executor.execute(runnable);
	}

	/**
	 * Code -999 marks a cancelled request.
	 */
	public final void throwIfCancelled() throws ErroConexaoException {
		if (cancelled)
			throw new ErroConexaoException(-999);
	}

    /**
     * Maps 401, 404 and 500 to the matching negative code. Other statuses return normally, which
     * leaves execute to throw.
     */
    public void handleErrorStatus(int statusCode, String responseString) throws ErroConexaoException, JSONException {
        if (statusCode == 401) {
            throw new ErroConexaoException(-401);
        }
        else if (statusCode == 404) {
            throw new ErroConexaoException(-404);
        }
        else if (statusCode == 500) {
            throw new ErroConexaoException(-500);
        }
    }

    /**
     * A null body writes nothing. Otherwise the text is sent as UTF-8 and the stream is closed.
     */
    public void writeBody(OutputStream outputStream) throws IOException {
        String body = getBody();

        if (body != null) {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(body);
            writer.flush();
            writer.close();
            outputStream.close();
        }
    }

	public static boolean isHttpUrl(String string) {
		return string != null && (string.startsWith("http://") || string.startsWith("https://"));
	}
}
