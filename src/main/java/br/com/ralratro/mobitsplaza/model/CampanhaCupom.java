/*
 * Coupon campaign with id, name, image and a public flag. It is built from JSON or from a Parcel,
 * where the flag travels as an int.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampanhaCupom implements Parcelable {

  public static final Parcelable.Creator<CampanhaCupom> CREATOR = new ModelCreator(8);

  public String id;

  public String nome;

  public String imagem;

  public boolean publica_;

  /**
   * The flag is restored as true only for the value 1, matching the 1/0 written by writeToParcel.
   */
  public CampanhaCupom(Parcel parcel) {
      this.id = parcel.readString();
      this.nome = parcel.readString();
      this.imagem = parcel.readString();
      this.publica_ = parcel.readInt() == 1;
  }

  /**
   * isNull is also true for absent keys, so every field is optional: strings stay null and the
   * flag defaults to false. The JSON key "publica?" ends with a question mark and maps to
   * publica_.
   */
  public CampanhaCupom(JSONObject jsonObject) throws JSONException {
      this.id = jsonObject.isNull("id") ? null : jsonObject.getString("id");
      this.nome = jsonObject.isNull("nome") ? null : jsonObject.getString("nome");
      this.imagem = jsonObject.isNull("imagem") ? null : jsonObject.getString("imagem");
      this.publica_ = jsonObject.isNull("publica?") ? false : jsonObject.getBoolean("publica?");
  }

  @Override
  public final int describeContents() {
      return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
      parcel.writeString(this.id);
      parcel.writeString(this.nome);
      parcel.writeString(this.imagem);
      parcel.writeInt(this.publica_ ? 1 : 0);
  }
}
