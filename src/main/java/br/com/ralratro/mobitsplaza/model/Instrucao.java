/*
 * writeToParcel and the Parcel constructor carry the six fields in one fixed order, with the
 * boolean sent as an int (1 or 0). Changing the order in one of them without the other misreads
 * every later field.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One onboarding page: its position, image, title, description and background colour (resource
 * ids, 0 when absent) and whether the skip button is offered on it.
 */
public class Instrucao implements Parcelable {

    /**
     * Lets Android rebuild pages from a Parcel, for example when a list of them is put into an
     * Intent or Bundle.
     */
    public static final Parcelable.Creator<Instrucao> CREATOR = new Parcelable.Creator<Instrucao>() {
        @Override
        public Instrucao createFromParcel(Parcel in) {
            return new Instrucao(in);
        }

        @Override
        public Instrucao[] newArray(int size) {
            return new Instrucao[size];
        }
    };

    public int ordem;
    public int imagem;
    public int titulo;
    public int descricao;
    public int corFundo;
    public boolean exibirCancelar;

    /**
     * Starts with every id at 0 and exibirCancelar false, for callers that fill the public fields
     * themselves.
     */
    public Instrucao() {
    }

    public Instrucao(Parcel in) {
        ordem = in.readInt();
        imagem = in.readInt();
        titulo = in.readInt();
        descricao = in.readInt();
        corFundo = in.readInt();
        // Any non-zero int reads as true, which covers the 1 that writeToParcel writes for true.
        exibirCancelar = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordem);
        dest.writeInt(imagem);
        dest.writeInt(titulo);
        dest.writeInt(descricao);
        dest.writeInt(corFundo);
        dest.writeInt(exibirCancelar ? 1 : 0);
    }
}
