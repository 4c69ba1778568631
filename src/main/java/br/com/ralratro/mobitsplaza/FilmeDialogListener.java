/*
 * Answers the buttons of a dialog on the film screen. Action 0 dismisses the dialog and opens the
 * system app-details settings page for the package com.google.android.webview. Any other action
 * cancels the dialog and finishes the activity.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class FilmeDialogListener implements DialogInterface.OnClickListener {
    public final FilmeActivity activity;
    public final int action;

    public FilmeDialogListener(final FilmeActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (this.action == 0) {
            final FilmeActivity activity = this.activity;
            int codigo = FilmeActivity.DEFAULT_CODE;
            dialog.dismiss();

            final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            final Uri uri = Uri.fromParts("package", "com.google.android.webview", null);
            intent.setData(uri);
            activity.startActivity(intent);
        } else {

            final FilmeActivity activity = this.activity;
            int codigo = FilmeActivity.DEFAULT_CODE;

            // cancel is used rather than dismiss, so any cancel listener on the dialog runs before
            // the activity closes.
            dialog.cancel();
            activity.finish();
        }
    }
}
