/*
 * Holds one scanned barcode, with its raw content, display text and format code, as an immutable
 * value that can travel through a Parcel.
 */
package br.com.ralratro.mbleitornf.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

public class MBLBarcodeData implements Parcelable {
    public final String content;
    public final String displayText;
    public final int format;
    public static final Parcelable.Creator<MBLBarcodeData> CREATOR = new ModelCreator(1);

    public MBLBarcodeData(String content, int format, String displayText) {
        this.content = content;
        this.displayText = displayText;
        this.format = format;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order content, displayText, format must match the read order in the Parcel
        // constructor; reordering either side swaps or corrupts the fields.
        parcel.writeString(this.content);
        parcel.writeString(this.displayText);
        parcel.writeInt(this.format);
    }

    public MBLBarcodeData(Parcel parcel) {
        this.content = parcel.readString();
        this.displayText = parcel.readString();
        this.format = parcel.readInt();
    }

}
