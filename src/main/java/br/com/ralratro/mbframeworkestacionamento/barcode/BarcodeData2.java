/*
 * Immutable barcode value (code, display label and numeric format) that can travel between Android
 * components as a Parcelable.
 */
package br.com.ralratro.mbframeworkestacionamento.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public final class BarcodeData2 implements Parcelable {

    public static final Parcelable.Creator<BarcodeData2> CREATOR = new android.support.v4.media.SharedParcelableCreator(21);

    public final String code;
    public final String label;
    public final int format;

    public BarcodeData2(String code, int format, String label) {
        this.code = code;
        this.label = label;
        this.format = format;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: code, label, format. This differs
     * from the public constructor's argument order, so the two parcel methods must change
     * together.
     */
    public BarcodeData2(Parcel parcel) {
        this.code = parcel.readString();
        this.label = parcel.readString();
        this.format = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeString(this.label);
        parcel.writeInt(this.format);
    }
}
