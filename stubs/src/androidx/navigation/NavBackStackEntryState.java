// Stand-in for AndroidX Navigation (served, but the merged code calls members its internal classes do not have in that form): the saved state of one back stack entry, read back from a parcel.
package androidx.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class NavBackStackEntryState implements Parcelable {
    public final String id;
    public final int destinationId;
    public final Bundle args;
    public final Bundle savedState;

    public NavBackStackEntryState(Parcel inParcel) {
        this.id = inParcel.readString();
        this.destinationId = inParcel.readInt();
        this.args = inParcel.readBundle(getClass().getClassLoader());
        this.savedState = inParcel.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeInt(destinationId);
        parcel.writeBundle(args);
        parcel.writeBundle(savedState);
    }
}
