/*
 * Shows the mall home screen's highlights: a banner carousel plus optional carousels for
 * promotions, events, coupons, films, shows, news, showcase and menu items. onCreate sends one
 * DynamicHighlightsRequest and shows a progress dialog. On success the fragment reads the result
 * map and hands each list to its fill method by key; that method reveals the section and attaches
 * an adapter and a touch listener built on the same list. A tap reaches the matching irPara*
 * method, which logs a Firebase Analytics event and opens the detail screen. The fill methods use
 * the views found in onCreateView, so the view must exist before the response is handled.
 */
package br.com.ralratro.mobitsplaza.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.api.ApiRequest;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import app.highlights.DynamicHighlightsRequest;

import br.com.ralratro.mobitsplaza.EspetaculoActivity;
import br.com.ralratro.mobitsplaza.EventoActivity;
import br.com.ralratro.mobitsplaza.FilmeActivity;
import br.com.ralratro.mobitsplaza.GaleriaFotosOfertaActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.RalratroPlazaFragment;
import br.com.ralratro.mobitsplaza.NoticiaActivity;
import br.com.ralratro.mobitsplaza.PromocaoActivity;
import br.com.ralratro.mobitsplaza.VerCupomActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.app.model.BannerDinamica;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import br.com.ralratro.mobitsplaza.model.Evento;
import br.com.ralratro.mobitsplaza.model.Filme;
import br.com.ralratro.mobitsplaza.model.Noticia;
import br.com.ralratro.mobitsplaza.model.Oferta;
import br.com.ralratro.mobitsplaza.model.Promocao;

import ui.gesture.ItemClickListener;

import decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import adapter.BannerAdapter;
import adapter.NoticiasAdapter;
import adapter.PromocaoAdapter;
import adapter.CardapioAdapter;
import adapter.CupomAdapter;
import adapter.EspetaculoAdapter;
import adapter.EventoAdapter;
import adapter.FilmeAdapter;
import adapter.VitrineAdapter;

import util.pair.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the ResponseListener of the request built in baixarDestaques, so that request's
 * outcome arrives in conexaoRetornouComSucesso or conexaoRetornouComErro.
 */
public class DestaquesDinamicaFragment extends RalratroPlazaFragment
    implements ResponseListener {

  /**
   * Values of BannerDinamica.tipo. They are final and set from string literals, so Java treats
   * them as constants and the switch statements in filtrarListaDeBanners and onBannerClick can use
   * them as case labels.
   */
  private final String TIPO_BANNER_CUPOM = "cupom";
  private final String TIPO_BANNER_ESPETACULO = "espetaculo";
  private final String TIPO_BANNER_EVENTO = "evento";
  private final String TIPO_BANNER_FILME = "filme";
  private final String TIPO_BANNER_PROMOCAO = "promo";
  private final String TIPO_BANNER_SITE = "site";
  private final String TIPO_BANNER_BANNER = "";

  /**
   * Keys of the map returned by DynamicHighlightsRequest, matched in conexaoRetornouComSucesso.
   * Several are plurals of the banner types above ("cupons" here, "cupom" there), so the two sets
   * are not interchangeable.
   */
  private final String TIPO_DESTAQUE_BANNERS = "banners";
  private final String TIPO_DESTAQUE_CARDAPIO = "cardapio";
  private final String TIPO_DESTAQUE_CUPOM = "cupons";
  private final String TIPO_DESTAQUE_ESPETACULO = "espetaculos";
  private final String TIPO_DESTAQUE_EVENTO = "eventos";
  private final String TIPO_DESTAQUE_FILME = "filmes";
  private final String TIPO_DESTAQUE_NOTICIA = "noticias";
  private final String TIPO_DESTAQUE_PROMOCAO = "promos";
  private final String TIPO_DESTAQUE_VITRINE = "vitrine";

  /**
   * Each list sits inside a container that the fill methods make visible only when the list for
   * that section is non-empty.
   */
  RecyclerView recyclerViewBanner;
  private RecyclerView recyclerViewCardapio;
  private RecyclerView recyclerViewCupom;
  private RecyclerView recyclerViewEspetaculo;
  private RecyclerView recyclerViewEvento;
  private RecyclerView recyclerViewFilmes;
  private RecyclerView recyclerViewNoticias;
  private RecyclerView recyclerViewPromos;
  private RecyclerView recyclerViewVitrine;

  /**
   * Found by resource name rather than a compiled id, so any of them may be null when the inflated
   * layout lacks that id. Each fill method checks its container for null and skips the whole
   * section if it is.
   */
  private ConstraintLayout destaqueCarrosselCardapio;
  private ConstraintLayout destaqueCarrosselCupons;
  private ConstraintLayout destaqueCarrosselEspetaculos;
  private ConstraintLayout destaqueCarrosselEventos;
  private ConstraintLayout destaqueCarrosselFilmes;
  private ConstraintLayout destaqueCarrosselNoticias;
  private ConstraintLayout destaqueCarrosselPromos;
  private ConstraintLayout destaqueCarrosselVitrine;
  /**
   * Loyalty section; it is made visible in onCreateView only when it exists and the manifest flag
   * read by shoppingTemFidelidade is true.
   */
  private ConstraintLayout destaqueFidelidade;

  private CardapioAdapter cardapioAdapter;
  private CupomAdapter cupomAdapter;
  private PromocaoAdapter promosAdapter;
  private NoticiasAdapter noticiasAdapter;
  private FilmeAdapter filmeAdapter;
  private EspetaculoAdapter espetaculoAdapter;
  private EventoAdapter eventoAdapter;
  private VitrineAdapter vitrineAdapter;

  /**
   * Adapter for the banner carousel; preencherBanners replaces it each time it runs with a
   * non-empty list.
   */
  BannerAdapter bannerAdapter;
  private RelativeLayout bannerLayout;
  /**
   * Default picture that is hidden once at least one banner survives filtering.
   */
  private ImageView destaqueFotoPadrao;
  /**
   * Banner height divided by screen width, applied in onCreateView.
   */
  private final float PROPORCAO_BANNER = 0.5625f;

  /**
   * Request started in baixarDestaques; onDestroy cancels it and sets the field to null.
   */
  private DynamicHighlightsRequest conexao;
  /**
   * Indeterminate dialog shown while the request is pending; both callbacks and onDestroy dismiss
   * it if it is still showing.
   */
  private ProgressDialog carregando;
  /**
   * Horizontal layout manager for the banner carousel, created anew in preencherBanners.
   */
  private LinearLayoutManager layoutManager;

  /**
   * The on*Click handlers are private, so these static methods are the only way code outside this
   * class can trigger them. Each takes the tapped list and a position and forwards to the fragment
   * given.
   */
  public static void handleBannerClick(DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onBannerClick(lista, view, index);
  }

  public static void handleCardapioClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onCardapioClick(lista, view, index);
  }

  public static void handleCupomClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onCupomClick(lista, view, index);
  }

  public static void handleEspetaculoClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onEspetaculoClick(lista, view, index);
  }

  public static void handleEventoClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onEventoClick(lista, view, index);
  }

  public static void handleFilmeClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onFilmeClick(lista, view, index);
  }

  public static void handleNoticiaClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onNoticiaClick(lista, view, index);
  }

  public static void handlePromoClick(
      DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onPromoClick(lista, view, index);
  }

  public static void handleVitrineClick(
          DestaquesDinamicaFragment fragment, ArrayList lista, View view, int index) {
    fragment.onVitrineClick(lista, view, index);
  }

  public DestaquesDinamicaFragment() {
    // Required empty public constructor
  }

  public static DestaquesDinamicaFragment newInstance(String param1, String param2) {
    return new DestaquesDinamicaFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The request starts here, before onCreateView has run. Its success callback fills views found
    // there, so the view has to be created before the response is handled.
    baixarDestaques();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View layout = inflater.inflate(R.layout.destaques_dinamica_fragment, container, false);

    // getIdentifier returns 0 when no id has this name, and the lookup then fails, which the null
    // check below covers.
    bannerLayout =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("banner_layout", "id", requireActivity().getPackageName()));

    // Screen width in pixels, used only to size the banner area.
    DisplayMetrics metrics = new DisplayMetrics();
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;

    if (bannerLayout != null) {

      ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
      // Example: a 1080 px wide screen gives 1080 × 0.5625 = 607.5, which Math.round turns into
      // 608 px.
      layoutParams.height = Math.round(width * PROPORCAO_BANNER);
      bannerLayout.setLayoutParams(layoutParams);
    }

    // Default picture that covers the banner area until banners arrive; conexaoRetornouComSucesso
    // hides it.
    destaqueFotoPadrao = layout.findViewById(R.id.destaques_foto_padrao);

    // Unlike the section containers, the banner list is found by a compiled id.
    recyclerViewBanner = layout.findViewById(R.id.destaques_recyclerView_banner);

    recyclerViewCardapio = layout.findViewById(R.id.destaques_recyclerView_cardapio);
    destaqueCarrosselCardapio =
            layout.findViewById(
                    layout.getResources()
                            .getIdentifier(
                                    "destaques_cardapio", "id", requireActivity().getPackageName()));

    recyclerViewCupom = layout.findViewById(R.id.destaques_recyclerView_cupons);
    destaqueCarrosselCupons =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_cupons", "id", requireActivity().getPackageName()));

    recyclerViewEspetaculo = layout.findViewById(R.id.destaques_recyclerView_espetaculos);
    destaqueCarrosselEspetaculos =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_espetaculos", "id", requireActivity().getPackageName()));

    recyclerViewEvento = layout.findViewById(R.id.destaques_recyclerView_eventos);
    destaqueCarrosselEventos =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_eventos", "id", requireActivity().getPackageName()));

    recyclerViewFilmes = layout.findViewById(R.id.destaques_recyclerView_filmes);
    destaqueCarrosselFilmes =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_filmes", "id", requireActivity().getPackageName()));

    recyclerViewNoticias = layout.findViewById(R.id.destaques_recyclerView_noticias);
    destaqueCarrosselNoticias =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_noticias", "id", requireActivity().getPackageName()));

    recyclerViewPromos = layout.findViewById(R.id.destaques_recyclerView_promos);
    destaqueCarrosselPromos =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_promos", "id", requireActivity().getPackageName()));

    recyclerViewVitrine = layout.findViewById(R.id.destaques_recyclerView_vitrine);
    destaqueCarrosselVitrine =
            layout.findViewById(
                    layout.getResources()
                            .getIdentifier("destaques_vitrines", "id", requireActivity().getPackageName()));
    // The loyalty section calls the activity's irParaFidelidadeBe (onClick in the layout) and is
    // shown only when the mall has a loyalty programme.
    destaqueFidelidade =
        layout.findViewById(
            layout.getResources()
                .getIdentifier("destaques_fidelidade", "id", requireActivity().getPackageName()));
    // Both conditions must hold; otherwise the section keeps whatever visibility the layout gives
    // it.
    if (destaqueFidelidade != null && shoppingTemFidelidade()) {
      destaqueFidelidade.setVisibility(View.VISIBLE);
    }

    return layout;
  }

  @Override
  public void onDestroy() {

    // The field is null once cleared, so a repeated call skips the cancel.
    if (conexao != null) {
      conexao.cancel();
      conexao = null;
    }

    // A callback may already have dismissed the dialog, so it is dismissed here only if it is
    // still showing.
    if (carregando != null && carregando.isShowing()) {
      carregando.dismiss();
    }

    super.onDestroy();
  }

  public void baixarDestaques() {

    // The stored session cookie goes with the request, and this fragment receives the result.
    conexao =
        new DynamicHighlightsRequest(
            this, SessaoUtil.getStoredCookie(requireContext()));
    conexao.submit();

    // Shown after submit; conexaoRetornouComErro and conexaoRetornouComSucesso dismiss it.
    carregando = ProgressDialog.show(getContext(), null, getString(R.string.carregando), true);
  }

  /**
   * Opens a coupon. objeto must be a Cupom or the cast throws ClassCastException. ehBanner must
   * not be null, since the if unboxes it. The event name is "abrir_banner" for banner taps and
   * "ver_item" for carousel taps, and the coupon id goes in as item_id.
   */
  public void irParaCupomSelecionado(Object objeto, Boolean ehBanner) {
    Cupom cupom = (Cupom) objeto;
    Intent intent;
    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_cupom)));
    bundle.putString("item_id", truncarFirebase(String.valueOf(cupom.id)));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }
    // The target class is the runtime class of the object that sdkClient.instanciar returns for
    // VerCupomActivity, and the coupon is passed as a Parcelable extra.
    intent = new Intent(getContext(), RalratroPlazaApplication.sdkClient.instanciar(VerCupomActivity.class).getClass());
    intent.putExtra("cupom", cupom);
    startActivity(intent);
  }

  /**
   * Same pattern as the coupon case, but it records the show's name under item_nome instead of an
   * id.
   */
  public void irParaEspetaculoSelecionado(Object objeto, Boolean ehBanner) {
    Espetaculo espetaculo = (Espetaculo) objeto;
    Intent intent;
    Bundle bundle = new Bundle();
    bundle.putString(
            "categoria",
            truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
            "item_tipo", truncarFirebase(getString(R.string.ga_espetaculo)));
    bundle.putString("item_nome", truncarFirebase(espetaculo.name));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }
    intent = new Intent(getContext(), RalratroPlazaApplication.sdkClient.instanciar(EspetaculoActivity.class).getClass());
    intent.putExtra("espetaculo", espetaculo);
    startActivity(intent);
  }

  /**
   * Records the event's eventId as item_id, then opens the event screen with the Evento as an
   * extra.
   */
  public void irParaEventoSelecionado(Object objeto, Boolean ehBanner) {
    Evento evento = (Evento) objeto;

    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_evento)));
    bundle.putString("item_id", truncarFirebase(String.valueOf(evento.eventId)));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }

    Intent intent;
    intent = new Intent(getContext(), RalratroPlazaApplication.sdkClient.instanciar(EventoActivity.class).getClass());
    intent.putExtra("evento", evento);
    startActivity(intent);
  }

  /**
   * Records the film's name under item_nome and opens the film screen with the Filme as an extra.
   */
  public void irParaFilmeSelecionado(Object objeto, Boolean ehBanner) {
    Filme filme = (Filme) objeto;
    Intent intent;

    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_filme)));
    bundle.putString("item_nome", truncarFirebase(filme.name));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }

    intent = new Intent(getContext(), RalratroPlazaApplication.sdkClient.instanciar(FilmeActivity.class).getClass());
    intent.putExtra("filme", filme);
    startActivity(intent);

  }

  /**
   * Opens a menu offer in the offer photo gallery. The extras and the analytics event are the same
   * as in irParaItemVitrineSelecionado, including "Vitrine" set to true.
   */
  public void irParaItemCardapioSelecionado(Object objeto, Boolean ehBanner) {
    Oferta oferta = (Oferta) objeto;
    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_oferta)));
    bundle.putString("item_id", truncarFirebase(String.valueOf(oferta.id)));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }
    Intent intent =
            new Intent(
                    getContext(),
                    RalratroPlazaApplication.sdkClient.instanciar(GaleriaFotosOfertaActivity.class).getClass());
    intent.putExtra("oferta", oferta);
    intent.putExtra("veioDaListaOfertas", false);
    intent.putExtra("Vitrine", true);
    startActivity(intent);
  }

  /**
   * Opens a showcase offer in the offer photo gallery and logs the offer id.
   */
  public void irParaItemVitrineSelecionado(Object objeto, Boolean ehBanner) {
    Oferta oferta = (Oferta) objeto;
    Bundle bundle = new Bundle();
    bundle.putString(
            "categoria",
            truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
            "item_tipo", truncarFirebase(getString(R.string.ga_oferta)));
    bundle.putString("item_id", truncarFirebase(String.valueOf(oferta.id)));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }
    Intent intent =
            new Intent(
                    getContext(),
                    RalratroPlazaApplication.sdkClient.instanciar(GaleriaFotosOfertaActivity.class).getClass());
    intent.putExtra("oferta", oferta);
    intent.putExtra("veioDaListaOfertas", false);
    intent.putExtra("Vitrine", true);
    startActivity(intent);
  }

  /**
   * Records the news item's title under item_nome and opens the news screen with the Noticia as an
   * extra.
   */
  public void irParaNoticiaSelecionada(Object objeto, Boolean ehBanner) {
    Noticia noticia = (Noticia) objeto;
    Intent intent;

    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_noticia)));
    bundle.putString("item_nome", truncarFirebase(noticia.title));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }
    intent = new Intent(getContext(), RalratroPlazaApplication.sdkClient.instanciar(NoticiaActivity.class).getClass());
    intent.putExtra("noticia", noticia);
    startActivity(intent);
  }

  /**
   * Opens a promotion. Analytics is logged first, then the route depends on possuiRequisitos: a
   * promotion with requirements goes through IntentFactory with the customer's identity, and any
   * other promotion goes straight to the promotion screen.
   */
  public void irParaPromoSelecionada(Object objeto, Boolean ehBanner) {
    Promocao promocao = (Promocao) objeto;
    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_promocao)));
    bundle.putString("item_id", truncarFirebase(String.valueOf(promocao.id)));
    if(ehBanner) {
      getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
    } else {
      getmFirebaseAnalytics().logEvent("ver_item", bundle);
    }

    Intent promoIntent;
    if (promocao.possuiRequisitos) {
      // The customer is read from the JSON text saved under "cliente_objeto". If that text can't
      // be parsed, an empty object is used, so the cpf lookup below finds nothing.
      SharedPreferences prefs = requireContext().getSharedPreferences("cliente", Context.MODE_PRIVATE);
      JSONObject clienteJson;
      try {
        clienteJson = new JSONObject(prefs.getString("cliente_objeto", ""));
      } catch (JSONException ex) {
        clienteJson = new JSONObject();
      }
      Context context = requireContext();
      // The stored session cookie serves as the identifier passed to IntentFactory.
      String identificador = SessaoUtil.getStoredCookie(requireContext());
      // cpf stays empty when the key is absent, holds JSON null, or can't be read as a string.
      String cpf = "";
      try {
        if (!clienteJson.isNull("cpf")) {
          cpf = clienteJson.getString("cpf");
        }
      } catch (JSONException ex) {
        // sem cpf valido, segue com valor vazio
      }
      promoIntent =
              IntentFactory.criarIntentPromocao(
                      context,
                      promocao.requisitos,
                      identificador,
                      cpf);
      // Started for a result with request code 1, unlike the plain promotion screen in the else
      // branch.
      startActivityForResult(promoIntent, 1);
    } else {
      promoIntent =
              new Intent(getContext(), RalratroPlazaApplication.sdkClient.instanciar(PromocaoActivity.class).getClass());
      promoIntent.putExtra("promocao", promocao);
      startActivity(promoIntent);
    }
  }

  /**
   * Opens a "site" banner. The URL and its mode are read from the banner itself. modoUrl must not
   * be null, since equals is called on it. "browser" opens the URL in the external browser and any
   * other value uses abrirUrl. The mini_browser parameter records which path was taken, and the
   * single "abrir_banner" event is logged after the URL is opened.
   */
  public void irParaSiteSelecionado(BannerDinamica objeto, Boolean ehBanner) {
    BannerDinamica site = objeto;
    String urlMode = site.modoUrl;
    Bundle bundle = new Bundle();
    bundle.putString(
        "categoria",
        truncarFirebase(getString(R.string.ga_tela_inicial)));
    bundle.putString(
        "item_tipo", truncarFirebase(getString(R.string.ga_site)));
    bundle.putString("item_id", truncarFirebase(String.valueOf(site.id)));
    String url = site.url;
    bundle.putString("url", truncarFirebase(url));
    if (urlMode.equals("browser")) {
      bundle.putString(
              "mini_browser",
              truncarFirebase(getString(R.string.ga_sucesso_nao)));
      abrirUrlNavegador(url);
    } else {
      bundle.putString(
              "mini_browser",
              truncarFirebase(getString(R.string.ga_sucesso_sim)));
      abrirUrl(url);
    }
    getmFirebaseAnalytics().logEvent("abrir_banner", bundle);
  }

  /**
   * Reads the boolean meta-data key POSSUI_FIDELIDADE from this app's manifest entry. The result
   * is false when the key is absent, there is no meta-data bundle, or the package lookup throws
   * NameNotFoundException.
   */
  public Boolean shoppingTemFidelidade() {
    boolean appPossuiFidelidade = false;
    try {
      ApplicationInfo app =
              RalratroPlazaApplication.appContext
                      .getPackageManager()
                      .getApplicationInfo(
                              requireContext().getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = app.metaData;
      appPossuiFidelidade = bundle != null && bundle.getBoolean("POSSUI_FIDELIDADE", false);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return appPossuiFidelidade;
  }

  /**
   * Sets up the banner carousel; an empty list leaves it untouched, so the default picture stays.
   */
  public void preencherBanners(ArrayList<BannerDinamica> lista) {
    if (lista.size() > 0) {

      layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
      recyclerViewBanner.setLayoutManager(layoutManager);
      recyclerViewBanner.setVisibility(View.VISIBLE);

      // The click listener and the adapter get the same list, so a tapped position indexes the
      // banner that is shown.
      recyclerViewBanner.addOnItemTouchListener(
              new ItemClickListener(getContext(), new DestaquesClickListener(this, lista, 1)));

      recyclerViewBanner.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

      bannerAdapter = new BannerAdapter(getContext(), lista);
      recyclerViewBanner.setAdapter(bannerAdapter);

      // Snapping and spacing are added only when there is something to swipe between. A single
      // banner gets neither.
      if (lista.size() > 1) {
        recyclerViewBanner.addItemDecoration(new SpacingItemDecoration());
        // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView already
        // has a fling listener, so any existing one is cleared first.
        recyclerViewBanner.setOnFlingListener(null);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerViewBanner);
      }

      recyclerViewBanner.setBackgroundColor(getResources().getColor(R.color.destaque_celula_fundo, null));

    }
  }

  /**
   * Like the other fill methods: an empty list or a missing container leaves the section hidden.
   * Otherwise the section is shown, and a touch listener and adapter are attached over the same
   * list, so taps resolve to the item displayed. Each section passes its own number to
   * DestaquesClickListener.
   */
  public void preencherPromos(ArrayList<Promocao> lista) {
    if (lista.size() > 0) {

      if (destaqueCarrosselPromos != null) {
        destaqueCarrosselPromos.setVisibility(View.VISIBLE);

        recyclerViewPromos.addOnItemTouchListener(
            new ItemClickListener(getContext(), new DestaquesClickListener(this, lista, 0)));

        recyclerViewPromos.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        promosAdapter = new PromocaoAdapter(getContext(), lista);
        recyclerViewPromos.setAdapter(promosAdapter);
      }
    }
  }

  /**
   * Event section; it is filled only when the list is non-empty and the "destaques_eventos"
   * container exists.
   */
  public void preencherEventos(ArrayList<Evento> lista) {
    if (lista.size() > 0) {

      if (destaqueCarrosselEventos != null) {
        destaqueCarrosselEventos.setVisibility(View.VISIBLE);

        recyclerViewEvento.addOnItemTouchListener(
            new ItemClickListener(requireContext(), new DestaquesClickListener(this, lista, 7)));

        recyclerViewEvento.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        eventoAdapter = new EventoAdapter(getContext(), lista);
        recyclerViewEvento.setAdapter(eventoAdapter);
      }
    }
  }

  /**
   * Coupon section. Coupons here are not passed through confereBannerDoTipoCupom, which applies
   * only to banners.
   */
  public void preencherCupons(ArrayList<Cupom> lista) {
    if (lista.size() > 0) {
      if (destaqueCarrosselCupons != null) {
        destaqueCarrosselCupons.setVisibility(View.VISIBLE);

        recyclerViewCupom.addOnItemTouchListener(
                new ItemClickListener(requireContext(), new DestaquesClickListener(this, lista, 5)));

        recyclerViewCupom.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        cupomAdapter = new CupomAdapter(getContext(), lista);
        recyclerViewCupom.setAdapter(cupomAdapter);
      }

    }
  }

  /**
   * Film section; it follows the same show, listen and adapt order as the other sections.
   */
  public void preencherFilmes(ArrayList<Filme> lista) {
    if (lista.size() > 0) {

      if (destaqueCarrosselFilmes != null) {
        destaqueCarrosselFilmes.setVisibility(View.VISIBLE);

        recyclerViewFilmes.addOnItemTouchListener(
            new ItemClickListener(requireContext(), new DestaquesClickListener(this, lista, 2)));

        recyclerViewFilmes.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        filmeAdapter = new FilmeAdapter(getContext(), lista);
        recyclerViewFilmes.setAdapter(filmeAdapter);
      }
    }
  }

  public void preencherEspetaculos(ArrayList<Espetaculo> lista) {
    if (lista.size() > 0) {

      if (destaqueCarrosselEspetaculos != null) {
        destaqueCarrosselEspetaculos.setVisibility(View.VISIBLE);

        recyclerViewEspetaculo.addOnItemTouchListener(
                new ItemClickListener(requireContext(), new DestaquesClickListener(this, lista, 4)));

        recyclerViewEspetaculo.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        espetaculoAdapter = new EspetaculoAdapter(getContext(), lista);
        recyclerViewEspetaculo.setAdapter(espetaculoAdapter);
      }
    }
  }

  /**
   * News section; unlike the others, its adapter is built from the list alone, without a Context.
   */
  public void preencherNoticias(ArrayList<Noticia> lista) {
    if (lista.size() > 0) {

      if (destaqueCarrosselNoticias != null) {
        destaqueCarrosselNoticias.setVisibility(View.VISIBLE);

        recyclerViewNoticias.addOnItemTouchListener(
            new ItemClickListener(getContext(), new DestaquesClickListener(this, lista, 3)));

        recyclerViewNoticias.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        noticiasAdapter = new NoticiasAdapter(lista);
        recyclerViewNoticias.setAdapter(noticiasAdapter);
      }
    }
  }

  /**
   * Showcase section; its container is looked up under the id name "destaques_vitrines".
   */
  public void preencherVitrine(ArrayList<Oferta> lista) {
    if (lista.size() > 0) {

      if (destaqueCarrosselVitrine != null) {
        destaqueCarrosselVitrine.setVisibility(View.VISIBLE);

        recyclerViewVitrine.addOnItemTouchListener(
                new ItemClickListener(requireContext(), new DestaquesClickListener(this, lista, 6)));

        recyclerViewVitrine.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        vitrineAdapter = new VitrineAdapter(getContext(), lista);
        recyclerViewVitrine.setAdapter(vitrineAdapter);
      }
    }
  }

  /**
   * Menu section; its items are Oferta objects, like the showcase, but taps go to
   * irParaItemCardapioSelecionado.
   */
  public void preencherCardapio(ArrayList<Oferta> lista) {
    if (lista.size() > 0) {
      if (destaqueCarrosselCardapio != null) {
        destaqueCarrosselCardapio.setVisibility(View.VISIBLE);

        recyclerViewCardapio.addOnItemTouchListener(
                new ItemClickListener(getContext(), new DestaquesClickListener(this, lista, 8)));

        recyclerViewCardapio.setItemAnimator(configuraAnimacaoDoItemRecyclerView());

        cardapioAdapter = new CardapioAdapter(getContext(), lista);
        recyclerViewCardapio.setAdapter(cardapioAdapter);
      }
    }
  }

  /**
   * Decides whether a coupon banner may be shown, despite the variable name. banner.action must be
   * a Cupom whose funcionamento is not null. A loyalty coupon ("fidelidade") needs both the
   * loyalty programme and loyalty coupons enabled. Any other coupon needs coupons enabled.
   * Example: a loyalty coupon with the programme on but loyalty coupons off fails the first test,
   * and the else-if rejects it because it is a loyalty coupon, so the result is false.
   */
  public boolean confereBannerDoTipoCupom(BannerDinamica banner) {
    boolean possuiFidelidade = false;

    Cupom cupom = (Cupom) banner.action;
    boolean ehFidelidade = cupom.funcionamento.equals("fidelidade");

    // Cupons de Fidelidade
    if (ehFidelidade && RalratroPlazaApplication.hasLoyaltyProgram() && RalratroPlazaApplication.isCuponsLoyaltyEnabled()) {
      possuiFidelidade = true;
    }
    // Cupons promocionais
    else if (RalratroPlazaApplication.isCupomEnabled() && !ehFidelidade) {
      possuiFidelidade = true;
    }

    return possuiFidelidade;
  }

  /**
   * Returns a new list in the original order. Coupon banners are kept only if
   * confereBannerDoTipoCupom accepts them, the other listed types are always kept, and any other
   * tipo is dropped. tipo must not be null, because a switch on a null String throws
   * NullPointerException.
   */
  public ArrayList filtrarListaDeBanners(ArrayList<BannerDinamica> bannersRequisicao) {
    ArrayList<BannerDinamica> bannersFiltrados = new ArrayList<>();

    for (int i = 0; i < bannersRequisicao.size(); i++) {
      BannerDinamica banner = bannersRequisicao.get(i);

      switch (banner.tipo) {
        case TIPO_BANNER_CUPOM:
          if (confereBannerDoTipoCupom(banner)) {
            bannersFiltrados.add(banner);
          }
          break;

        case TIPO_BANNER_BANNER:
        case TIPO_BANNER_EVENTO:
        case TIPO_BANNER_SITE:
        case TIPO_BANNER_FILME:
        case TIPO_BANNER_PROMOCAO:
        case TIPO_BANNER_ESPETACULO:
          bannersFiltrados.add(banner);
          break;
      }
    }

    return bannersFiltrados;
  }

  private void bannerComScrollAutomatico(LinearLayoutManager layoutManager) {
    final Timer timer = new Timer();
    timer.schedule(new AutoScrollTask(this, layoutManager), 0, 3000);
  }

  /**
   * On failure only the dialog is closed, so every section stays hidden and the default picture
   * remains.
   */
  @Override
  public void conexaoRetornouComErro(ApiRequest conexao) {
    if (carregando.isShowing()) {
      carregando.dismiss();
    }
  }

  /**
   * Each map key names a section and its value is that section's list; keys not matched below are
   * ignored. The sections do not depend on each other, so HashMap iteration order does not matter.
   */
  @Override
  public void conexaoRetornouComSucesso(ApiRequest conexao) {

    if (carregando.isShowing()) {
      carregando.dismiss();
    }

    if (conexao instanceof DynamicHighlightsRequest) {

      // The result is used as a raw HashMap, so the list element types are not checked here; a
      // wrong type would only fail later at a cast in a fill method or click handler.
      HashMap mapaDestaques = (HashMap) conexao.getResult();

      Iterator<Map.Entry<String, ArrayList>> iteratorMapaDestaques =
          mapaDestaques.entrySet().iterator();
      while (iteratorMapaDestaques.hasNext()) {
        Map.Entry<String, ArrayList> map = iteratorMapaDestaques.next();

        if (map.getKey().equals(TIPO_DESTAQUE_BANNERS)) {
          // Banners are filtered before display, and the default picture is hidden only if at
          // least one banner remains.
          ArrayList<BannerDinamica> listaBanner = filtrarListaDeBanners(map.getValue());
          if(!listaBanner.isEmpty()) {
            preencherBanners(listaBanner);
            // INVISIBLE rather than GONE, so the picture keeps its space in the layout.
            destaqueFotoPadrao.setVisibility(View.INVISIBLE);
          }
        }
        if (map.getKey().equals(TIPO_DESTAQUE_PROMOCAO)) {
          preencherPromos(map.getValue());
        }
        if (map.getKey().equals(TIPO_DESTAQUE_EVENTO)) {
          preencherEventos(map.getValue());
        }
        if (map.getKey().equals(TIPO_DESTAQUE_CUPOM)) {
          preencherCupons(map.getValue());
        }
        if (map.getKey().equals(TIPO_DESTAQUE_FILME)) {
          preencherFilmes(map.getValue());
        }
        if (map.getKey().equals(TIPO_DESTAQUE_ESPETACULO)) {
          preencherEspetaculos(map.getValue());
        }
        if (map.getKey().equals(TIPO_DESTAQUE_NOTICIA)) {
          preencherNoticias(map.getValue());
        }
        if(map.getKey().equals(TIPO_DESTAQUE_VITRINE)){
          preencherVitrine(map.getValue());
        }
        if(map.getKey().equals(TIPO_DESTAQUE_CARDAPIO)){
          preencherCardapio(map.getValue());
        }
        
      }
    }
  }

  /**
   * Returns a new animator on every call, so each list gets its own instance with 1-second add and
   * remove animations.
   */
  public RecyclerView.ItemAnimator configuraAnimacaoDoItemRecyclerView() {
    RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
    animator.setAddDuration(1000L);
    animator.setRemoveDuration(1000L);
    return animator;
  }

  /**
   * Routes a banner tap by tipo. The other cases pass the banner's Parcelable action payload, but
   * "site" passes the banner itself because the URL and its mode are fields of BannerDinamica. A
   * tipo with no case here does nothing on tap.
   */
  private void onBannerClick(ArrayList lista, View view, int position) {
    BannerDinamica bannerSelecionado = ((BannerDinamica) lista.get(position));
    String tipo = bannerSelecionado.tipo;
    Parcelable action = bannerSelecionado.action;

    switch (tipo) {
      case TIPO_BANNER_CUPOM:
        irParaCupomSelecionado(action, true);
        break;
      case TIPO_BANNER_ESPETACULO:
        irParaEspetaculoSelecionado(action, true);
        break;
      case TIPO_BANNER_EVENTO:
        irParaEventoSelecionado(action, true);
        break;
      case TIPO_BANNER_FILME:
        irParaFilmeSelecionado(action, true);
        break;
      case TIPO_BANNER_SITE:
        irParaSiteSelecionado((BannerDinamica) lista.get(position), true);
        break;
      case TIPO_BANNER_PROMOCAO:
        irParaPromoSelecionada(action, true);
        break;
    }
  }

  /**
   * Carousel taps pass the tapped element with ehBanner false, so the event logged is "ver_item".
   */
  private void onCardapioClick(ArrayList lista, View view, int position) {
    irParaItemCardapioSelecionado(lista.get(position), false);
  }

  /**
   * The list element must be a Cupom for the cast in irParaCupomSelecionado.
   */
  private void onCupomClick(ArrayList lista, View view, int position) {
    irParaCupomSelecionado(lista.get(position), false);
  }

  private void onEspetaculoClick(ArrayList lista, View view, int position) {
    irParaEspetaculoSelecionado(lista.get(position), false);
  }

  private void onEventoClick(ArrayList lista, View view, int position) {
    irParaEventoSelecionado(lista.get(position), false);
  }

  private void onFilmeClick(ArrayList lista, View view, int position) {
    irParaFilmeSelecionado(lista.get(position), false);
  }

  private void onNoticiaClick(ArrayList lista, View view, int position) {
    irParaNoticiaSelecionada(lista.get(position), false);
  }

  /**
   * Promotion taps use the same requirement check in irParaPromoSelecionada as promotion banners.
   */
  private void onPromoClick(ArrayList lista, View view, int position) {
    irParaPromoSelecionada(lista.get(position), false);
  }

  /**
   * Showcase taps open the same gallery screen as menu taps, through a separate method.
   */
  private void onVitrineClick(ArrayList lista, View view, int position) {
    irParaItemVitrineSelecionado(lista.get(position), false);
  }
}
