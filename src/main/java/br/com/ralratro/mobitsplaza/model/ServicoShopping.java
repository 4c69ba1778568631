/*
 * The JSON constructor reads a service's text fields through opt and builds its contacts. The
 * nested Contato turns the "tipo" text into a number code and derives icone from that code with
 * iconeDoTipo in both of its constructors. icone never goes into the Parcel; it is recomputed from
 * tipo when reading, so the two always agree. Each class's writeToParcel must keep the order its
 * Parcel constructor reads.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A service of the mall (parking, lost and found, ...) with the contacts shown under it.
 */
public class ServicoShopping implements Parcelable {
    public String titulo;
    public String descricao;
    public String imagemUrl;
    public String localizacao;
    /**
     * Starts empty, never null, because both constructors add to it directly.
     */
    public ArrayList<Contato> contatos = new ArrayList<Contato>();

    public ServicoShopping(JSONObject json) {
        this.titulo = opt(json, "titulo");
        this.descricao = opt(json, "descricao");
        this.imagemUrl = opt(json, "imagem");
        this.localizacao = opt(json, "localizacao");
        JSONArray contatos = json.optJSONArray("contatos");
        if (contatos != null) {
            for (int i = 0; i < contatos.length(); i++) {
                JSONObject contato = contatos.optJSONObject(i);
                // Entries that aren't JSON objects are skipped.
                if (contato != null) {
                    this.contatos.add(new Contato(contato));
                }
            }
        }
    }

    public ServicoShopping(Parcel in) {
        this.titulo = in.readString();
        this.descricao = in.readString();
        this.imagemUrl = in.readString();
        this.localizacao = in.readString();
        in.readTypedList(this.contatos, Contato.CREATOR);
    }

    /**
     * Also used by Contato; a missing key or JSON null gives null, and other values are turned
     * into text.
     */
    static String opt(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titulo);
        dest.writeString(descricao);
        dest.writeString(imagemUrl);
        dest.writeString(localizacao);
        dest.writeTypedList(contatos);
    }

    public static final Parcelable.Creator<ServicoShopping> CREATOR = new Parcelable.Creator<ServicoShopping>() {
        @Override
        public ServicoShopping createFromParcel(Parcel in) {
            return new ServicoShopping(in);
        }

        @Override
        public ServicoShopping[] newArray(int size) {
            return new ServicoShopping[size];
        }
    };

    /**
     * One contact of a service. tipo: 1 phone, 2 WhatsApp, 3 e-mail, 4 site (opened from url);
     * icone is the drawable shown beside the value.
     */
    public static class Contato implements Parcelable {
        public int tipo;
        public String valor;
        public String url;
        public int icone;

        public Contato(JSONObject json) {
            // optString gives "" for a missing key. That, or any text not matched below, leaves
            // tipo at 0, and icone then gets 0 as well.
            String tipo = json.optString("tipo");
            if ("telefone".equals(tipo)) {
                this.tipo = 1;
            } else if ("whatsapp".equals(tipo)) {
                this.tipo = 2;
            } else if ("email".equals(tipo)) {
                this.tipo = 3;
            } else if ("site".equals(tipo)) {
                this.tipo = 4;
            }
            this.valor = opt(json, "valor");
            this.url = opt(json, "url");
            // Runs after tipo is set, since the icon depends on it.
            this.icone = iconeDoTipo(this.tipo);
        }

        public Contato(Parcel in) {
            this.tipo = in.readInt();
            this.valor = in.readString();
            this.url = in.readString();
            // icone isn't part of the Parcel; rebuilding it from tipo keeps it in step with the
            // code.
            this.icone = iconeDoTipo(this.tipo);
        }

        static int iconeDoTipo(int tipo) {
            switch (tipo) {
                case 1:
                    // Codes 1–4 map to Android platform drawables, so no app resource is needed.
                    return android.R.drawable.sym_action_call;
                case 2:
                    return android.R.drawable.sym_action_chat;
                case 3:
                    return android.R.drawable.sym_action_email;
                case 4:
                    return android.R.drawable.ic_menu_view;
                default:
                    // Tipo 0, or any code outside 1–4, gives 0.
                    return 0;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only tipo, valor and url are written, in the order the Parcel constructor reads
            // them; icone is left out on purpose because it is derived.
            dest.writeInt(tipo);
            dest.writeString(valor);
            dest.writeString(url);
        }

        public static final Parcelable.Creator<Contato> CREATOR = new Parcelable.Creator<Contato>() {
            @Override
            public Contato createFromParcel(Parcel in) {
                return new Contato(in);
            }

            @Override
            public Contato[] newArray(int size) {
                return new Contato[size];
            }
        };
    }
}
