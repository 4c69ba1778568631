/*
 * Immutable record of an id, name and description, built here only from a Parcel; writeToParcel
 * writes id, name, then description, the order the Parcel constructor reads them.
 */
package br.com.ralratro.mobitsplaza.bd;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

public class EstacionamentoBDModel implements Parcelable {
	public static final Parcelable.Creator<EstacionamentoBDModel> CREATOR = new ModelCreator(4);

	// Database fields
	public final long id;
	public final String name;
	public final String description;

	public EstacionamentoBDModel(Parcel p) {
		id = p.readLong();
		name = p.readString();
		description = p.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel p, int i) {
		p.writeLong(id);
		p.writeString(name);
		p.writeString(description);
	}
}
