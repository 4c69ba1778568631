/*
 * Handles two sign-up screen clicks chosen by kind: 0 enables the save button only while the terms
 * checkbox is checked, and any other kind opens the terms page.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import br.com.ralratro.zenvanex.CadastroActivity;
import br.com.ralratro.zenvanex.TermoDeUsoActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Click handlers of the sign-up screen: terms checkbox and terms of use link.
 */
public final class CadastroClickListener implements View.OnClickListener {

	public final int kind;

	public final CadastroActivity activity;

	public CadastroClickListener(CadastroActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override // android.view.View$OnClickListener
	public final void onClick(View view) {
		switch (kind) {
		case 0:
			activity.salvarButton.setEnabled(activity.termoDeUsoCheckBox.isChecked());
			break;
		default:
			Intent intent = new Intent(activity, TermoDeUsoActivity.class);
			intent.putExtra("VERTERMO", true);
			// The address is the base_url string resource with the terms document path appended.
			intent.putExtra("URL", activity.getString(R.string.base_url) + "/docs/termos_conta_shopping.html");
			activity.startActivity(intent);
		}
	}
}
