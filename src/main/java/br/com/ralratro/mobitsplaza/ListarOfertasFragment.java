/*
 * Shows a list of offers received as fragment arguments and, on a click, logs an analytics event
 * and opens the photo gallery for that offer. onAttach keeps the host as a ResultMarker, which the
 * click handler later casts to ListarOfertasActivity to reach its analytics helpers. onCreate
 * reads the "ofertas" list and an optional "posicaoInicial", builds and installs the adapter, and
 * marks that row as selected. The first onResume then scrolls to that row, so the initial position
 * is applied once per fragment instance.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.OfertaAdapter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Oferta;

import java.util.ArrayList;

/**
 * Fragment que lista as ofertas e abre, pela activity, a galeria da oferta selecionada
 */

public class ListarOfertasFragment extends RalratroPlazaListFragment{
	
	private ResultMarker mListener;
    /**
     * Set in onCreate and cleared on the first onResume, so the initial scroll happens once and
     * later resumes keep the user's scroll position.
     */
    private boolean primeiraVezResume;
    /**
     * Stays at the int default 0 when there are no arguments; becomes -1 when arguments exist but
     * lack the key, which disables both highlight and scroll.
     */
    private int posicaoInicial;
	
	private OfertaAdapter adapter;

    /**
	 * Método responsável por listar as ofertas
	 */
	private void listar(){
		super.setListAdapter(adapter);
	}

    /**
     * Método que cria o adapter de ofertas.
     */
    public OfertaAdapter getOfertasAdapter(ArrayList<Oferta> ofertas) {
        return new OfertaAdapter(getActivity(), ofertas);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ResultMarker fails here at attach time with a
            // descriptive ClassCastException, instead of failing later on a click.
            mListener = (ResultMarker) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOfertaSelecionadaListener");
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ArrayList<Oferta> ofertas = null;
        Bundle args = getArguments();
        if (args != null){
            ofertas = args.getParcelableArrayList("ofertas");
            posicaoInicial = args.getInt("posicaoInicial", -1);
        }

        adapter = getOfertasAdapter(ofertas);
        if (posicaoInicial != -1) {
            // Marks the row in the adapter so it is drawn as selected; notifyDataSetChanged
            // redraws the rows with the new value.
            adapter.selectedPosition = posicaoInicial;
            adapter.notifyDataSetChanged();
        }

        primeiraVezResume = true;
		this.listar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_ofertas_frag, container, false);
		return view;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Reads from the adapter's own list, so a click position maps directly onto the order of
		// the "ofertas" argument.
		Oferta oferta = adapter.ofertas.get(position);
        ListarOfertasActivity activity = (ListarOfertasActivity) mListener;
        Bundle data = new Bundle();
        // Both analytics values go through the activity's truncateFirebaseParam before logging.
        data.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_oferta)));
        data.putString("item_nome", activity.truncateFirebaseParam(oferta.nome));
        activity.firebaseAnalytics.logEvent("selecionar_item_na_lista", data);
        // The concrete gallery class is resolved through sdkClient.getActivityInstance rather than
        // named directly.
        Intent intent = new Intent(activity.getApplicationContext(),
                RalratroPlazaApplication.sdkClient.getActivityInstance(GaleriaFotosOfertaActivity.class).getClass());
        intent.putExtra("oferta", oferta);
        // Tells the gallery screen that it was opened from this list.
        intent.putExtra("veioDaListaOfertas", true);
        activity.startActivity(intent);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Single choice mode is set on each resume, when the list view is known to exist.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (primeiraVezResume) {
            if (posicaoInicial != -1) {
                setSelection(posicaoInicial);
            }
            primeiraVezResume = false;
        }
    }
}
