/*
 * Shows a loyalty program customer's data (name, plan, validity, balances, dates) plus an optional
 * notice, inside a host that must implement MeusDadosListener. onCreate requests the loyalty
 * configuration once. Each onResume first fills the views from locally stored customer data, then
 * requests a fresh balance. Both requests report back through the ResponseListener callbacks,
 * which branch on the request type. A balance success saves the result and refills the views; a
 * configuration success supplies the notice and a mobile reader key for the host. Pending requests
 * are cancelled when the view is destroyed.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Objects;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.LoyaltyBalanceRequest;
import app.api.LoyaltyConfigRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.data.AlertMessage;
import app.data.CustomerData;

public class MeusDadosFidelidadeFragment extends RalratroPlazaFragment implements ResponseListener {

    /**
     * Key of the boolean Intent extra that onCreate reads into atualizar; it defaults to false
     * when the extra or the whole extras bundle is absent.
     */
    public static String ATUALIZAR_CLIENTE = "atualizar";

    /**
     * Replaced on every preencherDados by a CustomerData built from the activity, and by the
     * result of a successful balance request.
     */
    protected CustomerData cliente;

    protected ImageView botaoAtualizar;
    protected ProgressBar progressBar;
    protected LinearLayout layoutDados;
    protected LinearLayout layoutPlano;
    protected LinearLayout layoutAviso;
    protected TextView plano;
    protected View validadeLayout;
    protected TextView validade;
    protected TextView nome;
    protected TextView saldo;
    protected TextView saldoExpirar;
    protected TextView dataExpiracao;
    protected TextView dataAtualizacao;
    protected TextView tituloAviso;
    protected TextView textoAviso;
    protected Button botaoMostrarCartao;
    protected Button botaoExtrato;

    /**
     * Both requests are kept in fields so onDestroyView can cancel whichever is still pending.
     */
    private LoyaltyBalanceRequest conexaoAtualizarCliente;
    private LoyaltyConfigRequest conexaoConfiguracoesFidelidade;

    /**
     * Comes from the configuration response and stays null until that response arrives or when it
     * carries no notice; onResume hides the notice layout while it is null.
     */
    private AlertMessage aviso;
    private boolean atualizar;

    /**
     * Set in onAttach; when it is non-null, the configuration callback passes the mobile reader
     * key to the host.
     */
    private MeusDadosListener meusDadosListener;

    /**
     * Runs only from onCreate, so the configuration is fetched once per fragment instance; the
     * reply arrives in one of the two conexaoRetornou callbacks.
     */
    private void baixarConfiguracoes() {
        String token = SessaoUtil.getToken(getActivity());
        conexaoConfiguracoesFidelidade = new LoyaltyConfigRequest(this, token);
        conexaoConfiguracoesFidelidade.submit();
    }

    private void esconderAtualizandoDados() {
        botaoAtualizar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void esconderAviso() {
        this.layoutAviso.setVisibility(View.GONE);
    }

    private void mostrarAtualizandoDados() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the progress bar replaces it.
        botaoAtualizar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Requires aviso to be non-null; both callers check this first.
     */
    private void mostrarAviso() {
        this.tituloAviso.setText(this.aviso.title);
        this.textoAviso.setText(this.aviso.message);
        this.layoutAviso.setVisibility(View.VISIBLE);
    }

    private void mostrarAvisoComAnimacao() {
        this.mostrarAviso();
        // The listener receives this fragment and is notified on global layout passes of the
        // notice's view tree, which happen after the notice becomes visible.
        this.layoutAviso.getViewTreeObserver().addOnGlobalLayoutListener(new MeusDadosLayoutListener(this));
    }

    public void atualizarCliente() {
        // Touches views, so it may only run after onCreateView; onResume and the refresh button
        // satisfy this.
        this.mostrarAtualizandoDados();

        String token = SessaoUtil.getToken(requireActivity());
        this.conexaoAtualizarCliente = new LoyaltyBalanceRequest(this, token);
        this.conexaoAtualizarCliente.submit();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
        // Responses can arrive after the host is gone or finishing; returning early avoids
        // touching its views or opening a dialog on it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (conexao instanceof LoyaltyBalanceRequest) {
            // View updates are skipped while the fragment is not visible; onResume redraws from
            // saved data anyway.
            if (this.isVisible()) {
                this.esconderAtualizandoDados();
            }
        } else {
            if (conexao instanceof LoyaltyConfigRequest){
                if (this.isVisible()) {
                    this.esconderAviso();
                }
            }
        }

        // -401: sessão expirada
        if (conexao.error.code == -401) {
            // This runs whichever request failed: a non-cancelable dialog whose OK goes to
            // DialogClickListener with code 12, and the stored session is cleared right after the
            // dialog is shown.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(R.string.aviso);
            alert.setMessage(R.string.erro_sessao_expirada);
            alert.setPositiveButton(android.R.string.ok, new DialogClickListener(12, this));
            alert.setCancelable(false);
            alert.show();

            SessaoUtil.limparSessao(requireContext());
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest conexao) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (conexao instanceof LoyaltyBalanceRequest) {
            this.cliente = (CustomerData)conexao.getResult();
            // Saving must come before preencherDados, because preencherDados rebuilds cliente from
            // the activity instead of using this object.
            cliente.save(getActivity());

            if (this.isVisible()) {
                this.esconderAtualizandoDados();

                this.preencherDados();
            }

        } else if (conexao instanceof LoyaltyConfigRequest) {
            // The map's "aviso" entry gives the notice and its "leitor_mobile" entry gives the
            // reader key; either may be null.
            HashMap result = (HashMap)conexao.getResult();
            this.aviso = (AlertMessage)result.get("aviso");

            if (isVisible() && this.aviso != null) {
                this.mostrarAvisoComAnimacao();
            }
            String chave = (String)result.get("leitor_mobile");
            if (meusDadosListener != null) {
                // This cast requires the host to be a ProgramaDeFidelidadeActivity; a host that
                // only implements MeusDadosListener would throw ClassCastException here.
                ProgramaDeFidelidadeActivity activity = (ProgramaDeFidelidadeActivity)meusDadosListener;
                activity.chaveLeitorMobile = chave;
            }
        }
    }

    public void irParaExtrato() {
        // The target is the runtime class of whatever sdkClient.resolve returns, so a resolved
        // subclass opens in place of ExtratoFidelidadeActivity; irParaMeuCartao does the same for
        // MeuCartaoActivity.
        Intent intent = new Intent(requireActivity(), RalratroPlazaApplication.sdkClient.resolve(ExtratoFidelidadeActivity.class).getClass());
        this.startActivity(intent);
    }

    public void irParaMeuCartao() {
        Intent intent = new Intent(requireActivity(), RalratroPlazaApplication.sdkClient.resolve(MeuCartaoActivity.class).getClass());
        this.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails at attach time, and its toString
            // is included in the message.
            this.meusDadosListener = (MeusDadosListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " deve implementar MeusDadosListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Options come from the host activity's Intent, not from fragment arguments.
        Bundle extras = requireActivity().getIntent().getExtras();
        this.atualizar = false;
        if (extras != null) {
            this.atualizar = extras.getBoolean(ATUALIZAR_CLIENTE, false);
        }
        this.baixarConfiguracoes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meus_dados_fidelidade_frag, container, false);

        this.botaoAtualizar = (ImageView)view.findViewById(R.id.fidelidade_botao_atualizar_dados);
        botaoAtualizar.setVisibility(View.VISIBLE);
        this.progressBar = (ProgressBar)view.findViewById(R.id.fidelidade_progress_atualizar_dados);
        progressBar.setVisibility(View.GONE);
        this.layoutDados = (LinearLayout)view.findViewById(R.id.fidelidade_layout_dados);
        this.layoutPlano = (LinearLayout)view.findViewById(R.id.fidelidade_layout_plano);
        this.plano = (TextView)view.findViewById(R.id.fidelidade_dados_plano);
        this.nome = (TextView)view.findViewById(R.id.fidelidade_dados_nome);
        this.saldo = (TextView)view.findViewById(R.id.fidelidade_dados_saldo);
        this.saldoExpirar = (TextView)view.findViewById(R.id.fidelidade_dados_saldo_expirar);
        this.dataExpiracao = (TextView)view.findViewById(R.id.fidelidade_dados_data_expiracao);
        this.dataAtualizacao = (TextView)view.findViewById(R.id.fidelidade_dados_ultima_atualizacao);
        this.validadeLayout = view.findViewById(R.id.validadeLayout);
        // This view is looked up by name at runtime; if the layout has no such view the field
        // stays null, which preencherDados checks.
        this.validade = (TextView)view.findViewById(this.getResources().getIdentifier("fidelidade_dados_validade", "id", this.getActivity().getPackageName()));
        this.layoutAviso = (LinearLayout)view.findViewById(R.id.fidelidade_layout_aviso);
        this.tituloAviso = (TextView)view.findViewById(R.id.fidelidade_titulo_aviso);
        this.textoAviso = (TextView)view.findViewById(R.id.fidelidade_texto_aviso);
        this.botaoMostrarCartao = (Button)view.findViewById(R.id.fidelidade_botao_meu_cartao);
        this.botaoExtrato = (Button)view.findViewById(R.id.fidelidade_botao_extrato);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Each request is cancelled before its views go away, then nulled so a later destroy does
        // not cancel it again.
        if (this.conexaoAtualizarCliente != null) {
            this.conexaoAtualizarCliente.cancel();
            this.conexaoAtualizarCliente = null;
        }
        if (this.conexaoConfiguracoesFidelidade != null) {
            this.conexaoConfiguracoesFidelidade.cancel();
            this.conexaoConfiguracoesFidelidade = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Saved data is shown at once and refreshed afterwards; on the first resume aviso is
        // usually still null, so the notice is hidden until the configuration callback shows it
        // with animation.
        this.preencherDados();
        this.atualizarCliente();

        if (this.aviso != null) {
            this.mostrarAviso();
        } else {
            this.esconderAviso();
        }
        super.onResume();
        AnalyticsTracker.trackScreen(requireActivity(), this.requireActivity().getString(R.string.ga_meus_dados_fidelidade));
    }

    public void preencherDados() {
        // A fresh instance is built on every call, which discards the previous cliente.
        this.cliente = new CustomerData(requireActivity());
        this.nome.setText(getString(R.string.bem_vindo_usuario, this.cliente.getName()));

        // The plan row and the card button appear only for a non-empty modality.
        if (this.cliente.getModality() != null && !cliente.getModality().isEmpty()) {
            if (this.layoutPlano != null) {
                this.layoutPlano.setVisibility(View.VISIBLE);
            }
            this.plano.setText(this.cliente.getModality());

            this.botaoMostrarCartao.setVisibility(View.VISIBLE);
        } else {
            if (this.layoutPlano != null) {
                this.layoutPlano.setVisibility(View.GONE);
            }
            this.botaoMostrarCartao.setVisibility(View.GONE);
        }

        if (this.validadeLayout != null) {
            if (this.cliente.getValidity() != null && !cliente.getValidity().isEmpty()) {
                this.validadeLayout.setVisibility(View.VISIBLE);
                if (this.validade != null) {
                    this.validade.setText(this.cliente.getValidity());
                }

            } else {
                this.validadeLayout.setVisibility(View.GONE);

            }

        }

        // An empty expiration date shows as "-", while a null date is passed to setText unchanged.
        this.dataExpiracao.setText(Objects.equals(cliente.getExpirationDate(), "") ? "-" : this.cliente.getExpirationDate());

        // Example: 1234.567 formats as "1,234.57" and 0 as "0"; the grouping and decimal marks
        // follow the default locale.
        DecimalFormat df = new DecimalFormat("#,##0.##");
        this.saldo.setText("-");
        this.saldoExpirar.setText("-");
        // Without an update date both balances keep "-" and the unavailable text is shown, even if
        // balance values exist.
        if (this.cliente.getBalanceUpdateDate() != null) {
            if (this.cliente.getCurrentBalance() != null) {
                this.saldo.setText(df.format(this.cliente.getCurrentBalance()));
            }

            if (this.cliente.getExpiringBalance() != null) {
                this.saldoExpirar.setText(df.format(this.cliente.getExpiringBalance()));
            }

            this.dataAtualizacao.setText(getString(R.string.informacoes_referentes_a, this.cliente.getBalanceUpdateDate()));
        } else {
            this.dataAtualizacao.setText(R.string.saldo_indisponivel);
        }

        // Listeners are set again on every fill; the integer codes 0, 1 and 2 are the only thing
        // that tells the three listeners apart.
        this.botaoAtualizar.setOnClickListener(new MeusDadosClickListener(this, 0));

        this.botaoMostrarCartao.setOnClickListener(new MeusDadosClickListener(this, 1));

        this.botaoExtrato.setOnClickListener(new MeusDadosClickListener(this, 2));
    }

}
