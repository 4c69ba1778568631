/*
 * Handles splash-screen dialog clicks. Type 1 asks for the runtime permissions that fit the
 * device's API level. Every other type continues startup by calling checkPlayServicesAndRegister
 * and then processDynamicLink, in that order.
 */
package br.com.ralratro.mobitsplaza;

import androidx.core.content.ContextCompat;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SplashActivity activity;

    public SplashDialogListener(SplashActivity splashActivity, int type) {
        this.type = type;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                this.activity.checkPlayServicesAndRegister();
                this.activity.processDynamicLink();
                return;
            case 1:
                int i2 = Build.VERSION.SDK_INT;
                // From API 33 the notification permission comes first: while it is not granted
                // only it is requested, under code 3. Once it is granted, this branch asks for
                // fine and coarse location under code 1.
                if (i2 >= 33) {
                    if (ContextCompat.checkSelfPermission(this.activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                        this.activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                        return;
                    } else {
                        this.activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 3);
                        return;
                    }
                }
                // API 31 and 32 ask for fine and coarse location together. API 29 pairs fine with
                // background location under code 2. API 30, and any level below 29, ask for fine
                // location only.
                if (i2 >= 31) {
                    this.activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
                    return;
                } else if (i2 == 29) {
                    this.activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"}, 2);
                    return;
                } else {
                    this.activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                    return;
                }
            default:
                this.activity.checkPlayServicesAndRegister();
                this.activity.processDynamicLink();
                return;
        }
    }
}
