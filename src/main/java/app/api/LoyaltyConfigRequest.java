/*
 * Fetches the loyalty program settings and returns a map with up to two entries: "aviso" as an
 * AlertMessage and "leitor_mobile" as the reader's key string. A section that is absent or null is
 * left out, so the map can be empty.
 */
package app.api;

import br.com.ralratro.mobitsplaza.conexao.ErroConexaoException;

import java.text.ParseException;
import java.util.HashMap;

import app.data.AlertMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoyaltyConfigRequest extends JsonRequest {

  protected LoyaltyConfigRequest() {
    super(null, null);
  }

  public LoyaltyConfigRequest(ResponseListener listener, String cookie) {
    super(listener, cookie);
  }

  @Override public final String buildBody() {
    return null;
  }

  @Override public final String getPath() {
    return "/api/v1/fidelidade/configuracoes.json";
  }

  @Override public final String getMethod() {
    return "GET";
  }

  @Override public final boolean isCacheEnabled() {
    return false;
  }

  @Override public final Object parseResponse(String response)
      throws ErroConexaoException, JSONException {
    HashMap<String, Object> loyaltyConfig = new HashMap<String, Object>();
    JSONObject json = new JSONObject(response);
    if (!json.isNull("aviso")) {
      JSONObject aviso = json.getJSONObject("aviso");
      try {
        loyaltyConfig.put("aviso", new AlertMessage(aviso));
      } catch (Exception e) {
        // the constructor may throw a ParseException without declaring it
        if (e instanceof ParseException) {
          // A ParseException from the notice is reported as code -1001, and any other exception is
          // rethrown unchanged.
          throw new ErroConexaoException(-1001);
        }
        throw e;
      }
    }
    if (!json.isNull("leitor_mobile")) {
      JSONObject leitorMobile = json.getJSONObject("leitor_mobile");
      // "key" is required once leitor_mobile is present, otherwise getString throws JSONException.
      loyaltyConfig.put("leitor_mobile", leitorMobile.getString("key"));
    }
    return loyaltyConfig;
  }

}
