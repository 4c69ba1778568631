/*
 * Rebuilds MidiaSocial objects from a Parcel through their Parcel constructor; newArray returns an
 * array of the requested size holding only nulls.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Parcel;
import android.os.Parcelable;

public final class MidiaSocialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ListarMidiasSociaisActivity.MidiaSocial(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ListarMidiasSociaisActivity.MidiaSocial[size];
    }
}
