/*
 * Parses incoming sign-in callback transactions from a Parcel, selected by integer code. The zaa
 * override reads each known code's arguments in a fixed order. For code 8 it passes the response
 * to the SignInCoordinator handler's queue. Known codes get a no-exception reply and return true.
 */
package signin.internal;

import android.os.Parcel;

import androidx.appcompat.widget.MainThreadAnswer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zae;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import connection.SignInCoordinator;

public abstract class SignInCallbacksStub extends zab implements zae {
    public SignInCallbacksStub() {
        // The descriptor string names the callback interface this stub answers for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Every known callback code has its arguments read; only code 8 is acted on.
    @Override
    protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
        if (code == 3) {
            ConnectionResult connectionResult = (ConnectionResult) zac.zaa(data, ConnectionResult.CREATOR);
            zaa accountResult = (zaa) zac.zaa(data, zaa.CREATOR);
            zac.zab(data);
        } else if (code == 4) {
            Status status = (Status) zac.zaa(data, Status.CREATOR);
            zac.zab(data);
        } else if (code == 6) {
            Status status2 = (Status) zac.zaa(data, Status.CREATOR);
            zac.zab(data);
        } else if (code == 7) {
            Status status3 = (Status) zac.zaa(data, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.zaa(data, GoogleSignInAccount.CREATOR);
            zac.zab(data);
        } else if (code == 8) {
            zak response = (zak) zac.zaa(data, zak.CREATOR);
            zac.zab(data);
            // The cast requires this instance to be a SignInCoordinator; any other subclass would
            // throw ClassCastException on code 8.
            SignInCoordinator coordinator = (SignInCoordinator) this;
            // Hand the response over to the coordinator's handler.
            MainThreadAnswer task = new MainThreadAnswer(25, coordinator, response);
            // The task runs on the handler's thread, not the binder thread.
            coordinator.handler.post(task);
        } else if (code == 9) {
            zag callbackData = (zag) zac.zaa(data, zag.CREATOR);
            zac.zab(data);
        } else {
            // An unrecognised code returns false without writing a reply.
            return false;
        }
        reply.writeNoException();
        return true;
    }
}
