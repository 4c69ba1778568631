package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import br.com.ralratro.mobitsplaza.antecipado.IntegradorCadastroAntecipado;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;


import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import q3.IntegradorBePromos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Fragment que detalha uma promoção, contendo suas informações como nome, descrição, imagem,
 * validade, site e loja associada.
 * Esta classe deve exibir a promoção que vier em um {@link Bundle} através do
 * argumento "promocao".
 */
public class PromocaoFragment extends RalratroPlazaFragment {

    /**
     * A interface que deve ser implementada pela Activity deste Fragment.
     */
    FragmentListener mListener;

    protected Promocao promocao;
    protected Loja loja;
    /**
     * This is read from the "posicao" argument and defaults to -1 when absent.
     */
    private int posicaoNaLista;

    /**
     * A flag que indica que este fragment retornou de uma atividade que estava em background.
     */
    private boolean foiParaBackground;

    /**
     * Referência ao integrador de sistemas BePromos.
     */
    private IntegradorBePromos integradorBePromos;

    /**
     * Método necessário a todos os Fragments. Será chamado no momento em que este
     * Fragment for associado à sua Activity correspondente.
     *
     * Este método é chamado antes mesmo de {@link Fragment#onCreate(Bundle)}
     *
     * @param context
     *        O {@link Activity} correspondente.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // Rethrowing with a message makes a wrong host fail at attach time rather than later.
            mListener = (FragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " deve implementar FuncoesPromocaoListener");
        }
    }

    /**
     * Método necessário a todos os Fragments. Será chamado no momento em que este
     * Fragment for criado.
     *
     * Aqui, a promoção corrente deve ser carregado a partir do {@link Bundle} dos argumentos
     * deste Fragment.
     *
     * @param savedInstanceState
     *        Se este Fragment está sendo recriado a partir de um estado anterior,
     *        este será o {@link Bundle} que contém este estado.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires arguments containing "promocao". getArguments() returns null when none
        // were set, which fails here. The view code below dereferences promocao without checking
        // it.
        promocao = getArguments().getParcelable("promocao");
        posicaoNaLista = getArguments().getInt("posicao", -1);

        this.foiParaBackground = false;

        //Inicia o integrador de cuponagem e suas configurações.
        this.integradorBePromos = new IntegradorBePromos(
                (BaseMenuActivity) this.requireActivity());
    }

    /**
     * Método necessário a todos os Fragments. Será chamado para que a {@link View}
     * raiz deste fragment seja criada e retornada.
     * <p>
     * Este método é um dos passos do ciclo de vida do Fragment.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.promocao_frag, container, false);

        return preencherTelaComPromocao(fragView);
    }

    /**
     * Método necessário a todos os Fragments. Será chamado quando este Fragment for
     * destruído.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Throws if mListener is null and otherwise does nothing.
        Objects.requireNonNull(this.mListener);
    }

    /**
     * {@inheritDoc}
     *
     * Envia o Analytics, para visualização da promoção.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.registrarTela(requireActivity(),
                requireContext().getString(R.string.ga_promocao));
    }

    /**
     * Método necessário a todos os Fragments. Verifica o listener quando o fragment
     * retorna do background.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.foiParaBackground) {
            // This is the same check as in onDestroy, but it runs only on a return from the
            // background.
            Objects.requireNonNull(this.mListener);
        }
    }

    /**
     * Método necessário a todos os Fragments.
     *
     * Quando o fragment é parado, a flag foiParaBackground é atualizada.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.foiParaBackground = true;
    }

    /**
     * Carrega e mostra a imagem da promoção.
     *
     * @param fragView
     *        A view primária do fragment. Este método é chamado a partir do {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    public void preencherImagemPromocao(final View fragView) {
        // Obter a imagem da promoção
        ImageView imagem = (ImageView) fragView.findViewById(R.id.promocao_imagem);
        ProgressBar progressBar = (ProgressBar) fragView.findViewById(R.id.promocao_imagem_progress);

        if (!TextUtils.isEmpty(promocao.imagem)) {
            // Solicita a imagem da promoção, e exibe a mesma num ImageView
            Picasso loader = Picasso.get();
            // The image path is relative and gets the server base URL prepended.
            Uri imagemUri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + promocao.imagem);
            RequestCreator requisicaoImagem = loader.load(imagemUri);

            requisicaoImagem.placeholder(android.R.color.transparent);
            final ProgressBar imagemProgress = progressBar;
            requisicaoImagem.into(imagem, new Callback() {
                @Override
                public void onSuccess() {
                    imagemProgress.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    imagemProgress.setVisibility(View.GONE);
                }
            });
            imagem.setOnClickListener(new PromotionActionListener(this, 4));

        } else {
            // With no image, the whole wrapper is hidden, not just the ImageView.
            fragView.findViewById(R.id.promocao_wrapper_img).setVisibility(View.GONE);
        }

    }

    /**
     * Carrega e mostra o restante dos detalhes da promoção na tela.
     *
     * @param fragView
     *        A view primária do fragment. Este método é chamado a partir do {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     *
     * @return A view atualizada
     */
    public View preencherTelaComPromocao(final View fragView) {

        preencherImagemPromocao(fragView);

        // Nome da promoção.
        ((TextView) fragView.findViewById(R.id.promocao_nome)).setText(promocao.nome);

        // Detalhes da promoção
        if (!TextUtils.isEmpty(promocao.detalhes)) {
            ((TextView) fragView.findViewById(R.id.promocao_detalhes)).setText(promocao.detalhes);
        }

        // Data de validade da promoção
        if (!TextUtils.isEmpty(promocao.validade)) {
            fragView.findViewById(R.id.promocao_wrapper_validade).setVisibility(View.VISIBLE);
            TextView validadeTextView = (TextView) fragView.findViewById(R.id.promocao_validade);

            // Validity arrives as ISO dates, for example 2024-03-05. That date is shown as
            // 05/03/2024 in Portuguese and as 03/05/2024 in any other language.
            SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date date = parserSDF.parse(promocao.validade);
                SimpleDateFormat displaySDF;


                if (!Locale.getDefault().getLanguage().equals("pt")) {
                    displaySDF = new SimpleDateFormat("MM/dd/yyyy");
                } else {
                    displaySDF = new SimpleDateFormat("dd/MM/yyyy");
                }

                validadeTextView.setText(displaySDF.format(date));
            } catch (ParseException e) {
                Log.e("PromocaoFragment", getResources().getString(R.string.erro_parser_data));
                e.printStackTrace();
                // An unparseable date leaves the validity row visible but empty.
                validadeTextView.setText("");
            }
        }

        // Botão de site
        Button botaoSite = (Button) fragView.findViewById(R.id.promocao_bt_site);

        String txUrlSite = promocao.textoBotao;

        // With no button text, the button keeps the text from the layout.
        if ((txUrlSite != null) && (!txUrlSite.isEmpty())) {
            if (getResources().getBoolean(R.bool.lower_case_text_button)) {
                botaoSite.setText(promocao.textoBotao.toLowerCase());
            } else {
                botaoSite.setText(promocao.textoBotao);
            }

        }

        if (!TextUtils.isEmpty(promocao.urlSite)) {
            // Existe o link para o site, adicionar as ações ao botão.
            botaoSite.setOnClickListener(new PromotionActionListener(this, 0));
        } else {
            // Não existe link, então ocultar o botão.
            botaoSite.setVisibility(View.GONE);
        }

        // The wrapper id is looked up by name because not every layout defines it. A result of 0
        // means the id does not exist.
        int wrapperSite = getActivity().getResources().getIdentifier("promocao_wrapper_site", "id",
                getActivity().getPackageName());

        if (wrapperSite > 0) {
            if (fragView.findViewById(wrapperSite) != null) {
                // The wrapper mirrors the button's visibility, so a hidden button leaves no empty
                // container.
                fragView.findViewById(wrapperSite).setVisibility(botaoSite.getVisibility());
            }
        }

        // Botão para a loja associada a esta promoção
        Button botaoLoja = (Button) fragView.findViewById(R.id.promocao_bt_loja);

        loja = promocao.loja;
        // The cast assumes the host is a PromocaoActivity. The store button is skipped when the
        // user came from that store.
        if ((loja != null) && (!((PromocaoActivity) mListener).veioDaLoja)) {
            // Loja existe, e não veio desta loja, mostrar o botão para mesma
            fragView.findViewById(R.id.promocao_wrapper_loja).setVisibility(View.VISIBLE);
            botaoLoja.setText(loja.name);

            botaoLoja.setOnClickListener(new PromotionActionListener(this, 1));
        }


        // Opções de parceiros, quando a promoção não é exibida como cupom.
        if (!promocao.exibirCupom) {

            if(promocao.antecipado) {
                String antecipadoAppId = getString(R.string.antecipado_app_id);
                String antecipadoSecret = getString(R.string.antecipado_app_secret);

                // Early registration is offered only when both credentials are configured as
                // non-empty strings.
                if(antecipadoAppId.length() > 0 && antecipadoSecret.length() > 0) {
                    // Caso esteja ativado o antecipado integrado ao aplicativo
                    // exibir as opções do antecipado
                    fragView.findViewById(R.id.promocao_wrapper_parceiro).setVisibility(View.VISIBLE);
                    Button botaoParceiro = (Button) fragView.findViewById(R.id.promocao_bt_parceiro);
                    botaoParceiro.setVisibility(View.VISIBLE);
                    botaoParceiro.setOnClickListener(new PromotionActionListener(this, 2));
                } else {
                    // Exibe o aviso de opção sem suporte
                    fragView.findViewById(R.id.promocao_wrapper_sem_suporte)
                            .setVisibility(View.VISIBLE);
                }
            } else if(promocao.bePromos) {
                // Exibir as opções do bePromos

                fragView.findViewById(R.id.promocao_wrapper_parceiro).setVisibility(View.VISIBLE);
                Button botaoParceiro = (Button) fragView.findViewById(R.id.promocao_bt_parceiro);
                botaoParceiro.setVisibility(View.VISIBLE);
                botaoParceiro.setOnClickListener(new PromotionActionListener(this, 3));
            } else {
                // Não há opção a exibir
                fragView.findViewById(R.id.promocao_wrapper_sem_suporte).setVisibility(View.GONE);
                fragView.findViewById(R.id.promocao_wrapper_parceiro).setVisibility(View.GONE);
            }

        }

        // Mostrar no layout o divisor da promoção.
        int divisor = getActivity().getResources().getIdentifier("promocao_divisor",
                "id", getActivity().getPackageName());

        if (divisor > 0) {
            if (fragView.findViewById(divisor) != null) {
                // The divisor shows only when the site button is the only visible item. This
                // depends on the visibilities set above, so it must run last.
                if (botaoSite.getVisibility() == View.VISIBLE
                        && fragView.findViewById(R.id.promocao_wrapper_validade)
                        .getVisibility() == View.GONE
                        && fragView.findViewById(R.id.promocao_wrapper_loja)
                        .getVisibility() == View.GONE
                        && fragView.findViewById(R.id.promocao_wrapper_sem_suporte)
                        .getVisibility() == View.GONE
                        && fragView.findViewById(R.id.promocao_wrapper_parceiro)
                        .getVisibility() == View.GONE) {
                    fragView.findViewById(divisor).setVisibility(View.VISIBLE);
                } else {
                    fragView.findViewById(divisor).setVisibility(View.GONE);
                }
            }
        }

        return fragView;
    }

    /**
     * Método chamado quando o botão que oferece o cadastro integrado com o
     * antecipado é clicado.
     *
     * Inicia o procedimento do Antecipado.
     */
    final void irParaAntecipado() {
        // This assumes the host is a PromocaoActivity. The integrator is stored there so that the
        // activity's result and destroy callbacks reach it.
        PromocaoActivity promocaoActivity = (PromocaoActivity) this.mListener;
        promocaoActivity.integradorCadastroAntecipado =
                IntegradorCadastroAntecipado.
                        getIntegradorCadastroAntecipado(promocaoActivity, 1);
        promocaoActivity.integradorCadastroAntecipado.iniciar();
    }

    /**
     * Método chamado quando o botão que permite o integração com a baixa de cupons no bePromos.
     */
    final void irParaBesistemas() {
        //A baixa será efetuada através do integrador do bePromos

        this.integradorBePromos.promocao = this.promocao;
        this.integradorBePromos.iniciar();
    }

    /**
     * Método chamado quando há necessidade de solicitar login do cliente.
     */
    final void irParaEntrarConta() {
        // Gera o intent referente à activity CadastrarContaActivity.
        Intent intent = new Intent(this.getContext(),
                RalratroPlazaApplication.sdkClient.obterActivity(CadastrarContaActivity.class).getClass());
        // Screen index 103 is passed as "index_tela" to the account screen.
        intent.putExtra("index_tela", 103);

        // Inicia a atividade de login.
        startActivityForResult(intent, 4000);
    }

    /**
     * Trata o retorno do login: em caso de sucesso, segue para o parceiro da promoção.
     *
     * @param requestCode o código da requisição.
     * @param resultCode o resultado retornado
     * @param data dados adicionais que podem ser enviados
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        if (requestCode == 4000) {
            // Caso tenha efetuado login com sucesso, retomar a celebração do acordo.
            if (resultCode == Activity.RESULT_OK) {
                // Both flags are checked independently, so a promotion marked for both partners
                // starts both flows.
                if (promocao.antecipado) {
                    // Caso esteja tentando obter o cupom via antecipado
                    irParaAntecipado();
                }

                if (promocao.bePromos) {
                    // Caso esteja tentando obter o cupom via besistemas
                    irParaBesistemas();
                }
            }
        }
    }
}
