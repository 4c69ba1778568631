/*
 * Handles clicks on the instruction screen's buttons: mode 0 cancels, and any other mode moves the
 * pager forward one page.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;

public final class InstrucoesNavigationClickListener
        implements View.OnClickListener {
    public final int mode;
    public final InstrucoesActivity activity;

    public InstrucoesNavigationClickListener(InstrucoesActivity activity,
                                             int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.cancelarInstrucoes();
                break;
            default:
                // On the last page the next index equals the page count (current 2 of 3 pages
                // gives 3), so the instructions are concluded first; setCurrentItem is still
                // called afterwards.
                int nextElement = activity.pager.getCurrentItem() + 1;
                if (nextElement == activity.pagerAdapter.getCount()) {
                    activity.concluirInstrucoes();
                }
                activity.pager.setCurrentItem(nextElement);
        }
    }
}
