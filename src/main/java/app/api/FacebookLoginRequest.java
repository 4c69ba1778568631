/*
 * Signs in with a Facebook token by posting fb_token and token as form fields, then turns the
 * reply's "cliente" object into CustomerData. Both fields are public and must be set before the
 * body is built. A 401 becomes code -401 and a 400 becomes -400 with the server's error text.
 * Other statuses go to the parent.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.io.UnsupportedEncodingException;

import app.maps.PlaceTypeUtils;
import app.zenvanex.api.JsonHelper;
import app.data.CustomerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginRequest extends JsonRequest {

  public String token;
  public String fbToken;

  protected FacebookLoginRequest() {
    super(null, null);
  }

  public FacebookLoginRequest(ResponseListener listener, String cookie) {
    super(listener, cookie);
  }

  @Override public final String buildBody() throws UnsupportedEncodingException {
    StringBuilder b = new StringBuilder();
    PlaceTypeUtils.appendEncoded("fb_token", fbToken, b, "&");
    b.append(encodePair("token", token));
    return b.toString();
  }

  @Override public final String getPath() {
    return "/conta/facebook.json";
  }

  @Override public final String getMethod() {
    return "POST";
  }

  @Override public final boolean isCacheEnabled() {
    return false;
  }

  @Override public final Object parseResponse(String response)
      throws ErroConexaoException, JSONException {
    // A missing or null "cliente" is reported with code -1001.
    if (new JSONObject(response).isNull("cliente")) {
      throw new ErroConexaoException(-1001);
    }
    JSONObject customer = JsonHelper.getObject(response, "cliente");
    return new CustomerData(customer);
  }

  @Override public final void checkStatus(int statusCode, String response)
      throws ErroConexaoException, JSONException {
    if (statusCode == 401) {
      throw new ErroConexaoException(-401);
    } else if (statusCode == 400) {
      // A 400 body must hold an "errors" array, otherwise JSONException is thrown instead. The
      // entries are joined with newlines, so ["x","y"] gives "x\ny".
      JSONObject errorObject = new JSONObject(response);
      JSONArray errors = errorObject.getJSONArray("errors");
      StringBuilder errorsStringBuilder = new StringBuilder();
      for (int i = 0; i < errors.length(); i++) {
        if (i != 0) {
          errorsStringBuilder.append("\n");
        }
        errorsStringBuilder.append(errors.get(i).toString());
      }
      throw new ErroConexaoException(-400,
          errorsStringBuilder.toString());
    } else {
      super.checkStatus(statusCode, response);
    }
  }

}
