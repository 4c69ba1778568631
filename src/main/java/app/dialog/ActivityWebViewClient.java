/*
 * Handles WebView navigation, loading and error callbacks for many screens in one class, where
 * kind picks both the branch and the concrete type host is cast to, so the two must be paired
 * correctly at construction. For most kinds a page start shows the host's progress bar at 0 and a
 * page finish sets it to 100, hides it and refreshes buttons, while link taps are loaded in the
 * same view, handed to another app, or end the host. Kind 1 also logs a failure analytics event
 * and closes its activity on load or HTTP errors. Kind 13 drives a CancelableDialog: it turns
 * values read from the redirect URL into a completion, cancel or error result and forwards load
 * and SSL failures to the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import br.com.ralratro.zenvanex.NotaEletronicaActivity;
import br.com.ralratro.zenvanex.QuestionarioWebViewActivity;
import br.com.ralratro.zenvanex.RegulamentoActivity;
import br.com.ralratro.zenvanex.TermoDeUsoActivity;
import br.com.ralratro.mbframeworkestacionamento.ExibirSiteActivity;
import br.com.ralratro.mbframeworkestacionamento.ExibirSiteNeposActivity;
import br.com.ralratro.mbleitornf.MBLExibirNotaActivity;
import br.com.ralratro.mobitsplaza.FotoVitrineZoomActivity;
import br.com.ralratro.mobitsplaza.NoticiaFragment;
import br.com.ralratro.mobitsplaza.TermoDeUsoRalratroPlazaActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.facebook.FacebookDialogException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookServiceException;

import util.pair.AnalyticsEvent;

import app.estacionamento.SiteScriptTimer;

import java.util.regex.Pattern;

import com.facebook.internal.Utility;
import com.facebook.internal.WebDialog;
import fbsdk.CancelableDialog;

import kotlin.text.StringsKt;

public final class ActivityWebViewClient extends WebViewClient {
    /**
     * Holds whatever object the kind expects, typed only as View.OnCreateContextMenuListener;
     * activities, dialogs and fragments all implement that interface, so one field covers each
     * host type.
     */
    @NonNull
    public final View.OnCreateContextMenuListener host;

    /**
     * The cast here fails at once for an object that is not a View.OnCreateContextMenuListener,
     * but a host of the wrong concrete type for its kind is only caught by the cast inside a later
     * callback.
     */
    public ActivityWebViewClient(int kind, @NonNull Object host) {
        super();
        this.kind = kind;
        this.host = (View.OnCreateContextMenuListener) host;
    }

    /**
     * Kinds map to hosts as follows: 0 NotaEletronicaActivity, 1 QuestionarioWebViewActivity, 2
     * RegulamentoActivity, 3 TermoDeUsoActivity, 4 ExibirSiteActivity, 5 ExibirSiteNeposActivity,
     * 6 MBLExibirNotaActivity, 8 the mobitsplaza ExibirSiteActivity, 9 FotoVitrineZoomActivity, 10
     * NoticiaFragment, 11 the mobitsplaza TermoDeUsoActivity, 12 TermoDeUsoRalratroPlazaActivity
     * and 13 CancelableDialog; kind 7 is never cast. The numbering differs from
     * ActivityChromeClient's, where MBLExibirNotaActivity is 5, so the two clients of one WebView
     * may need different kinds.
     */
    public int kind;

    /**
     * Dialog hosts use kind 13.
     */
    public ActivityWebViewClient(@NonNull CancelableDialog dialog) {
        this(13, dialog);
    }

    /**
     * The questionnaire screen uses kind 1, the same number ActivityChromeClient gives it.
     */
    public ActivityWebViewClient(@NonNull QuestionarioWebViewActivity activity) {
        this(1, activity);
    }

    /**
     * The base class's WebResourceRequest overload calls this one with the request's URL, so kinds
     * 4, 5, 6 and 13, which fall to the default there, reach these branches on every API level;
     * returning true stops the WebView from loading url itself.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.kind) {
            case 4:
                view.loadUrl(url);
                return false;
            case 5:
                boolean isReturnSite = false;
                if (url.contains("https://www.parking-portal.example/")) {
                    isReturnSite = true;
                    Intent data = new Intent();
                    ExibirSiteNeposActivity sitePage = ((ExibirSiteNeposActivity) host);
                    sitePage.setResult(Activity.RESULT_OK, data);
                    sitePage.finish();
                } else
                    view.loadUrl(url);
                return isReturnSite;
            case 6:
                view.loadUrl(url);
                return false;
            case 13: {
                Uri uri = Uri.parse(url);
                // True when the path is a dialog endpoint with an optional version segment, for
                // example "/dialog/oauth" or "/v3.1/dialog/feed" but not "/login/dialog/x"; a URI
                // with no path never counts as one.
                final boolean isDialogPath = uri.getPath() != null
                        && Pattern.matches("^/(v\\d+\\.\\d+/)??dialog/.*", uri.getPath());
                final CancelableDialog dialog = (CancelableDialog) this.host;
                // The prefix test is case-sensitive, since ignoreCase is false.
                if (StringsKt.startsWith(url, dialog.expectedRedirectUrl, false)) {
                    // redirect back to the app: reads the result from the URL
                    Bundle values = dialog.parseResponseUri(url);
                    // The error name comes from "error", or from "error_type" when that is
                    // missing.
                    String error = values.getString("error");
                    if (error == null) {
                        error = values.getString("error_type");
                    }
                    // The message takes the first of "error_msg", "error_message" and
                    // "error_description" that is present.
                    String errorMessage = values.getString("error_msg");
                    if (errorMessage == null) {
                        errorMessage = values.getString("error_message");
                    }
                    if (errorMessage == null) {
                        errorMessage = values.getString("error_description");
                    }
                    // A missing, empty or non-numeric code becomes -1, which stands for no code;
                    // "error_code=abc" therefore yields -1.
                    String errorCodeString = values.getString("error_code");
                    int errorCode;
                    if (errorCodeString != null && !Utility.isNullOrEmpty(errorCodeString)) {
                        try {
                            errorCode = Integer.parseInt(errorCodeString);
                        } catch (NumberFormatException nfe) {
                            errorCode = -1;
                        }
                    } else {
                        errorCode = -1;
                    }
                    // Success needs all three signals absent. A redirect carrying only
                    // error_code=4201 has no error or message but a code other than -1, so it
                    // skips success and the access-denied test and is cancelled by the 4201
                    // branch; one carrying error=access_denied is cancelled whatever its code.
                    if (Utility.isNullOrEmpty(error) && Utility.isNullOrEmpty(errorMessage) && errorCode == -1) {
                        WebDialog.OnCompleteListener listener = dialog.listener;
                        // listenerCalled is set before onComplete so a repeated redirect cannot
                        // deliver the result twice; with no listener, or after the first delivery,
                        // the dialog is not dismissed here.
                        if (listener != null && !dialog.listenerCalled) {
                            dialog.listenerCalled = true;
                            listener.onComplete(values, null);
                            dialog.dismiss();
                        }
                    } else if (error != null
                            && (error.equals("access_denied") || error.equals("OAuthAccessDeniedException"))) {
                        dialog.cancel();
                    } else if (errorCode == 4201) {
                        dialog.cancel();
                    } else {
                        // Any other failure reaches the dialog as a FacebookServiceException built
                        // from the parsed code, name and message, with -1 as the code when none
                        // was given.
                        FacebookRequestError requestError = new FacebookRequestError(errorCode, error, errorMessage);
                        dialog.onError(new FacebookServiceException(requestError, errorMessage));
                    }
                    // True in every result branch, so the WebView never loads the redirect URL
                    // itself.
                    return true;
                } else if (StringsKt.startsWith(url, "fbconnect://cancel", false)) {
                    dialog.cancel();
                    return true;
                } else {
                    // links outside the dialog are opened by another app
                    if (!isDialogPath && !StringsKt.contains(url, "touch", false)) {
                        // Reached only when the path is not a dialog path and the URL lacks
                        // "touch", both tested case-sensitively; a URL failing either test stays
                        // in the WebView through the false below.
                        try {
                            dialog.getContext()
                                    .startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            return true;
                        } catch (ActivityNotFoundException e) {
                            // no app can open the link; the WebView loads it
                        }
                    }
                    return false;
                }
            }
            default:
                // Kinds without their own branch here defer to WebViewClient, which does not take
                // over the load.
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Called by the WebView on newer API levels; kinds 4, 5, 6, 9 and 13 reach the default branch,
     * whose super call forwards the URL string to the overload above.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (this.kind) {
            case 0:
                // executes page load
                view.loadUrl(request.getUrl().toString());
                // stops propagating event
                return false;
            case 1:
                final QuestionarioWebViewActivity questionarioWebViewActivity = (QuestionarioWebViewActivity) host;

                // cancels loading dialog
                if (questionarioWebViewActivity.loadingDialog != null)
                    questionarioWebViewActivity.loadingDialog.dismiss();

                // detects if the user reached the final URL of the questionnaire
                final boolean passouTermoDeUso = request.getUrl().toString().equals(questionarioWebViewActivity.finalUrl);
                // The match is an exact string comparison, so a URL differing from finalUrl only
                // by a trailing slash or a query parameter does not count as the end; on a match,
                // true also keeps that page from loading.
                if (passouTermoDeUso) {
                    // closes activity
                    questionarioWebViewActivity.finish();
                }
                // lets the WebView load any other URL
                return passouTermoDeUso;
            // Kinds 2 and 3 load the link in the same view, as kind 0 does.
            case 2:
                view.loadUrl(request.getUrl().toString());
                return false;
            case 3:
                view.loadUrl(request.getUrl().toString());
                return false;
            case 7:
            case 8:
            case 11:
            case 12:
                // executes page load
                view.loadUrl(request.getUrl().toString());
                // stops propagating event
                return false;
            case 10:
                // opens the link in the external browser
                ((NoticiaFragment) host).mostrarNoNavegador(request.getUrl().toString());
                // True tells the WebView not to load the link itself, since the fragment has taken
                // it.
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Only kind 1 reacts beyond the base class: it dismisses its loading dialog, logs the failure
     * under ep_ga_categoria_cadastro with the error description as message, and finishes the
     * screen. Kind 13 is served through the default branch, whose super call passes main-frame
     * errors on to the older overload below.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        switch (this.kind) {
            case 0:
                super.onReceivedError(view, request, error);
                break;
            case 1:
                final QuestionarioWebViewActivity questionarioWebViewActivity = (QuestionarioWebViewActivity) host;

                // cancels loading dialog
                if (questionarioWebViewActivity.loadingDialog != null) {
                    questionarioWebViewActivity.loadingDialog.dismiss();
                }

                super.onReceivedError(view, request, error);

                // The event is built from the base context; item must be non-null here, since
                // item.nome is read without a check.
                final AnalyticsEvent errorEvent = AnalyticsEvent.create(questionarioWebViewActivity.getBaseContext());
                errorEvent.putResource(R.string.ep_ga_categoria_cadastro, "categoria");
                errorEvent.put("item_nome", questionarioWebViewActivity.item.nome);
                errorEvent.putResource(R.string.ep_ga_sem_sucesso, "sucesso");
                errorEvent.put("mensagem", error.getDescription().toString());
                questionarioWebViewActivity.analytics.logEvent("enviar_item_concluido", errorEvent.bundle);

                // The screen closes only after the event is logged, so one failed load ends the
                // questionnaire.
                questionarioWebViewActivity.finish();
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    /**
     * Legacy error callback, called directly on older API levels and, for main-frame failures,
     * reached through the request-based overload above.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        switch (this.kind) {
            case 13:
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Kind 13 turns the code, description and failing URL into a
                // FacebookDialogException for the dialog's error path, after the base class has
                // run.
                FacebookDialogException ex = new FacebookDialogException(description, errorCode, failingUrl);
                ((CancelableDialog) host).onError(ex);
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }

    /**
     * WebViewClient's default handling cancels the request, and every branch here calls it, so no
     * kind proceeds past a certificate error.
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {


        switch (this.kind) {
            case 6:
                // calls to super
                super.onReceivedSslError(view, handler, error);
                break;
            case 13:
                super.onReceivedSslError(view, handler, error);
                // Kind 13 also cancels explicitly and reports a FacebookDialogException with code
                // -11 and no description or URL, so the dialog learns of the failure through
                // onError.
                handler.cancel();
                FacebookDialogException exception = new FacebookDialogException(null, -11, null);
                ((CancelableDialog) host).onError(exception);
                break;
            default:
                super.onReceivedSslError(view, handler, error);
                break;
        }
    }

    /**
     * For each progress-bar host the bar is made visible and reset to 0 at every page start, so
     * onPageFinished can fill and hide it again.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {

        switch (this.kind) {
            case 0:
                super.onPageStarted(view, url, favicon);
                final NotaEletronicaActivity notaEletronicaActivity = (NotaEletronicaActivity) host;
                // executes progress bar set up
                notaEletronicaActivity.progressBar.setVisibility(View.VISIBLE);
                notaEletronicaActivity.progressBar.setProgress(0);
                break;
            case 1:
                super.onPageStarted(view, url, favicon);
                final QuestionarioWebViewActivity questionarioWebViewActivity = (QuestionarioWebViewActivity) host;
                // executes progress bar set up
                questionarioWebViewActivity.progressBar.setVisibility(View.VISIBLE);
                questionarioWebViewActivity.progressBar.setProgress(0);
                break;
            case 2:
                super.onPageStarted(view, url, favicon);
                final RegulamentoActivity regulamentoActivity = (RegulamentoActivity) host;
                // executes progress bar set up
                regulamentoActivity.progressBar.setVisibility(View.VISIBLE);
                regulamentoActivity.progressBar.setProgress(0);
                break;
            case 3:
                super.onPageStarted(view, url, favicon);
                final TermoDeUsoActivity termoDeUsoActivity = (TermoDeUsoActivity) host;
                // executes progress bar set up
                termoDeUsoActivity.progressBar.setVisibility(View.VISIBLE);
                termoDeUsoActivity.progressBar.setProgress(0);
                break;
            case 4:
                super.onPageStarted(view, url, favicon);
                final ExibirSiteActivity exibirSiteActivity = (ExibirSiteActivity) host;
                // executes progress bar set up
                exibirSiteActivity.progressBar.setVisibility(View.VISIBLE);
                exibirSiteActivity.progressBar.setProgress(0);

                break;
            case 5:
                super.onPageStarted(view, url, favicon);
                final ExibirSiteNeposActivity exibirSiteActivityNepos = (ExibirSiteNeposActivity) host;
                // executes progress bar set up
                exibirSiteActivityNepos.progressBar.setVisibility(View.VISIBLE);
                exibirSiteActivityNepos.progressBar.setProgress(0);
                final int TEMPO_LIMITE = ExibirSiteNeposActivity.TEMPO_LIMITE;
                // An existing timer is cancelled and started again rather than replaced, so the
                // screen keeps a single instance of each and every page start restarts both.
                if (exibirSiteActivityNepos.timerProximo == null) {
                    exibirSiteActivityNepos.timerProximo = new SiteScriptTimer(exibirSiteActivityNepos, 1);
                } else
                    exibirSiteActivityNepos.timerProximo.cancel();
                exibirSiteActivityNepos.timerProximo.start();
                if (exibirSiteActivityNepos.timerVoltar == null) {
                    exibirSiteActivityNepos.timerVoltar = new SiteScriptTimer(exibirSiteActivityNepos, 0);
                } else
                    exibirSiteActivityNepos.timerVoltar.cancel();
                exibirSiteActivityNepos.timerVoltar.start();
                break;
            case 6:
                super.onPageStarted(view, url, favicon);
                final MBLExibirNotaActivity mblExibirNotaActivity = (MBLExibirNotaActivity) this.host;
                // executes progress bar set up
                mblExibirNotaActivity.progressBar.setVisibility(View.VISIBLE);
                mblExibirNotaActivity.progressBar.setProgress(0);
                break;
            case 8:
                super.onPageStarted(view, url, favicon);
                final br.com.ralratro.mobitsplaza.ExibirSiteActivity exibirSitePlazaActivity = (br.com.ralratro.mobitsplaza.ExibirSiteActivity) host;
                // executes progress bar set up
                exibirSitePlazaActivity.mProgressBar.setVisibility(View.VISIBLE);
                exibirSitePlazaActivity.mProgressBar.setProgress(0);
                break;
            case 11:
                super.onPageStarted(view, url, favicon);
                final br.com.ralratro.mobitsplaza.TermoDeUsoActivity termoDeUsoPlazaActivity = (br.com.ralratro.mobitsplaza.TermoDeUsoActivity) host;
                // executes progress bar set up
                termoDeUsoPlazaActivity.progressBar.setVisibility(View.VISIBLE);
                termoDeUsoPlazaActivity.progressBar.setProgress(0);
                break;
            case 12:
                super.onPageStarted(view, url, favicon);
                final TermoDeUsoRalratroPlazaActivity termoDeUsoPlazaActivity2 = (TermoDeUsoRalratroPlazaActivity) host;
                // executes progress bar set up
                termoDeUsoPlazaActivity2.progressBar.setVisibility(View.VISIBLE);
                termoDeUsoPlazaActivity2.progressBar.setProgress(0);
                break;
            case 13: {
                super.onPageStarted(view, url, favicon);
                final CancelableDialog dialog = (CancelableDialog) host;
                // The progress dialog appears only when progress is not suppressed and one exists;
                // onPageFinished repeats the same tests to dismiss it.
                if (!dialog.suppressProgress) {
                    Dialog progressDialog = dialog.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
                break;
            }
            // Kinds 7, 9 and 10 have no start-of-load work.
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    /**
     * Mirrors onPageStarted: each progress host sees its bar set to 100 and then hidden, and
     * screens with buttons only enable them once a page has loaded.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {

        switch (this.kind) {
            case 0:
                super.onPageFinished(view, url);
                final NotaEletronicaActivity notaEletronicaActivity = (NotaEletronicaActivity) host;
                // executes progress bar set up
                notaEletronicaActivity.progressBar.setProgress(100);
                notaEletronicaActivity.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                final QuestionarioWebViewActivity questionarioWebViewActivity = (QuestionarioWebViewActivity) host;
                // cancels loading dialog
                if (questionarioWebViewActivity.loadingDialog != null) {
                    questionarioWebViewActivity.loadingDialog.dismiss();
                }
                // executes progress bar set up
                questionarioWebViewActivity.progressBar.setProgress(100);
                questionarioWebViewActivity.progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);
                break;
            // The accept button stays disabled until a page finishes; the layout must contain
            // aceitarButton, or findViewById returns null and the enable call throws
            // NullPointerException.
            case 2:
                super.onPageFinished(view, url);
                final RegulamentoActivity regulamentoActivity = (RegulamentoActivity) host;
                // executes progress bar set up
                regulamentoActivity.progressBar.setProgress(100);
                regulamentoActivity.progressBar.setVisibility(View.GONE);
                // enables button
                regulamentoActivity.findViewById(R.id.aceitarButton).setEnabled(true);
                break;
            // An accept button that is not VISIBLE is left as it is; only a visible one is enabled
            // here.
            case 3:
                super.onPageFinished(view, url);
                final TermoDeUsoActivity termoDeUsoActivity = (TermoDeUsoActivity) host;
                // executes progress bar set up
                termoDeUsoActivity.progressBar.setProgress(100);
                termoDeUsoActivity.progressBar.setVisibility(View.GONE);
                // enables button
                if (termoDeUsoActivity.acceptButton.getVisibility() == View.VISIBLE)
                    termoDeUsoActivity.acceptButton.setEnabled(true);
                break;
            // Back and forward follow the WebView's history after each load: alpha 255 draws an
            // enabled button fully opaque and 125 about half, so unavailable directions look
            // faded. For example, on the first page canGoBack() is false, so back is disabled at
            // 125.
            case 4:
                super.onPageFinished(view, url);
                final ExibirSiteActivity exibirSiteActivity = (ExibirSiteActivity) host;
                // executes progress bar set up
                exibirSiteActivity.progressBar.setProgress(100);
                exibirSiteActivity.progressBar.setVisibility(View.GONE);
                // executes buttons set up
                if (exibirSiteActivity.webView.canGoBack()) {
                    exibirSiteActivity.backButton.setEnabled(true);
                    exibirSiteActivity.backButton.getBackground().setAlpha(255);
                } else {
                    exibirSiteActivity.backButton.setEnabled(false);
                    exibirSiteActivity.backButton.getBackground().setAlpha(125);
                }
                if (exibirSiteActivity.webView.canGoForward()) {
                    exibirSiteActivity.forwardButton.setEnabled(true);
                    exibirSiteActivity.forwardButton.getBackground().setAlpha(255);
                } else {
                    exibirSiteActivity.forwardButton.setEnabled(false);
                    exibirSiteActivity.forwardButton.getBackground().setAlpha(125);
                }
                break;
            // Same history-driven button state as kind 4, using this screen's own fields.
            case 5:
                super.onPageFinished(view, url);
                final ExibirSiteNeposActivity exibirSiteNeposActivity = (ExibirSiteNeposActivity) host;
                // executes progress bar set up
                exibirSiteNeposActivity.progressBar.setProgress(100);
                exibirSiteNeposActivity.progressBar.setVisibility(View.GONE);
                // executes buttons set up
                if (exibirSiteNeposActivity.webView.canGoBack()) {
                    exibirSiteNeposActivity.backButton.setEnabled(true);
                    exibirSiteNeposActivity.backButton.getBackground().setAlpha(255);
                } else {
                    exibirSiteNeposActivity.backButton.setEnabled(false);
                    exibirSiteNeposActivity.backButton.getBackground().setAlpha(125);
                }
                if (exibirSiteNeposActivity.webView.canGoForward()) {
                    exibirSiteNeposActivity.forwardButton.setEnabled(true);
                    exibirSiteNeposActivity.forwardButton.getBackground().setAlpha(255);
                } else {
                    exibirSiteNeposActivity.forwardButton.setEnabled(false);
                    exibirSiteNeposActivity.forwardButton.getBackground().setAlpha(125);
                }
                break;
            case 6:
                super.onPageFinished(view, url);
                final MBLExibirNotaActivity mblExibirNotaActivity = (MBLExibirNotaActivity) this.host;
                // executes progress bar set up
                mblExibirNotaActivity.progressBar.setProgress(100);
                mblExibirNotaActivity.progressBar.setVisibility(View.GONE);
                break;
            case 8:
                super.onPageFinished(view, url);
                final br.com.ralratro.mobitsplaza.ExibirSiteActivity exibirSitePlazaActivity = (br.com.ralratro.mobitsplaza.ExibirSiteActivity) host;
                // executes progress bar set up
                exibirSitePlazaActivity.mProgressBar.setProgress(100);
                exibirSitePlazaActivity.mProgressBar.setVisibility(View.GONE);
                // executes buttons set up
                if (exibirSitePlazaActivity.mWebView.canGoBack()) {
                    exibirSitePlazaActivity.mVoltar.setEnabled(true);
                    exibirSitePlazaActivity.mVoltar.getBackground().setAlpha(255);
                } else {
                    // Disabling goes through the host's desativarBotao instead of the inline
                    // setEnabled and alpha calls used by kinds 4 and 5.
                    exibirSitePlazaActivity.desativarBotao(exibirSitePlazaActivity.mVoltar);
                }
                if (exibirSitePlazaActivity.mWebView.canGoForward()) {
                    exibirSitePlazaActivity.mAvancar.setEnabled(true);
                    exibirSitePlazaActivity.mAvancar.getBackground().setAlpha(255);
                } else {
                    exibirSitePlazaActivity.desativarBotao(exibirSitePlazaActivity.mAvancar);
                }
                break;
            case 9:
                // Kind 9 hides its progress view before the base call and touches no progress bar.
                FotoVitrineZoomActivity activity = (FotoVitrineZoomActivity) host;
                // hides the progress indicator
                activity.findViewById(R.id.foto_vitrine_zoom_progress).setVisibility(View.GONE);
                super.onPageFinished(view, url);
                break;
            case 10:
                super.onPageFinished(view, url);
                break;
            case 11:
                super.onPageFinished(view, url);
                final br.com.ralratro.mobitsplaza.TermoDeUsoActivity termoDeUsoPlazaActivity = (br.com.ralratro.mobitsplaza.TermoDeUsoActivity) host;
                // executes progress bar set up
                termoDeUsoPlazaActivity.progressBar.setProgress(100);
                termoDeUsoPlazaActivity.progressBar.setVisibility(View.GONE);
                break;
            case 12:
                super.onPageFinished(view, url);
                final TermoDeUsoRalratroPlazaActivity termoDeUsoPlazaActivity2 = (TermoDeUsoRalratroPlazaActivity) host;
                // executes progress bar set up
                termoDeUsoPlazaActivity2.progressBar.setProgress(100);
                termoDeUsoPlazaActivity2.progressBar.setVisibility(View.GONE);
                break;
            case 13: {
                super.onPageFinished(view, url);
                final CancelableDialog dialog = (CancelableDialog) host;
                if (!dialog.suppressProgress) {
                    Dialog progressDialog = dialog.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                // Runs from hiding the progress dialog to revealing the content and spinner, then
                // pageLoaded records that a page has finished; each view is skipped when null.
                View background = dialog.background;
                if (background != null) {
                    // A transparent color clears the background once content is ready.
                    background.setBackgroundColor(Color.TRANSPARENT);
                }
                View contentView = dialog.contentView;
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                ImageView spinner = dialog.spinner;
                if (spinner != null) {
                    spinner.setVisibility(View.VISIBLE);
                }
                dialog.pageLoaded = true;
                break;
            }
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    /**
     * Only kind 1 acts: it treats an HTTP error status as a failed questionnaire, logs it under
     * ep_ga_categoria_questionario with the status code as message text, for example "404", and
     * finishes the screen; other kinds keep the base behaviour.
     */
    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {

        switch (this.kind) {
            case 1:
                final QuestionarioWebViewActivity questionarioWebViewActivity = (QuestionarioWebViewActivity) host;

                // cancels loading dialog
                if (questionarioWebViewActivity.loadingDialog != null) {
                    questionarioWebViewActivity.loadingDialog.dismiss();
                }

                super.onReceivedHttpError(view, request, error);

                final AnalyticsEvent errorEvent = AnalyticsEvent.create(questionarioWebViewActivity.getBaseContext());
                errorEvent.putResource(R.string.ep_ga_categoria_questionario, "categoria");
                errorEvent.put("item_nome", questionarioWebViewActivity.item.nome);
                errorEvent.putResource(R.string.ep_ga_sem_sucesso, "sucesso");
                errorEvent.put("mensagem", String.valueOf(error.getStatusCode()));
                questionarioWebViewActivity.analytics.logEvent("enviar_item_concluido", errorEvent.bundle);

                questionarioWebViewActivity.finish();
                break;
            default:
                super.onReceivedHttpError(view, request, error);
                break;
        }
    }
}
