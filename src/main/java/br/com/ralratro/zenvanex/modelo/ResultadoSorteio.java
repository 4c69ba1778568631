/*
 * Two strings parcelled in the order titulo, then mensagem. Nothing sets defaults, so a field
 * never assigned stays null. readString restores that null after the round trip.
 */
package br.com.ralratro.zenvanex.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a promotion's draw as the server reports it: a title and a message.
 */
public class ResultadoSorteio implements Parcelable {
    public static final Parcelable.Creator<ResultadoSorteio> CREATOR = new Parcelable.Creator<ResultadoSorteio>() {
        @Override
        public ResultadoSorteio createFromParcel(Parcel in) {
            return new ResultadoSorteio(in);
        }

        @Override
        public ResultadoSorteio[] newArray(int size) {
            return new ResultadoSorteio[size];
        }
    };

    public String titulo;
    public String mensagem;

    public ResultadoSorteio() {
    }

    /**
     * Reads must follow the write order in writeToParcel: titulo first, then mensagem.
     */
    public ResultadoSorteio(Parcel in) {
        titulo = in.readString();
        mensagem = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(titulo);
        out.writeString(mensagem);
    }
}
