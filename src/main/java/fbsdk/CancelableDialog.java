/*
 * Web dialog whose outcome reaches the listener at most once. onError and cancel both check
 * listenerCalled, and cancel goes through onError, so a user cancel arrives as an error. The view
 * and progress fields start unset.
 */
package fbsdk;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.Utility;
import com.facebook.internal.WebDialog;

/**
 * A dialog that shows a web page (the web dialog flow of ActivityWebViewClient kind 13). The page
 * ends by redirecting to expectedRedirectUrl; the result, or an error or cancel, goes to the
 * listener at most once (listenerCalled), after which the dialog closes.
 */
public class CancelableDialog extends Dialog {
    public String expectedRedirectUrl;
    public WebDialog.OnCompleteListener listener;
    /**
     * Turns true on the first report; after that onError does nothing and cancel falls back to the
     * plain Dialog cancel.
     */
    public boolean listenerCalled;
    /** When set, progressDialog is neither shown nor dismissed while pages load. */
    public boolean suppressProgress;
    public Dialog progressDialog;
    public View background;
    public View contentView;
    public ImageView spinner;
    /** Set once a page has finished loading. */
    public boolean pageLoaded;

    public CancelableDialog(Context context, String expectedRedirectUrl, WebDialog.OnCompleteListener listener) {
        super(context);
        this.expectedRedirectUrl = expectedRedirectUrl;
        this.listener = listener;
    }

    /** The values a result URL carries: its query parameters, then those of its fragment. */
    public Bundle parseResponseUri(String url) {
        Uri uri = Uri.parse(url);
        Bundle values = Utility.parseUrlQueryString(uri.getQuery());
        // Fragment values are added after query values, so a key found in both keeps the
        // fragment's value: "x?a=1#a=2" gives a=2.
        values.putAll(Utility.parseUrlQueryString(uri.getFragment()));
        return values;
    }

    /** Hands the error to the listener, once, and closes the dialog. */
    public void onError(Throwable error) {
        if (listener != null && !listenerCalled) {
            listenerCalled = true;
            // A FacebookException passes as it is and any other Throwable is wrapped, so the
            // listener always receives a FacebookException.
            FacebookException exception = error instanceof FacebookException
                    ? (FacebookException) error : new FacebookException(error);
            listener.onComplete(null, exception);
            // dismiss closes the dialog without going through the Dialog's cancel path.
            dismiss();
        }
    }

    /** A cancel reaches a listener not yet told as a FacebookOperationCanceledException. */
    @Override
    public void cancel() {
        // With no listener, or one that has already been told, this is the normal Dialog cancel.
        if (listener != null && !listenerCalled) {
            onError(new FacebookOperationCanceledException());
        } else {
            super.cancel();
        }
    }
}
