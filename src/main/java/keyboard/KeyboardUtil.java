/*
 * Static helpers used from screens. They hide the soft keyboard through the input method service,
 * load drawables through the compat library, and write the push token into the application's
 * stored value only when it has changed.
 */
package keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;

/**
 * Small helpers shared by screens: hiding the soft keyboard, loading a drawable, and keeping the
 * device's push token for the user's session.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /** Hides the soft keyboard of the view that has focus, if any. */
    public static void hide(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies this window's token, so the keyboard
        // can be hidden even when nothing has focus.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; in that case the call silently does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Another name for hide; both go through the same code.
     */
    public static void hideKeyboard(Activity activity) {
        hide(activity);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Keeps the push token the device got, so later requests and the next start find it; the
     * session cookie and the favorite stores (null when favorites are off) belong to the same
     * user.
     */
    public static void updateUser(String token, String cookie, List<?> favoritos) {
        // The token is written only when it is non-null and differs from the one already stored. A
        // repeated or null token therefore leaves the stored value untouched.
        if (token != null && !token.equals(RalratroPlazaApplication.getGcmToken(RalratroPlazaApplication.appContext))) {
            RalratroPlazaApplication.setGcmToken(token);
        }
    }
}
