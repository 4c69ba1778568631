/*
 * The JSON constructor maps server keys to fields, turning missing or JSON-null text into Java
 * null through opt, and collects phones, WhatsApp numbers, special contacts and floors. The Parcel
 * constructor and writeToParcel move the same fields in one fixed order, so any field added to one
 * must be added to the other at the same place. getListaTelefones, getListaWhatsapps and getPiso
 * flatten the lists into single strings. hashCode returns the id, which keeps it consistent with
 * the id-only equals.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.data.MallFloor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store of the mall, as the server sends it under "loja" and as the "lojas" table keeps it.
 * Two stores are equal when their ids are.
 */
public class Loja implements Parcelable {
    public int id;
    public String key;
    public String name;
    public String segmento;
    public String descricao;
    public String site;
    public String email;
    public String urlImagem;
    public String urlThumb;
    public boolean alimentacao;
    public String area;
    public boolean temVitrine;
    public boolean temPromocao;
    public boolean temCupom;
    /**
     * The three lists start empty, never null, because both constructors add straight into them
     * and readStringList/readTypedList fill an existing list.
     */
    public ArrayList<String> telefones = new ArrayList<String>();
    public ArrayList<String> whatsapps = new ArrayList<String>();
    public ArrayList<ContatoEspecialLoja> contatosEspeciais = new ArrayList<ContatoEspecialLoja>();
    /**
     * Latitude and longitude stay 0 unless some floor carries a "geolocalizacao" object.
     */
    public float latitude;
    public float longitude;
    public int floorId;
    public String mapUrl;
    /**
     * Raw list of MallFloor built by the JSON constructor; it travels as one Serializable object,
     * so what it holds has to be serializable too.
     */
    public ArrayList floors = new ArrayList();
    public String luc;

    public Loja() {
    }

    /**
     * Reads the store's fields and its "pisos": the floors, and the map position, floor id and map
     * URL of the first floor that has one, as the store list reads them.
     */
    public Loja(JSONObject json) {
        // optInt gives 0 when "id" is missing or not a number, and equals then treats all such
        // stores as the same store.
        this.id = json.optInt("id");
        this.key = opt(json, "chave");
        this.name = opt(json, "nome");
        this.segmento = opt(json, "segmento");
        this.descricao = opt(json, "descricao");
        this.site = opt(json, "site");
        this.email = opt(json, "email");
        this.urlImagem = opt(json, "imagem");
        this.urlThumb = opt(json, "thumb");
        this.alimentacao = json.optBoolean("alimentacao");
        this.area = opt(json, "area");
        this.temVitrine = json.optBoolean("tem_vitrine");
        this.temPromocao = json.optBoolean("tem_promocao");
        this.temCupom = json.optBoolean("tem_cupom");
        this.luc = opt(json, "luc");
        JSONArray telefones = json.optJSONArray("telefones");
        if (telefones != null) {
            for (int i = 0; i < telefones.length(); i++) {
                this.telefones.add(telefones.optString(i));
            }
        }
        JSONArray whatsapps = json.optJSONArray("whatsapps");
        if (whatsapps != null) {
            for (int i = 0; i < whatsapps.length(); i++) {
                this.whatsapps.add(whatsapps.optString(i));
            }
        }
        JSONArray contatos = json.optJSONArray("contatos_especiais");
        if (contatos != null) {
            for (int i = 0; i < contatos.length(); i++) {
                // Entries that aren't JSON objects are skipped rather than failing the whole
                // store.
                JSONObject contato = contatos.optJSONObject(i);
                if (contato != null) {
                    this.contatosEspeciais.add(new ContatoEspecialLoja(contato));
                }
            }
        }
        JSONArray pisos = json.optJSONArray("pisos");
        // Set once a floor has given coordinates or a map URL; later floors are still added to
        // floors but no longer change the position.
        boolean posicionada = false;
        for (int i = 0; pisos != null && i < pisos.length(); i++) {
            // Each entry wraps the floor under "piso"; an entry that isn't an object, or has no
            // "piso" object, is skipped.
            JSONObject piso = pisos.optJSONObject(i) == null ? null : pisos.optJSONObject(i).optJSONObject("piso");
            if (piso == null) {
                continue;
            }
            // A floor that MallFloor can't parse is dropped entirely, so it can neither be listed
            // nor position the store.
            try {
                this.floors.add(new MallFloor(piso));
            } catch (JSONException e) {
                continue;
            }
            if (!posicionada) {
                JSONObject geo = piso.optJSONObject("geolocalizacao");
                if (geo != null) {
                    // The fallback keeps the current value (0 on the first positioned floor) when
                    // a coordinate is missing, instead of NaN; the float cast drops precision past
                    // about seven digits.
                    this.latitude = (float) geo.optDouble("latitude", this.latitude);
                    this.longitude = (float) geo.optDouble("longitude", this.longitude);
                    this.floorId = piso.optInt("id");
                    posicionada = true;
                }
                // A "url" alone also sets posicionada. For example, if floor 1 has only a url and
                // floor 2 has geolocalizacao, latitude and longitude stay 0 and floorId stays 0.
                if (!piso.isNull("url")) {
                    this.mapUrl = piso.optString("url");
                    posicionada = true;
                }
            }
        }
    }

    public Loja(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.segmento = in.readString();
        this.descricao = in.readString();
        this.site = in.readString();
        this.email = in.readString();
        this.urlImagem = in.readString();
        this.urlThumb = in.readString();
        // Booleans travel as ints; only exactly 1 reads as true, which is what writeToParcel
        // writes for true.
        this.alimentacao = in.readInt() == 1;
        this.area = in.readString();
        this.temVitrine = in.readInt() == 1;
        this.temPromocao = in.readInt() == 1;
        this.temCupom = in.readInt() == 1;
        in.readStringList(this.telefones);
        in.readStringList(this.whatsapps);
        // Each special contact is rebuilt through ContatoEspecialLoja's own CREATOR, which must
        // read what its writeToParcel wrote.
        in.readTypedList(this.contatosEspeciais, ContatoEspecialLoja.CREATOR);
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.floorId = in.readInt();
        this.mapUrl = in.readString();
        // If a null list was written, floors becomes a new empty list, so after unparcelling it is
        // never null.
        ArrayList pisos = (ArrayList) in.readSerializable();
        this.floors = pisos != null ? pisos : new ArrayList();
        this.luc = in.readString();
    }

    private static String opt(JSONObject json, String name) {
        // isNull is true for a missing key and for JSON null, and both give Java null; anything
        // else becomes text through optString, so a number such as 12 gives "12".
        return json.isNull(name) ? null : json.optString(name);
    }

    /** The phones joined by ";", as the "telefones" column keeps them. */
    public final String getListaTelefones() {
        // An empty list gives ""; for example ["a", "b"] gives "a;b".
        return TextUtils.join(";", telefones);
    }

    /** The WhatsApp numbers joined by ";", as the "whatsapps" column keeps them. */
    public final String getListaWhatsapps() {
        return TextUtils.join(";", whatsapps);
    }

    /** The names of the store's floors joined by ", ", or null when it has none. */
    public final String getPiso() {
        if (floors == null || floors.isEmpty()) {
            return null;
        }
        ArrayList<String> nomes = new ArrayList<String>();
        for (Object piso : floors) {
            // Every element is cast to MallFloor, so floors must hold nothing else or this throws
            // ClassCastException.
            nomes.add(((MallFloor) piso).name);
        }
        return TextUtils.join(", ", nomes);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Loja)) {
            return false;
        }
        // Only the id is compared; two copies of a store with different names or floors are still
        // equal.
        return id == ((Loja) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor step by step; a shift in one place
        // misreads every field after it.
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(segmento);
        dest.writeString(descricao);
        dest.writeString(site);
        dest.writeString(email);
        dest.writeString(urlImagem);
        dest.writeString(urlThumb);
        dest.writeInt(alimentacao ? 1 : 0);
        dest.writeString(area);
        dest.writeInt(temVitrine ? 1 : 0);
        dest.writeInt(temPromocao ? 1 : 0);
        dest.writeInt(temCupom ? 1 : 0);
        dest.writeStringList(telefones);
        dest.writeStringList(whatsapps);
        dest.writeTypedList(contatosEspeciais);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeInt(floorId);
        dest.writeString(mapUrl);
        // Written as a Serializable, which matches the readSerializable call in the Parcel
        // constructor.
        dest.writeSerializable(floors);
        dest.writeString(luc);
    }

    public static final Parcelable.Creator<Loja> CREATOR = new Parcelable.Creator<Loja>() {
        @Override
        public Loja createFromParcel(Parcel in) {
            return new Loja(in);
        }

        @Override
        public Loja[] newArray(int size) {
            return new Loja[size];
        }
    };
}
