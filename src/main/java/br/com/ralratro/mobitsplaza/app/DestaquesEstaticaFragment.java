/*
 * Loads the home-screen highlights from the server as soon as the fragment is created and shows a
 * progress dialog until a response arrives. On success, conexaoRetornouComSucesso walks the result
 * map. The "banners" entry is filtered and shown as a horizontal carousel, which hides the default
 * photo. The "destaque" entry is bound by exibirDestaque into a single card, and preencherDestaque
 * picks the fill method by the object's runtime type. Taps on a banner or on the card end in an
 * irPara method, which logs an analytics event and starts the matching activity. The request
 * starts in onCreate, and the response callbacks use views that onCreateView looks up.
 */
package br.com.ralratro.mobitsplaza.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;

import adapter.BannerAdapter;

import app.api.ApiRequest;
import app.api.ResponseListener;

import br.com.ralratro.mobitsplaza.EspetaculoActivity;
import br.com.ralratro.mobitsplaza.EventoActivity;
import br.com.ralratro.mobitsplaza.FilmeActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.RalratroPlazaFragment;
import br.com.ralratro.mobitsplaza.PromocaoActivity;
import br.com.ralratro.mobitsplaza.VerCupomActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.app.model.BannerDinamica;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Promocao;

import app.cookie.SessaoUtil;

import decoration.SpacingItemDecoration;

import formatter.DateFormatter;

import app.highlights.HighlightsRequest;

import util.pair.IntentFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import listeners.RecyclerItemClickListener;

import ui.gesture.ItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carrossel estático de destaques
 */
public class DestaquesEstaticaFragment extends RalratroPlazaFragment implements ResponseListener {

    /**
     * Banner type values compared against BannerDinamica.tipo in both onBannerClick and
     * filtrarListaDeBanners; being final Strings initialised with literals, they are compile-time
     * constants and can serve as switch case labels.
     */
    private final String TIPO_BANNER_CUPOM = "cupom";
    private final String TIPO_BANNER_ESPETACULO = "espetaculo";
    private final String TIPO_BANNER_EVENTO = "evento";
    private final String TIPO_BANNER_FILME = "filme";
    private final String TIPO_BANNER_PROMOCAO = "promo";
    private final String TIPO_BANNER_SITE = "site";
    /**
     * A banner with this type has no target: the filter keeps it, so it appears in the carousel,
     * but onBannerClick does nothing when it is tapped.
     */
    private final String TIPO_BANNER_BANNER = "";
    /**
     * Keys of the result map returned by HighlightsRequest; conexaoRetornouComSucesso acts only on
     * these two and ignores any other key.
     */
    private final String TIPO_DESTAQUE_BANNERS = "banners";
    private final String TIPO_DESTAQUE_DESTAQUES = "destaque";
    /**
     * {@link RecyclerView} dos banners.
     */
    private RecyclerView recyclerViewBanner;

    /**
     * Adapter dos banners
     */
    private BannerAdapter bannerAdapter;

    /**
     * Layout de uma linha de banner
     */
    private LinearLayoutManager layoutManager;

    /**
     * Banner container and default photo: onViewCreated sets both to the same height, and the
     * photo is made INVISIBLE, keeping its space, once at least one banner survives the filter.
     */
    private View destaqueViewBanner;
    private ImageView destaqueFotoPadrao;

    /**
     * Container do destaque.
     */
    private ConstraintLayout destaqueView;

    /**
     * Imagem do destaque.
     */
    private ImageView imagem;

    /**
     * Placeholder de imagem do destaque.
     */
    private ImageView placeholder;

    /**
     * Titulo do destaque
     */
    private TextView titulo;

    /**
     * Sobretitulo do destaque
     */
    private TextView sobretitulo;

    /**
     * Modal spinner shown by baixarDestaques and dismissed by either response callback or by
     * onDestroy.
     */
    protected ProgressDialog carregando;

    /**
     * Root view kept from onCreateView so that the success callback can hand it to exibirDestaque.
     */
    private View view;

    /**
     * Fração da altura da tela usada pela foto padrão e pelo banner
     */
    double porcentagemDaTela = 0.40;

    /**
     * Request in flight; onDestroy cancels it and clears the reference.
     */
    protected HighlightsRequest conexao;

    /**
     * A click on a banner of the list, for click listeners built outside the fragment.
     */
    public static void onDestaqueClick(DestaquesEstaticaFragment fragment, ArrayList<BannerDinamica> banners, View v, int i) {
        // Lets click handling built outside the class go through the same per-type dispatch as
        // taps on the fragment's own carousel.
        fragment.onBannerClick(banners, v, i);
    }

    /**
     * Banner recebido do servidor
     * Decide a abertura correta para o banner baseado no seu tipo
     *
     * @param banners lista de banners recebidas do servidor
     * @param v       visualizacao do click
     * @param i       indice de posicao no banner
     */
    private void onBannerClick(
            ArrayList<BannerDinamica> banners,
            View v,
            int i) {
        Object objeto;

        // The index is the adapter position, so the list must be the same filtered list given to
        // preencherBanners. Passing true makes the target log "abrir_banner" instead of
        // "ver_item". A tipo that matches no case is ignored, while a null tipo makes the String
        // switch throw NullPointerException.
        String bannerTipo = banners.get(i).tipo;
        switch (bannerTipo) {
            case TIPO_BANNER_CUPOM:
                // action holds the model object, and each target method casts it to its own type,
                // so the model behind a banner must match its tipo or the cast throws
                // ClassCastException.
                objeto = banners.get(i).action;
                irParaCupomSelecionado(objeto, true);
                break;
            case TIPO_BANNER_ESPETACULO:
                objeto = banners.get(i).action;
                irParaEspetaculoSelecionado(objeto, true);
                break;
            case TIPO_BANNER_EVENTO:
                objeto = banners.get(i).action;
                irParaEventoSelecionado(objeto, true);
                break;
            case TIPO_BANNER_FILME:
                objeto = banners.get(i).action;
                irParaFilmeSelecionado(objeto, true);
                break;
            case TIPO_BANNER_PROMOCAO:
                objeto = banners.get(i).action;
                irParaPromoSelecionada(objeto, true);
                break;
            case TIPO_BANNER_SITE:
                // Site banners pass the whole banner rather than action, because the target needs
                // url, modoUrl and id.
                irParaSiteSelecionado(banners.get(i), true);
                break;
            case TIPO_BANNER_BANNER:
                break;
        }
    }

    /**
     * Takes no arguments; the fragment fetches its own data in onCreate.
     */
    public static DestaquesEstaticaFragment newInstance() {
        return new DestaquesEstaticaFragment();
    }

    /**
     * Preenche um destaque na tela com uma image que vem do link url,
     * e um placeholder com um recurso drawable
     *
     * @param url  Link de onde a imagem está
     * @param id   Id do recurso drawable do placeholder
     */
    private void preencheImagemDestaque(String url, int id) {
        // The model's image path is appended to the base_url string resource, so the server sends
        // paths relative to that base. The placeholder shows while Picasso loads, and the null
        // callback means success or failure is not reported back.
        String base_url = getResources().getString(R.string.base_url);
        RequestCreator request = Picasso
                .get()
                .load(base_url + url);
        request.placeholder(id);
        request.into(imagem, null);
    }

    /**
     * Each preencher method runs the same steps: placeholder drawable, header text, title capped
     * at two lines, card made visible, remote image loaded only for a non-empty path, and a click
     * listener that calls the matching abrir method. An empty path leaves the placeholder as the
     * picture.
     */
    private void preencherCupom(Cupom cupom) {
        placeholder.setImageResource(R.drawable.destaques_estatica_carrossel_placeholder_cupom);
        sobretitulo.setText(R.string.destaques_estatica_cabecalho_cupom);
        titulo.setText(cupom.descricao);
        titulo.setMaxLines(2);
        // The card becomes visible here because exibirDestaque set it to GONE before dispatching.
        destaqueView.setVisibility(View.VISIBLE);
        if (cupom.imagem.length() > 0) {
            preencheImagemDestaque(cupom.imagem, R.drawable.destaques_estatica_carrossel_placeholder_cupom);
        }
        // The lambda captures this coupon, so a tap opens exactly the object shown on the card.
        destaqueView.setOnClickListener(v -> abrirDestaqueCupom(cupom));
    }

    /**
     * Dispatches on runtime class. Any other type, or null (instanceof is false for null), matches
     * no branch and leaves the card GONE as exibirDestaque set it.
     */
    private void preencherDestaque(Object object) {
        if (object instanceof Evento) {
            Evento evento = (Evento) object;
            preencherEvento(evento);
        } else if (object instanceof Filme) {
            Filme filme = (Filme) object;
            preencherFilme(filme);
        } else if (object instanceof Promocao) {
            Promocao promocao = (Promocao) object;
            preencherPromocao(promocao);
        } else if (object instanceof Espetaculo) {
            Espetaculo espetaculo = (Espetaculo) object;
            preencherEspetaculo(espetaculo);
        } else if (object instanceof Cupom) {
            Cupom cupom = (Cupom) object;
            preencherCupom(cupom);
        }
    }

    /**
     * Same steps as preencherCupom, using the show's name and its imageUrl.
     */
    private void preencherEspetaculo(Espetaculo espetaculo) {
        placeholder.setImageResource(R.drawable.destaques_estatica_carrossel_placeholder_espetaculo);
        sobretitulo.setText(R.string.destaques_estatica_cabecalho_espetaculo);
        titulo.setText(espetaculo.name);
        titulo.setMaxLines(2);
        destaqueView.setVisibility(View.VISIBLE);
        if (espetaculo.imageUrl.length() > 0) {
            preencheImagemDestaque(espetaculo.imageUrl, R.drawable.destaques_estatica_carrossel_placeholder_espetaculo);
        }
        destaqueView.setOnClickListener(v -> abrirDestaqueEspetaculo(espetaculo));
    }

    /**
     * Same steps as the other fill methods, except that the header line is a date text instead of
     * a fixed caption.
     */
    private void preencherEvento(Evento evento) {
        placeholder.setImageResource(R.drawable.destaques_estatica_carrossel_placeholder_evento);
        try {
            String data_final = evento.getFormattedDay();
            // When getFormattedDay yields "?", only the formatted end date is shown; otherwise
            // destaques_periodo_evento is filled with the formatted start and end dates.
            if (data_final.equals("?")) {
                sobretitulo
                        .setText(DateFormatter.format(evento.endsAt));
            } else {
                sobretitulo
                        .setText(getContext().getResources().getString(
                                R.string.destaques_periodo_evento,
                                DateFormatter.format(evento.startsAt),
                                DateFormatter.format(evento.endsAt)));
            }
        } catch (ParseException e) {
            // A ParseException from DateFormatter falls back to the generic "evento" label, so the
            // title, image and click listener are still set.
            e.printStackTrace();
            sobretitulo.setText(R.string.evento);
        }
        titulo.setText(evento.name);
        titulo.setMaxLines(2);
        destaqueView.setVisibility(View.VISIBLE);
        if (evento.imageUrl.length() > 0) {
            preencheImagemDestaque(evento.imageUrl, R.drawable.destaques_estatica_carrossel_placeholder_evento);
        }
        destaqueView.setOnClickListener(v -> abrirDestaqueEvento(evento));
    }

    /**
     * Unlike the other types, the image and placeholder are resized to 56 dp wide by 90 dp high
     * before the image loads.
     */
    private void preencherFilme(Filme filme) {
        placeholder.setImageResource(R.drawable.destaques_estatica_carrossel_placeholder_filme);
        sobretitulo.setText(R.string.destaques_estatica_cabecalho_filme);
        titulo.setText(filme.name);
        titulo.setMaxLines(2);
        int dimensionDp = 90;
        // applyDimension multiplies dp by the display density and the int cast truncates: at
        // density 2.0, 90 dp gives 180 px high and 56 dp gives 112 px wide; at density 1.5 they
        // give 135 px and 84 px.
        int dimensionPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionDp, this.getResources().getDisplayMetrics());

        int dimensionDpWidth = 56;
        int dimensionPxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionDpWidth, this.getResources().getDisplayMetrics());

        imagem.getLayoutParams().height = dimensionPx;
        imagem.getLayoutParams().width = dimensionPxWidth;
        // Editing the LayoutParams object in place does not trigger a layout pass, so
        // requestLayout is needed for the new size to apply.
        imagem.requestLayout();

        placeholder.getLayoutParams().height = dimensionPx;
        placeholder.getLayoutParams().width = dimensionPxWidth;
        placeholder.requestLayout();

        destaqueView.setVisibility(View.VISIBLE);
        if (filme.imageUrl.length() > 0) {
            preencheImagemDestaque(filme.imageUrl, R.drawable.destaques_estatica_carrossel_placeholder_filme);
        }
        destaqueView.setOnClickListener(v -> abrirDestaqueFilme(filme));
    }

    private void preencherPromocao(Promocao promocao) {
        placeholder.setImageResource(R.drawable.destaques_estatica_carrossel_placeholder_promo);
        sobretitulo.setText(R.string.destaques_estatica_cabecalho_promocao);
        titulo.setText(promocao.nome);
        titulo.setMaxLines(2);
        destaqueView.setVisibility(View.VISIBLE);
        if (promocao.imagem.length() > 0) {
            preencheImagemDestaque(promocao.imagem, R.drawable.destaques_estatica_carrossel_placeholder_promo);
        }
        destaqueView.setOnClickListener(v -> abrirDestaquePromocao(promocao));
    }

    /**
     * Returns the default display's height in pixels, which is the basis for the carousel height
     * in onViewCreated and preencherBanners.
     */
    private int tamanhoDaTela(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Entry point for a tap on the card: logs "ver_item" with the home-screen category and the
     * coupon id, then calls irParaCupomSelecionado with botao false.
     */
    public void abrirDestaqueCupom(Cupom cupom) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_cupom)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(cupom.id)));
        getmFirebaseAnalytics().logEvent("ver_item", bundle);

        irParaCupomSelecionado(cupom, false);
    }

    /**
     * Shows and films are identified in analytics by item_nome (their name), whereas coupons,
     * events and promotions use item_id.
     */
    public void abrirDestaqueEspetaculo(Espetaculo espetaculo) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_espetaculo)));
        bundle.putString("item_nome", truncarFirebase(espetaculo.name));
        getmFirebaseAnalytics().logEvent("ver_item", bundle);

        irParaEspetaculoSelecionado(espetaculo, false);
    }

    public void abrirDestaqueEvento(Evento evento) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_evento)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(evento.eventId)));
        getmFirebaseAnalytics().logEvent("ver_item", bundle);

        irParaEventoSelecionado(evento, false);
    }

    public void abrirDestaqueFilme(Filme filme) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_filme)));
        bundle.putString("item_nome", truncarFirebase(filme.name));
        getmFirebaseAnalytics().logEvent("ver_item", bundle);

        irParaFilmeSelecionado(filme, false);
    }

    public void abrirDestaquePromocao(Promocao promocao) {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_promocao)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(promocao.id)));
        getmFirebaseAnalytics().logEvent("ver_item", bundle);

        irParaPromoSelecionada(promocao, false);
    }

    /**
     * The stored session cookie goes into the request so the highlights are fetched in the user's
     * session. The indeterminate dialog is shown after submit, and the response callbacks dismiss
     * it.
     */
    public void baixarDestaques() {
        conexao = new HighlightsRequest(this, SessaoUtil.getStoredCookie(requireContext()));
        conexao.submit();
        carregando = ProgressDialog.show(getContext(), null, getString(R.string.carregando), true);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest apiConnection) {
        // On error only the dialog is dismissed: the default photo stays, and no banner or card is
        // shown.
        if (carregando.isShowing())
            carregando.dismiss();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiConnection) {
        if (carregando.isShowing())
            carregando.dismiss();

        // The result is cast without a check to HashMap<String, Object>; the code expects an
        // ArrayList<BannerDinamica> under "banners" and a single model object under "destaque".
        if (apiConnection instanceof HighlightsRequest) {
            HighlightsRequest connection = (HighlightsRequest) apiConnection;

            HashMap<String, Object> result = (HashMap<String, Object>) connection.getResult();
            for (Map.Entry<String, Object> e : result.entrySet()) {
                if (e.getKey().equals(TIPO_DESTAQUE_BANNERS)) { //destaque tipo banner
                    // Only filtered banners reach the adapter and the click handler, so positions
                    // and list indexes match.
                    ArrayList<BannerDinamica> banners = filtrarListaDeBanners((ArrayList<BannerDinamica>) e.getValue());
                    if (!banners.isEmpty()) {
                        preencherBanners(banners);
                        // Example: if the server sends only a cupom banner and coupons are
                        // disabled, the filtered list is empty, the carousel stays unset and the
                        // default photo remains visible.
                        destaqueFotoPadrao.setVisibility(View.INVISIBLE);
                    }
                }
                if (e.getKey().equals(TIPO_DESTAQUE_DESTAQUES)) { //destaque normal
                    exibirDestaque(view, e.getValue());
                }
            }
        }
    }

    /**
     * A coupon with funcionamento "fidelidade" is kept only when the app has a loyalty program and
     * loyalty coupons are enabled; any other coupon is kept only when coupons are enabled. action
     * must be a Cupom, or the cast throws.
     */
    public boolean confereBannerDoTipoCupom(BannerDinamica banner) {
        Cupom cupom = (Cupom) banner.action;

        boolean cupomFidelidade = cupom.funcionamento.equals("fidelidade") && RalratroPlazaApplication.hasLoyaltyProgram() && RalratroPlazaApplication.isCuponsLoyaltyEnabled();
        boolean cupomNormal = RalratroPlazaApplication.isCupomEnabled() && !cupom.funcionamento.equals("fidelidade");

        return cupomFidelidade || cupomNormal;
    }

    /**
     * Builds an item animator whose add and remove durations are 1000 ms each.
     */
    public RecyclerView.ItemAnimator configuraAnimacaoDoItemRecyclerView() {
        // Only the add and remove durations are changed; the other durations keep
        // DefaultItemAnimator's defaults.
        RecyclerView.ItemAnimator animatorRecyclerView = new DefaultItemAnimator();
        animatorRecyclerView.setAddDuration(1000);
        animatorRecyclerView.setRemoveDuration(1000);
        return animatorRecyclerView;
    }

    /**
     * Looks up the card views from the given root and stores them in the fields used by the
     * preencher methods, so it must run before any of them. The fade-in starts and the card is
     * then set to GONE; the fill method makes it VISIBLE only for a recognised type.
     */
    public void exibirDestaque(View view, Object destaque) {
        Animation animationFadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in);

        imagem = view.findViewById(R.id.destaque_imagem);
        placeholder = view.findViewById(R.id.destaque_placeholder);
        sobretitulo = view.findViewById(R.id.destaque_sobretitulo);
        titulo = view.findViewById(R.id.destaque_titulo);
        destaqueView = view.findViewById(R.id.destaque);
        destaqueView.startAnimation(animationFadeIn);
        destaqueView.setVisibility(View.GONE);

        preencherDestaque(destaque);
    }

    /**
     * Builds a new list in the original order and leaves the input unchanged. Example: [promo,
     * "x", cupom with coupons disabled] becomes [promo], since an unknown tipo matches no case and
     * is dropped.
     */
    public ArrayList<BannerDinamica> filtrarListaDeBanners(ArrayList<BannerDinamica> banners) {
        ArrayList<BannerDinamica> banners_filtrados = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            BannerDinamica banner = banners.get(i);
            String bannerTipo = banner.tipo;
            switch (bannerTipo) {
                case TIPO_BANNER_CUPOM:
                    if (confereBannerDoTipoCupom(banner)){
                        banners_filtrados.add(banner);
                    }
                    break;
                case TIPO_BANNER_BANNER:
                case TIPO_BANNER_ESPETACULO:
                case TIPO_BANNER_EVENTO:
                case TIPO_BANNER_FILME:
                case TIPO_BANNER_PROMOCAO:
                case TIPO_BANNER_SITE:
                    banners_filtrados.add(banner);
                    break;
            }
        }

        return banners_filtrados;
    }

    /**
     * botao tells a banner tap ("abrir_banner") from a card tap ("ver_item"). The Intent targets
     * the runtime class of the object that sdkClient.resolveActivity returns for VerCupomActivity,
     * not VerCupomActivity itself.
     */
    public void irParaCupomSelecionado(Object objeto, Boolean botao) {
        Cupom cupom = (Cupom) objeto;
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_cupom)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(cupom.id)));
        if (botao)
            getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
        else
            getmFirebaseAnalytics().logEvent("ver_item", bundle);
        Intent i = new Intent(getContext(), RalratroPlazaApplication.sdkClient.resolveActivity(VerCupomActivity.class).getClass());
        // Cupom is passed as an extra through one of putExtra's object overloads, so the model
        // must be Serializable or Parcelable.
        i.putExtra("cupom", cupom);
        startActivity(i);
    }

    public void irParaEspetaculoSelecionado(Object objeto, Boolean botao) {
        Espetaculo espetaculo = (Espetaculo) objeto;
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_espetaculo)));
        bundle.putString("item_nome", truncarFirebase(espetaculo.name));
        if (botao)
            getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
        else
            getmFirebaseAnalytics().logEvent("ver_item", bundle);
        Intent i = new Intent(getContext(), RalratroPlazaApplication.sdkClient.resolveActivity(EspetaculoActivity.class).getClass());
        i.putExtra("espetaculo", espetaculo);
        startActivity(i);
    }

    public void irParaEventoSelecionado(Object objeto, Boolean botao) {
        Evento evento = (Evento) objeto;
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_evento)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(evento.eventId)));
        if (botao)
            getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
        else
            getmFirebaseAnalytics().logEvent("ver_item", bundle);
        Intent i = new Intent(getContext(), RalratroPlazaApplication.sdkClient.resolveActivity(EventoActivity.class).getClass());
        i.putExtra("evento", evento);
        startActivity(i);
    }

    public void irParaFilmeSelecionado(Object objeto, Boolean botao) {
        Filme filme = (Filme) objeto;
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_filme)));
        bundle.putString("item_nome", truncarFirebase(filme.name));
        if (botao)
            getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
        else
            getmFirebaseAnalytics().logEvent("ver_item", bundle);
        Intent i = new Intent(getContext(), RalratroPlazaApplication.sdkClient.resolveActivity(FilmeActivity.class).getClass());
        i.putExtra("filme", filme);
        startActivity(i);
    }

    public void irParaPromoSelecionada(Object objeto, Boolean botao) {
        Promocao promocao = (Promocao) objeto;
        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_promocao)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(promocao.id)));
        if (botao)
            getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
        else
            getmFirebaseAnalytics().logEvent("ver_item", bundle);

        // Promotions with requirements open the flow built by IntentFactory instead of the
        // promotion screen. A missing or malformed stored client makes the JSONObject constructor
        // throw, and the code falls back to an empty object. The cpf becomes empty when the key is
        // absent or JSON null.
        if (promocao.possuiRequisitos) {
            SharedPreferences pref = requireContext().getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject cliente;
            try {
                cliente = new JSONObject(pref.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                cliente = new JSONObject();
            }

            Intent i = IntentFactory.criarIntentPromocao(
                    requireContext(),
                    promocao.requisitos,
                    SessaoUtil.getStoredCookie(requireContext()),
                    cliente.isNull("cpf") ? "" : cliente.optString("cpf")
            );
            // Started for a result with request code 1.
            startActivityForResult(i, 1);
        } else {
            Intent i = new Intent(getContext(), RalratroPlazaApplication.sdkClient.resolveActivity(PromocaoActivity.class).getClass());
            i.putExtra("promocao", promocao);
            startActivity(i);
        }
    }

    /**
     * Always logs "abrir_banner" and "mini_browser" as "sim". A modoUrl of "browser" opens the
     * external browser through abrirUrlNavegador; any other value goes to abrirUrl, and a null
     * modoUrl throws at equals.
     */
    public void irParaSiteSelecionado(BannerDinamica banner, Boolean botao) {
        String modo = banner.modoUrl;

        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_tela_inicial)));
        bundle.putString("item_tipo", truncarFirebase(getString(R.string.ga_site)));
        bundle.putString("item_id", truncarFirebase(String.valueOf(banner.id)));
        bundle.putString("mini_browser", truncarFirebase(getString(R.string.sim)));
        bundle.putString("url", truncarFirebase(banner.url));
        getmFirebaseAnalytics().logEvent("abrir_banner", bundle);

        if (modo.equals("browser")) {
            abrirUrlNavegador(banner.url);
        } else {
            abrirUrl(banner.url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        // The request starts here, before onCreateView has run; the response callbacks use the
        // root view and banner views that onCreateView assigns.
        baixarDestaques();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in view for exibirDestaque; the three lookups give onViewCreated and
        // preencherBanners their targets.
        view = inflater.inflate(R.layout.destaques_estatica_fragment, container, false);
        destaqueFotoPadrao = view.findViewById(R.id.destaques_foto_padrao_estatica);
        destaqueViewBanner = view.findViewById(R.id.destaques_conteudo_banner_estatica);
        recyclerViewBanner = view.findViewById(R.id.destaques_recyclerView_banner);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request stops its callbacks, and dismissing the dialog keeps it
        // from outliving the fragment's window.
        if (this.conexao != null) {
            this.conexao.cancel();
            this.conexao = null;
        }
        if (carregando != null && carregando.isShowing())
            carregando.dismiss();
        super.onDestroy();
    }

    /**
     * Define a altura da foto padrao estatica (sem banner) e do banner como fração da altura da tela
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: on a screen 2000 px tall, round(2000 × 0.40) = 800 px. The same figure is
        // recomputed in preencherBanners for BannerAdapter.
        int altura_carrossel = (int) Math.round(tamanhoDaTela(requireActivity()) * porcentagemDaTela);
        // Only the photo is null-checked; the banner container is taken to be present whenever the
        // photo is.
        if (destaqueFotoPadrao != null) {
            destaqueFotoPadrao.getLayoutParams().height = altura_carrossel;
            destaqueViewBanner.getLayoutParams().height = altura_carrossel;
        }

        requireContext().getSharedPreferences(
                getString(R.string.shared_pref_prefix),
                Context.MODE_PRIVATE);
    }

    /**
     * The touch listener maps the tapped position back into this same list, so indexes in
     * onBannerClick match the adapter.
     */
    public void preencherBanners(ArrayList<BannerDinamica> banners) {
        if (banners.size() > 0) {
            layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewBanner.setLayoutManager(layoutManager);
            recyclerViewBanner.setVisibility(View.VISIBLE);
            recyclerViewBanner.addOnItemTouchListener(new ItemClickListener(getContext(), (RecyclerItemClickListener) (v, position) -> onBannerClick(banners, v, position)));
            recyclerViewBanner.setItemAnimator(configuraAnimacaoDoItemRecyclerView());
            int altura_carrossel = (int) Math.round(tamanhoDaTela(requireActivity()) * porcentagemDaTela);

            bannerAdapter = new BannerAdapter(requireContext(), banners, altura_carrossel);
            recyclerViewBanner.setAdapter(bannerAdapter);

            // Spacing and page snapping are added only with two or more banners.
            // setOnFlingListener(null) must come first, because
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set.
            if (banners.size() > 1) {
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
                recyclerViewBanner.addItemDecoration(itemDecoration);
                recyclerViewBanner.setOnFlingListener(null);
                new PagerSnapHelper().attachToRecyclerView(recyclerViewBanner);
            }

            recyclerViewBanner.setBackgroundColor(getResources().getColor(R.color.destaque_celula_fundo));
        }
    }
}
