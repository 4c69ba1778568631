/*
 * Fetches the general app configuration, which arrives as hex text holding AES-CBC encrypted data.
 * It decrypts that data with a key derived from the server API key resource. The JSON result is
 * stored on the shared AppConfig singleton and in its SharedPreferences, and that AppConfig
 * instance is what parseResponse returns. Password hints from the optional "clientes" section are
 * kept under their own preference keys.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.data.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigRequest extends JsonRequest {

  /**
   * Passes no listener and no cookie to the parent.
   */
  protected ConfigRequest() {
    super(null, null);
  }

  public ConfigRequest(ResponseListener listener, String cookie) {
    super(listener, cookie);
  }

  @Override public final String buildBody() {
    return null;
  }

  @Override public final String getPath() {
    return "/api/v1/conf/gerais.json?plataforma=android";
  }

  @Override public final String getMethod() {
    return "GET";
  }

  @Override public final boolean isCacheEnabled() {
    return false;
  }

  @Override public final Object parseResponse(String response) throws JSONException {
    Context context = RalratroPlazaApplication.appContext;
    String decrypted = null;
    try {
      Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
      // the response is hex: the encrypted data followed by a 16-byte IV
      int length = response.length();
      int size = length / 2;
      byte[] data = new byte[size];
      // Each byte comes from two hex digits, high digit first: "0a1f" gives bytes 0x0a and 0x1f,
      // so 64 hex characters give 32 bytes.
      for (int i = 0; i < length; i += 2) {
        int high = Character.digit(response.charAt(i), 16) << 4;
        data[i / 2] = (byte) (Character.digit(response.charAt(i + 1), 16) + high);
      }
      // With 32 bytes, the IV is bytes 16 to 31 and the ciphertext is bytes 0 to 15.
      int ivStart = size - 16;
      byte[] iv = Arrays.copyOfRange(data, ivStart, size);
      byte[] encrypted = Arrays.copyOfRange(data, 0, ivStart);
      SecretKeySpec key;
      try {
        // the key is the SHA-256 hash of the server API key
        String apiKey = context.getString(R.string.server_api_key);
        byte[] hash;
        try {
          MessageDigest digest = MessageDigest.getInstance("SHA-256");
          // getBytes uses the platform default charset.
          digest.update(apiKey.getBytes());
          hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          hash = null;
        }
        key = new SecretKeySpec(hash, "RAW");
      } catch (Exception e) {
        e.printStackTrace();
        key = null;
      }
      cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
      // NoPadding leaves any fill bytes in the plaintext. trim removes leading and trailing
      // characters at or below a space, and zero bytes fall in that range.
      decrypted = new String(cipher.doFinal(encrypted)).trim();
    } catch (Exception e) {
      // Any decryption failure is only logged, and decrypted stays null.
      e.printStackTrace();
    }
    // The singleton is created here if nothing else has created it yet.
    if (AppConfig.instance == null) {
      AppConfig.instance = new AppConfig(context);
    }
    AppConfig config = AppConfig.instance;
    JSONObject json = new JSONObject(decrypted);
    SharedPreferences preferences = config.prefs;
    try {
      // A hint that is absent or null is written as an empty string, so no value from an earlier
      // response is left behind.
      if (json.getJSONObject("clientes").isNull("hint_senha")) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_app_hint_senha", "");
        editor.apply();
      } else {
        String hint = json.getJSONObject("clientes").getString("hint_senha");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_app_hint_senha", hint);
        editor.apply();
      }
      if (json.getJSONObject("clientes").isNull("hint_senha_en")) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_app_hint_senha_en", "");
        editor.apply();
      } else {
        String hint = json.getJSONObject("clientes").getString("hint_senha_en");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("config_app_hint_senha_en", hint);
        editor.apply();
      }
    } catch (JSONException e) {
      // the "clientes" section is optional
    }
    // The whole config is kept in memory on the singleton and also saved as JSON text under
    // config_app_objeto.
    config.config = json;
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("config_app_objeto", config.config.toString());
    editor.apply();
    return config;
  }

}
