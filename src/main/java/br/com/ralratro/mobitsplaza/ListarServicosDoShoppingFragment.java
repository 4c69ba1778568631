/*
 * Shows the mall services passed in the "servicosShopping" argument as a single-choice list. The
 * adapter is built and installed in onCreate, before the view exists, and a click goes only to the
 * base class, so selecting a row opens nothing.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.ServicoShoppingAdapter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.ServicoShopping;

import java.util.ArrayList;

/**
 * Fragment que contem a lista de Servicos
 */
public class ListarServicosDoShoppingFragment extends RalratroPlazaListFragment{

    private ServicoShoppingAdapter adapter;


    /**
     * Método que cria o adapter de servicos do shopping.
     */
    public ServicoShoppingAdapter getServicosShoppingAdapter(Context context, ArrayList<ServicoShopping> servicoShoppings) {
        return new ServicoShoppingAdapter(context, servicoShoppings);
    }

	public void listar(){
		super.setListAdapter(adapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ArrayList<ServicoShopping> servicosShoppings = null;

        Bundle args=getArguments();
        if (args != null){
            servicosShoppings = args.getParcelableArrayList("servicosShopping");
        }

        // The activity is the adapter's context; when there are no arguments, a null list is
        // passed to the adapter.
        adapter = getServicosShoppingAdapter(getActivity(), servicosShoppings);

		this.listar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.servicos_shopping_frag, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		// Turns off the list's scrolling cache when the view is created.
		list.setScrollingCacheEnabled(false);
		
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only the base class handles the click; no screen is opened.
		super.onListItemClick(l, v, position, id);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, when the list view is known to exist.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
}
