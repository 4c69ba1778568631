package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import br.com.ralratro.zenvanex.InstrucoesActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import util.pair.AnalyticsEvent;

/**
 * Cancel and next buttons of the instructions screen.
 */
public final class InstrucoesNavListener implements View.OnClickListener {

	public final int kind;

	public final InstrucoesActivity activity;

	public InstrucoesNavListener(InstrucoesActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override // android.view.View$OnClickListener
	public final void onClick(View view) {
		switch (kind) {
		case 0:
			// RESULT_CANCELED lets the caller tell a cancel from the RESULT_OK
			// sent on completion.
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		default:
			InstrucoesActivity context = activity;
			// On the last page next equals the fragment count, for example 3 for 3 pages, which
			// ends the tutorial.
			int next = context.viewPager.getCurrentItem() + 1;
			// Moving past the last page finishes the tutorial
			if (next == context.adapter.getCount()) {
				AnalyticsEvent event = AnalyticsEvent.create(context);
				event.putResource(R.string.ep_ga_categoria_promocao_ep, "categoria");
				event.put("item_nome", context.promocao.nome);
				context.analytics.logEvent("exibir_tutorial", event.bundle);
				// setResult must come before finish for the result to reach the caller.
				context.setResult(Activity.RESULT_OK);
				context.finish();
			}
			context.viewPager.setCurrentItem(next);
		}
	}
}
