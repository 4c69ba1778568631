/*
 * Drives paged loading for the coupon list. onScroll stores the first visible index, the visible
 * count and the total item count on the activity in three fields, and onScrollStateChanged uses
 * them to detect that the last row is showing when the user starts dragging. It then advances the
 * page counter of either the plain list or the search results, shows the footer once, and posts a
 * deferred load 500 ms later.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;

public final class ListarCuponsScrollListener implements AbsListView.OnScrollListener {
    public ListarCuponsScrollListener(ListarCuponsActivity listarCuponsActivity) {
        this.activity = listarCuponsActivity;
    }

    public final ListarCuponsActivity activity;

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        final ListarCuponsActivity listarCuponsActivity = this.activity;
        int primeiroVisivel = listarCuponsActivity.indicePaginaDestaques;
        // At the end of the list while the user drags: load the next page
        if (primeiroVisivel + listarCuponsActivity.indicePaginaLojas == listarCuponsActivity.indicePaginaCategorias && scrollState == 1 && primeiroVisivel != 0) {
            if (listarCuponsActivity.termoBusca.equals("") && listarCuponsActivity.temMaisCupons) {
                listarCuponsActivity.paginaCupons++;
                // Checking the footer count keeps repeated triggers from adding the footer twice.
                if (listarCuponsActivity.listView.getFooterViewsCount() == 0) {
                    listarCuponsActivity.listView.addFooterView(listarCuponsActivity.footerView);
                }
            } else if (listarCuponsActivity.termoBusca.equals("") || !listarCuponsActivity.temMaisCuponsBusca) {
                return;
            } else {
                listarCuponsActivity.paginaBusca++;
                if (listarCuponsActivity.listView.getFooterViewsCount() == 0) {
                    listarCuponsActivity.listView.addFooterView(listarCuponsActivity.footerView);
                }
            }
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(3, this), 500L);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListarCuponsActivity listarCuponsActivity = this.activity;
        listarCuponsActivity.indicePaginaDestaques = firstVisibleItem;
        listarCuponsActivity.indicePaginaLojas = visibleItemCount;
        listarCuponsActivity.indicePaginaCategorias = totalItemCount;
    }
}
