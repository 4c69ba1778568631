/*
 * Shows one coupon's details and lets the user issue it. The coupon comes either straight from the
 * launching intent or from a server fetch that runs first. onCreate reads the intent extras and
 * picks a path: a deep link fetches the coupon by key, a push logs an analytics event and fetches
 * it by id, and any other entry shows the coupon it was given. Each request answers through
 * conexaoRetornouComSucesso or conexaoRetornouComErro, which dismiss the shared progressDialog and
 * branch on the request's type. A successful fetch replaces cupom and adds the details fragment,
 * and a successful issue opens the issued-coupon screen under request code 2.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.CouponClickListener;
import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.CupomByIdRequest;
import app.api.CupomByKeyRequest;
import app.api.IssuedCouponRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import app.dialog.ActivityRetryListener;
import app.dialog.CancelarDialogListener;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

public class VerCupomActivity extends BaseMenuActivity implements ResponseListener, VerCupomListener, CouponClickListener {
    public static final int CONTADOR_INICIAL = 0;
    public final VerCupomActivity activity = this;
    public CupomByIdRequest buscarCupomTask;
    public CupomByKeyRequest buscarCupomDeepLinkTask;
    public boolean veioDePush;
    public boolean veioDeDeepLink;
    public ProgressDialog progressDialog;
    /**
     * Starts as the coupon passed in the intent and is replaced by the fetched one when a request
     * succeeds. onResume, onBackPressed and the Up handling all read its fields.
     */
    public Cupom cupom;
    public IssuedCouponRequest emitirCupomTask;
    public boolean veioDeCampanha;
    public boolean fidelidadeBeneficios;
    /**
     * Counts how many coupon screens were opened one from another. onCouponClick passes contador +
     * 1 to the next screen, and mostrarDetalhes hands the value to the fragment.
     */
    public int contador;

    /**
     * Dismisses the dialog so its window does not outlive the screen, and cancels whichever of the
     * three requests was created.
     */
    @Override
    public final void onDestroy() {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ApiRequest apiRequest = this.buscarCupomTask;
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        ApiRequest apiRequest2 = this.buscarCupomDeepLinkTask;
        if (apiRequest2 != null) {
            apiRequest2.cancel();
        }
        ApiRequest apiRequest3 = this.emitirCupomTask;
        if (apiRequest3 != null) {
            apiRequest3.cancel();
        }
        super.onDestroy();
    }

    /**
     * The tracked screen name depends on the coupon's funcionamento, and any other value tracks
     * nothing. If cupom is null or tracking throws, a snackbar with a retry action is shown
     * instead of crashing.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            String str = this.cupom.funcionamento;
            if (str != null) {
                switch (str) {
                    case "instantaneo":
                        AnalyticsTracker.trackScreen(this, getString(R.string.ga_cupom_instantaneo));
                        break;
                    case "padrao":
                        AnalyticsTracker.trackScreen(this, getString(R.string.ga_cupom));
                        break;
                    case "fidelidade":
                        AnalyticsTracker.trackScreen(this, getString(R.string.ga_cupom_fidelidade));
                        break;
                }
            }
        } catch (Exception e) {
            SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.ver_cupom_detalhes_frag), R.string.erro_inesperado, -1);
            snackbar.setAction(new ActivityRetryListener(this, 2));
            snackbar.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ver_cupom);
        Intent intent = getIntent();
        // Keeps the empty default only when there is no intent. getStringExtra can still return
        // null when the extra is absent.
        String stringExtra = "";
        if (intent != null) {
            this.fidelidadeBeneficios = intent.getBooleanExtra("fidelidade_beneficios", false);
            this.cupom = (Cupom) intent.getParcelableExtra("cupom");
            this.veioDePush = intent.getBooleanExtra("veioDePush", false);
            this.veioDeDeepLink = intent.getBooleanExtra("veioDeDeep", false);
            this.veioDeCampanha = intent.getBooleanExtra("veioDeCampanha", false);
            this.contador = intent.getIntExtra("contador", 0);
            stringExtra = intent.getStringExtra("textoNotificacao");
        }
        // The deep-link flag is checked before the push flag, so when both are set only the
        // deep-link fetch runs. When bundle is not null the screen is being recreated and the
        // fragment manager restores the details fragment, so it is not added again.
        if (this.veioDeDeepLink) {
            carregarCupom();
        } else if (this.veioDePush) {
            String truncateFirebaseParam = truncateFirebaseParam(getString(R.string.ga_notificacao));
            String truncateFirebaseParam2 = truncateFirebaseParam(stringExtra);
            Bundle bundle2 = new Bundle();
            bundle2.putString("categoria", truncateFirebaseParam);
            bundle2.putString("mensagem", truncateFirebaseParam2);
            firebaseAnalytics.logEvent("abrir_notificacao", bundle2);
            carregarCupom();
        } else if (bundle == null) {
            mostrarDetalhes();
        }
    }

    /**
     * Called for every request that succeeds. The result's concrete type decides the branch, and
     * at most one branch runs.
     */
    @Override
    public final void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (apiRequest instanceof CupomByKeyRequest) {
            // A by-key fetch is only started for deep links, so the analytics event below logs the
            // fetched coupon's id as the opened item.
            this.cupom = (Cupom) apiRequest.getResult();
            if (this.veioDeDeepLink) {
                Bundle bundle = new Bundle();
                String truncateFirebaseParam = truncateFirebaseParam(getString(R.string.ga_categoria_deeplink_analytics));
                String truncateFirebaseParam2 = truncateFirebaseParam(getString(R.string.ga_cupom));
                String truncateFirebaseParam3 = truncateFirebaseParam(String.valueOf(this.cupom.id));
                bundle.putString("categoria", truncateFirebaseParam);
                bundle.putString("item_tipo", truncateFirebaseParam2);
                bundle.putString("item_id", truncateFirebaseParam3);
                firebaseAnalytics.logEvent("ver_item", bundle);
            }
            mostrarDetalhes();
        } else if (apiRequest instanceof CupomByIdRequest) {
            this.cupom = (Cupom) apiRequest.getResult();
            mostrarDetalhes();
        } else if (apiRequest instanceof IssuedCouponRequest) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
            bundle2.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
            bundle2.putString("item_id", truncateFirebaseParam(String.valueOf(this.cupom.id)));
            bundle2.putString("item_nome", truncateFirebaseParam(this.cupom.descricao));
            firebaseAnalytics.logEvent("emitir_item_concluido", bundle2);
            // The issued coupon is sent on to the next screen, and its own cupom.funcionamento
            // later decides whether this screen also closes.
            CupomEmitido cupomEmitido = (CupomEmitido) apiRequest.getResult();
            Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(CupomActivity.class).getClass());
            intent.putExtra("cupomEmitido", cupomEmitido);
            intent.putExtra("paraRestage", true);
            intent.putExtra("fidelidade_beneficios", this.fidelidadeBeneficios);
            if (this.fidelidadeBeneficios) {
                // This screen finishes right after starting the issued coupon, so back navigation
                // skips it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The intent is started with request code 2, whose result onActivityResult
                // handles.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 2);
                finish();
            } else {
                // FLAG_ACTIVITY_CLEAR_TASK is set without FLAG_ACTIVITY_NEW_TASK, and
                // this screen stays open to receive the request-2 result.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent, 2);
            }
            // An instant coupon closes this screen after the issue, even in the branch that keeps
            // it open for the result.
            if (cupomEmitido.cupom.funcionamento.equals("instantaneo")) {
                finish();
            }
        }
    }

    /**
     * Handles failures. Issue errors are classified by error code, while fetch errors show a
     * blocking dialog, because the screen has nothing to display without a coupon.
     */
    @Override
    public final void conexaoRetornouComErro(ApiRequest apiRequest) {
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (apiRequest instanceof IssuedCouponRequest) {
            int codigo = apiRequest.error.code;
            // Codes -1000 and -1002 are logged as an unsuccessful issue and shown as a
            // no-connection message. Code -400 shows the server's own message text.
            if (codigo == -1000 || codigo == -1002) {
                Bundle bundle = new Bundle();
                bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_cupom)));
                bundle.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
                bundle.putString("mensagem", truncateFirebaseParam(apiRequest.error.getMessageText()));
                firebaseAnalytics.logEvent("emitir_item_concluido", bundle);
                mostrarSnackbar(getString(R.string.sem_internet_lista));
            } else if (codigo == -400) {
                mostrarSnackbar(apiRequest.error.getMessageText());
            } else if (codigo == -401) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.aviso);
                builder.setMessage(R.string.erro_sessao_expirada);
                builder.setPositiveButton(17039370, new DialogClickListener(18, this));
                builder.setCancelable(false);
                builder.show();
                SessaoUtil.limparSessao(this);
            } else {
                mostrarSnackbar(getString(R.string.erro_resgatar_cupom));
            }
        }
        // An issue request can never also be a fetch request, so these checks only run for fetch
        // failures. The dialog's listener gets 0 for the by-key fetch and 1 for the by-id fetch.
        if (apiRequest instanceof CupomByKeyRequest) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            builder2.setTitle(getString(R.string.aviso));
            builder2.setMessage(getString(R.string.erro_buscar_cupom));
            builder2.setCancelable(false);
            builder2.setPositiveButton(android.R.string.yes, new VerCupomDialogClickListener(this, 0));
            builder2.create().show();
            return;
        }
        if (apiRequest instanceof CupomByIdRequest) {
            AlertDialog.Builder builder3 = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
            builder3.setTitle(getString(R.string.aviso));
            builder3.setMessage(getString(R.string.erro_buscar_cupom));
            builder3.setCancelable(false);
            builder3.setPositiveButton(android.R.string.yes, new VerCupomDialogClickListener(this, 1));
            builder3.create().show();
        }
    }

    /**
     * A deep link fetches by the coupon's _short key and every other case by its id, so the
     * intent's Cupom must carry the matching field. The dialog is shown before submit, so a fast
     * response still finds it to dismiss.
     */
    public final void carregarCupom() {
        if (this.veioDeDeepLink) {
            this.buscarCupomDeepLinkTask = new CupomByKeyRequest(this, SessaoUtil.obterSessao(this), this.cupom._short);
            String string = getString(R.string.carregando);
            // Made non-cancelable, so the back key cannot close it while the request runs.
            this.progressDialog = ProgressDialog.show(this, null, string, true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setOnCancelListener(new VerCupomCancelListener(this, 0));
            this.buscarCupomDeepLinkTask.submit();
            return;
        }
        this.buscarCupomTask = new CupomByIdRequest(this, SessaoUtil.obterSessao(this), this.cupom.id);
        String string2 = getString(R.string.carregando);
        this.progressDialog = ProgressDialog.show(this, null, string2, true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(new VerCupomCancelListener(this, 1));
        this.buscarCupomTask.submit();
    }

    /**
     * Issues the current coupon, passing its id as a string with the stored session. It is also
     * called again from onActivityResult after request 4000 succeeds.
     */
    public final void emitirCupom() {
        this.emitirCupomTask = new IssuedCouponRequest(this, this, SessaoUtil.obterSessao(this), String.valueOf(this.cupom.id));
        this.emitirCupomTask.submit();
        String string = getString(R.string.carregando);
        // The progress dialog is shown after submit and stays until one of the two callbacks
        // dismisses it.
        this.progressDialog = ProgressDialog.show(this, null, string, true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(new VerCupomCancelListener(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 2 is the issued coupon screen. Only result code 2 from it closes this screen
        // with RESULT_OK. Any other result leaves the user here.
        if (requestCode == 2) {
            if (resultCode == 2) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            return;
        }
        // Request 4000 returning RESULT_OK retries the issue. This lets the coupon be issued
        // after an intermediate screen succeeds.
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            emitirCupom();
        }
    }

    /**
     * Opens the sign-up panel 108 (sign up or sign in); once it returns RESULT_OK, request 4000
     * issues the coupon (onActivityResult).
     */
    public final void irParaLogin(VerCupomActivity activity) {
        // Resolves the target class through resolveType, unlike the other screens, which use
        // instanciarActivity(...).getClass().
        final Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.resolveType(CadastrarContaActivity.class));
        intent.putExtra("index_tela", 108);
        activity.startActivityForResult(intent, 4000);
    }

    /**
     * Shows a message anchored on the whole layout, with VerCupomTaskCallback attached to the
     * snackbar.
     */
    public final void mostrarSnackbar(String str) {
        SnackbarHelper snackbar = SnackbarHelper.make(findViewById(R.id.ver_cupom_layout), str, 0);
        snackbar.addCallback(new VerCupomTaskCallback(this));
        snackbar.show();
    }

    /**
     * Builds a fresh fragment with the coupon and the counter as arguments. Because it adds rather
     * than replaces, calling it twice stacks two fragments in the container.
     * commitAllowingStateLoss lets a response that arrives after the state was saved still show
     * the details.
     */
    public final void mostrarDetalhes() {
        VerCupomFragment verCupomFragment = (VerCupomFragment) RalratroPlazaApplication.sdkClient.instanciarFragment(VerCupomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cupom", this.cupom);
        bundle.putInt("contador", this.contador);
        verCupomFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(R.id.ver_cupom_detalhes_frag, verCupomFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onBackPressed() {
        // RESULT_OK is set first, so the caller receives it even when the user stays because of
        // the dialog below.
        setResult(Activity.RESULT_OK);
        // An instant coupon that is not sold out asks for confirmation before leaving, and the yes
        // button's listener gets code 2. Sold-out or non-instant coupons go back at once.
        if (this.cupom.funcionamento.equals("instantaneo") && !this.cupom.esgotado) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.titulo_alerta_cupom_instantaneo));
            builder.setMessage(getString(R.string.alerta_cupom_instantaneo));
            builder.setPositiveButton(getString(R.string.sim), new VerCupomDialogClickListener(this, 2));
            builder.setNegativeButton(getString(R.string.nao), new CancelarDialogListener(7));
            builder.show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Opens another instance of this screen for the coupon chosen among the highlighted ones,
     * stacked on top of this one. The counter grows by one per step: from a screen with contador 0
     * the next gets 1, then 2.
     */
    @Override
    public final void onCouponClick(Cupom cupom) {
        int proximoContador = this.contador + 1;
        Bundle bundle = new Bundle();
        String truncateFirebaseParam = truncateFirebaseParam(getString(R.string.ga_cupom));
        String truncateFirebaseParam2 = truncateFirebaseParam(String.valueOf(cupom.id));
        String truncateFirebaseParam3 = truncateFirebaseParam(cupom.descricao);
        bundle.putString("categoria", truncateFirebaseParam);
        bundle.putString("item_id", truncateFirebaseParam2);
        bundle.putString("item_nome", truncateFirebaseParam3);
        firebaseAnalytics.logEvent("selecionar_item_destaque", bundle);
        Intent intent = new Intent(this, RalratroPlazaApplication.sdkClient.instanciarActivity(VerCupomActivity.class).getClass());
        intent.putExtra("cupom", cupom);
        // The campaign flag is passed on, so Up on the new screen still behaves like Back.
        intent.putExtra("veioDeCampanha", this.veioDeCampanha);
        intent.putExtra("contador", proximoContador);
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar Up button. A campaign entry always behaves
        // like Back. Otherwise a standard coupon goes back to the list, reusing an existing list
        // activity.
        if (menuItem.getItemId() == android.R.id.home && this.veioDeCampanha) {
            onBackPressed();
            return true;
        }
        // The campaign check runs first, so a campaign coupon never reaches this list navigation.
        // Coupons whose funcionamento is neither "padrao" nor "instantaneo" fall through to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home && this.cupom.funcionamento.equals("padrao")) {
            Intent intent = new Intent(getApplicationContext(), RalratroPlazaApplication.sdkClient.instanciarActivity(ListarCuponsActivity.class).getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        // An instant coupon's Up goes through onBackPressed, so it gets the same confirmation
        // dialog as the back key.
        if (menuItem.getItemId() == android.R.id.home && this.cupom.funcionamento.equals("instantaneo")) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
