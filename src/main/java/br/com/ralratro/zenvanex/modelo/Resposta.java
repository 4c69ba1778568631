/*
 * One alternative, parcelled as texto then correta, with correta as 1 or 0. PerguntaActivity puts
 * texto on a radio button and accepts the answer only when correta is true.
 */
package br.com.ralratro.zenvanex.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alternative of a promotion's question: its text and whether it is the right answer.
 */
public class Resposta implements Parcelable {
    public static final Parcelable.Creator<Resposta> CREATOR = new Parcelable.Creator<Resposta>() {
        @Override
        public Resposta createFromParcel(Parcel in) {
            return new Resposta(in);
        }

        @Override
        public Resposta[] newArray(int size) {
            return new Resposta[size];
        }
    };

    public String texto;
    public boolean correta;

    public Resposta() {
    }

    public Resposta(Parcel in) {
        texto = in.readString();
        // Any nonzero int reads back as true, matching the 1 or 0 that writeToParcel writes.
        correta = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(texto);
        out.writeInt(correta ? 1 : 0);
    }
}
