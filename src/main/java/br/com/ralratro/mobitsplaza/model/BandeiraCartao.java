/*
 * Card brand value holding a display name and a code, passed between Android components as a
 * Parcelable through a ModelCreator built with 6.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

public class BandeiraCartao implements Parcelable {
  public static final Parcelable.Creator<BandeiraCartao> CREATOR = new ModelCreator(6);
  public final String name;
  public final String code;
  /**
   * Reads fields in the order writeToParcel writes them: name, then code.
   */
  public BandeiraCartao(Parcel parcel) {
    this.name = parcel.readString();
    this.code = parcel.readString();
  }
  @Override
  public final int describeContents() {
    return 0;
  }
  /**
   * Two instances match when all four fields are null, or when both codes and both names are
   * non-null and equal pairwise. A pair with null codes but equal names does not match.
   */
  @Override
  public final boolean equals(Object obj) {
    if (super.equals(obj)) {
      return true;
    } else if (!(obj instanceof BandeiraCartao)) {
      return false;
    } else {
      BandeiraCartao cartao = (BandeiraCartao) obj;
      String nName = this.name;
      String nCode = this.code;
      if (nCode == null && cartao.code == null && nName == null && cartao.name == null) {
        return true;
      } else if (nCode == null || !nCode.equals(cartao.code) || nName == null || !nName.equals(cartao.name)) {
        return false;
      } else {
        return true;
      }
    }
  }
  @Override
  public final int hashCode() {
    int result = this.name == null ? 0 : this.name.hashCode();
    return 31 * result + (this.code == null ? 0 : this.code.hashCode());
  }
  /**
   * Shows only the name, so a null name yields null.
   */
  @Override
  public final String toString() {
    return this.name;
  }
  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.name);
    parcel.writeString(this.code);
  }
}
