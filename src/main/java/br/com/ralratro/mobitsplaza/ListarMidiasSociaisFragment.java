/*
 * List fragment that shows the MidiaSocial items passed in its arguments and reports a tapped row
 * to its hosting activity. onAttach stores the host as the listener. onCreate builds the
 * SocialMediaAdapter and installs it. onListItemClick looks up the item by position and forwards
 * it to the host.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.ralratro.mobitsplaza.ListarMidiasSociaisActivity.MidiaSocial;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.util.ArrayList;

import app.adapter.SocialMediaAdapter;

public class ListarMidiasSociaisFragment extends RalratroPlazaListFragment {

	private SocialMediaAdapter adapter;

	// Listener
	private OnMidiaSocialSelecionadaListener mListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host must implement OnMidiaSocialSelecionadaListener; otherwise attaching fails
			// with a ClassCastException whose message names the host.
			mListener = (OnMidiaSocialSelecionadaListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnMidiaSocialSelecionadaListener");
		}
	}
	
	// ########
	// # Ciclo de vida
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<MidiaSocial> midias = null;
		Bundle args = getArguments();
		if (args != null) {
			// With no arguments, midias stays null and is passed to the adapter as it is.
			midias = args.getParcelableArrayList("midias_sociais");
		}
		
		adapter = new SocialMediaAdapter(getActivity(), midias);
		listar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lista_midias_sociais_frag, container, false);
	}

	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes the adapter, which was built from the "midias_sociais" argument
		// list.
		MidiaSocial item = (MidiaSocial) adapter.getItem(position);
		mListener.onMidiaSocialSelecionada(item);
    }
	
	// #######
	// # Metodos auxiliares
	
	private void listar() {
		setListAdapter(this.adapter);
	}
}
