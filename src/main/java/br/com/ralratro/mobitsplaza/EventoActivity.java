/*
 * Shows one event's details. onCreate reads the event and the push and deep-link flags from the
 * intent. An event that already has a description goes straight into EventoFragment. A partial one
 * first gets a cancellable progress dialog and a request: EventoByKeyRequest when opened from a
 * deep link, EventoRequest otherwise. The ResponseListener callbacks dismiss that dialog, so it
 * must exist whenever a request is pending. On success the fetched event replaces the partial one
 * before the fragment is added. onDestroy cancels any pending request, and the permission callback
 * for code 101 inserts the event into the calendar.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.api.ApiRequest;
import app.api.EventoByKeyRequest;
import app.api.EventoRequest;
import app.api.JsonRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Evento;
import app.dialog.DialogClickListener;
import app.cookie.SessaoUtil;
import snackbar.SnackbarHelper;

public class EventoActivity extends BaseActivity
        implements ResponseListener, FuncoesLojaListener {

    /**
     * Passed to RetryClickListener when the plain event fetch fails.
     */
    public static final int codigoPadrao = 0;

    /**
     * Evento que será exibida.
     */
    public Evento mEvento;
    /**
     * Only created in onCreate when details must be fetched; both response callbacks dereference
     * it without a null check.
     */
    public ProgressDialog mLoadProgressDialog;
    /**
     * Kept so onDestroy can cancel the request if the screen closes before a response arrives.
     */
    public JsonRequest mRequisicao;
    /**
     * Read from the "veioDePush" extra; only controls the notification-open analytics event.
     */
    public boolean mVeioDePush;
    /**
     * Read from the "veioDeDeep" extra; selects the lookup-by-key request and the deep-link
     * analytics event.
     */
    public boolean mVeioDeDeepLink;

    /**
     * Exibe os detalhes do evento em um <code>Fragment</code>.
     */
    public final void exibirDetalhes() {
        // The fragment is obtained through sdkClient.instanciar rather than a constructor, and the
        // cast requires that the returned instance is an EventoFragment.
        EventoFragment eventoFragment =
                (EventoFragment) RalratroPlazaApplication.sdkClient.instanciar(EventoFragment.class);

        // passando para o fragment as informações do evento
        Bundle b = new Bundle();
        // The key "evento" must match what EventoFragment.onCreate reads from its arguments.
        b.putParcelable("evento", mEvento);
        eventoFragment.setArguments(b);

        // adiciona o fragmento que exibe os detalhes (operacao 1: adicionar)
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added, not replaced, so callers must check the container first; onCreate
        // does this to avoid stacking a second copy after recreation.
        ft.add(R.id.eventos_detalhes_frag, eventoFragment);
        // Allowing state loss lets this run from a network callback that lands after
        // onSaveInstanceState, at the cost that the added fragment may be lost from saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {

        switch (requestCode) {
            case 101:
                // An empty grantResults array (an interrupted request) is treated the same as a
                // denial.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    inserirEventoNoCalendario();

                } else {
                    SnackbarHelper.make(findViewById(android.R.id.content),
                            R.string.sem_permissao_calendario, 0)
                            .show();
                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Chama o serviço de inserir o evento no calendário.
     */
    public final void inserirEventoNoCalendario() {
        // An id of 0 from addToCalendar is treated as failure; any other value counts as a created
        // event.
        long id = trackingHelper.addToCalendar(mEvento);

        if (id == 0) {
            SnackbarHelper.make(findViewById(android.R.id.content),
                    R.string.nao_possivel_inserir_evento, 0).show();

        } else {
            SnackbarHelper.make(findViewById(android.R.id.content), R.string.evento_criado,
                    -1).show();
        }
    }

    @Override
    public final void conexaoRetornouComErro(ApiRequest requestRetornado) {
        // The dialog may already be closed, for example after the user cancelled it, so it is only
        // dismissed if still showing.
        if (mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        // Each request type gets its own error UI. A plain fetch gets a snackbar with a retry
        // action. A key lookup gets a non-cancellable alert whose only button goes to
        // DialogClickListener with code 15.
        if (requestRetornado instanceof EventoRequest) {
            SnackbarHelper snackbarCustom =
                    SnackbarHelper.make(findViewById(R.id.evento_layout),
                            R.string.erro_ao_buscar_evento, 0);
            snackbarCustom.setAction(new RetryClickListener(codigoPadrao, this));
            snackbarCustom.show();
        } else if (requestRetornado instanceof EventoByKeyRequest) {
            AlertDialog.Builder adb = new AlertDialog.Builder(
                    this,
                    R.style.AlertDialogStyle);
            adb.setTitle(getString(R.string.aviso));
            adb.setMessage(getString(R.string.erro_ao_buscar_evento));
            adb.setCancelable(false);
            adb.setPositiveButton(android.R.string.yes, new DialogClickListener(15, this));
            adb.create().show();
        }

    }

    @Override
    public final void conexaoRetornouComSucesso(ApiRequest requestRetornado) {

        if (mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        // The full event from the API replaces the partial one taken from the intent, so
        // exibirDetalhes passes complete data to the fragment.
        mEvento = (Evento) requestRetornado.getResult();

        // Reads eventId from the freshly loaded event, so this logging has to stay after the
        // assignment above.
        if (mVeioDeDeepLink) {
            // Report no Firebase Analytics de como o usuário foi deep linkado ao app.
            Bundle params = new Bundle();
            params.putString("categoria",
                    truncateFirebaseParam(getString(R.string.ga_categoria_deeplink_analytics)));
            params.putString("item_tipo",
                    truncateFirebaseParam(getString(R.string.ga_evento)));
            params.putString("item_id",
                    truncateFirebaseParam(String.valueOf(mEvento.eventId)));
            firebaseAnalytics.logEvent("ver_item", params);
        }
        exibirDetalhes();
    }

    @Override
    public final void onBackPressed() {
        // The caller always receives RESULT_OK when the user leaves with back.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evento);

        // pegar o evento enviado por argumento
        Intent intent = getIntent();
        // With no intent, or no "evento" extra, nothing is shown or requested.
        if (intent != null) {
            mEvento = intent.getParcelableExtra("evento");
            mVeioDePush = intent.getBooleanExtra("veioDePush", false);
            String textoNotificacao = intent.getStringExtra("textoNotificacao");
            mVeioDeDeepLink = intent.getBooleanExtra("veioDeDeep", false);

            if (mEvento != null) {
                // Caso o evento tenha todos detalhes obtidos, apenas os exibe.
                // Caso contrário, emite uma requisição para detalhar
                if (mEvento.description != null) {
                    // After recreation the fragment manager restores the fragment by itself, so
                    // adding it again would duplicate the details.
                    if (getSupportFragmentManager()
                            .findFragmentById(R.id.eventos_detalhes_frag) == null) {
                        exibirDetalhes();
                    }
                } else {
                    // caso o evento nao tenha todos as infos,
                    // faz uma requisicao para obter os detalhes restantes
                    mLoadProgressDialog = ProgressDialog.show(this, null,
                            getString(R.string.carregando), true);
                    mLoadProgressDialog.setCancelable(true);
                    // Cancelling the dialog is routed to CancelListener with code 1.
                    mLoadProgressDialog.setOnCancelListener(new CancelListener(1, this));

                    // Obtem detalhes do evento na API
                    if (mVeioDeDeepLink) {
                        // A deep link supplies only the event key, so the lookup goes by key
                        // instead of by the event object.
                        mRequisicao = new EventoByKeyRequest(this,
                                SessaoUtil.obterSessao(this), mEvento.key);

                    } else {
                        mRequisicao = new EventoRequest(this, mEvento,
                                SessaoUtil.obterSessao(this));
                    }
                    // The result arrives later through conexaoRetornouComSucesso or
                    // conexaoRetornouComErro.
                    mRequisicao.submit();
                }
            }
            // Logged whether or not an event was present in the intent.
            if (mVeioDePush) {
                // Registrar visualização da notificacao no Firebase
                Bundle paramsNotif = new Bundle();
                paramsNotif.putString("categoria",
                        truncateFirebaseParam(getString(R.string.ga_notificacao)));
                paramsNotif.putString("mensagem",
                        truncateFirebaseParam(textoNotificacao));
                firebaseAnalytics.logEvent("abrir_notificacao", paramsNotif);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The reference is cleared after cancelling so the request is not cancelled twice.
        if (mRequisicao != null) {
            mRequisicao.cancel();
            mRequisicao = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();

        if (menuItemId == android.R.id.home) {
            // CLEAR_TOP with SINGLE_TOP brings an existing event list in this task to the front
            // and removes what is above it, instead of creating a new list; this activity then
            // finishes.
            Intent i = new Intent(getApplicationContext(), ListarEventosActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
