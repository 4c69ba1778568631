/*
 * The JSON constructor fills the offer's own fields and photos. It never sets loja, so loja is
 * null until something assigns it afterwards, though it does travel through the Parcel as a nested
 * Parcelable. preco is a boxed Double so that "no price" (null) stays apart from 0, and the Parcel
 * carries a presence flag before the value. writeToParcel and the Parcel constructor must keep the
 * same order, flag included.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An offer of a store's showcase (or menu item of a restaurant), as the server sends it under
 * "oferta".
 */
public class Oferta implements Parcelable {
    public int id;
    public String nome;
    public String descricao;
    public Double preco;
    public String imageUrl;
    public String fallbackImageUrl;
    public String urlSite;
    public String textoBotaoSite;
    public String modoAbertura;
    public ArrayList<String> fotos = new ArrayList<String>();
    public Loja loja;

    public Oferta(JSONObject json) {
        this.id = json.optInt("id");
        this.nome = opt(json, "nome");
        this.descricao = opt(json, "descricao");
        // A missing or null "preco" gives null; a value that isn't numeric, such as "abc", gives
        // NaN from optDouble instead of null.
        this.preco = json.isNull("preco") ? null : Double.valueOf(json.optDouble("preco"));
        this.imageUrl = opt(json, "imagem");
        this.fallbackImageUrl = opt(json, "thumb");
        this.urlSite = opt(json, "url");
        this.textoBotaoSite = opt(json, "titulo_url");
        // Unlike the other text fields, a missing or null mode becomes "" rather than null.
        this.modoAbertura = json.isNull("modo_url") ? "" : json.optString("modo_url");
        JSONArray fotos = json.optJSONArray("fotos");
        if (fotos != null) {
            for (int i = 0; i < fotos.length(); i++) {
                // Each photo entry is turned to text with optString; the list keeps the server's
                // order.
                this.fotos.add(fotos.optString(i));
            }
        }
    }

    public Oferta(Parcel in) {
        this.id = in.readInt();
        this.nome = in.readString();
        this.descricao = in.readString();
        // The flag is read first, and the double is read only when it is 1, mirroring
        // writeToParcel; reading it unconditionally would shift every later field.
        this.preco = in.readInt() == 1 ? Double.valueOf(in.readDouble()) : null;
        this.imageUrl = in.readString();
        this.fallbackImageUrl = in.readString();
        this.urlSite = in.readString();
        this.textoBotaoSite = in.readString();
        this.modoAbertura = in.readString();
        in.readStringList(this.fotos);
        // Loja's class loader is passed so the nested store can be found and rebuilt; a null store
        // that was written comes back as null.
        this.loja = in.readParcelable(Loja.class.getClassLoader());
    }

    private static String opt(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    /** The addresses of the offer's photos, in the order the server sent them. */
    public final ArrayList<String> getFotos() {
        // Returns the live list, not a copy, so changes made through it change the offer.
        return fotos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeString(descricao);
        // The 1/0 flag lets a null price round-trip; the double follows only when there is a
        // price.
        dest.writeInt(preco != null ? 1 : 0);
        if (preco != null) {
            dest.writeDouble(preco.doubleValue());
        }
        dest.writeString(imageUrl);
        dest.writeString(fallbackImageUrl);
        dest.writeString(urlSite);
        dest.writeString(textoBotaoSite);
        dest.writeString(modoAbertura);
        dest.writeStringList(fotos);
        dest.writeParcelable(loja, flags);
    }

    public static final Parcelable.Creator<Oferta> CREATOR = new Parcelable.Creator<Oferta>() {
        @Override
        public Oferta createFromParcel(Parcel in) {
            return new Oferta(in);
        }

        @Override
        public Oferta[] newArray(int size) {
            return new Oferta[size];
        }
    };
}
