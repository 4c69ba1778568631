package signin.internal;

import android.os.Parcel;

import androidx.appcompat.widget.j_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import connection.SignInCoordinator;
import ipc.BaseStub;
import ipc.ParcelCodec;

public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // The descriptor must match the remote interface name exactly or incoming transactions are
        // not matched.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
    }

    // Every known callback code has its arguments read; only code 8 is acted on.
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code == 3) {
            ConnectionResult connectionResult = (ConnectionResult) ParcelCodec.readParcelable(data, ConnectionResult.CREATOR);
            zaa accountResult = (zaa) ParcelCodec.readParcelable(data, zaa.CREATOR);
            // Reading every argument and checking the parcel is fully consumed rejects malformed
            // calls even though the values go unused.
            ParcelCodec.checkFullyRead(data);
        } else if (code == 4) {
            Status status = (Status) ParcelCodec.readParcelable(data, Status.CREATOR);
            ParcelCodec.checkFullyRead(data);
        } else if (code == 6) {
            Status status2 = (Status) ParcelCodec.readParcelable(data, Status.CREATOR);
            ParcelCodec.checkFullyRead(data);
        } else if (code == 7) {
            Status status3 = (Status) ParcelCodec.readParcelable(data, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelCodec.readParcelable(data, GoogleSignInAccount.CREATOR);
            ParcelCodec.checkFullyRead(data);
        } else if (code == 8) {
            zak response = (zak) ParcelCodec.readParcelable(data, zak.CREATOR);
            ParcelCodec.checkFullyRead(data);
            // The cast holds only when this stub is a SignInCoordinator; any other subclass
            // receiving code 8 fails with ClassCastException.
            SignInCoordinator coordinator = (SignInCoordinator) this;
            // Hand the response over to the coordinator's handler.
            j_2 task = new j_2(25, coordinator, response);
            // Posting moves handling off the binder thread, so the response is processed later on
            // the handler's thread, not inside this transaction.
            coordinator.handler.post(task);
        } else if (code == 9) {
            zag callbackData = (zag) ParcelCodec.readParcelable(data, zag.CREATOR);
            ParcelCodec.checkFullyRead(data);
        } else {
            // Unknown codes return false so the base stub can handle or reject them; no reply is
            // written for them.
            return false;
        }
        // Every handled code, including those whose data is discarded, acknowledges success to the
        // caller.
        reply.writeNoException();
        return true;
    }
}
