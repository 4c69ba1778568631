/*
 * Cancel listener for the progress dialogs of EspetaculoActivity, FilmeActivity and
 * NoticiaActivity, plus a fallback that cancels a plain Dialog. The kind fixes how target is cast,
 * so a mismatched pair throws ClassCastException only when the cancel happens; for the screens,
 * the request field is nulled after cancelling, so a repeated cancel finds nothing to stop.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;

import app.api.ApiRequest;

public final class EspetaculoCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public EspetaculoCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 2 cancel and clear the screen's pending fetch. Any other kind expects an
        // dialog and cancels it.
        switch (kind) {
            case 0:
                EspetaculoActivity espetaculoActivity = (EspetaculoActivity) target;
                ApiRequest apiRequest = espetaculoActivity.espetaculoRequest;
                // A null field, meaning no fetch is in flight, makes the cancel a no-op.
                if (apiRequest != null) {
                    apiRequest.cancel();
                    espetaculoActivity.espetaculoRequest = null;
                    return;
                }
                return;
            case 1:
                FilmeActivity filmeActivity = (FilmeActivity) target;
                ApiRequest apiRequest2 = filmeActivity.buscaFilmeTask;
                if (apiRequest2 != null) {
                    apiRequest2.cancel();
                    filmeActivity.buscaFilmeTask = null;
                    return;
                }
                return;
            case 2:
                NoticiaActivity noticiaActivity = (NoticiaActivity) target;
                ApiRequest apiRequest3 = noticiaActivity.buscaNoticia;
                if (apiRequest3 != null) {
                    apiRequest3.cancel();
                    noticiaActivity.buscaNoticia = null;
                    return;
                }
                return;
            default:
                android.app.Dialog dialog = (android.app.Dialog) target;
                // requireNonNull throws NullPointerException with the message 'this$0' when target
                // is null, before cancel is reached.
                java.util.Objects.requireNonNull(dialog, "this$0");
                dialog.cancel();
                return;
        }
    }
}
