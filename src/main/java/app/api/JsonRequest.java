package app.api;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

import app.highlights.DynamicHighlightsRequest;

/**
 * The base request class used to communicate with the back-end. It adds the API key, language and
 * cookie headers.
 * <p/>
 * When the device has no network connection and {@link #isCacheEnabled()} is true, the request asks
 * for a cached response.
 *
 * @see ApiRequest
 */
public abstract class JsonRequest extends ApiRequest {

  public final String cookie;

  public JsonRequest(ResponseListener listener, String cookie) {
    super(listener);
    this.cookie = cookie;
  }

  @Override public HashMap getHeaders() {
    HashMap h = new HashMap();
    // The API key string is read once and kept in the static versionName field for later requests.
    if (RalratroPlazaApplication.versionName == null) {
      RalratroPlazaApplication.versionName =
          RalratroPlazaApplication.appContext.getResources().getString(R.string.server_api_key);
    }
    h.put("MP_API_KEY", RalratroPlazaApplication.versionName);
    h.put("Accept-Language", Locale.getDefault().getLanguage());
    // Stale cache is only asked for while offline and only when caching is enabled.
    if (isCacheEnabled() && !RalratroPlazaApplication.isNetworkAvailable()) {
      // 60*60*24*28 = 2419200 seconds, four weeks.
      h.put("Cache-Control", "only-if-cached, max-stale=" + (60 * 60 * 24 * 28)); // 4 weeks stale
    }
    String cookie = this.cookie;
    // An empty cookie adds no header, but a null one passes this test and is put as null.
    if (!"".equalsIgnoreCase(cookie)) {
      h.put("Cookie", cookie);
    }
    return h;
  }

  @Override public String buildBody() throws UnsupportedEncodingException, JSONException {
    return null;
  }

  @Override public boolean isCacheEnabled() {
    // Caching is on for every request except DynamicHighlightsRequest unless a subclass overrides
    // this.
    return !(this instanceof DynamicHighlightsRequest);
  }

  @Override public Object parseResponse(String response)
      throws ErroConexaoException, JSONException {
    return null;
  }

  @Override public void checkStatus(int statusCode, String response)
      throws ErroConexaoException, JSONException {
    super.checkStatus(statusCode, response);
  }

}
