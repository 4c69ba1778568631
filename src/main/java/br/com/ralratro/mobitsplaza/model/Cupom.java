/*
 * Coupon model built from server JSON or a Parcel, carrying a nested Loja, category id and name,
 * and an optional CampanhaCupom campaign. Identity is the numeric id alone: equals and hashCode
 * ignore every other field. Most JSON fields are optional and stay null, zero or false when
 * absent, while imagem defaults to an empty string. formatPoints and isLoyaltyCoupon derive
 * display values from pontos and funcionamento.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Cupom implements Parcelable {

  public int id;
  public String _short;
  public String partner_nome;
  public String preco;
  public String descricao;
  public Date data_fim;
  public String imagem;
  public Loja loja;
  public String observacao;
  public String funcionamento;
  public String detalhes;
  public String categoria_id;
  public String categoria_nome;
  public CampanhaCupom campanha;
  public boolean esgotado;
  public double pontos;
  public String estacionamento;
  public String codigo_estacionamento;
  public String site_url;
  public String titulo_url;
  public String modo_url;

  /**
   * Matches only objects of exactly the same runtime class with the same id, so a subclass
   * instance never equals a plain Cupom.
   */
  @Override
  public final boolean equals(Object obj) {

    if (this == obj)
      return true;

    if (obj == null)
      return false;

    if (getClass() != obj.getClass()) {
      return false;
    }

    Cupom other = (Cupom) obj;

    return id == other.id;
  }

  /**
   * Returns id directly, which stays consistent with equals.
   */
  @Override
  public final int hashCode() {
    return id;
  }

  public Cupom() {
  }

  /**
   * The code is kept in _short, which the JSON constructor fills from the "chave" key.
   */
  public final String getCode() {

    return _short;
  }

  public final void setCode(String code) {

    this._short = code;
  }

  /**
   * Opening hours share the funcionamento field, which isLoyaltyCoupon also checks for
   * "fidelidade".
   */
  public final String getOpeningHours() {

    return funcionamento;
  }

  public final void setOpeningHours(String openingHours) {

    this.funcionamento = openingHours;
  }

  /**
   * Only id is required; getInt throws JSONException when it is missing. detalhes is never set
   * here, so it stays null unless restored from a Parcel.
   */
  public Cupom(JSONObject jsonObject) throws JSONException {

    this.id = jsonObject.getInt("id");

    if (!jsonObject.isNull("imagem")) this.imagem = jsonObject.getString("imagem");
    else this.imagem = "";

    if (!jsonObject.isNull("parceiro")) this.partner_nome = jsonObject.getString("parceiro");
    if (!jsonObject.isNull("chave")) this._short = jsonObject.getString("chave");
    if (!jsonObject.isNull("preco")) this.preco = jsonObject.getString("preco");
    if (!jsonObject.isNull("descricao")) this.descricao = jsonObject.getString("descricao");

    // data_fim is parsed to the minute, in the form year-month-day, a literal T, then hour and
    // minute. On a ParseException the trace is printed and data_fim stays null.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());

    if (!jsonObject.isNull("data_fim")) {
      try {
        this.data_fim = dateFormat.parse(jsonObject.getString("data_fim"));
      } catch (ParseException pe) {
        pe.printStackTrace();
      }
    }

    if (!jsonObject.isNull("observacao")) this.observacao = jsonObject.getString("observacao");
    if (!jsonObject.isNull("loja")) this.loja = new Loja(jsonObject.getJSONObject("loja"));
    if (!jsonObject.isNull("funcionamento")) this.funcionamento = jsonObject.getString("funcionamento");

    if (!jsonObject.isNull("categoria")) {

      JSONObject object = jsonObject.getJSONObject("categoria");

      if (!object.isNull("id")) this.categoria_id = object.getString("id");
      // The category name is lower-cased with the default locale, so "Moda" is stored as "moda".
      if (!object.isNull("nome")) this.categoria_nome = object.getString("nome").toLowerCase();
    }

    if (!jsonObject.isNull("pontos")) this.pontos = jsonObject.getDouble("pontos");

    if (!jsonObject.isNull("campanha")) {

      JSONObject object = jsonObject.getJSONObject("campanha");
      this.campanha = new CampanhaCupom(object);
    }

    if (!jsonObject.isNull("esgotado")) this.esgotado = jsonObject.getBoolean("esgotado");

    // A non-empty estacionamento requires a non-empty codigo_estacionamento; otherwise a
    // JSONException aborts the whole coupon. An empty estacionamento leaves both fields null.
    if (!jsonObject.isNull("estacionamento")) {

      String parking = jsonObject.getString("estacionamento");

      if (!parking.isEmpty()) {

        this.estacionamento = parking;
        String parking_code = jsonObject.getString("codigo_estacionamento");
        if(jsonObject.isNull("codigo_estacionamento") || parking_code.isEmpty())
          throw new JSONException("codigo_estacionamento vazio");

        this.codigo_estacionamento = parking_code;
      }
    }

    if (!jsonObject.isNull("site_url")) this.site_url = jsonObject.getString("site_url");
    if (!jsonObject.isNull("titulo_url")) this.titulo_url = jsonObject.getString("titulo_url");
    if (!jsonObject.isNull("modo_url")) this.modo_url = jsonObject.getString("modo_url");
  }

  /**
   * Reads in exactly the order writeToParcel writes. A null data_fim was written as 0, so it comes
   * back as Date(0), not null.
   */
  public Cupom(Parcel parcel) {

    this.id = parcel.readInt();
    this._short = parcel.readString();
    this.partner_nome = parcel.readString();
    this.preco = parcel.readString();
    this.descricao = parcel.readString();
    this.data_fim = new Date(parcel.readLong());
    this.imagem = parcel.readString();
    this.loja = parcel.readParcelable(Loja.class.getClassLoader());
    this.observacao = parcel.readString();
    this.funcionamento = parcel.readString();
    this.detalhes = parcel.readString();
    this.categoria_id = parcel.readString();
    this.categoria_nome = parcel.readString();
    this.campanha = parcel.readParcelable(CampanhaCupom.class.getClassLoader());
    // esgotado travels as a byte, 1 for true and 0 for false.
    this.esgotado = parcel.readByte() == 1;
    this.pontos = parcel.readDouble();
    this.estacionamento = parcel.readString();
    this.codigo_estacionamento = parcel.readString();
    this.site_url = parcel.readString();
    this.titulo_url = parcel.readString();
    this.modo_url = parcel.readString();
  }

  /**
   * Formats with up to four decimals and groups digits by three, using the default locale's
   * symbols. Whole values go through the int path, so 1500.0 gives "1,500" with US symbols or
   * "1.500" with Brazilian ones. A value like 2.5 gives "2.5" or "2,5", and 1.123456 rounds to
   * four decimals.
   */
  public final String formatPoints() {

    DecimalFormat
                itemFormat =
                new DecimalFormat("" + "#.####", new DecimalFormatSymbols(Locale.getDefault()));
    itemFormat.setGroupingUsed(true);
    itemFormat.setGroupingSize(3);

    if (pontos - (int) pontos == 0) return itemFormat.format((int) pontos);
    else return itemFormat.format(pontos);
  }

  /**
   * Counts as a loyalty coupon only when pontos is positive and funcionamento is exactly
   * "fidelidade".
   */
  public final boolean isLoyaltyCoupon() {

    return pontos > 0 && funcionamento.equals("fidelidade");
  }

  @Override
  public final int describeContents() {

    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {

    dest.writeInt(this.id);
    dest.writeString(this._short);
    dest.writeString(this.partner_nome);
    dest.writeString(this.preco);
    dest.writeString(this.descricao);
    // A null end date is written as 0, which the Parcel constructor reads back as the epoch.
    dest.writeLong(this.data_fim != null ? data_fim.getTime() : 0);
    dest.writeString(this.imagem);
    dest.writeParcelable(this.loja, flags);
    dest.writeString(this.observacao);
    dest.writeString(this.funcionamento);
    dest.writeString(this.detalhes);
    dest.writeString(this.categoria_id);
    dest.writeString(this.categoria_nome);
    dest.writeParcelable(this.campanha, flags);
    dest.writeByte((byte) (esgotado ? 1 : 0));
    dest.writeDouble(this.pontos);
    dest.writeString(this.estacionamento);
    dest.writeString(this.codigo_estacionamento);
    dest.writeString(this.site_url);
    dest.writeString(this.titulo_url);
    dest.writeString(this.modo_url);
  }

  /**
   * The creator is a ModelCreator built with 11.
   */
  public static final Parcelable.Creator<Cupom> CREATOR = new ModelCreator(11);
}
