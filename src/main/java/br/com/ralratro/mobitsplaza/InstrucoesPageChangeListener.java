/*
 * Reacts to page selection in a ViewPager for two screens chosen by mode. Mode 0 sets the
 * instruction screen's cancel visibility and button labels from the selected item, then checks the
 * radio button matching that item's order. Any other mode asks NotaActivity to refresh its
 * pagination from the pager's current item. Scroll callbacks are ignored.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

public final class InstrucoesPageChangeListener
        implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final BaseActivity activity;
    /**
     * A RadioGroup in mode 0 and the ViewPager in other modes; each case casts it to the type it
     * needs.
     */
    public final ViewGroup container;

    public InstrucoesPageChangeListener(BaseActivity activity,
                                        ViewGroup container, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        switch (mode) {
            case 0:
                // Each page reads exibirCancelar from its own item.
                if (position == 0) {
                    InstrucoesActivity activity =
                            (InstrucoesActivity) this.activity;
                    if (activity.instrucoes.get(0).exibirCancelar) {
                        activity.cancelarView.setVisibility(View.VISIBLE);
                    } else {
                        activity.cancelarView.setVisibility(View.INVISIBLE);
                    }
                    activity.cancelarView.setText(activity.getCancelarLabel());
                    activity.proximoView.setText(activity.getNextLabel());
                } else if (position ==
                        ((InstrucoesActivity) activity).instrucoes.size() - 1) {
                    InstrucoesActivity activity =
                            (InstrucoesActivity) this.activity;
                    if (activity.instrucoes.get(position).exibirCancelar) {
                        activity.cancelarView.setVisibility(View.VISIBLE);
                    } else {
                        activity.cancelarView.setVisibility(View.INVISIBLE);
                    }
                    activity.cancelarView.setText(activity.getCancelarLabel());
                    activity.proximoView.setText(activity.getConcluirLabel());
                } else {
                    InstrucoesActivity activity =
                            (InstrucoesActivity) this.activity;
                    if (activity.instrucoes.get(position).exibirCancelar) {
                        activity.cancelarView.setVisibility(View.VISIBLE);
                    } else {
                        activity.cancelarView.setVisibility(View.INVISIBLE);
                    }
                    activity.cancelarView.setText(activity.getCancelarLabel());
                    activity.proximoView.setText(activity.getNextLabel());
                }
                InstrucoesActivity activity =
                        (InstrucoesActivity) this.activity;
                // The radio button id is looked up by name at run time; for example, ordem 3 gives
                // the id named radioButton3. If no such id exists, getIdentifier returns 0.
                int resId = activity.getResources().getIdentifier("radioButton" +
                        activity.instrucoes.get(position).ordem, "id",
                        activity.getPackageName());
                ((RadioGroup) container).check(resId);
                break;
            default:
                NotaActivity nActivity = (NotaActivity) this.activity;
                // Uses the pager's current item rather than the position argument.
                int current = ((ViewPager) container).getCurrentItem();
                nActivity.atualizarPaginacao(current);

        }
    }
}
