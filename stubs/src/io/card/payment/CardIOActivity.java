// Stand-in for card.io (served, but its 2017 class files fail the JVM verifier under Robolectric): the card-scanning screen; with no scanning engine and no camera here it reads no card and returns "entry canceled".
package io.card.payment;

import android.app.Activity;
import android.os.Bundle;

public class CardIOActivity extends Activity {
    public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
    public static final String EXTRA_SUPPRESS_CONFIRMATION = "io.card.payment.suppressConfirmation";
    public static final String EXTRA_SUPPRESS_MANUAL_ENTRY = "io.card.payment.suppressManual";
    public static final String EXTRA_HIDE_CARDIO_LOGO = "io.card.payment.hideLogo";
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";
    public static final int RESULT_ENTRY_CANCELED = Activity.RESULT_FIRST_USER + 12;

    /**
     * Whether this device can read a card with its camera: never here, there is no scanning
     * engine.
     */
    public static boolean canReadCardWithCamera() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once with no scan result, unlike card.io, which first shows its camera
        // scanner or manual-entry screen.
        setResult(RESULT_ENTRY_CANCELED);
        finish();
    }
}
