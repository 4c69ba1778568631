/*
 * Runs one HTTP POST on a background thread and reports the outcome to an ApiRequestListener.
 * Subclasses supply the URL parts, headers, body, status handling and parsing; doInBackground
 * calls sendRequest, which opens the connection, writes the body, checks for cancellation between
 * steps and reads the response, and then parseResult fills result. Every failure is turned into an
 * MBLErroConexaoException with a negative code kept in error. onPostExecute calls onSuccess or
 * onError depending on whether doInBackground returned 0 or -1, and the listener reads statusCode,
 * result and error off the task.
 */
package app.remote.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import br.com.ralratro.mbleitornf.conexao.MBLErroConexaoException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;



public abstract class ApiRequestTask extends AsyncTask<Void, Void, Integer> {

    public final Context context;
    /**
     * Set by parseResult only after a response was read; stays null when the request fails.
     */
    public Object result;
    /**
     * Starts at 0 and keeps the last HTTP status read, even when the request fails afterwards.
     */
    public Integer statusCode = 0;
    /**
     * Set by doInBackground on any failure; stays null after a successful run.
     */
    public MBLErroConexaoException error;

    public final ApiRequestListener listener;

    public ApiRequestTask(final Context context, final ApiRequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so line breaks in the
     * response are lost. The joined text is then checked for a GZIP header and inflated when one
     * is found.
     */
    public static String readBody(final InputStream stream) throws IOException {
        final BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        final StringBuilder sb = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            sb.append(line);
        }

        // Gets the response data
        String responseBody;
        // getBytes with no charset uses the platform default encoding.
        final byte[] body = sb.toString().getBytes();

        // Little-endian GZIP magic number
        final boolean gzip = body.length >= 2 && GZIPInputStream.GZIP_MAGIC == (body[0] & 0xff | ((body[1] << 8) & 0xff00));
        if (gzip) {
            // Uncompress the response body
            final InputStream is = new GZIPInputStream(new ByteArrayInputStream(body));
            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int damnByte;
                while ((damnByte = is.read()) != -1) {
                    baos.write(damnByte);
                }
                baos.close();

                responseBody = new String(baos.toByteArray(), "UTF-8");
            } catch (final IOException e) {
                e.printStackTrace();
                // A failed inflate returns null rather than the raw text.
                responseBody = null;
            }
        } else {
            responseBody = new String(body);
        }

        return responseBody;
    }

    /**
     * Returns the body for status 200, 201, 203 or 208. Any other status goes through checkStatus,
     * and if that does not throw, a plain Exception is thrown.
     */
    public final String sendRequest() throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            final URL url = new URL(getBaseUrl() + getRequestPath());
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                throw new Exception("Objeto da conexão está nulo.");
            }

            // Allows 60 seconds to connect and 120 seconds to read.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(120000);
            conn.setDoInput(true);

            // This hook runs here and twice more after the headers are set, so an implementation
            // must tolerate repeated calls.
            onBeforeRequest();

            conn.setRequestMethod("POST");

            conn.setUseCaches(true);

            applyHeaders(conn);

            // Each cancellation check throws code -800, so a cancelled task stops before the next
            // network step.
            throwIfCancelled();

            onBeforeRequest();
            onBeforeRequest();

            conn.setDoOutput(true);

            throwIfCancelled();

            // Gets the output stream
            writeBody(conn.getOutputStream());

            throwIfCancelled();

            // After an IOException a second getResponseCode is tried. If that call returns 401,
            // the flow goes on to checkStatus; any other status rethrows the first exception, and
            // an exception from the second call propagates.
            try {
                statusCode = conn.getResponseCode();
            } catch (final IOException e) {
                // Tries again
                statusCode = conn.getResponseCode();

                if (statusCode != 401) {
                    throw e;
                }
            }

            // Gets the cookie
            final Map<String, List<String>> headerFields = conn.getHeaderFields();
            final List<String> cookies = headerFields.get("Set-Cookie");
            String cookiesHeader = null;
            if (cookies != null && cookies.size() > 0) {
                cookiesHeader = cookies.get(0);
            }

            throwIfCancelled();

            // Reads the response data
            String responseBody;
            // Example: a 302 or a 400 is not in this list, so it takes the error branch.
            if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NOT_AUTHORITATIVE && statusCode != HttpURLConnection.HTTP_CREATED && statusCode != 208) {
                // An error happened
                final InputStream errorStream = conn.getErrorStream();
                if (errorStream != null) {
                    is = new BufferedInputStream(errorStream, 8192);
                    // Reads the response body
                    responseBody = readBody(is);
                } else {
                    // With no error stream, checkStatus receives an empty body.
                    responseBody = "";
                }

                // Checks for some error
                checkStatus(statusCode, responseBody);

                // Reached only for statuses that checkStatus lets through, such as 302 or 400 in
                // the base class; doInBackground maps this exception to -500.
                throw new Exception();
            } else {
                is = new BufferedInputStream(conn.getInputStream(), 8192);
                // Reads the response body
                responseBody = readBody(is);
            }

            return responseBody;
        } finally {
            if (is != null) {
                is.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public final Integer doInBackground(final Void... voids) {
        try {
            final String responseBody = sendRequest();
            result = parseResult(responseBody);

            // All OK
            return 0;
        } catch (final MBLErroConexaoException e) {
            e.printStackTrace();
            error = e;
        } catch (final JSONException e) {
            e.printStackTrace();
            // A response that cannot be parsed as JSON, or a request body that cannot be built,
            // maps to -1001.
            error = new MBLErroConexaoException(context, -1001);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            error = new MBLErroConexaoException(context, -1002);
        } catch (final IOException e) {
            e.printStackTrace();
            // An IOException is classed by connectivity: no connected active network gives -1000,
            // otherwise -500.
            final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            final boolean networkAvailable = networkInfo != null && networkInfo.isConnected();
            if (!networkAvailable) {
                // No Internet connection
                error = new MBLErroConexaoException(context, -1000);
            } else {
                error = new MBLErroConexaoException(context, -500);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            error = new MBLErroConexaoException(context, -500);
        }

        return -1;
    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onPostExecute(final Integer result) {
        if (listener != null) {
            if (result == 0) {
                // All OK
                listener.onSuccess(this);
            } else {
                listener.onError(this);
            }
        }
    }

    public abstract void onBeforeRequest();

    public abstract String getBaseUrl();

    public abstract String getRequestPath();

    public final void throwIfCancelled() throws MBLErroConexaoException {
        if (isCancelled()) {
            throw new MBLErroConexaoException(context, -800);
        }
    }

    /**
     * A null map leaves the connection with no extra request properties.
     */
    public final void applyHeaders(final HttpURLConnection conn) {
        final Map<String, String> headers = getHeaders();
        if (headers == null) {
            return;
        }

        for (final Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    public abstract HashMap getHeaders();

    /**
     * getRequestBody is called twice, once to test for null and once to write, so it must return
     * the same value each time. Closing the writer and the stream ends the request body.
     */
    public final void writeBody(final OutputStream os) throws IOException, JSONException {
        if (getRequestBody() == null) {
            // Nothing to write to server
            return;
        }

        // Request contains POST data
        final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(getRequestBody());
        writer.flush();
        writer.close();

        os.close();
    }

    public abstract String getRequestBody() throws UnsupportedEncodingException, JSONException;

    public abstract Object parseResult(String body) throws JSONException;

    /**
     * Maps 401, 404 and 500 to the same negative codes; any other status returns normally, and
     * sendRequest then throws its generic exception.
     */
    public void checkStatus(final int statusCode, final String body) throws MBLErroConexaoException, JSONException {
        if (statusCode == 401) {
            throw new MBLErroConexaoException(this.context, -401);
        }
        if (statusCode == 404) {
            throw new MBLErroConexaoException(this.context, -404);
        }
        if (statusCode == 500) {
            throw new MBLErroConexaoException(this.context, -500);
        }
    }
}
