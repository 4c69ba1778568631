/*
 * Immutable holder for one scanned code that can travel in an Intent as a Parcelable. The parcel
 * order is content, format, type, which differs from the constructor's argument order. The Parcel
 * constructor reads in exactly the order writeToParcel writes; changing one without the other
 * would shift every later field.
 */
package br.com.ralratro.zenvanex.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A code read by the module's scanner (BarcodeActivity): its text, value type and format.
 */
public class BarcodeData implements Parcelable {
    public static final Parcelable.Creator<BarcodeData> CREATOR = new Parcelable.Creator<BarcodeData>() {
        @Override
        public BarcodeData createFromParcel(Parcel in) {
            return new BarcodeData(in);
        }

        @Override
        public BarcodeData[] newArray(int size) {
            return new BarcodeData[size];
        }
    };

    public final String content;
    public final int type;
    public final String format;

    public BarcodeData(String content, int type, String format) {
        this.content = content;
        this.type = type;
        this.format = format;
    }

    public BarcodeData(Parcel in) {
        content = in.readString();
        format = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order must stay in step with the Parcel constructor: content, then format, then
        // type.
        out.writeString(content);
        out.writeString(format);
        out.writeInt(type);
    }
}
