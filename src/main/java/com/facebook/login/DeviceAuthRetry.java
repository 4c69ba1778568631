package com.facebook.login;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookActivity;

/**
 * Lets app.dialog.DialogClickListener go back from the device login confirmation to the login
 * code view and start again: it sits in the SDK's package because the view builder and the login
 * request of DeviceAuthDialog are not public.
 */
public final class DeviceAuthRetry {
    private DeviceAuthRetry() {
    }

    public static View initializeContentView(DeviceAuthDialog dialog, boolean isSmartLogin) {
        return dialog.initializeContentView(isSmartLogin);
    }

    /**
     * The login request the dialog serves: the pending one of the login fragment shown by the
     * Facebook activity that hosts the dialog; null when there is none.
     */
    public static Object pendingRequest(DeviceAuthDialog dialog) {
        if (!(dialog.getActivity() instanceof FacebookActivity)) {
            return null;
        }
        Fragment fragment = ((FacebookActivity) dialog.getActivity()).getCurrentFragment();
        if (!(fragment instanceof LoginFragment)) {
            return null;
        }
        LoginClient client = ((LoginFragment) fragment).getLoginClient();
        return client == null ? null : client.getPendingRequest();
    }

    /** Starts the device login again for a request got from pendingRequest. */
    public static void startLogin(DeviceAuthDialog dialog, Object request) {
        dialog.startLogin((LoginClient.Request) request);
    }
}
