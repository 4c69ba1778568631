/*
 * Keeps the instructions screen's page indicator and buttons in line with the selected page. Only
 * positions 0, 1 and 2 are handled, so any other position changes nothing. On the first two pages
 * the cancel label shows only if that instruction allows cancelling, and the next label reads as
 * next. On the third page cancel is always hidden and the next label reads as finish.
 */
package app.dialog;

import android.view.View;
import android.widget.RadioGroup;

import br.com.ralratro.zenvanex.InstrucoesActivity;
import br.com.ralratro.zenvanex.modelo.Instrucao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import androidx.viewpager.widget.ViewPager;

/**
 * Updates the page indicator and the navigation buttons when the instruction page changes.
 */
public final class InstructionPageListener implements ViewPager.OnPageChangeListener {

	public final InstrucoesActivity activity;

	public final RadioGroup group;

	public InstructionPageListener(InstrucoesActivity activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
	public final void onPageScrolled(int i, float f, int i2) {
	}

	@Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
	public final void onPageScrollStateChanged(int i) {
	}

	@Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
	public final void onPageSelected(int position) {
		switch (position) {
		case 0:
			group.check(R.id.radioButton0);
			// Reads the instruction at the same index as the page, so instrucoes needs an entry
			// for each handled position.
			if (((Instrucao) activity.instrucoes.get(0)).podeCancelar) {
				activity.cancelarTextView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the label's space, so the next button doesn't
				// shift between pages.
				activity.cancelarTextView.setVisibility(View.INVISIBLE);
			}
			activity.cancelarTextView.setText(R.string.ep_cancelar_instrucoes);
			activity.proximoTextView.setText(R.string.ep_proxima_instrucao);
			break;
		case 1:
			group.check(R.id.radioButton1);
			if (((Instrucao) activity.instrucoes.get(1)).podeCancelar) {
				activity.cancelarTextView.setVisibility(View.VISIBLE);
			} else {
				activity.cancelarTextView.setVisibility(View.INVISIBLE);
			}
			activity.cancelarTextView.setText(R.string.ep_cancelar_instrucoes);
			activity.proximoTextView.setText(R.string.ep_proxima_instrucao);
			break;
		case 2:
			group.check(R.id.radioButton2);
			activity.cancelarTextView.setVisibility(View.INVISIBLE);
			activity.proximoTextView.setText(activity.getString(R.string.ep_finalizar_instrucoes));
		}
	}
}
