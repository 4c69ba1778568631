/*
 * Abstract base holding an activity, its request code and an untyped pending list.
 */
package app.login;

import android.app.Activity;

import java.util.ArrayList;

public abstract class CancelListener {

    /**
     * One lock object for the whole process, copied into every BuscaExpandListener.
     */
    public static final Object LOCK = new Object();

    public final Activity activity;
    public final int requestCode;

    public ArrayList pending;

    public CancelListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
