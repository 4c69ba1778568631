/*
 * Pushes a WebView's page-load progress into the progress bar of whichever screen hosts it, with
 * the integer kind choosing the concrete activity type that host is cast to on each callback. The
 * same kind also decides whether a received page title reaches the base WebChromeClient. Nothing
 * checks that host and kind agree, so a mismatched pair only fails with ClassCastException once
 * the WebView reports progress.
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.ralratro.zenvanex.NotaEletronicaActivity;
import br.com.ralratro.zenvanex.QuestionarioWebViewActivity;
import br.com.ralratro.zenvanex.RegulamentoActivity;
import br.com.ralratro.zenvanex.TermoDeUsoActivity;
import br.com.ralratro.mbframeworkestacionamento.ExibirSiteActivity;
import br.com.ralratro.mbleitornf.MBLExibirNotaActivity;
import br.com.ralratro.mobitsplaza.TermoDeUsoRalratroPlazaActivity;

public final class ActivityChromeClient extends WebChromeClient {
    /**
     * The screen whose progress bar is updated; it is held as AppCompatActivity and narrowed to a
     * concrete type inside each callback.
     */
    @NonNull
    public final AppCompatActivity host;

    /**
     * Stores the host and selects its branch: kinds 0 to 7 each name one activity type below, and
     * any other value falls to the TermoDeUsoRalratroPlazaActivity branch.
     */
    public ActivityChromeClient(@NonNull AppCompatActivity host, int kind) {
        super();
        this.host = host;
        this.kind = kind;
    }

    /**
     * Read on every callback rather than once, so changing this public field after construction
     * switches the cast used for the same host.
     */
    public int kind;

    /**
     * Shortcut for the questionnaire screen, which always uses kind 1.
     */
    public ActivityChromeClient(@NonNull QuestionarioWebViewActivity host) {
        this(host, 1);
    }

    /**
     * Every branch hands the event to the base class first and then copies newProgress, which the
     * WebView reports on a 0 to 100 scale, straight into the host's bar; kind 6 writes to
     * mProgressBar because that host names its bar differently.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {

        switch (this.kind) {
            case 0:
                super.onProgressChanged(view, newProgress);
                final NotaEletronicaActivity notaEletronicaActivity = (NotaEletronicaActivity) host;
                notaEletronicaActivity.progressBar.setProgress(newProgress);
                break;
            case 1:
                super.onProgressChanged(view, newProgress);
                final QuestionarioWebViewActivity questionarioWebViewActivity = (QuestionarioWebViewActivity) host;
                questionarioWebViewActivity.progressBar.setProgress(newProgress);
                break;
            case 2:
                super.onProgressChanged(view, newProgress);
                final RegulamentoActivity regulamentoActivity = (RegulamentoActivity) host;
                regulamentoActivity.progressBar.setProgress(newProgress);
                break;
            case 3:
                super.onProgressChanged(view, newProgress);
                final TermoDeUsoActivity termoDeUsoActivity = (TermoDeUsoActivity) host;
                termoDeUsoActivity.progressBar.setProgress(newProgress);
                break;
            case 4:
                super.onProgressChanged(view, newProgress);
                final ExibirSiteActivity exibirSiteActivity = (ExibirSiteActivity) host;
                exibirSiteActivity.progressBar.setProgress(newProgress);
                break;
            case 5:
                super.onProgressChanged(view, newProgress);
                final MBLExibirNotaActivity mblExibirNotaActivity = (MBLExibirNotaActivity) host;
                mblExibirNotaActivity.progressBar.setProgress(newProgress);
                break;
            case 6:
                super.onProgressChanged(view, newProgress);
                final br.com.ralratro.mobitsplaza.ExibirSiteActivity exibirSitePlazaActivity = (br.com.ralratro.mobitsplaza.ExibirSiteActivity) host;
                exibirSitePlazaActivity.mProgressBar.setProgress(newProgress);
                break;
            case 7:
                super.onProgressChanged(view, newProgress);
                final br.com.ralratro.mobitsplaza.TermoDeUsoActivity termoDeUsoPlazaActivity = (br.com.ralratro.mobitsplaza.TermoDeUsoActivity) host;
                termoDeUsoPlazaActivity.progressBar.setProgress(newProgress);
                break;
            // Every other kind, including 8 and any unknown value, is cast to
            // TermoDeUsoRalratroPlazaActivity, so another host type here throws ClassCastException.
            default:
                super.onProgressChanged(view, newProgress);
                final TermoDeUsoRalratroPlazaActivity termoDeUsoPlazaActivity2 = (TermoDeUsoRalratroPlazaActivity) host;
                termoDeUsoPlazaActivity2.progressBar.setProgress(newProgress);
                break;
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {

        // Kinds 0 and 2 through 8 drop the title; kind 1 and any value outside 0 to 8 pass it to
        // the base class.
        switch (this.kind) {
            case 0:

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // nothing here
                break;
            default:
                super.onReceivedTitle(view, title);
                break;
        }
    }
}
