package clientservice;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Binder the remote service answers a call through: it sends back a Status, which completes the
 * caller's task (with null on success, with an ApiException otherwise).
 */
public final class ResultCallback extends Binder {
    public final TaskCompletionSource source;

    public ResultCallback(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code < FIRST_CALL_TRANSACTION || code > LAST_CALL_TRANSACTION) {
            return false;
        }
        Status status = data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : Status.RESULT_INTERNAL_ERROR;
        if (status.isSuccess()) {
            source.trySetResult(null);
        } else {
            source.trySetException(new ApiException(status));
        }
        return true;
    }
}
