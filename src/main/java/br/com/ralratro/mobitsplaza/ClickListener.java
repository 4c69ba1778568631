/*
 * Routes clicks from many screens through one listener, with action choosing the branch and the
 * class that target is cast to; a mismatch throws ClassCastException. Most branches log a Firebase
 * Analytics event and then act: they open a browser, start a screen, show a dialog or date picker,
 * or submit a password-recovery request. Every event value passes through truncateFirebaseParam or
 * truncarFirebase first. Actions 0 and 2 reach their activity through the fragment's listener
 * field rather than target. Any value above 8 falls to the default branch, which expects a
 * NotaFragment.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import com.google.android.material.textfield.TextInputLayout;

import app.api.PasswordRecoveryRequest;

import app.cookie.SessaoUtil;

public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickListener(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                final FilmeFragment fragment = (FilmeFragment) this.target;
                final FilmeActivity firstActivity = (FilmeActivity) fragment.mListener;
                // The URL from url_ingresso_ponto_com is both logged as the url parameter and
                // opened through trackingHelper.openInBrowser, and mini_browser is logged as the
                // no string.
                final String firstUrl = firstActivity.getString(R.string.url_ingresso_ponto_com);
                final Bundle firstArgs = new Bundle();

                firstArgs.putString("categoria",
                        firstActivity.truncateFirebaseParam(firstActivity.getString(R.string.ga_filme)));

                firstArgs.putString("url",
                        firstActivity.truncateFirebaseParam(firstUrl));

                firstArgs.putString("mini_browser",
                        firstActivity.truncateFirebaseParam(firstActivity.getString(R.string.ga_sucesso_nao)));

                firstArgs.putString("item_nome",
                        firstActivity.truncateFirebaseParam(firstActivity.filme.name));
                firstActivity.firebaseAnalytics.logEvent("abrir_navegador", firstArgs);
                firstActivity.trackingHelper.openInBrowser(firstUrl);

                break;

            case 1:
                final ContatoActivity secondActivity = (ContatoActivity) this.target;
                int codigo = ContatoActivity.VALOR_ZERO;

                final PackageInfo packageInfo;

                // getPackageInfo for the app's own package name is expected to succeed. If it
                // throws, textoAnterior keeps its earlier value and the dialog is still shown.
                try {
                    packageInfo = RalratroPlazaApplication.appContext.getPackageManager()
                            .getPackageInfo(RalratroPlazaApplication.appContext.getPackageName(), 0);
                    secondActivity.textoAnterior = packageInfo.versionName;
                } catch (final PackageManager.NameNotFoundException nameNotFoundException) {
                    nameNotFoundException.printStackTrace();
                }

                // Both fields are overwritten on every click: ultimoErro gets manufacturer, brand
                // and model joined by slashes, such as "acme/acme/X1", and ultimaMensagem gets the
                // Android release string.
                secondActivity.ultimoErro = Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL;
                secondActivity.ultimaMensagem = Build.VERSION.RELEASE;

                final androidx.appcompat.app.AlertDialog.Builder alerta = new androidx.appcompat.app.AlertDialog.Builder(secondActivity);
                alerta.setTitle(R.string.contato_informacoes_sistema);
                // The format string receives four values in order: plataforma, the device string,
                // the release and the version name.
                alerta.setMessage(String.format(secondActivity.getString(R.string.contato_mensagem_dialog_box),
                        secondActivity.plataforma, secondActivity.ultimoErro, secondActivity.ultimaMensagem, secondActivity.textoAnterior));
                alerta.setCancelable(true);
                // OK is handled by DialogClickListener with action 1 and this activity.
                alerta.setPositiveButton("OK", new DialogClickListener(1, secondActivity));
                alerta.create().show();
                break;

            case 2:
                final CupomFragment cupomFragment = (CupomFragment) this.target;
                final CupomActivity thirdActivity = (CupomActivity) cupomFragment.listener;

                final Intent intent = new Intent(thirdActivity.getApplicationContext(),
                        RalratroPlazaApplication.sdkClient.criarInstancia(ListarMeusCuponsActivity.class).getClass());

                // CLEAR_TOP together with SINGLE_TOP reuses a ListarMeusCuponsActivity already in
                // the task and closes the activities above it. The emitted coupon is delivered as
                // a new intent instead of starting a second copy, and finish then closes the
                // coupon screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("cupom", thirdActivity.cupomEmitido);

                thirdActivity.startActivity(intent);
                thirdActivity.finish();
                break;

            case 3:
                final EditarContaActivity fifthActivity = (EditarContaActivity) this.target;
                // These are the same keyboard-then-date-picker steps as on the sign-up screen, run
                // here for the edit-account screen.
                final InputMethodManager imm = (InputMethodManager) fifthActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                final DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(fifthActivity.getSupportFragmentManager(), "datePicker");
                break;

            case 4:
                final EsqueciSenhaDialogFragment esqueciSenhaDialogFragment = (EsqueciSenhaDialogFragment) this.target;

                // When emailComErro reports a problem, the text in erro is shown on the field and
                // the dialog stays open for another try.
                if (esqueciSenhaDialogFragment.emailComErro()) {
                    final TextInputLayout textInputLayout = (TextInputLayout) esqueciSenhaDialogFragment.view.findViewById(R.id.esqueci_minha_senha_layout);
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(esqueciSenhaDialogFragment.erro);
                } else {
                    esqueciSenhaDialogFragment.email = esqueciSenhaDialogFragment.editTextEmail.getText().toString();

                    final EntrarContaActivity sixthActivity = (EntrarContaActivity) esqueciSenhaDialogFragment.requireActivity();
                    final String email = esqueciSenhaDialogFragment.email;

                    final Bundle args = new Bundle();
                    args.putString("categoria", sixthActivity.truncateFirebaseParam(sixthActivity.getString(R.string.ga_conta_shopping)));
                    sixthActivity.firebaseAnalytics.logEvent("recuperar_senha", args);

                    // The blocking dialog is stored on the activity before the request starts;
                    // nothing in this branch dismisses it.
                    sixthActivity.progressDialog = ProgressDialog.show(sixthActivity, null,
                            sixthActivity.getString(R.string.enviando), true);
                    sixthActivity.progressDialog.setCancelable(false);

                    // The request receives the session from SessaoUtil.obterSessao and is kept on
                    // the activity as recuperarSenhaTask.
                    sixthActivity.recuperarSenhaTask = new PasswordRecoveryRequest(sixthActivity, email, SessaoUtil.obterSessao(sixthActivity));
                    sixthActivity.recuperarSenhaTask.submit();

                    // The dialog is dismissed only on the valid-address path, after the request
                    // has been submitted.
                    esqueciSenhaDialogFragment.getDialog().dismiss();
                }
                break;

            case 5:
                final ListarCuponsActivity cuponsActivity = (ListarCuponsActivity) this.target;

                // Loading starts before the event is logged, and the category comes from
                // getCupomGaName rather than a fixed string resource.
                cuponsActivity.aoIniciarCarregamento();
                final Bundle cuponsArgs = new Bundle();
                cuponsArgs.putString("categoria", cuponsActivity.truncateFirebaseParam(cuponsActivity.getCupomGaName()));
                cuponsActivity.firebaseAnalytics.logEvent("buscar_conteudo", cuponsArgs);
                break;

            case 6:
                final ListarCuponsDeModalidadeFidelidadeFragment eighthFragment = (ListarCuponsDeModalidadeFidelidadeFragment) this.target;
                eighthFragment.verMeusCuponsFidelidade();
                break;

            case 7:
                final Bundle lojaArgs = new Bundle();
                final ListarLojasActivity lojasActivity = (ListarLojasActivity) this.target;

                // This branch only logs the search event with the current area; it does not start
                // any search itself.
                lojaArgs.putString("categoria", lojasActivity.truncateFirebaseParam(lojasActivity.getString(R.string.ga_loja)));
                lojaArgs.putString("area", lojasActivity.truncateFirebaseParam(lojasActivity.getAreaAtual()));
                lojasActivity.firebaseAnalytics.logEvent("buscar_conteudo", lojaArgs);
                break;

            case 8:
                final MenuActivity menuActivity = (MenuActivity) this.target;

                // The session is checked at click time. A logged-in user gets the account screen
                // with request code 2, and anyone else gets the sign-up screen with request code
                // 1, so onActivityResult can tell which screen returned.
                if (SessaoUtil.estaLogado(menuActivity)) {
                    final Intent meActivity = new Intent(menuActivity.getApplicationContext(),
                            RalratroPlazaApplication.sdkClient.criarInstancia(MinhaContaActivity.class).getClass());
                    menuActivity.startActivityForResult(meActivity, 2);
                } else {
                    menuActivity.startActivityForResult(new Intent(menuActivity
                            .getApplicationContext(), RalratroPlazaApplication
                            .sdkClient
                            .criarInstancia(CadastrarContaActivity.class)
                            .getClass()), 1);
                }
                break;

            default:
                final NotaFragment n = (NotaFragment) this.target;

                final Bundle bundle = new Bundle();
                // Logs abrir_navegador with mini_browser set to the no string, then opens the
                // note's nfceUrl through abrirUrlNavegador.
                bundle.putString("categoria", n.truncarFirebase(n.getString(R.string.ga_fidelidade)));
                bundle.putString("mini_browser", n.truncarFirebase(n.getString(R.string.ga_sucesso_nao)));
                bundle.putString("item_nome", n.truncarFirebase(n.getString(R.string.ga_ver_nota)));
                n.getmFirebaseAnalytics().logEvent("abrir_navegador", bundle);
                n.abrirUrlNavegador(n.nota.nfceUrl);
                break;
        }
    }
}
