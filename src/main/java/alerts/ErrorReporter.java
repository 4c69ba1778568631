/*
 * Builds and shows a modal AlertDialog straight away; mostrarErro is the same call under another
 * name.
 */
package alerts;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Tells the user that an action failed: an alert with the error title, the given message and an
 * OK button.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void showError(Context context, int messageRes) {
        // The context must be able to host a dialog, such as an activity. The OK button has no
        // listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.erro)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static void mostrarErro(Context context, int messageRes) {
        showError(context, messageRes);
    }
}
