/*
 * Holds a barcode's content, format and numeric type as a Parcelable; writeToParcel writes
 * content, format, then type, and the Parcel constructor must read them back in that same order.
 */
package br.com.ralratro.mobitsplaza.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

public class BarcodeData implements Parcelable {
	public static final Parcelable.Creator<BarcodeData> CREATOR = new ModelCreator(3);

	public final String content;
	public final int type;
	public final String format;

	public BarcodeData(String content, int type, String format) {
		this.content = content;
		this.format = format;
		this.type = type;
	}

	public BarcodeData(Parcel p) {
		content = p.readString();
		format = p.readString();
		type = p.readInt();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel p, int i) {
		p.writeString(content);
		p.writeString(format);
		p.writeInt(type);
	}
}
