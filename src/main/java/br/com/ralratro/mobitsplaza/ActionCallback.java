/*
 * Acts as the callback for several screens at once, with the int type choosing the branch in each
 * handler and the class that target is cast to. Facebook login results go to
 * CadastrarContaActivity for type 0 and to EntrarContaActivity for any other type. Search text
 * goes to ListarCuponsActivity for type 3 and to ListarLojasActivity otherwise. Image load results
 * go to CupomFragment for type 1, NotaFragment for type 6 and VerCupomFragment otherwise, while a
 * scanned QR code always goes to TipoEnvioNotasActivity. The class keeps no state besides type and
 * target, so every result is written into fields of the target.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SearchQueryListener;

import app.api.ApiRequest;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import app.api.FacebookLoginRequest;
import app.cookie.SessaoUtil;

import com.google.android.material.snackbar.Snackbar;

import task.TaskListener;

/**
 * Each handler casts target without checking its class, so an instance whose type reaches a branch
 * expecting another class throws ClassCastException; callers must pair each type with the matching
 * target.
 */
public final class ActionCallback implements TaskListener, listener.Listener, SearchQueryListener, adapter.Listener, callback.Listener, FacebookCallback<LoginResult> {
    /**
     * The switches below test only the values 0, 1, 3 and 6; any other value falls to each
     * switch's default branch.
     */
    public final int type;
    /**
     * Held as Object and cast inside each branch, so the class it must have depends on which
     * handler runs and on type.
     */
    public final Object target;

    public ActionCallback(final int type, final Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Returns false only for type 3, the instance whose search branch drives the coupon list, and
     * true for every other type.
     */
    @Override
    public final boolean b() {
        switch (this.type) {
            case 3:
                return false;

            default:
                return true;
        }
    }

    /**
     * Tells the user about a Facebook failure without logging analytics: an alert with a single OK
     * button on the sign-up screen for type 0, or a short Snackbar anchored on entrar_conta_layout
     * for any other type.
     */
    public final void showFacebookError() {
        switch (this.type) {
            case 0:
                final CadastrarContaActivity cadastrarContaActivity = (CadastrarContaActivity) this.target;

                final androidx.appcompat.app.AlertDialog.Builder cadastrarFacebook = new androidx.appcompat.app.AlertDialog.Builder(cadastrarContaActivity);
                cadastrarFacebook.setTitle(R.string.erro);
                cadastrarFacebook.setMessage(R.string.erro_facebook);
                // A null listener means OK only closes the alert.
                cadastrarFacebook.setPositiveButton(android.R.string.ok, null);
                cadastrarFacebook.show();
                break;

            default:
                final EntrarContaActivity entrarContaActivity = (EntrarContaActivity) this.target;
                Snackbar.make(entrarContaActivity.findViewById(R.id.entrar_conta_layout), R.string.erro_facebook, Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * A Facebook login that succeeded signs in here with its token: type 0 on the sign-up screen,
     * any other type on the login screen. The Facebook user id is kept so an unknown user can go on
     * to sign-up with it.
     */
    @Override
    public final void onSuccess(final LoginResult loginResult) {
        final AccessToken accessToken = loginResult.getAccessToken();
        final FacebookLoginRequest request;
        // Both branches run the same steps on their own activity's fields; only the field names
        // differ, so a change to one usually belongs in the other too.
        switch (this.type) {
            case 0:
                final CadastrarContaActivity cadastrarContaActivity = (CadastrarContaActivity) this.target;
                cadastrarContaActivity.facebookData = accessToken.getUserId();
                // The indeterminate dialog with setCancelable(false) cannot be closed with the
                // back key while the request runs; nothing in this class dismisses it, and it
                // stays in the activity's progressDialog field.
                cadastrarContaActivity.progressDialog = ProgressDialog.show(cadastrarContaActivity, null,
                        cadastrarContaActivity.getString(R.string.carregando), true);
                cadastrarContaActivity.progressDialog.setCancelable(false);
                // The request carries three values: the cookie stored by SessaoUtil, the Facebook
                // access token and the push token from getGcmToken.
                request = new FacebookLoginRequest(cadastrarContaActivity, SessaoUtil.getStoredCookie(cadastrarContaActivity));
                request.fbToken = accessToken.getToken();
                request.token = RalratroPlazaApplication.getGcmToken(cadastrarContaActivity);
                // The request is stored on the activity before it is submitted, so the activity
                // holds a reference to it while it runs.
                cadastrarContaActivity.pendingRequest = request;
                break;

            default:
                final EntrarContaActivity entrarContaActivity = (EntrarContaActivity) this.target;
                entrarContaActivity.dadosFacebook = accessToken.getUserId();
                entrarContaActivity.progressDialog = ProgressDialog.show(entrarContaActivity, null,
                        entrarContaActivity.getString(R.string.carregando), true);
                entrarContaActivity.progressDialog.setCancelable(false);
                request = new FacebookLoginRequest(entrarContaActivity, SessaoUtil.getStoredCookie(entrarContaActivity));
                request.fbToken = accessToken.getToken();
                request.token = RalratroPlazaApplication.getGcmToken(entrarContaActivity);
                entrarContaActivity.facebookLoginRequest = request;
                break;
        }
        // Both branches assign request, so it is never null here, and it is submitted only after
        // all its fields are set.
        request.submit();
    }

    /**
     * A cancelled login shows the same message as a failure but skips the analytics event that
     * onFacebookError logs.
     */
    @Override
    public final void onCancel() {
        showFacebookError();
    }

    @Override
    public final void onError(final FacebookException error) {
        onFacebookError(error);
    }

    /**
     * Logs a failed login as the analytics event login_concluido and then shows the same alert or
     * Snackbar as showFacebookError. The event has categoria set to the shopping-account string,
     * sucesso set to the no string and meio set to the Facebook string. Only type 0 also writes
     * the exception message to the log.
     */
    public final void onFacebookError(final FacebookException facebookException) {
        switch (this.type) {
            case 0:
                Log.e("CadastrarContaActivity", facebookException.getMessage());

                final Bundle cadastrarFacebook = new Bundle();
                final CadastrarContaActivity cadastrarContaActivity = (CadastrarContaActivity) this.target;

                // Each value passes through truncateFirebaseParam before it goes into the event
                // bundle.
                cadastrarFacebook.putString("categoria", cadastrarContaActivity.truncateFirebaseParam(cadastrarContaActivity.getString(R.string.ga_conta_shopping)));
                cadastrarFacebook.putString("sucesso", cadastrarContaActivity.truncateFirebaseParam(cadastrarContaActivity.getString(R.string.ga_sucesso_nao)));
                cadastrarFacebook.putString("meio", cadastrarContaActivity.truncateFirebaseParam(cadastrarContaActivity.getString(R.string.ga_facebook)));

                cadastrarContaActivity.firebaseAnalytics.logEvent("login_concluido", cadastrarFacebook);

                final androidx.appcompat.app.AlertDialog.Builder cadastrarFacebookError = new androidx.appcompat.app.AlertDialog.Builder(cadastrarContaActivity);
                cadastrarFacebookError.setTitle(R.string.erro);
                cadastrarFacebookError.setMessage(R.string.erro_facebook);
                cadastrarFacebookError.setPositiveButton(android.R.string.ok, null);
                cadastrarFacebookError.show();
                break;

            default:
                final Bundle entrarData = new Bundle();
                final EntrarContaActivity entrarContaActivity = (EntrarContaActivity) this.target;

                entrarData.putString("categoria", entrarContaActivity.truncateFirebaseParam(entrarContaActivity.getString(R.string.ga_conta_shopping)));
                entrarData.putString("sucesso", entrarContaActivity.truncateFirebaseParam(entrarContaActivity.getString(R.string.ga_sucesso_nao)));
                entrarData.putString("meio", entrarContaActivity.truncateFirebaseParam(entrarContaActivity.getString(R.string.ga_facebook)));

                entrarContaActivity.firebaseAnalytics.logEvent("login_concluido", entrarData);
                Snackbar.make(entrarContaActivity.findViewById(R.id.entrar_conta_layout),
                        R.string.erro_facebook, Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public final void onQrCodeScanned(final String qrContent) {
        Log.e("MBLeitor", String.format("completouLeituraComQrCode:%s", qrContent));

        // The type is never checked here, so any instance that receives a scan must have a
        // TipoEnvioNotasActivity target.
        final TipoEnvioNotasActivity tipoEnvioNotasActivity = (TipoEnvioNotasActivity) this.target;
        tipoEnvioNotasActivity.processarQrCode(qrContent);
    }

    @Override
    public final void onSearchQueryChanged(final String query) {
        switch (this.type) {
            case 3:
                final ListarCuponsActivity cuponsActivity = (ListarCuponsActivity) this.target;
                final ApiRequest exibirCampanhas = cuponsActivity.exibirCampanhas;

                // A campaign request still in flight is cancelled and its field cleared on each
                // query change, so no earlier request keeps running alongside the new query.
                if (exibirCampanhas != null) {
                    exibirCampanhas.cancel();
                    cuponsActivity.exibirCampanhas = null;
                }

                // Queries under three characters drop the search. For example, "ab" (length 2)
                // empties termoBusca and reloads the whole list through buscarCupons, while "abc"
                // takes the search branch. An empty query also lands here.
                if (query.length() < 3) {
                    cuponsActivity.termoBusca = "";
                    cuponsActivity.hideEmptyList();
                    cuponsActivity.showContentView(android.R.id.list);
                    cuponsActivity.mostrarLista();
                    cuponsActivity.retomarExibicao();
                    cuponsActivity.buscarCupons();
                } else {
                    // The term is saved at once, but the search itself runs later, while the
                    // content stays hidden behind the progress bar.
                    cuponsActivity.termoBusca = query;
                    cuponsActivity.mostrarLista();
                    cuponsActivity.showContentView(android.R.id.list);
                    cuponsActivity.retomarExibicao();
                    cuponsActivity.esconderConteudo();
                    cuponsActivity.progressBar.setVisibility(View.VISIBLE);
                    // After 500 ms, a DeferredActionRunnable built with code 2 and this callback
                    // runs on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(2, this), 500L);
                }
                break;

            default:
                final ListarLojasActivity lojasActivity = (ListarLojasActivity) this.target;
                // The store list keeps its current ordenacao and refilters by the raw query, with
                // no minimum length.
                lojasActivity.mostrarOrdenacao(lojasActivity.ordenacao, query);
                break;
        }
    }

    @Override
    public final void onImageLoaded() {
        switch (this.type) {
            // A successful load needs no change on NotaFragment, so type 6 does nothing.
            case 6:
                break;

            case 1:
                final CupomFragment fragment = (CupomFragment) this.target;

                // getResources throws IllegalStateException on a fragment that is no longer
                // attached, so the views change only while the fragment still has an activity and
                // is added.
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.qrCodeCupom.setBackgroundColor(fragment.getResources().getColor(R.color.fundo_imagem,
                            fragment.getActivity().getTheme()));

                    fragment.progressBarQrcode.setVisibility(View.GONE);
                }
                break;

            default:
                final VerCupomFragment cupomFragment = (VerCupomFragment) this.target;
                cupomFragment.progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onImageLoadFailed() {
        switch (this.type) {
            // For type 1, a failed load is handled exactly like a successful one: the background
            // is set and the spinner hidden.
            case 1:
                final CupomFragment fragment = (CupomFragment) this.target;

                if (fragment.getActivity() != null && fragment.isAdded()) {
                    fragment.qrCodeCupom.setBackgroundColor(fragment.getResources().getColor(R.color.fundo_imagem,
                            fragment.getActivity().getTheme()));

                    fragment.progressBarQrcode.setVisibility(View.GONE);
                }
                break;

            case 6:
                final NotaFragment notaFragment = (NotaFragment) this.target;

                // The failed image is hidden and the error view shown in its place.
                notaFragment.imagemNota.setVisibility(View.GONE);
                notaFragment.imagemErro.setVisibility(View.VISIBLE);
                break;

            default:
                // In the default branch, the coupon image background is cleared to transparent and
                // the spinner hidden.
                final VerCupomFragment cupomFragment = (VerCupomFragment) this.target;

                cupomFragment.imagemCupom.setBackgroundResource(android.R.color.transparent);
                cupomFragment.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
