/*
 * Account tutorial built on InstrucoesActivity, with its own labels for cancel, finish and next.
 * Before finishing or cancelling, it logs the Firebase event "exibir_tutorial_concluido" with a
 * category and a yes or no success value, then lets the base class set the result and close. It
 * records its own screen view on resume. Every override is final.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import analytics.AnalyticsTracker;

public class InstrucoesContaActivity extends InstrucoesActivity
{
	@Override
	public final String getCancelarLabel() {
		return getString(R.string.introducao_mais_tarde);
	}
	
	@Override
	public final String getConcluirLabel() {
		return getString(R.string.introducao_entrar); 
	}
		
	@Override
	public final String getNextLabel() {
		return getString(R.string.introducao_continuar);
	}
	
	@Override
	public final void concluirInstrucoes() {
	    Bundle params = new Bundle();
		params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
		params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_sim)));
		// The event is logged before super.concluirInstrucoes, because that call finishes the
		// activity.
		firebaseAnalytics.logEvent("exibir_tutorial_concluido", params);
		
		super.concluirInstrucoes();
	}
	
	@Override
	public final void cancelarInstrucoes() {
		Bundle params = new Bundle();
		params.putString("categoria", truncateFirebaseParam(getString(R.string.ga_conta_shopping)));
		// It uses the same event name as completion, so only the "sucesso" value tells a cancel
		// apart from a finish.
		params.putString("sucesso", truncateFirebaseParam(getString(R.string.ga_sucesso_nao)));
		firebaseAnalytics.logEvent("exibir_tutorial_concluido", params);
		
		super.cancelarInstrucoes();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public final void onResume()
	{
	    super.onResume();
		AnalyticsTracker.trackScreen(this, getString(R.string.ga_instrucao_conta));
    }
}
