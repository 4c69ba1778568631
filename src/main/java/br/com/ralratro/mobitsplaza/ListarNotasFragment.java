/*
 * Fragment that shows the Nota list from its "notas" argument in an ExpandableHeightGridView.
 * onCreate reads the list, and onCreateView inflates the layout and keeps a reference to the grid.
 * onViewCreated then attaches a NotaAdapter, expands the grid and sets an ItemClickListener. This
 * last step has to come after onCreateView, because that is where the grid field is set.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.ExpandableHeightGridView;
import br.com.ralratro.mobitsplaza.model.Nota;

import java.util.ArrayList;

import app.adapter.NotaAdapter;

public class ListarNotasFragment extends RalratroPlazaFragment {
	
	private ExpandableHeightGridView gridview;
	private NotaAdapter adapter;

	/**
	 * Package-private; stays null when the fragment was created without arguments.
	 */
	ArrayList<Nota> notas;

	// ########
	// # Ciclo de vida

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			notas = args.getParcelableArrayList("notas");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.lista_notas_frag, container, false);
		
		gridview = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is built from the list read in onCreate, which has already run by this
		// point.
		adapter = new NotaAdapter(getActivity(), notas);
	    gridview.setAdapter(adapter);
	    gridview.setExpanded(true);
	    gridview.setOnItemClickListener(new ItemClickListener(4, this));
	}
}
