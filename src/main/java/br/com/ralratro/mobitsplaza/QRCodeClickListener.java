/*
 * Handles the two contact buttons of the QR code screen. Type 0 dials the screen's phone number,
 * and any other type opens an e-mail composer addressed to its e-mail field. Both log an
 * abrir_aplicativo event under the QR code category, naming the channel, before acting, so the
 * event is sent even if the action then fails.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.material.snackbar.Snackbar;

public final class QRCodeClickListener implements View.OnClickListener {
    public final int type;
    public final QRCodeActivity activity;

    public QRCodeClickListener(QRCodeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                QRCodeActivity qRCodeActivity = this.activity;
                Bundle bundle = new Bundle();
                bundle.putString("categoria", qRCodeActivity.truncateFirebaseParam(qRCodeActivity.getString(R.string.ga_qr_code)));
                bundle.putString("aplicativo", qRCodeActivity.truncateFirebaseParam(qRCodeActivity.getString(R.string.ga_telefone)));
                qRCodeActivity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                String tel = qRCodeActivity.telefone;
                // Dialing is left to the screen's trackingHelper.
                qRCodeActivity.trackingHelper.dialPhone(tel);
                return;
            default:
                QRCodeActivity qRCodeActivity2 = this.activity;
                Bundle bundle2 = new Bundle();
                bundle2.putString("categoria", qRCodeActivity2.truncateFirebaseParam(qRCodeActivity2.getString(R.string.ga_qr_code)));
                bundle2.putString("aplicativo", qRCodeActivity2.truncateFirebaseParam(qRCodeActivity2.getString(R.string.ga_email)));
                qRCodeActivity2.firebaseAnalytics.logEvent("abrir_aplicativo", bundle2);
                String destino = qRCodeActivity2.email;
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("plain/text");
                    // EXTRA_EMAIL takes an array of addresses; here it holds the single address.
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{destino});
                    // The chooser lists the apps able to handle the intent, and the address
                    // doubles as its title.
                    qRCodeActivity2.startActivity(Intent.createChooser(intent, destino));
                    return;
                } catch (Exception e) {
                    // Any exception while building or starting the chooser is caught and shown as
                    // a long Snackbar.
                    Snackbar.make(qRCodeActivity2.findViewById(R.id.qrcode_layout), R.string.erro_ao_enviar_email, Snackbar.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
