package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipado;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Promocao;

import app.cookie.SessaoUtil;

import util.pair.IntentFactory;

import app.api.ApiRequest;
import app.api.JsonRequest;
import app.api.PromoByKeyRequest;
import app.api.PromoRequest;
import app.api.ResponseListener;

import com.google.android.material.snackbar.Snackbar;

import app.dialog.DialogClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tela de detalhamento de uma promoção.
 * Esta classe é responsável por buscar os dados de uma promoção através da
 * {@link PromoRequest} ou da {@link PromoByKeyRequest}.
 * É necessário que a activity chamadora envie na Intent os valores referentes à promoção,
 * no <i>extra</i> <i>"promocao"</i>.
 */
public class PromocaoActivity extends BaseMenuActivity
        implements ResponseListener, FragmentListener {

    /**
     * Código de resultado padrão.
     */
    public static final int DEFAULT_CODE = Activity.RESULT_CANCELED;

    /** A promoção a ser exibida a esta classe. */
    public Promocao promocao;

    /**
     * Flag que indica se a atividade "pai" foi a PromocaoLojaActivity.
     * Esta variavel é lida na atividade atual para decidir o fluxo de execução
     */
    public boolean veioDaLoja;

    /**
     * Flag que armazena o fato de ter vindo por deep.
     */
    public boolean veioDeDeep;

    /**
     * Flag que armazena o fato de ter vindo por push.
     */
    public boolean veioDePush;

    /**
     * O diálogo que será exibido enquanto os dados são recuperados do servidor.
     */
    public ProgressDialog progressDialog;

    /** Referência a esta activity. Pode ser usado em classes anônimas. */
    public final PromocaoActivity activity = this;

    /** A requisição http corrente. */
    public JsonRequest requisicao;

    /**
     * Variável que inicia o processo de cadastro antecipado.
     */
    public IntegradorCadastroAntecipado integradorCadastroAntecipado;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promocao);

        Intent intent = getIntent();
        if (intent != null) {
            // promocao may be null. In that case nothing is shown or requested, but the push
            // analytics below still run.
            promocao = intent.getParcelableExtra("promocao");
            veioDaLoja = intent.getBooleanExtra("veioDaLoja", false);
            veioDePush = intent.getBooleanExtra("veioDePush", false);
            veioDeDeep = intent.getBooleanExtra("veioDeDeep", false);


            if (promocao != null) {
                // Details that are present mean the object is complete. Otherwise only partial
                // data arrived, for example from a list or a deep link.
                if (promocao.detalhes != null) {
                    // A promoção já veio com todos os dados
                    if (savedInstanceState == null) {
                        mostrarDetalhes();
                    }
                } else {
                    // Só obtivemos dados parciais da promoção, buscar o restante no servidor
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando),
                            true);
                    // Cancelling the dialog finishes the activity, which also cancels the pending
                    // request in onDestroy.
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            // Já que o diálog de progresso está sendo cancelado, é melhor finalizar
                            // esta activity.
                            activity.finish();
                        }
                    });
                    // A deep link carries only the key, so the lookup is done by key. Every other
                    // origin sends the partial object itself.
                    if (veioDeDeep) {
                        requisicao = new PromoByKeyRequest(this,
                                SessaoUtil.obterSessao(activity), promocao.chave);
                    } else {
                        requisicao = new PromoRequest(this, promocao, SessaoUtil.obterSessao(activity));
                    }
                    // The result arrives through conexaoRetornouComSucesso or
                    // conexaoRetornouComErro, both of which assume progressDialog exists.
                    requisicao.submit();
                }
            }

            String textoNotificacao = intent.getStringExtra("textoNotificacao");
            if (veioDePush) {
                // Usuário clicou em uma push.
                Bundle bundle = new Bundle();
                bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_notificacao)));
                // The notification text may be null when the extra is missing.
                bundle.putString("mensagem", truncateFirebaseParam(textoNotificacao));
                firebaseAnalytics.logEvent("abrir_notificacao", bundle);
            }
        }
    }

    /**
     * Método que mostra a tela de promoção com todos os detalhes.
     */
    public final void mostrarDetalhes() {
        // Obter os detalhes da promoção
        PromocaoFragment fragment =
                (PromocaoFragment) RalratroPlazaApplication.sdkClient.obterFragment(PromocaoFragment.class);

        Bundle argumentos = new Bundle();
        argumentos.putParcelable("promocao", promocao);
        fragment.setArguments(argumentos);

        // Insere o fragment apropriado
        // Não precisamos manter cópia porque ficará salvo na mFragmentManager
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // The transaction is built directly on the fragment manager and committed right away.
        androidx.fragment.app.FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.promocoes_detalhes_frag, fragment);
        mFragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Exibe um diálogo informando erro ao buscar uma promoção.
     */
    public final void mostrarErro() {
        // A requisição falhou, e não é possível exibir os detalhes
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(getString(R.string.aviso));
        builder.setMessage(getString(R.string.erro_ao_buscar_promocao));
        // The dialog is not cancelable, so it can only be dismissed through the button listener.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new DialogClickListener(19, activity));
        builder.create().show();
    }

    @Override
    public final void conexaoRetornouComErro(final ApiRequest requisicao) {
        // progressDialog is only created when a request is submitted, and these callbacks only
        // follow such a request.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // -401 marks a request without a valid session. The session is cleared, and the
        // type-specific error below still runs.
        if (requisicao.error.code == -401) {
            // A requisição está sem sessão.

            // Informar ao usuário que a sessão dele expirou.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.aviso);
            builder.setMessage(R.string.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, new br.com.ralratro.mobitsplaza.DialogClickListener(14, activity));
            builder.setCancelable(false);
            builder.show();
            //Remover informações relacionadas à sessão
            SessaoUtil.limparSessao(this);
        }

        // A failed fetch by object shows a snackbar that finishes the activity. A failed fetch by
        // key shows the blocking dialog instead.
        if (requisicao instanceof PromoRequest) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.promocao_layout),
                    R.string.erro_ao_buscar_promocao, Snackbar.LENGTH_LONG);
            snackbar.addCallback(new ActivityFinishListener(2, activity));
            snackbar.show();
        }

        if (requisicao instanceof PromoByKeyRequest) {
            mostrarErro();
        }
    }

    @Override
    public final void conexaoRetornouComSucesso(final ApiRequest requisicao) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (requisicao instanceof PromoRequest) {
            promocao = (Promocao) requisicao.getResult();
            mostrarDetalhes();
        }

        if (requisicao instanceof PromoByKeyRequest) {
            promocao = (Promocao) requisicao.getResult();
            // Only key requests exist for deep links, so this check always holds here. It gates
            // the deep-link view event.
            if (veioDeDeep) {
                Bundle bundle = new Bundle();
                bundle.putString("categoria", truncateFirebaseParam(getString(R.string.ga_categoria_deeplink_analytics)));
                bundle.putString("item_tipo", truncateFirebaseParam(getString(R.string.ga_promocao)));
                bundle.putString("item_id", truncateFirebaseParam(String.valueOf(promocao.id)));
                firebaseAnalytics.logEvent("ver_item", bundle);
            }


            // A coupon promotion skips the detail screen and goes straight to the coupon card.
            if (promocao.exibirCupom) {
                SharedPreferences prefs = getSharedPreferences(
                        "cliente",
                        Context.MODE_PRIVATE);
                JSONObject json;
                try {
                    // The CPF is read from the stored client. It stays an empty string when the
                    // client, or its "cpf" field, is absent or null.
                    json = new JSONObject(prefs.getString("cliente_objeto", ""));
                } catch (JSONException e) {
                    json = new JSONObject();
                }

                JSONObject cupom = promocao.cupom;

                String sessao = SessaoUtil.obterSessao(this);

                Intent i;
                String cpf = "";

                try{
                    if(!json.isNull("cpf")) {
                        cpf = json.getString("cpf");
                    }
                } catch (JSONException e) {
                    // NOP.
                }

                // The factory may return null, for example when no coupon card can be built. That
                // case falls back to the error dialog.
                i = IntentFactory.criarIntentCupom(this, cupom, sessao, cpf);

                if (i != null) {
                    // Abre o cartão do cupom em outra activity
                    startActivityForResult(i, 1);
                    // Fecha esta activity
                    this.finish();
                } else {
                    mostrarErro();
                }
            } else {

                mostrarDetalhes();
            }

        }
    }

    @Override
    public final void onDestroy() {
        if (requisicao != null) {
            // Cancelling prevents callbacks from reaching a destroyed activity.
            requisicao.cancel();
            requisicao = null;
        }

        // Repassa a informação de que a atividade foi destruída ao integrador cadastro antecipado.
        if (this.integradorCadastroAntecipado != null) {
            this.integradorCadastroAntecipado.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Only when opened from a store does Home simply finish. Otherwise the base class
            // handles navigation.
            if (veioDaLoja) {
                // Finalizar esta activity, para que a anterior (PromocaoLojaActivity) seja mostrada
                this.finish();
                return true;
            }
            break;
        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Finalizar com código RESULT_OK, para que a atividade chamadora saiba
        // que foi indicado o desejo de retornar.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Similar ao {@link android.app.Activity#onActivityResult}
     * Após um login bem-sucedido, inicia o cadastro antecipado; nos demais casos,
     * repassa o resultado ao integrador de cadastro antecipado.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 4000 matches the login request started by PromocaoFragment.irParaEntrarConta. A
        // fragment's request reaches the host activity with a modified code, so this branch
        // applies only if 4000 arrives unchanged.
        if (requestCode == 4000) {
            // Caso tenha efetuado login com sucesso, retomar a celebração do acordo.
            if (resultCode == Activity.RESULT_OK) {
                // Flow type 1 is the same one PromocaoFragment.irParaAntecipado uses.
                this.integradorCadastroAntecipado =
                        IntegradorCadastroAntecipado.
                                getIntegradorCadastroAntecipado(this, 1);

                this.integradorCadastroAntecipado.iniciar();
            }
        } else {
            // Repassar o retorno da atividade para o integrador de cadastro
            // antecipado, caso não seja do tipo acima
            if (integradorCadastroAntecipado != null) {
                integradorCadastroAntecipado.onActivityResult(requestCode, resultCode);
            }
        }
    }
}
