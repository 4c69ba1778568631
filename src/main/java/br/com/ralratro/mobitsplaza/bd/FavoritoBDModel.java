/*
 * Mutable record of id, lojaId, name, urlThumb and tipoLoja, passed between components as a
 * Parcelable; writeToParcel and the Parcel constructor use the same field order, so a field added
 * to one must be added to the other.
 */
package br.com.ralratro.mobitsplaza.bd;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

public class FavoritoBDModel implements Parcelable {

	public static final Parcelable.Creator<FavoritoBDModel> CREATOR = new ModelCreator(5);

	/**
	 * Five column names, listed in the same order as the five fields below.
	 */
	public static final String[] COLUMNS = {"_id", "loja_id", "nome", "url_thumb", "tipoLoja"};

	// Database fields
	public long id;
	public int lojaId;
	public String name;
	public String urlThumb;
	public int tipoLoja;

	/** An empty record, filled field by field from a database row or a screen. */
	public FavoritoBDModel() {
	}

	public FavoritoBDModel(Parcel p) {
		id = p.readLong();
		lojaId = p.readInt();
		name = p.readString();
		urlThumb = p.readString();
		tipoLoja = p.readInt();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel p, int i) {
		p.writeLong(id);
		p.writeInt(lojaId);
		p.writeString(name);
		p.writeString(urlThumb);
		p.writeInt(tipoLoja);
	}
}
