/*
 * Parcelable page of the photo instructions. Its five fields are written and read in the same
 * order: imagem, titulo, descricao, selecionada, podeCancelar. The two booleans travel as ints,
 * written as 1 or 0. Changing the order in one method without the other would misread every field
 * after the change.
 */
package br.com.ralratro.zenvanex.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the photo instructions: a drawable, an optional title (string resource, 0 for none)
 * and a text.
 */
public class Instrucao implements Parcelable {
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

    public int imagem;
    public int titulo;
    public String descricao;
    public boolean selecionada;
    public boolean podeCancelar;

    public Instrucao() {
    }

    public Instrucao(Parcel in) {
        imagem = in.readInt();
        titulo = in.readInt();
        descricao = in.readString();
        // Any nonzero int reads back as true. writeToParcel only ever writes 1 or 0.
        selecionada = in.readInt() != 0;
        podeCancelar = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(imagem);
        out.writeInt(titulo);
        out.writeString(descricao);
        out.writeInt(selecionada ? 1 : 0);
        out.writeInt(podeCancelar ? 1 : 0);
    }
}
