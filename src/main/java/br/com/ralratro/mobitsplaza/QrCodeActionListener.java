/*
 * Acts on the scanned content held in data when a button on the QR screen is clicked, with action
 * choosing what to do. Actions 0 and 2 check the SIM state and open an SMS composer, and action 1
 * opens the raw content as a URI. Any other action first turns the content into a web URL and then
 * opens it. Each branch logs an analytics event before it acts.
 */
package br.com.ralratro.mobitsplaza;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.barcode.BarcodeData;

import snackbar.SnackbarHelper;

public final class QrCodeActionListener implements View.OnClickListener {
    public final QRCodeActivity activity;
    public final BarcodeData data;
    public final int action;

    public QrCodeActionListener(final QRCodeActivity activity, final BarcodeData data, final int action) {
        this.action = action;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
        String url;

        switch (this.action) {
            case 0:
                final QRCodeActivity firstActivity = this.activity;
                final BarcodeData firstData = this.data;
                final Bundle firstArgs = new Bundle();
                firstArgs.putString("categoria", firstActivity.truncateFirebaseParam(firstActivity.getString(R.string.ga_qr_code)));
                firstArgs.putString("aplicativo", firstActivity.truncateFirebaseParam(firstActivity.getString(R.string.ga_sms)));
                firstActivity.firebaseAnalytics.logEvent("abrir_aplicativo", firstArgs);

                // If no app handles the sms: URI, the ActivityNotFoundException becomes an error
                // Snackbar instead of a crash.
                try {
                    final TelephonyManager telephonyManager = (TelephonyManager)firstActivity.getSystemService(Context.TELEPHONY_SERVICE);
                    // 5: SIM pronto, 0: estado desconhecido
                    if (telephonyManager.getSimState() != 5 && telephonyManager.getSimState() != 0) {
                        // Any SIM state other than the two listed in the comment above, such as no
                        // SIM at all, stops here with a message that SMS cannot be sent.
                        SnackbarHelper.make(firstActivity.findViewById(R.id.qrcode_layout), R.string.erro_impossivel_enviar_mensagem, 0).show();
                    } else {
                        // The SMS target is the second colon-separated field: "smsto:123:hello"
                        // splits into smsto, 123 and hello, so the URI becomes "sms:123".
                        final String[] tokens = firstData.content.split(":");
                        final Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                        smsIntent.setData(Uri.parse("sms:" + tokens[1]));
                        firstActivity.startActivity(smsIntent);
                    }
                } catch (final ActivityNotFoundException activityNotFoundException) {
                    SnackbarHelper.make(firstActivity.findViewById(R.id.qrcode_layout), R.string.erro_ao_enviar_mensagem, 0).show();
                }
                break;

            case 1:
                final QRCodeActivity secondActivity = this.activity;
                final BarcodeData secondData = this.data;
                final Bundle secondArgs = new Bundle();

                secondArgs.putString("categoria", secondActivity.truncateFirebaseParam(secondActivity.getString(R.string.ga_qr_code)));
                secondArgs.putString("mini_browser", secondActivity.truncateFirebaseParam(secondActivity.getString(R.string.ga_sucesso_sim)));

                secondActivity.firebaseAnalytics.logEvent("abrir_navegador", secondArgs);
                try {
                    // The content is parsed exactly as scanned, with no scheme added, unlike in
                    // the default branch.
                    secondActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(secondData.content)));
                } catch (final ActivityNotFoundException activityNotFoundException3) {
                    // Nenhum aplicativo instalado abre este conteúdo.
                }
                break;

            case 2:
                final QRCodeActivity thirdActivity = this.activity;
                final BarcodeData thirdData = this.data;
                final Bundle thirdArgs = new Bundle();

                thirdArgs.putString("categoria", thirdActivity.truncateFirebaseParam(thirdActivity.getString(R.string.ga_qr_code)));
                thirdArgs.putString("aplicativo", thirdActivity.truncateFirebaseParam(thirdActivity.getString(R.string.ga_sms)));

                thirdActivity.firebaseAnalytics.logEvent("abrir_aplicativo", thirdArgs);

                try {
                    final TelephonyManager thirdTelephonyManager = (TelephonyManager)thirdActivity.getSystemService(Context.TELEPHONY_SERVICE);

                    // This is the same SIM check as in action 0.
                    if (thirdTelephonyManager.getSimState() != 5 && thirdTelephonyManager.getSimState() != 0) {
                        SnackbarHelper.make(thirdActivity.findViewById(R.id.qrcode_layout), R.string.erro_impossivel_enviar_mensagem, 0).show();
                    } else {
                        final Intent thirdSmsIntent = new Intent(Intent.ACTION_SENDTO);
                        // Unlike action 0, the whole content is appended after sms: without being
                        // split.
                        thirdSmsIntent.setData(Uri.parse("sms:" + thirdData.content));
                        thirdActivity.startActivity(thirdSmsIntent);
                    }
                } catch (final ActivityNotFoundException activityNotFoundException2) {
                    SnackbarHelper.make(thirdActivity.findViewById(R.id.qrcode_layout), R.string.erro_ao_enviar_mensagem, 0).show();
                }
                break;

            default:
                final QRCodeActivity fourthActivity = this.activity;
                final BarcodeData fourthData = this.data;
                final Bundle fourthArgs = new Bundle();

                fourthArgs.putString("categoria", fourthActivity.truncateFirebaseParam(fourthActivity.getString(R.string.ga_qr_code)));
                fourthArgs.putString("mini_browser", fourthActivity.truncateFirebaseParam(fourthActivity.getString(R.string.ga_sucesso_sim)));

                fourthActivity.firebaseAnalytics.logEvent("abrir_navegador", fourthArgs);
                url = fourthData.content;

                // Content whose extension is pdf is wrapped once in the viewer prefix, so
                // "x.com/a.pdf" becomes the prefix followed by "x.com/a.pdf". Content that already
                // starts with the prefix is skipped, so it is never wrapped twice. Both checks
                // lowercase the text first, so ".PDF" matches too.
                if (!url.toLowerCase().startsWith("http://docs.google.com/gview?embedded=true&url=")
                        && this.getExtensionFromUrl(url.toLowerCase()).equals("pdf")) {
                    url = "http://docs.google.com/gview?embedded=true&url=" + url;
                }

                if (url.toLowerCase().startsWith("www")) {
                    url = "http://" + url;
                }

                if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                    url = "http://" + url;
                }

                fourthActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the only dot
     * is at index 0. For example, "a.com/f.pdf" gives "pdf" and "a.com/page" gives "com/page".
     */
    private String getExtensionFromUrl(final String string) {
        final int n = string.lastIndexOf('.');
        return (n > 0) ? string.substring(n + 1) : "";
    }
}
