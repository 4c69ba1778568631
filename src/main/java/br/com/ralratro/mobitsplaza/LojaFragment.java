/*
 * Shows one store received in the fragment arguments and wires up its actions. onCreate reads the
 * store, onCreateView inflates loja_frag, and preencherTelaComLoja fills each section, showing,
 * hiding or disabling widgets depending on which store fields are present. Action buttons get
 * LojaActionClickListener with numeric codes, and the host activity must implement
 * FuncoesLojaListener and is cast to LojaActivity to start other screens. Favourites are stored
 * locally through FavoritesDao, and the full list is pushed out after each toggle. The promotion
 * button starts a StorePromoRequest whose ResponseListener callbacks close the progress dialog and
 * open the promotion.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.bd.FavoritoBDModel;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoExcluirEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoSalvarEntidadeException;
import br.com.ralratro.mobitsplaza.model.ContatoEspecialLoja;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.model.Promocao;

import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.ResponseListener;
import app.api.StorePromoRequest;
import app.favorites.FavoritesDao;
import app.zenvanex.api.JsonHelper;
import app.cookie.SessaoUtil;
import keyboard.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class LojaFragment extends RalratroPlazaFragment implements ResponseListener {
    /**
     * Joins segment and floor in one label, so segment "Moda" and floor "2" display as "Moda - 2".
     */
    private static final String SEPARADOR_PISOS = " - ";
    /**
     * Pending promotion request, kept so onDestroy can cancel it.
     */
    StorePromoRequest conexao;
    /**
     * Created in inicializarFavorito, which preencherTelaComLoja runs first. toggleFavorito and
     * its sync both go through this instance.
     */
    private FavoritesDao provider;
    /**
     * Host activity assigned in onAttach. The navigation methods cast it to LojaActivity, so the
     * host must be one.
     */
    protected FuncoesLojaListener mListener;
    protected Loja loja;
    protected TextView descricaoLoja;
    protected Button emailLoja, siteLoja;
    protected TextView segmentoPisoLoja;
    /**
     * contatosEspeciais is rebuilt by setContatosEspeciaisView. The phone and WhatsApp layouts
     * stay null when the store has no numbers, and isVisivel counts null as hidden.
     */
    protected LinearLayout contatosEspeciais, layoutTelefone, layoutWhatsapp;
    protected String tipo_loja;
    private int posicaoNaLista;
    /**
     * ehFavorita mirrors whether a favourite row exists for this store and selects the button
     * icon. foiParaBackground turns true in onStop.
     */
    private boolean ehFavorita, foiParaBackground;
    private ImageView btFavorito;
    private Promocao promocao;
    /**
     * Created in clickBtPromo. Both request callbacks dereference it, so they rely on that method
     * having run first.
     */
    private ProgressDialog carregando;

    /**
     * Builds the phone list only when the store's phone string is non-empty. Otherwise
     * layoutTelefone stays null, and resolveDivisorias treats phones as absent.
     */
    public void preencherTelefones(View view) {
        String listaString = loja.getListaTelefones();
        if (!TextUtils.isEmpty(listaString)) {
            preencherTelefones(loja, view);
        }
    }

    /**
     * Same guard as preencherTelefones, applied to the WhatsApp string.
     */
    public void preencherWhatsapps(View view) {
        String listaString = loja.getListaWhatsapps();
        if (!TextUtils.isEmpty(listaString)) {
            preencherWhatsapps(loja, view);
        }
    }

    /**
     * Adds one item_telefone row per entry of loja.telefones, in list order. Each row is labelled
     * with the trimmed number, while the click listener gets the untrimmed string and contact type
     * 0.
     */
    public void preencherTelefones(Loja loja, View view) {
        layoutTelefone = (LinearLayout) view.findViewById(R.id.listaTelefones);
        layoutTelefone.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        final ArrayList<String> telefones = loja.telefones;
        for (String t : telefones) {
            // Inflated without a parent, so the row's root layout params are ignored and the
            // LinearLayout applies its defaults when the row is added.
            View contato = inflater.inflate(R.layout.item_telefone, null);
            Button telefone = (Button) contato.findViewById(R.id.bt_ir_telefone);
            telefone.setText(t.trim());
            telefone.setOnClickListener(new LojaContactClickListener(LojaFragment.this, t, 0));
            layoutTelefone.addView(contato);
        }
    }

    /**
     * Mirrors preencherTelefones for loja.whatsapps, using item_whatsapp rows and contact type 1.
     */
    public void preencherWhatsapps(Loja loja, View view) {
        layoutWhatsapp = (LinearLayout) view.findViewById(R.id.listaWhatsapps);
        layoutWhatsapp.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        final ArrayList<String> whatsapps = loja.whatsapps;
        for (String t : whatsapps) {
            View contato = inflater.inflate(R.layout.item_whatsapp, null);
            Button telefone = (Button) contato.findViewById(R.id.bt_ir_whatsapp);
            telefone.setText(t.trim());
            telefone.setOnClickListener(new LojaContactClickListener(LojaFragment.this, t, 1));
            layoutWhatsapp.addView(contato);
        }
    }

    /**
     * Shows the "remove" icon when the store is already a favourite and the "add" icon otherwise.
     * Call it after every change to ehFavorita.
     */
    private void decideImagemDoBotaoFavorito() {

        if (ehFavorita) {
            btFavorito.setImageResource(R.drawable.bt_st_menos_favorito);

        } else {
            btFavorito.setImageResource(R.drawable.bt_st_favorito);

        }
    }

    /**
     * Sends every stored favourite, with the GCM token and session cookie, to
     * KeyboardUtil.updateUser, but only when a token exists. Any exception is logged and
     * swallowed, so the local toggle still completes.
     */
    private void sincronizarFavoritos(List<FavoritoBDModel> todos) {
        try {

            if (RalratroPlazaApplication.getGcmToken(requireActivity()) != null) {
                KeyboardUtil.updateUser(
                        RalratroPlazaApplication.getGcmToken(requireActivity()),
                        SessaoUtil.getCookie(requireActivity()),
                        todos);
            }
        } catch (Exception e) {
            Log.e("ERROR", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Shows a cancelable loading dialog, then submits the promotion request for this store with
     * the session cookie. Cancelling goes through CancelListener code 18 with this fragment.
     */
    public void clickBtPromo() {
        carregando = ProgressDialog.show(requireActivity(),
                null,
                getString(R.string.carregando),
                true);
        carregando.setCancelable(true);
        carregando.setOnCancelListener(new CancelListener(18, this));
        conexao = new StorePromoRequest(this, loja, SessaoUtil.getCookie(requireActivity()));
        conexao.submit();
    }

    /*
    Quando a resposta do servidor retornar com erro.
    */
    @Override
    public void conexaoRetornouComErro(ApiRequest requester) {
        // The user may already have cancelled the dialog, so it is dismissed only if still
        // showing. The error snackbar and log follow either way.
        if (carregando.isShowing()) {
            carregando.dismiss();

        }
        com.google.android.material.snackbar.Snackbar.make(requireView(), R.string.erro_ao_buscar_promocao_loja, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show();
        Log.e(LojaActivity.class.getName(), getResources().getString(R.string.erro_conexao_promocoes_loja) + requester.error);
    }

    /*
    Quando a resposta do servidor retornar com sucesso.
    */
    @Override
    public void conexaoRetornouComSucesso(ApiRequest response) {

        if (carregando.isShowing()) {
            carregando.dismiss();

        }
        // Only StorePromoRequest results are handled. The Promocao is stored in the field because
        // irParaPromocao reads it from there.
        if (response instanceof StorePromoRequest) {
            promocao = (Promocao) response.getResult();

            irParaPromocao();
        }

    }

    /**
     * Fallback image, used when there is no URL or Picasso fails. It shows the menu placeholder
     * for food stores and the store placeholder otherwise, centered and unscaled, and hides the
     * spinner.
     */
    public void exibirImagemPadrao(ImageView imagemLoja, ProgressBar progressBar) {
        if (loja.alimentacao) {
            imagemLoja.setImageResource(R.drawable.img_padrao_cardapio);
        } else {
            imagemLoja.setImageResource(R.drawable.img_padrao_loja);
        }
        imagemLoja.setScaleType(ImageView.ScaleType.CENTER);
        progressBar.setVisibility(View.GONE);
    }

    // Indica se a divisória deve aparecer acima da primeira view de contato especial.
    public boolean hasDivisoriaPrimeiraView() {
        // Public and non-final, so subclasses can return false to drop the divider above the first
        // special contact.
        return true;
    }

    //Cupons

    public void inicializarBotaoCupom(View view) {
        // Resolves the coupon button id by name at runtime, and getIdentifier returns 0 when the
        // id is undefined. Layouts without bt_ir_cupons therefore skip this section.
        int cuponsButtonId = requireActivity().getResources().getIdentifier("bt_ir_cupons", "id", getActivity().getPackageName());
        if (cuponsButtonId != 0 && view.findViewById(cuponsButtonId) != null) {
            ImageView botao = (ImageView) view.findViewById(R.id.bt_ir_cupons);
            // With coupons enabled, the button is visible and uses action 2 only when the store
            // has coupons; otherwise it is disabled. With coupons off, it is hidden.
            if (RalratroPlazaApplication.isCupomEnabled()) {
                if (loja.temCupom) {
                    botao.setOnClickListener(new LojaActionClickListener(this,
                            2));
                } else {
                    botao.setEnabled(false);
                }
                botao.setVisibility(View.VISIBLE);
            } else {
                botao.setVisibility(View.GONE);
            }
        }

    }

    //Planta

    public void inicializarBotaoPlanta(View view) {
        ImageView plantaBot = (ImageView) view.findViewById(R.id.bt_ir_planta_loja);
        // A zero latitude or longitude is treated as no location and disables the map button.
        // Otherwise the button uses action 4.
        if (loja.longitude == 0 || loja.latitude == 0) {
            plantaBot.setEnabled(false);
        } else {
            plantaBot.setOnClickListener(new LojaActionClickListener(this,
                    4));
        }
        int planta = 0;
        // Reads TIPO_PLANTA from the manifest meta-data, defaulting to planta_maps. If the lookup
        // throws, for example with no meta-data bundle, planta stays 0.
        try {
            ApplicationInfo ai = requireActivity().getPackageManager().getApplicationInfo(requireActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            planta = aBundle.getInt("TIPO_PLANTA", requireActivity().getResources().getInteger(R.integer.planta_maps));
        } catch (Exception e) {

        }

        // For the zapt map type, a store without luc is disabled even when it has coordinates. A
        // disabled view ignores the listener attached above.
        if (planta == requireActivity().getResources().getInteger(R.integer.planta_zapt)) {
            if (loja.luc == null) {
                plantaBot.setEnabled(false);
            }
        }
    }

    //Promocao
    public void inicializarBotaoPromo(View view) {
        ImageView promocaoButton = (ImageView) view.findViewById(R.id.bt_ir_promos);
        // Action 6 when the store has promotions; otherwise the button is disabled.
        if (loja.temPromocao) {
            promocaoButton.setOnClickListener(new LojaActionClickListener(this,
                    6));
        } else {
            promocaoButton.setEnabled(false);
        }
    }

    //Favoritos
    public void inicializarFavorito(View view) {
        // The DAO is created even when favourites are off. With them on, ehFavorita reflects
        // whether a row exists for loja.id, and a lookup error leaves it at its prior value, false
        // on first use.
        provider = new FavoritesDao(requireActivity().getApplicationContext());
        if (RalratroPlazaApplication.isFavoritesEnabled()) {
            try {
                FavoritoBDModel favorito = provider.getByLojaId(loja.id);
                if (favorito == null) {
                    ehFavorita = false;
                } else {
                    ehFavorita = true;
                }
            } catch (ErroAoBuscarEntidadeException e) {
                Log.e(LojaFragment.class.getName(), getResources().getString(R.string.erro_buscar_favorito));
                e.printStackTrace();
            }

            btFavorito = (ImageView) view.findViewById(R.id.bt_favoritar_loja);

            // Layouts may lack the favourite button; then no icon or action 3 listener is set.
            if (btFavorito != null) {
                decideImagemDoBotaoFavorito();
                btFavorito.setOnClickListener(new LojaActionClickListener(this,
                        3));
            }
        }
    }

    //Banner/Imagem loja
    public void inicializarImagem(View view) {
        final ImageView imagemLoja = (ImageView) view.findViewById(R.id.imagem_loja);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.imagem_loja_progress);
        if (!TextUtils.isEmpty(loja.urlImagem)) {
            ImageView imagemFundo = (ImageView) view.findViewById(R.id.imagem_fundo_loja);
            imagemFundo.setImageResource(R.drawable.moldura_fotos);

            com.squareup.picasso.Picasso imageLoader = com.squareup.picasso.Picasso.get();
            // urlImagem is appended to the base URL as-is, with no separator added, so one of them
            // must supply the slash.
            Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + loja.urlImagem);

            com.squareup.picasso.RequestCreator imageRequest = imageLoader.load(uri);
            // Stays transparent while loading. The progress bar remains until one of the callbacks
            // below hides it.
            imageRequest.placeholder(android.R.color.transparent);
            imageRequest.into(imagemLoja, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    exibirImagemPadrao(imagemLoja, progressBar);
                }
            });
        } else {
            exibirImagemPadrao(imagemLoja, progressBar);
        }
    }

    //Vitrine

    public void inicializarVitrine(View view) {
        ImageView botaoVitrine = (ImageView) view.findViewById(R.id.bt_ir_vitrine_loja);
        // Food stores get the menu icon and others the showcase icon. Action 5 is wired only when
        // temVitrine is set.
        if (loja.alimentacao) {
            botaoVitrine.setImageResource(R.drawable.bt_st_cardapio);
        } else {
            botaoVitrine.setImageResource(R.drawable.bt_st_vitrine);
        }

        if (loja.temVitrine) {
            botaoVitrine.setOnClickListener(new LojaActionClickListener(this,
                    5));
        } else {
            botaoVitrine.setEnabled(false);
        }
    }

    /**
     * Redireciona para a action de listar cupons.
     */
    public void irParaCupons() {
        // Starts the runtime class of whatever the factory returns for ListarCuponsTipoActivity,
        // so the factory can substitute a subclass. It passes the store and veioDaLoja=true.
        FuncoesLojaListener listener = this.mListener;
        Loja l = this.loja;
        Context context = (LojaActivity) listener;
        Intent intent = new Intent(context.getApplicationContext(),
                RalratroPlazaApplication.fabrica.criar(ListarCuponsTipoActivity.class).getClass());
        intent.putExtra("loja", l);
        intent.putExtra("veioDaLoja", true);
        context.startActivity(intent);
    }

    /**
     * Manda para a activity de planta.
     */
    public void irParaPlanta() {
        FuncoesLojaListener listener = this.mListener;
        Loja l = this.loja;
        LojaActivity activity = (LojaActivity) listener;
        // CLEAR_TOP with SINGLE_TOP reuses an existing map screen and drops screens above it. The
        // extras carry the store's luc and the store itself.
        Intent intent = NavigationHelper.createPlantaIntent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("loja_planta", l.luc);
        intent.putExtra("loja", l);
        activity.startActivity(intent);
    }

    /**
     * Manda o usuário para a activity que mostra uma Promoção especifica.
     */
    public void irParaPromocao() {
        FuncoesLojaListener listener = this.mListener;
        Promocao p = this.promocao;
        LojaActivity activity = (LojaActivity) listener;
        // When this store screen was opened from a promotion, finishing returns there instead of
        // stacking another promotion screen. Otherwise it opens the promotion fetched by the
        // request.
        if (activity.veioDaPromo) {
            activity.finish();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(),
                    RalratroPlazaApplication.fabrica.criar(PromocaoActivity.class).getClass());
            intent.putExtra("promocao", p);
            intent.putExtra("veioDaLoja", true);
            activity.startActivity(intent);
        }
    }


    /**
     * Manda para a activity de ListarOfertasActivity.
     */
    public void irParaVitrine() {
        Loja l = this.loja;
        boolean ehRestaurante = l.alimentacao;

        // Opens the offers list built through the factory, with the store and veioDaLoja=true.
        Context listener = (LojaActivity) this.mListener;
        Intent intent = new Intent(listener.getApplicationContext(),
                RalratroPlazaApplication.fabrica.criar(ListarOfertasActivity.class).getClass());
        intent.putExtra("loja", l);
        intent.putExtra("veioDaLoja", true);
        listener.startActivity(intent);

    }

    /**
     * Indica se uma view está visível ou não.
     *
     * @param view A view.
     * @return <code>true</code> se a view é visível, <code>false</code> caso contrário.
     */
    public boolean isVisivel(View view) {
        // Null counts as not visible, which covers the phone and WhatsApp layouts that are never
        // created.
        return (view != null && view.getVisibility() == View.VISIBLE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FuncoesLojaListener fails at attach time, with a message
        // naming the context.
        try {
            mListener = (FuncoesLojaListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(JsonHelper.concat(context, " deve implementar FuncoesLojaListener"));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist and hold the "loja" parcelable, because every fill method
        // dereferences loja. "posicao" defaults to -1 when absent.
        loja = getArguments().getParcelable("loja");
        tipo_loja = getString(R.string.ga_loja);
        posicaoNaLista = getArguments().getInt("posicao", -1);
        foiParaBackground = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loja_frag, container, false);
        return preencherTelaComLoja(view);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending promotion request on destroy and drops the reference.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the store screen name to analytics on every resume.
        AnalyticsTracker.enviarTela(requireActivity(), tipo_loja);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (foiParaBackground) {
        }
    }

    @Override
    public void onStop() {
        // Marks the fragment as having gone to the background before delegating to super.
        foiParaBackground = true;
        super.onStop();
    }


    //Contatos

    public void preencherContatosEspeciais(View view) {
        // Nothing is built for a null or empty list, so contatosEspeciais then keeps its earlier
        // value.
        ArrayList<ContatoEspecialLoja> listaContatoEspecial = this.loja.contatosEspeciais;
        if (listaContatoEspecial != null && !listaContatoEspecial.isEmpty()) {

            /**
             * Verifica se precisa colocar a divisória acima do primeiro item.
             */
            boolean addDivisoria = hasDivisoriaPrimeiraView();


            LinearLayout layoutToReturn = (LinearLayout) view.findViewById(R.id.contatos_especiais_layout);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contato;

            // Must run before the loop, because every row is added to the new container it
            // creates.
            setContatosEspeciaisView();

            for (final ContatoEspecialLoja contatoEspecial : (ArrayList<ContatoEspecialLoja>) this.loja.contatosEspeciais) {
                contato = inflater.inflate(R.layout.item_contato_especial, null);

                //Coloca a divisória caso a flag seja verdadeira.
                if (addDivisoria) {
                    contato.findViewById(R.id.divisor_superior).setVisibility(View.VISIBLE);
                    //Seta para false novamente para mostrar a divisória somente uma vez.
                    addDivisoria = false;
                }

                Button botaoEspecial = (Button) contato.findViewById(R.id.bt_ir_contato_especial);

                botaoEspecial.setText(contatoEspecial.titulo);

                // Tag 1 with the contact object, so the click handler knows which special contact
                // was tapped.
                botaoEspecial.setOnClickListener(new TaggedClickListener(1,
                        LojaFragment.this,
                        contatoEspecial));

                contatosEspeciais.addView(contato);
            }

            // Inserted at index 0, which puts the special contacts above the layout's existing
            // children.
            layoutToReturn.addView(contatosEspeciais, 0);
        }
    }

    public void preencherDescricao(View view) {

        descricaoLoja = (TextView) view.findViewById(R.id.descricao_loja);
        if (!TextUtils.isEmpty(this.loja.descricao)) {
            descricaoLoja.setText(this.loja.descricao);
        } else {
            // An empty description hides the view instead of leaving a blank gap.
            descricaoLoja.setVisibility(View.GONE);
        }
    }

    public void preencherEmail(View view) {

        emailLoja = (Button) view.findViewById(R.id.bt_ir_email_loja);
        // With an email, the button shows it and uses action 1; otherwise it is hidden. The
        // separator copies the button's visibility in both cases.
        if (!TextUtils.isEmpty(this.loja.email)) {
            emailLoja.setText(this.loja.email);
            emailLoja.setOnClickListener(new LojaActionClickListener(this,
                    1));
        } else {
            emailLoja.setVisibility(View.GONE);
        }
        view.findViewById(R.id.email_separador).setVisibility(emailLoja.getVisibility());
    }

    public void preencherSegmentoPiso(View view) {

        // With both present, segment "Moda" and floor "2" give "Moda - 2". The whole label is
        // hidden only when both are empty.
        segmentoPisoLoja = (TextView) view.findViewById(R.id.segmento_piso_loja);
        if (!TextUtils.isEmpty(this.loja.segmento)) {
            segmentoPisoLoja.setText(this.loja.segmento);
        }
        if (!TextUtils.isEmpty(this.loja.getPiso())) {
            segmentoPisoLoja.setText(segmentoPisoLoja.getText() + SEPARADOR_PISOS + loja.getPiso());
        }
        if (TextUtils.isEmpty(this.loja.segmento) && TextUtils.isEmpty(this.loja.getPiso())) {
            segmentoPisoLoja.setVisibility(View.GONE);
        }
    }

    public void preencherSite(View view) {

        siteLoja = (Button) view.findViewById(R.id.bt_ir_site_loja);
        // Same pattern as the email section, with action 0 and site_separador.
        if (!TextUtils.isEmpty(this.loja.site)) {
            siteLoja.setText(this.loja.site);
            siteLoja.setOnClickListener(new LojaActionClickListener(this,
                    0));
        } else {
            siteLoja.setVisibility(View.GONE);
        }
        view.findViewById(R.id.site_separador).setVisibility(siteLoja.getVisibility());
    }

    public View preencherTelaComLoja(View view) {

        // Order matters: the fill calls below set emailLoja, siteLoja and the contact layouts
        // before resolveDivisorias reads their visibility. The favourite step runs first so the
        // DAO exists.
        inicializarFavorito(view);
        inicializarVitrine(view);
        inicializarBotaoPlanta(view);
        inicializarBotaoPromo(view);
        inicializarImagem(view);
        inicializarBotaoCupom(view);


        TextView nomeLoja = (TextView) view.findViewById(R.id.nome_loja);

        if (!TextUtils.isEmpty(this.loja.name)) {
            nomeLoja.setText(this.loja.name);

        } else {
            nomeLoja.setVisibility(View.GONE);
        }


        preencherSegmentoPiso(view);

        preencherTelefones(view);

        preencherWhatsapps(view);

        preencherSite(view);
        preencherEmail(view);
        preencherDescricao(view);
        preencherContatosEspeciais(view);

        // Tenta obter a divisória, se não existir, ignora.
        try {
            View layoutDivisoria = view.findViewById(R.id.loja_separador);
            if (layoutDivisoria != null) {
                // The divider starts hidden and is shown again only if resolveDivisorias finds a
                // visible contact section.
                layoutDivisoria.setVisibility(View.GONE);
                resolveDivisorias(view, layoutDivisoria);
            }
        } catch (NoSuchFieldError erro) {
        }
        return view;
    }

    /**
     * Shows the divider when any of email, site, phones or WhatsApps is visible; both branches set
     * the same flag.
     */
    public void resolveDivisorias(View viewPai, View layoutDivisoria) {
        boolean divMuda = false;
        if (isVisivel(emailLoja) || isVisivel(siteLoja)) {
            divMuda = true;
        } else if (isVisivel(layoutTelefone) || isVisivel(layoutWhatsapp)) {
            divMuda = true;
        }

        if (divMuda) {
            layoutDivisoria.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Método coloca o definições básicas da view que vai conter os contatos especiais.
     */
    public void setContatosEspeciaisView() {
        // Replaces the container on each call, so earlier rows are not carried over.
        contatosEspeciais = new LinearLayout(getActivity());
        contatosEspeciais.setOrientation(LinearLayout.VERTICAL);

        // getDimension returns pixels as a float, and the cast truncates, so 12.6 becomes 12.
        int pixelsDp = (int) getResources().getDimension(R.dimen.margin_contatos_especiais);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, pixelsDp);
        contatosEspeciais.setLayoutParams(params);
    }

    /**
     * Alterna o estado de favorito da loja e sincroniza os favoritos.
     */
    public void toggleFavorito() {
        // Removing a favourite: log the analytics event with the "no" action, delete the row, show
        // a snackbar, clear the flag, then sync. A failed lookup or delete leaves ehFavorita
        // unchanged. A getAll failure happens after the flag flips, so only the sync is skipped.
        if (ehFavorita) {
            try {
                Bundle params = new Bundle();
                params.putString("categoria",
                        truncarFirebase(getString(R.string.ga_loja)));
                params.putString("item_nome",
                        truncarFirebase(this.loja.name));
                params.putString("acao",
                        truncarFirebase(getString(R.string.ga_sucesso_nao)));
                getmFirebaseAnalytics().logEvent("favoritar", params);
                // The row may already be gone; then there is nothing to delete.
                FavoritoBDModel favorito = provider.getByLojaId(loja.id);
                if (favorito != null) {
                    provider.delete(favorito.id);
                }

                com.google.android.material.snackbar.Snackbar.make(requireView(), R.string.loja_nao_favorita, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();

                ehFavorita = false;
                sincronizarFavoritos(provider.getAll());
            } catch (ErroAoBuscarEntidadeException e) {
                Log.e(LojaFragment.class.getName(), getResources().getString(R.string.erro_buscar_favorito));
                e.printStackTrace();
            } catch (ErroAoExcluirEntidadeException e) {
                Log.e(LojaFragment.class.getName(), getResources().getString(R.string.erro_excluir_favorito));
                e.printStackTrace();
            } catch (ErroAoListarEntidadesException e) {
                Log.e(LojaFragment.class.getName(), getResources().getString(R.string.erro_listar_favoritos));
                e.printStackTrace();
            }
        } else {
            try {
                Bundle params = new Bundle();
                params.putString("categoria", truncarFirebase(getString(R.string.ga_loja)));
                params.putString("item_nome", truncarFirebase(this.loja.name));
                params.putString("acao", truncarFirebase(getString(R.string.ga_sucesso_sim)));
                getmFirebaseAnalytics().logEvent("favoritar", params);

                // Adding a favourite: store id, name, thumb ("" when null) and tipoLoja, which is
                // 1 for food stores and 0 otherwise. A save failure leaves ehFavorita false.
                FavoritoBDModel favorito = new FavoritoBDModel();
                favorito.lojaId = loja.id;
                favorito.name = loja.name;


                if (loja.urlThumb == null) {
                    favorito.urlThumb = "";
                } else {
                    favorito.urlThumb = loja.urlThumb;
                }

                favorito.tipoLoja = loja.alimentacao ? 1 : 0;
                provider.save(favorito);
                com.google.android.material.snackbar.Snackbar.make(requireView(), R.string.loja_favorita, com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();

                ehFavorita = true;
                sincronizarFavoritos(provider.getAll());
            } catch (ErroAoSalvarEntidadeException e) {
                Log.e(LojaFragment.class.getName(), getResources().getString(R.string.erro_salvar_favorito));
                e.printStackTrace();
            } catch (ErroAoListarEntidadesException e) {
                Log.e(LojaFragment.class.getName(), getResources().getString(R.string.erro_listar_favoritos));
                e.printStackTrace();
            }
        }
        // The icon is refreshed whatever happened, so it matches ehFavorita even after a logged
        // failure.
        decideImagemDoBotaoFavorito();
    }
}
