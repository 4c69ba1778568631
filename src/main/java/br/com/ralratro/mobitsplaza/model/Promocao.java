/*
 * Plain fields map through opt, so a missing or null key gives null. cupom and requisitos are kept
 * as JSONObject and cross the Parcel as their JSON text, which readJson parses back or turns into
 * null. possuiRequisitos is derived from requisitos when reading JSON but is written and read as
 * its own flag in the Parcel. The no-argument constructor together with setKey and setEpFlag
 * builds a bare promotion that carries only a key and a flag.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion of the mall or of a store, as the server sends it under "promo". A promotion with
 * requirements carries in "requisitos" the data the receipt-promotion module opens it with; one
 * shown as a coupon carries the coupon in "cupom".
 */
public class Promocao implements Parcelable {
    public int id;
    public String chave;
    public String nome;
    public String detalhes;
    public String imagem;
    public String fallbackImageUrl;
    public String validade;
    public String textoBotao;
    public String urlSite;
    public String modoAbertura;
    public boolean exibirCupom;
    public JSONObject cupom;
    public boolean antecipado;
    public boolean bePromos;
    public boolean zenvaNex;
    public boolean possuiRequisitos;
    public JSONObject requisitos;
    public boolean ativa;
    public Loja loja;

    public Promocao() {
    }

    public Promocao(JSONObject json) {
        this.id = json.optInt("id");
        this.chave = opt(json, "chave");
        this.nome = opt(json, "nome");
        this.detalhes = opt(json, "detalhes");
        this.imagem = opt(json, "imagem");
        this.fallbackImageUrl = opt(json, "thumb");
        this.validade = opt(json, "validade");
        this.textoBotao = opt(json, "titulo_url");
        this.urlSite = opt(json, "url");
        this.modoAbertura = opt(json, "modo_url");
        this.exibirCupom = json.optBoolean("exibir_cupom");
        // optJSONObject gives null when "cupom" is missing or isn't an object, regardless of
        // exibirCupom.
        this.cupom = json.optJSONObject("cupom");
        this.antecipado = json.optBoolean("antecipado");
        this.bePromos = json.optBoolean("be_promos");
        // The flag comes from the "easy_promo" key, and setEpFlag can overwrite it later.
        this.zenvaNex = json.optBoolean("easy_promo");
        this.requisitos = json.optJSONObject("requisitos");
        // True exactly when "requisitos" is a JSON object; a missing key or any other value type
        // gives false.
        this.possuiRequisitos = this.requisitos != null;
        this.ativa = json.optBoolean("ativa");
    }

    public Promocao(Parcel in) {
        this.id = in.readInt();
        this.chave = in.readString();
        this.nome = in.readString();
        this.detalhes = in.readString();
        this.imagem = in.readString();
        this.fallbackImageUrl = in.readString();
        this.validade = in.readString();
        this.textoBotao = in.readString();
        this.urlSite = in.readString();
        this.modoAbertura = in.readString();
        this.exibirCupom = in.readInt() == 1;
        this.cupom = readJson(in.readString());
        this.antecipado = in.readInt() == 1;
        this.bePromos = in.readInt() == 1;
        this.zenvaNex = in.readInt() == 1;
        // Taken from the Parcel as written rather than recomputed, so it keeps its value even if
        // requisitos fails to parse back.
        this.possuiRequisitos = in.readInt() == 1;
        this.requisitos = readJson(in.readString());
        this.ativa = in.readInt() == 1;
        this.loja = in.readParcelable(Loja.class.getClassLoader());
    }

    private static String opt(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    private static JSONObject readJson(String text) {
        // Null text is what writeToParcel sends for a missing object.
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The key a deep link names the promotion by. */
    public final void setKey(String chave) {
        this.chave = chave;
    }

    /** Marks the promotion as one of the receipt-promotion module (the deep link's "ep"). */
    public final void setEpFlag(boolean zenvaNex) {
        this.zenvaNex = zenvaNex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(chave);
        dest.writeString(nome);
        dest.writeString(detalhes);
        dest.writeString(imagem);
        dest.writeString(fallbackImageUrl);
        dest.writeString(validade);
        dest.writeString(textoBotao);
        dest.writeString(urlSite);
        dest.writeString(modoAbertura);
        dest.writeInt(exibirCupom ? 1 : 0);
        // JSONObject isn't Parcelable, so it is sent as its JSON text, with null standing for no
        // coupon.
        dest.writeString(cupom == null ? null : cupom.toString());
        dest.writeInt(antecipado ? 1 : 0);
        dest.writeInt(bePromos ? 1 : 0);
        dest.writeInt(zenvaNex ? 1 : 0);
        dest.writeInt(possuiRequisitos ? 1 : 0);
        dest.writeString(requisitos == null ? null : requisitos.toString());
        dest.writeInt(ativa ? 1 : 0);
        // The store goes last and must be read last in the Parcel constructor; a null store is
        // allowed.
        dest.writeParcelable(loja, flags);
    }

    public static final Parcelable.Creator<Promocao> CREATOR = new Parcelable.Creator<Promocao>() {
        @Override
        public Promocao createFromParcel(Parcel in) {
            return new Promocao(in);
        }

        @Override
        public Promocao[] newArray(int size) {
            return new Promocao[size];
        }
    };
}
