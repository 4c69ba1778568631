/*
 * Parcelable record of one sent receipt. Its seven fields are written and read in the same order:
 * id, url, photo, aprovada, dataEnvio, dataAnalise, motivo. A new field must take the same
 * position in both writeToParcel and the Parcel constructor. aprovada travels as an int, 1 or 0.
 */
package br.com.ralratro.zenvanex.modelo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A receipt the customer sent to a promotion: a photo (photo 0, url is the image) or an electronic
 * receipt (photo 1, url is the NFC-e page), with its review state.
 */
public class Nota implements Parcelable {
    public static final Parcelable.Creator<Nota> CREATOR = new Parcelable.Creator<Nota>() {
        @Override
        public Nota createFromParcel(Parcel in) {
            return new Nota(in);
        }

        @Override
        public Nota[] newArray(int size) {
            return new Nota[size];
        }
    };

    public long id;
    public String url;
    public int photo;
    public boolean aprovada;
    /** Sent date as shown, "" when unknown. */
    public String dataEnvio;
    /** Review date as shown; null while the receipt waits for review. */
    public String dataAnalise;
    /** Rejection reason, null unless rejected. */
    public String motivo;

    public Nota() {
    }

    public Nota(Parcel in) {
        id = in.readLong();
        url = in.readString();
        photo = in.readInt();
        // Any nonzero int reads back as true.
        aprovada = in.readInt() != 0;
        dataEnvio = in.readString();
        // readString restores null, so a dataAnalise or motivo that was null before parcelling is
        // still null afterwards.
        dataAnalise = in.readString();
        motivo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(url);
        out.writeInt(photo);
        out.writeInt(aprovada ? 1 : 0);
        out.writeString(dataEnvio);
        out.writeString(dataAnalise);
        out.writeString(motivo);
    }
}
