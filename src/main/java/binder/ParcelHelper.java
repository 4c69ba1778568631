/*
 * Writes call arguments into a Parcel in the order the reading side expects, putting an int
 * presence flag before each optional parcelable.
 */
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes call arguments into a parcel the way the remote side reads them.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    /** A binder (null allowed). */
    public static void writeBinder(Parcel parcel, IBinder binder) {
        parcel.writeStrongBinder(binder);
    }

    /** A presence flag (0 for null, 1 otherwise) followed by the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags 0 is passed to writeToParcel; the reader must read the int flag first and read
            // a value only when that flag is 1.
            value.writeToParcel(parcel, 0);
        }
    }
}
