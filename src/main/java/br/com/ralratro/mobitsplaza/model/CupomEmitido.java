/*
 * Issued coupon record linked to a coupon by cupom_id, with a redemption code, status text, and
 * issue, use and end dates. The JSON constructor never sets cupom or informacoes_adicionais; only
 * the Parcel constructor restores them. Identity is cupom_id alone. Through a Parcel, null dates
 * are written as 0 and come back as Date(0), not null.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CupomEmitido implements Parcelable {

  public int cupom_id;
  public Date data_fim;
  public String codigo;
  public Cupom cupom;
  public String status_temporal;
  public String informacoes_adicionais;
  public Date emitido_em;
  public Date utilizado_em;
  public String info_cliente;
  public String exibicao_codigo;

  /**
   * Uses instanceof, so a subclass instance with the same cupom_id also counts as equal.
   */
  @Override
  public final boolean equals(Object obj) {

    if (super.equals(obj)) return true;

    if (obj == null || !(obj instanceof CupomEmitido)) return false;

    CupomEmitido em = (CupomEmitido) obj;

    return cupom_id == em.cupom_id;
  }

  @Override
  public final int hashCode() {
    return cupom_id;
  }

  /**
   * The JSON "id" key becomes cupom_id and is the only required field; getInt throws JSONException
   * when it is missing.
   */
  public CupomEmitido(JSONObject jsonObject) throws JSONException {

    this.cupom_id = jsonObject.getInt("id");

    // data_fim is parsed to the minute. The later pattern reads emitido_em and utilizado_em as
    // dates only, at midnight in the default time zone. A failed parse prints the trace and leaves
    // the field null.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());

    if (!jsonObject.isNull("data_fim")) {
      try {
        this.data_fim = dateFormat.parse(jsonObject.getString("data_fim"));
      } catch (ParseException pe) {
        pe.printStackTrace();
      }
    }

    if (!jsonObject.isNull("codigo")) this.codigo = jsonObject.getString("codigo");
    if (!jsonObject.isNull("status_temporal")) this.status_temporal = jsonObject.getString("status_temporal");

    DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    if (!jsonObject.isNull("emitido_em")) {
      try {
        this.emitido_em = dateFormat2.parse(jsonObject.getString("emitido_em"));
      } catch (ParseException pe) {
        pe.printStackTrace();
      }
    }

    if (!jsonObject.isNull("utilizado_em")) {
      try {
        this.utilizado_em = dateFormat2.parse(jsonObject.getString("utilizado_em"));
      } catch (ParseException pe) {
        pe.printStackTrace();
      }
    }

    if (!jsonObject.isNull("info_cliente")) this.info_cliente = jsonObject.getString("info_cliente");
    if (!jsonObject.isNull("exibicao_codigo")) this.exibicao_codigo = jsonObject.getString("exibicao_codigo");
  }

  /**
   * Reads in the order writeToParcel writes. All three dates come back non-null even when they
   * were null before writing.
   */
  public CupomEmitido(Parcel parcel) {

    this.cupom_id = parcel.readInt();
    this.data_fim = new Date(parcel.readLong());
    this.codigo = parcel.readString();
    this.cupom = parcel.readParcelable(Cupom.class.getClassLoader());
    this.status_temporal = parcel.readString();
    this.informacoes_adicionais = parcel.readString();
    this.emitido_em = new Date(parcel.readLong());
    this.utilizado_em = new Date(parcel.readLong());
    this.info_cliente = parcel.readString();
    this.exibicao_codigo = parcel.readString();
  }

  @Override
  public final int describeContents() {

    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int pos) {

    parcel.writeInt(this.cupom_id);
    parcel.writeLong(this.data_fim != null ? this.data_fim.getTime() : 0);
    parcel.writeString(this.codigo);
    // The nested coupon is written with the same flags, and the Parcel constructor reads it back
    // with Cupom's class loader.
    parcel.writeParcelable(this.cupom, pos);
    parcel.writeString(this.status_temporal);
    parcel.writeString(this.informacoes_adicionais);
    parcel.writeLong(this.emitido_em != null ? this.emitido_em.getTime() : 0);
    parcel.writeLong(this.utilizado_em != null ? this.utilizado_em.getTime() : 0);
    parcel.writeString(this.info_cliente);
    parcel.writeString(this.exibicao_codigo);
  }

  public static final Parcelable.Creator<CupomEmitido> CREATOR = new ModelCreator(12);
}
