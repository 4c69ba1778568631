package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.MetodosCompartilhados;

/**
 * List counterpart of RalratroPlazaFragment, with the same analytics getter, home navigation and
 * 100-character truncation.
 */
public class RalratroPlazaListFragment extends ListFragment {
	
	private MetodosCompartilhados metodosCompartilhados;
    FirebaseAnalytics mFirebaseAnalytics;

	public FirebaseAnalytics getmFirebaseAnalytics() {
		return this.mFirebaseAnalytics;
	}

	public void irParaInicio(final Context context) {
		MetodosCompartilhados.openHighlights(context);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Unlike RalratroPlazaFragment, there is no check that getActivity() is non-null before it
        // is used here.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		metodosCompartilhados = new MetodosCompartilhados(getActivity());
	}
	
	/**
	 * Keeps at most the first 100 characters; null returns null.
	 */
	public String truncarFirebase(String parametro) {
		int tamanhoMaximo = 100;
		return parametro == null ? null : parametro.substring(0, parametro.length() < tamanhoMaximo ? parametro.length() : tamanhoMaximo);
	}
}
