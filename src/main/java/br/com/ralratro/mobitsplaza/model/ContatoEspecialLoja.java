/*
 * Store contact link with a title, URL and opening mode, built from JSON, given values or a
 * Parcel. isValidLink tells whether it can be shown.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class ContatoEspecialLoja implements Parcelable {

  public static final Parcelable.Creator<ContatoEspecialLoja> CREATOR = new ModelCreator(10);

  public final String titulo;
  public final String url;
  public final String modo;

  /**
   * A JSONException is printed, and fields not yet read stay null. modo is kept only when it is
   * "browser" or "webview"; any other value leaves it null.
   */
  public ContatoEspecialLoja(JSONObject jsonObject) {

    String titulo = null;
    String url = null;
    String modo = null;
    try {
      if (!jsonObject.isNull("titulo")) titulo = jsonObject.getString("titulo");
      if (!jsonObject.isNull("url")) url = jsonObject.getString("url");

      String modoJson = !jsonObject.isNull("modo") ? ((String) jsonObject.get("modo")) : ("");

      if (modoJson.equals("browser") || modoJson.equals("webview")) modo = jsonObject.getString("modo");
    } catch (JSONException pje) {
      pje.printStackTrace();
    }
    this.titulo = titulo;
    this.url = url;
    this.modo = modo;
  }

  public ContatoEspecialLoja(String titulo, String url, String modo) {
    this.titulo = titulo;
    this.url = url;
    this.modo = modo;
  }

  public ContatoEspecialLoja(Parcel parcel) {
    this.titulo = parcel.readString();
    this.url = parcel.readString();
    this.modo = parcel.readString();
  }

  /**
   * Requires a mode of "browser" or "webview" plus a non-empty url and titulo. For example, mode
   * "webview" with a URL but an empty title gives false.
   */
  public final boolean isValidLink() {
    return modo != null && (modo.equals("browser") || modo.equals("webview")) && url != null && !url.isEmpty() && titulo != null && !titulo.isEmpty();
  }

  @Override
  public final int describeContents() {

    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {

    dest.writeString(this.titulo);
    dest.writeString(this.url);
    dest.writeString(this.modo);
  }
}
