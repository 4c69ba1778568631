/*
 * Shows one offer, with its store name, product name, price, description, photo gallery and an
 * optional site button, filled in from the fragment's arguments. onCreate reads the parcelable
 * offer and its list position. onCreateView inflates the layout and passes it to
 * preencherTelaComGaleriaOferta, which fills each view and calls preencherGaleria to bind the
 * photos adapter. onAttach requires the host context to be a ViewMarker. onStop sets a flag that
 * onStart reads to tell a return from the background apart from the first start.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Oferta;
import app.adapter.OfferGalleryAdapter;
import tracking.AnalyticsTracker;
import app.zenvanex.api.JsonHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class GaleriaFotosOfertaFragment extends RalratroPlazaFragment {
	protected Oferta oferta;
	protected Gallery galeria;
	protected ViewMarker mListener;
	private OfferGalleryAdapter adapter; 
    private boolean foiParaBackground;
    /**
     * Holds -1 when the arguments carry no "posicao" entry.
     */
    private int posicaoNaLista;
	
	public void escondeDescricao(View rootView){
		LinearLayout descricaoWrapper;
		
		descricaoWrapper = (LinearLayout) rootView.findViewById(R.id.oferta_descricao_wrapper);
		if(descricaoWrapper != null) {
			
			descricaoWrapper.setVisibility(View.GONE);
		}
	}

	/**
	 * preencherGaleria gets its adapter through this method, so a subclass that overrides it
	 * changes the adapter the gallery uses.
	 */
	public OfferGalleryAdapter getFotosOfertasAdapter(Context context, ArrayList<String> fotosOferta) {
		return new OfferGalleryAdapter(context, fotosOferta);
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		try {
			// A host that is not a ViewMarker fails here at attach time, with a message that names
			// the context, rather than failing later on first use.
			mListener = (ViewMarker) context;
		} catch (ClassCastException classCastException) {
			throw new ClassCastException(JsonHelper.concat(context, " deve implementar FuncoesGaleriaFotosListener"));
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
		    // The arguments must carry an "oferta" parcelable, because every preencher method
		    // reads oferta's fields without a null check.
		    oferta = getArguments().getParcelable("oferta");
		    posicaoNaLista = getArguments().getInt("posicao", -1);
		}
		this.foiParaBackground = false;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	return preencherTelaComGaleriaOferta(inflater.inflate(R.layout.galeria_fotos_oferta_frag, container, false));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// only checks that the listener is set
		Objects.requireNonNull(mListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(requireActivity(), requireActivity().getApplication().getString(R.string.ga_oferta));
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    if(this.foiParaBackground){
	    	// only checks that the listener is set
	    	Objects.requireNonNull(mListener);
	    }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Nothing resets this flag except onCreate, so once the fragment has been stopped, every
		// later onStart sees true.
		this.foiParaBackground = true;
	}
	
	public void preencherGaleria(View rootView){
		galeria = (Gallery) rootView.findViewById(R.id.oferta_galeria);
		
		// getActivity() is non-null here because this runs inside onCreateView, while the fragment
		// is attached.
		adapter = getFotosOfertasAdapter(getActivity(), oferta.getFotos());
		galeria.setAdapter(adapter);
		galeria.setOnItemClickListener(new ItemClickListener(0, this));
	}
	
	public void preencherNomeDaLoja(Oferta oferta, View rootView){
		TextView nomeLoja;
		
		nomeLoja = (TextView) rootView.findViewById(R.id.oferta_nome_loja);
		if(nomeLoja != null)
			nomeLoja.setText(oferta.loja.name);
	}
	
	public View preencherTelaComGaleriaOferta(View rootView) {
		preencherNomeDaLoja(oferta, rootView);
		
		TextView nomeOferta = (TextView) rootView.findViewById(R.id.oferta_nome_produto);
		nomeOferta.setText(oferta.nome );

		TextView precoOferta = (TextView) rootView.findViewById(R.id.oferta_preco_produto);
		// A null price hides the price view instead of showing a placeholder.
		Double preco = oferta.preco;
		if(preco == null){
			precoOferta.setVisibility(View.GONE);
		}else{
			// Formats with the Brazilian real symbol and a comma as the decimal separator, so 19.9
			// is shown as R$ 19,90.
			NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("pt","br"));
			String precoFormatado = formatter.format(preco.floatValue());
			precoOferta.setText(precoFormatado);
		}

		TextView descricaoOferta = (TextView) rootView.findViewById(R.id.oferta_descricao_produto);
		descricaoOferta.setText(oferta.descricao);
		
		preencherGaleria(rootView);
		
		// The description text is set first, even when null, and its wrapper is hidden only
		// afterwards.
		if (oferta.descricao == null) {
			
			escondeDescricao(rootView);
		}
		
		Button botaoSite;
		// The site button stays in its layout-defined visibility unless the URL is non-empty. Its
		// label is replaced only by a non-empty custom text, lowercased with Locale.ROOT so the
		// result does not depend on the device language.
		if(oferta.urlSite != null && ! (oferta.urlSite.isEmpty())){
			botaoSite = (Button) rootView.findViewById(R.id.oferta_botao_site);
			botaoSite.setVisibility(View.VISIBLE);
			if(oferta.textoBotaoSite != null && ! (oferta.textoBotaoSite.isEmpty())){
				botaoSite.setText(oferta.textoBotaoSite.toLowerCase(Locale.ROOT));
			}
		}
		return rootView;
	}	

}
