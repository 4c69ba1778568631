/*
 * Shows one coupon passed in the fragment arguments and, for ordinary coupons, a horizontal list
 * of related coupons. onCreate reads the coupon and submits a pixel report request for its id, or
 * shows an error snackbar if the coupon is missing; onCreateView then fills the layout from the
 * coupon in preencherTelaComCupom. Related coupons come from a RelatedCouponsRequest whose outcome
 * arrives in the ResponseListener callbacks, which show or hide the related section. The host
 * context must implement VerCupomListener, and onDestroy cancels both requests.
 */
package br.com.ralratro.mobitsplaza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CupomDestaqueAdapter;
import app.api.ApiRequest;
import app.api.PixelCouponRequest;
import app.api.RelatedCouponsRequest;
import app.api.ResponseListener;
import androidx.core.content.ContextCompat;
import app.cookie.SessaoUtil;
import imaging.ImageLoader;
import imaging.ImageRequest;
import snackbar.SnackbarHelper;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CampanhaCupom;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class VerCupomFragment extends RalratroPlazaFragment implements ResponseListener {

	private TextView nomeLojaCupom, tituloCupom, pontos, observacaoCupom, campanhaCupom;
	ImageView imagemCupom;
	private ImageView imagemCupomInstantaneo, imagemCupomInstantaneoInfo;
	private Button btResgatarCupom, btTodosCupons;
	VerCupomListener listener;
	/**
	 * contador comes from the arguments and gates the related-coupons fetch; posicaoNaLista is the
	 * "posicao" argument, -1 when absent.
	 */
	private int contador, posicaoNaLista;
	/**
	 * Set false when a coupon loads in onCreate and true in onStop.
	 */
	private boolean foiParaBackground;
	private TextView tituloCupomInstantaneo, descricaoCupomInstantaneo; 
	ProgressBar progressBar;
	private ProgressBar progressRecomendado;
	private RelativeLayout layoutImgCupom;
	private ArrayList<Cupom> cuponsRelacionados;

	private PixelCouponRequest conexaoRelatorioCupom;
	RelatedCouponsRequest conexaoCuponsRelacionados;

    protected CupomDestaqueAdapter relacionadosAdapter;
    protected RecyclerView.LayoutManager relacionadosLayoutManager;
    protected RecyclerView relacionadosRecyclerView;
	
    protected Context context;
    
    protected ScrollView scrollView;
    
    Cupom cupom; 
    private LinearLayout layoutCupomRelacionado, layoutCupomEsgotado;
    
    private LinearLayout layoutImgCupomInstantaneo, layoutImgCupomInstantaneoInfo, divisoria, layout_btns_cupom;
    private TextView tituloCupomRelacionado;
    private Button btAbrirDetalhesCupom;
    private Fragment frag = this;
    
    /**
     * Runs only when contador is 3 or less: shows the small spinner, builds the related-coupons
     * request for this coupon's id, and posts a DeferredActionRunnable with code 5 to the main
     * thread 500 ms later. The request is kept in conexaoCuponsRelacionados so onDestroy can
     * cancel it. Needs cupom and progressRecomendado set, which preencherTelaComCupom guarantees
     * before calling it. Example: contador 4 does nothing at all.
     */
    public void baixarCuponsRelacionados() {
    	if (contador <= 3) {
    		progressRecomendado.setVisibility(View.VISIBLE);
    		conexaoCuponsRelacionados = new RelatedCouponsRequest(this, SessaoUtil.obterSessao(context));
        	conexaoCuponsRelacionados.couponId = Integer.toString(cupom.id); 
        	new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(5, this), 500);
    	}
    }
    
    /**
     * On a failed related-coupons request the whole related section is hidden and any earlier list
     * is emptied; failures of other requests, such as the pixel report, are ignored.
     */
    @Override
	public void conexaoRetornouComErro(ApiRequest request) {
		if (request instanceof RelatedCouponsRequest) {			
			layoutCupomRelacionado.setVisibility(View.GONE);
			if(this.cuponsRelacionados != null) this.cuponsRelacionados.clear();
		}
	}
    
	/**
	 * Expects the result to be a map whose "cupons" key holds an ArrayList of Cupom; an empty list
	 * hides the related section, a non-empty one shows it with a freshly built adapter. Results of
	 * other request types are ignored.
	 */
	@Override
	public void conexaoRetornouComSucesso(ApiRequest request) {
		 if (request instanceof RelatedCouponsRequest) {
			progressRecomendado.setVisibility(View.GONE);
			Map<String, Object> maps = (Map<String, Object>) request.getResult();
			cuponsRelacionados = (ArrayList<Cupom>) maps.get("cupons");
			if (cuponsRelacionados.size() != 0) {
				layoutCupomRelacionado.setVisibility(View.VISIBLE);
				tituloCupomRelacionado.setVisibility(View.VISIBLE);
				relacionadosAdapter = getDestaquesAdapter(cuponsRelacionados);
			    relacionadosRecyclerView.setAdapter(relacionadosAdapter);
			} else {
				layoutCupomRelacionado.setVisibility(View.GONE);
		    }
		} 
	}
	
	/**
	 * Builds the related-coupons adapter, passing the display density.
	 */
	public CupomDestaqueAdapter getDestaquesAdapter(ArrayList<Cupom> cuponsRelacionados) {
        return new CupomDestaqueAdapter(context, cuponsRelacionados, getResources().getDisplayMetrics().density);
    }
	
	/**
	 * Opens the coupon list activity, resolving its class through
	 * RalratroPlazaApplication.sdkClient. CLEAR_TOP with SINGLE_TOP reuses an existing instance in
	 * the task and removes the activities above it, instead of stacking a new copy.
	 */
	public void irParaTodosOsCupons() {
		Intent intent = new Intent(getContext(), RalratroPlazaApplication.sdkClient.getInstance(ListarCuponsActivity.class).getClass());
		intent.putExtra("flag_fechar_busca", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onAttach(Context context) {
		// Saved before the cast below, so context is set even if attaching fails.
		this.context = context; 
		super.onAttach(context);
		try {
			// A host that does not implement VerCupomListener makes attach fail with a
			// ClassCastException carrying the context in its message.
			listener = (VerCupomListener)context;
		} catch (ClassCastException ex) {
			throw new ClassCastException(context + " deve implementar FuncoesLojaListener");
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cupom stays null when there are no arguments or no "cupom" parcelable; then the error
		// snackbar below is shown and onCreateView hides the view.
		if (getArguments() != null) {
			cupom = getArguments().getParcelable("cupom");
		}
		contador = getArguments().getInt("contador");
		if (cupom == null) { 
			// The snackbar is anchored to R.id.ver_cupom_layout in the host activity and gets an
			// ActivityFinishListener callback with code 3.
			SnackbarHelper snackHelper =
                    SnackbarHelper.make(requireActivity().findViewById(R.id.ver_cupom_layout), getString(R.string.erro_buscar_cupom), 0);
			snackHelper.addCallback(new ActivityFinishListener(3, this));
		    snackHelper.show();
		}else{
			posicaoNaLista = getArguments().getInt("posicao", -1);
			foiParaBackground = false;
			// Submitted once per fragment creation for the coupon's id, and kept so onDestroy can
			// cancel it.
			conexaoRelatorioCupom = new PixelCouponRequest(this, SessaoUtil.obterSessao(requireActivity()), cupom.id);
			conexaoRelatorioCupom.submit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver_cupom_frag, container, false);
		// Without a coupon the inflated view is returned hidden and preencherTelaComCupom, which
		// dereferences cupom throughout, is skipped.
		if (cupom == null) {
			view.setVisibility(View.GONE);
		}else{
			preencherTelaComCupom(view);
		}
		return view;
	}
	
	@Override
	public void onDestroy() {
		// The related request exists only if baixarCuponsRelacionados ran with contador at most 3;
		// each request is cancelled only when it was created.
		if (conexaoRelatorioCupom != null) {
			conexaoRelatorioCupom.cancel();
			conexaoRelatorioCupom = null;
		}
		if (conexaoCuponsRelacionados != null) {
			conexaoCuponsRelacionados.cancel();
			conexaoCuponsRelacionados = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		// Marks that the fragment has been stopped; only onCreate with a coupon resets it.
		foiParaBackground = true;
		super.onStop();
	}

    /**
     * Binds every view by id, then sets text, visibility and margins from cupom; needs a non-null
     * cupom with a non-null funcionamento. Order matters: the final spacing rule reads
     * campanhaCupom's text and btAbrirDetalhesCupom's visibility, so it must run after those are
     * set. Returns the same view it was given.
     */
    public View preencherTelaComCupom(View view) {
        scrollView = view.findViewById(R.id.scrollView_cupom);
		imagemCupom = view.findViewById(R.id.imagem_cupom);
		progressRecomendado = view.findViewById(R.id.progress_recomendado);
		progressBar = view.findViewById(R.id.imagem_cupom_progress);
		nomeLojaCupom = view.findViewById(R.id.nome_loja_cupom);
		tituloCupom = view.findViewById(R.id.titulo_cupom);
		observacaoCupom = view.findViewById(R.id.observacao_cupom);
		campanhaCupom = view.findViewById(R.id.campanha_cupom);
		btResgatarCupom = view.findViewById(R.id.resgatar_cupom);
		btTodosCupons = view.findViewById(R.id.todos_cupons);
		layoutImgCupom = view.findViewById(R.id.layout_para_foto_cupom);
		layoutImgCupomInstantaneo = view.findViewById(R.id.layout_cupom_instantaneo);
		imagemCupomInstantaneo = view.findViewById(R.id.logo_cupom_instantaneo);
		tituloCupomInstantaneo = view.findViewById(R.id.titulo_cupom_instantaneo);
		layoutImgCupomInstantaneoInfo = view.findViewById(R.id.layout_cupom_instantaneo_info);
		imagemCupomInstantaneoInfo = view.findViewById(R.id.logo_cupom_instantaneo_info);
		descricaoCupomInstantaneo = view.findViewById(R.id.texto_cupom_instantaneo);
		layoutCupomEsgotado = view.findViewById(R.id.layout_cupom_esgotado);
		layoutCupomRelacionado = view.findViewById(R.id.layout_cupom_relacionado);
		tituloCupomRelacionado = view.findViewById(R.id.titulo_cupom_recomendado);
		pontos = view.findViewById(R.id.pontos);
        divisoria = view.findViewById(R.id.divisor);
        relacionadosRecyclerView = view.findViewById(R.id.recycle_view_cupom_recomendado);
        layout_btns_cupom = view.findViewById(R.id.layout_btns_cupom);
        btAbrirDetalhesCupom = view.findViewById(R.id.bt_abrir_detalhes_cupom);
		// Related coupons scroll horizontally in a single row.
		relacionadosLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		relacionadosRecyclerView.setLayoutManager((LinearLayoutManager) relacionadosLayoutManager);
		// With an image path, the URL is the app's base URL followed by cupom.imagem, loaded into
		// imagemCupom with an ActionCallback of code 8; with none, the whole image block is
		// hidden.
		if(cupom.imagem != null && !cupom.imagem.isEmpty()) {
			imagemCupom.setBackgroundResource(android.R.color.transparent);
			imagemCupom.setBackground(ContextCompat.getDrawable(requireActivity(),R.drawable.borda_rodape_imagem_cupom));
			ImageLoader imLoad = ImageLoader.getInstance();
			new ImageRequest(imLoad, Uri.parse(RalratroPlazaApplication.getBaseUrl() + cupom.imagem)).into(imagemCupom, new ActionCallback(8, this));
		}else{
			layoutImgCupom.setVisibility(View.GONE);
		}
        // The instant-coupon icons and texts are always filled, but their layouts become visible
        // only for "instantaneo" coupons further down.
        imagemCupomInstantaneo.setImageResource(R.drawable.ic_cupom_instantaneo_branco);
        tituloCupomInstantaneo.setText(getString(R.string.cupom_instantaneo));
        //LAYOUT DO INSTANTANEO AO ABRIR O CUPOM
        imagemCupomInstantaneoInfo.setImageResource(R.drawable.ic_cupom_instantaneo_branco);
        descricaoCupomInstantaneo.setText(getString(R.string.cupom_instantaneo_descricao));
		Loja loja = cupom.loja;
		if (loja != null) {
			nomeLojaCupom.setText(loja.name);
			nomeLojaCupom.setVisibility(View.VISIBLE);
		}else{
			nomeLojaCupom.setVisibility(View.GONE);
		}
		// observacaoCupom is hidden when empty but never explicitly shown, so otherwise its
		// visibility is the layout's.
		if (cupom.observacao != null && !cupom.observacao.isEmpty()) {
			observacaoCupom.setText(cupom.observacao);
		}else{
			observacaoCupom.setVisibility(View.GONE);
		}
		// An empty but non-null description still shows the title view.
		String titulo = cupom.descricao;
		if (titulo != null ) {
			tituloCupom.setText(titulo);
			tituloCupom.setVisibility(View.VISIBLE);
		}else{
			tituloCupom.setVisibility(View.GONE);
		}
		CampanhaCupom campanha = cupom.campanha;
		if (campanha != null) {
			String nome = campanha.nome;
			if (nome != null) {
				// Portuguese puts the campaign label before the name, other languages after it;
				// e.g. label L and name N give "L N" in pt and "N L" elsewhere.
				if (Locale.getDefault().getLanguage().equals("pt")) {
					campanhaCupom.setText(getString(R.string.cupom_campanha) + " " + cupom.campanha.nome);
				}else{
					campanhaCupom.setText(cupom.campanha.nome + " " + getString(R.string.cupom_campanha));
				}
				campanhaCupom.setVisibility(View.VISIBLE);
			}else{
				campanhaCupom.setVisibility(View.GONE);
			}
		}else{
			// With no campaign the button row gets a bottom margin of 30; LayoutParams margins are
			// raw pixels, not dp.
			campanhaCupom.setVisibility(View.GONE);
			if(layout_btns_cupom != null) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_btns_cupom.getLayoutParams();
				layoutParams.bottomMargin = 30;
				layout_btns_cupom.setLayoutParams(layoutParams);
			}
		}
		// The points line appears only for loyalty coupons, formatted through the
		// pontos_fidelidade string with cupom.formatPoints().
		if (cupom.isLoyaltyCoupon()) {
			pontos.setText(String.format(getString(R.string.pontos_fidelidade), cupom.formatPoints()));
			pontos.setVisibility(View.VISIBLE);
		}else{
			pontos.setVisibility(View.GONE);
		}
		// The instant layouts are only ever shown here, never hidden, so other coupons keep the
		// layout's default.
		if(cupom.funcionamento.equals("instantaneo")){
			layoutImgCupomInstantaneo.setVisibility(View.VISIBLE);
			layoutImgCupomInstantaneoInfo.setVisibility(View.VISIBLE);
		}
		// A sold-out coupon hides the redeem button and shows the sold-out block; otherwise the
		// redeem button gets VerCupomClickListener mode 0. The all-coupons button always gets mode
		// 1.
		if(cupom.esgotado){
			btResgatarCupom.setVisibility(View.GONE);
			layoutCupomEsgotado.setVisibility(View.VISIBLE);
		}else{
			layoutCupomEsgotado.setVisibility(View.GONE);
			btResgatarCupom.setVisibility(View.VISIBLE);
			btResgatarCupom.setOnClickListener(new VerCupomClickListener(this, 0));
		}
		btTodosCupons.setOnClickListener(new VerCupomClickListener(this, 1));
        // Loyalty and instant coupons get the coupon background colour and lose the divider, the
        // all-coupons button and the related section; any other kind shows the all-coupons button
        // and may fetch related coupons.
        if (cupom.funcionamento.equals("fidelidade") || cupom.funcionamento.equals("instantaneo")) {
            scrollView.setBackgroundColor(getResources().getColor(R.color.fundo_tela_cupom, null));
            divisoria.setVisibility(View.GONE);
            btTodosCupons.setVisibility(View.GONE);
            layoutCupomRelacionado.setVisibility(View.GONE);
        }else{
			btTodosCupons.setVisibility(View.VISIBLE);
			baixarCuponsRelacionados();
        }
        // Button label is titulo_url or, if empty, the default string;
        // R.bool.lower_case_text_button lowercases either one.
        if(cupom.titulo_url != null && !cupom.titulo_url.isEmpty()){									// TITULO QUE ENTRARA NO BOTAO
			if(getResources().getBoolean(R.bool.lower_case_text_button)){
				btAbrirDetalhesCupom.setText(cupom.titulo_url.toLowerCase());
			}else{
				btAbrirDetalhesCupom.setText(cupom.titulo_url);
			}
		}else{
			btAbrirDetalhesCupom.setText(R.string.titulo_url_cupom);
			if(getResources().getBoolean(R.bool.lower_case_text_button)){
				btAbrirDetalhesCupom.setText(btAbrirDetalhesCupom.getText().toString().toLowerCase());
			}
		}
        // The details button is wired to mode 2 only when site_url is non-empty; otherwise it is
        // hidden, and for a sold-out coupon the whole row goes too because the redeem button is
        // already hidden.
        if(cupom.site_url != null && !TextUtils.isEmpty(cupom.site_url)) {							//ABRIR LINK
			btAbrirDetalhesCupom.setOnClickListener(new VerCupomClickListener(this, 2));
			// Sold out with a link: the details button's bottom margin is zeroed.
			if (cupom.esgotado) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btAbrirDetalhesCupom.getLayoutParams();
				layoutParams.bottomMargin = 0;
				btAbrirDetalhesCupom.setLayoutParams(layoutParams);
			}
		}
		else{
        	btAbrirDetalhesCupom.setVisibility(View.GONE);
			if (cupom.esgotado) {
				if(layout_btns_cupom != null) layout_btns_cupom.setVisibility(View.GONE);
			}
		}
		// Extra spacing applies only to an available, non-instant coupon with no campaign text, no
		// details button and an empty store name. Example: no campaign, no site_url and no store
		// give the button row 35-pixel top and bottom margins; layouts without that row instead
		// give a visible redeem button a 70-pixel bottom margin.
		if(TextUtils.isEmpty(campanhaCupom.getText()) && btAbrirDetalhesCupom.getVisibility() == View.GONE && TextUtils.isEmpty(nomeLojaCupom.getText()) && !cupom.esgotado && !cupom.funcionamento.equals("instantaneo")){
			if(layout_btns_cupom != null) {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_btns_cupom.getLayoutParams();
				layoutParams.topMargin = 35;
				layoutParams.bottomMargin = 35 ;
				layout_btns_cupom.setLayoutParams(layoutParams);
			}else{
				if(btResgatarCupom.getVisibility() == View.VISIBLE){
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btResgatarCupom.getLayoutParams();
					layoutParams.bottomMargin = 70;
					btResgatarCupom.setLayoutParams(layoutParams);
				}
			}
		}
		return view;
	}
}
