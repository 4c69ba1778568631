/*
 * Signs in by posting login and password as form fields plus a token, then turns the reply's
 * "cliente" object into CustomerData. login, senha and token are public fields that the caller
 * fills before the body is built. A 401 becomes code -401, a 400 becomes -400 with the joined
 * error strings, and other statuses go to the parent.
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

public final class LoginRequest extends JsonRequest {

  public String token;
  public String login;
  public String senha;
  /**
   * Set at the start of parseResponse, so it holds the raw reply even when -1001 is thrown for a
   * missing "cliente".
   */
  public String response;

  protected LoginRequest() {
    super(null, null);
  }

  public LoginRequest(ResponseListener listener, String cookie) {
    super(listener, cookie);
  }

  @Override public final String buildBody() throws UnsupportedEncodingException {
    StringBuilder b = new StringBuilder();
    PlaceTypeUtils.appendEncoded("login", login, b, "&");
    PlaceTypeUtils.appendEncoded("senha", senha, b, "&");
    b.append(encodePair("token", token));
    return b.toString();
  }

  @Override public final String getPath() {
    return "/conta/sign_in.json";
  }

  @Override public final String getMethod() {
    return "POST";
  }

  @Override public final boolean isCacheEnabled() {
    return false;
  }

  @Override public final Object parseResponse(String response) throws ErroConexaoException, JSONException {
    this.response = response;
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
      // Requires an "errors" array. A newline comes before each entry after the first, so
      // ["x","y"] gives "x\ny".
      JSONObject errorObject = new JSONObject(response);
      JSONArray errors = errorObject.getJSONArray("errors");
      String errorString = "";
      for (int i = 0; i < errors.length(); i++) {
        if (i != 0) {
          errorString = JsonHelper.concat(errorString, "\n");
        }
        errorString = JsonHelper.newBuilder(errorString).append(errors.get(i).toString()).toString();
      }
      throw new ErroConexaoException(-400, errorString);
    } else {
      super.checkStatus(statusCode, response);
    }
  }

}
