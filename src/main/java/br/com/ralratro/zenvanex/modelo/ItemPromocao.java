/*
 * Name/value pair parcelled as two strings, nome then valor. SucessoImpressaoActivity shows nome
 * in one text view and valor in the other, one row per item. Either string may be null, and
 * readString restores that null.
 */
package br.com.ralratro.zenvanex.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a customer's participation status in a promotion (e.g. "Cupons" / "3").
 */
public class ItemPromocao implements Parcelable {
    public static final Parcelable.Creator<ItemPromocao> CREATOR = new Parcelable.Creator<ItemPromocao>() {
        @Override
        public ItemPromocao createFromParcel(Parcel in) {
            return new ItemPromocao(in);
        }

        @Override
        public ItemPromocao[] newArray(int size) {
            return new ItemPromocao[size];
        }
    };

    public String nome;
    public String valor;

    public ItemPromocao() {
    }

    /**
     * Must read in the same order writeToParcel writes: nome, then valor.
     */
    public ItemPromocao(Parcel in) {
        nome = in.readString();
        valor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(nome);
        out.writeString(valor);
    }
}
