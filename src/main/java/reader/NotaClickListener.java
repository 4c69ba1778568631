/*
 * kind picks the path in onClick. Kind 0 shows a wait dialog, reads the page HTML from the WebView
 * asynchronously and starts an NfeProcessTask with it. Any other kind reports a cancel to the
 * shared ReceiptReader's callback and finishes. The progress dialog and the task are both stored
 * on the activity, so the activity holds them afterwards.
 */
package reader;

import android.view.View;

import androidx.appcompat.app.ReceiptReader;

import app.remote.api.NfeProcessTask;

import br.com.ralratro.mbleitornf.MBLExibirNotaActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import org.json.JSONArray;
import org.json.JSONException;

import progress.ProgressDialogHolder;

/**
 * Buttons of MBLExibirNotaActivity. Kind 0 (confirm) takes the NFC-e page shown in the WebView and
 * sends it to the reader service (processa_nfe) with the promotion's reader key; kind 1 (change the
 * way of sending) leaves the reader as a cancel.
 */
public final class NotaClickListener implements View.OnClickListener {
    public final MBLExibirNotaActivity activity;
    public final int kind;

    public NotaClickListener(MBLExibirNotaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        final ReceiptReader leitor = ReceiptReader.getInstance(activity);
        // Only 0 sends; every other value, not just 1, takes the cancel path.
        if (kind == 0) {
            // Shown before the script runs, because evaluateJavascript returns at once and the
            // HTML arrives later in the callback.
            activity.progressDialog = new ProgressDialogHolder(activity, activity.getString(R.string.ep_aguarde));
            activity.webView.evaluateJavascript("document.documentElement.outerHTML", value -> {
                // The page comes back as a JSON string literal.
                String html;
                try {
                    // Wrapping the literal in brackets lets JSONArray parse and unescape it, e.g.
                    // the returned text "a\nb", quotes included, becomes a, a newline, b.
                    html = new JSONArray("[" + value + "]").getString(0);
                } catch (JSONException e) {
                    // A value that does not parse as a JSON string is sent exactly as it came
                    // back.
                    html = value;
                }
                // Passes the activity's url, the unescaped page and the reader's key; the activity
                // fills both of the first two parameters.
                activity.loadTask = new NfeProcessTask(activity, activity, activity.url, html, leitor.key);
                activity.loadTask.execute();
            });
        } else {
            // Same cancel path as the scanner's buttons: notify the callback if there is one, then
            // close.
            if (leitor.callback != null) {
                ((ReaderCallback) leitor.callback).onCancelled();
            }
            activity.finish();
        }
    }
}
