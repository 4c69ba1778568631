/*
 * Base for the saved-parking-spot screen. On every resume it checks shared preferences for a
 * stored "vaga" value and calls onSavedSpot or onNoSavedSpot, then records the screen view.
 * onCreate and onResume are final, so subclasses act only through the two hooks.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import analytics.AnalyticsTracker;

public abstract class GuardarVagaActivity extends BaseActivity {
	
	public abstract void onSavedSpot();
	public abstract void onNoSavedSpot();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guardar_vaga);
	}

	@Override
	public final void onResume() {
	    super.onResume();
		
		// Any non-null "vaga" string counts as a saved spot, even an empty one.
		if(getSharedPreferences(getString(R.string.shared_pref_prefix), MODE_PRIVATE).getString("vaga", null) != null) {
		    getSharedPreferences(getString(R.string.shared_pref_prefix), MODE_PRIVATE).getLong("dataVaga", 0);
			onSavedSpot();
		}
		else {
			onNoSavedSpot();
		}

		AnalyticsTracker.trackScreen(this, getString(R.string.ga_guardar_vaga));
	}
}
