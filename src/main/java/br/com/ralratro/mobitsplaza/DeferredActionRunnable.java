/*
 * Wraps six different UI actions in one Runnable: the integer mode picks the action, and target
 * holds the object that action casts and works on. Each case casts target to its own expected
 * type, so mode and target must be paired correctly at construction or run throws
 * ClassCastException.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs the action selected by mode on the given target.
 */
public final class DeferredActionRunnable
        implements Runnable {
    /**
     * Values 0 to 4 select fixed cases; any other value falls to the default, which expects a
     * VerCupomFragment.
     */
    public final int mode;
    public final Object target;

    public DeferredActionRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                DestaquesActivity activity = (DestaquesActivity) ((DestaquesSearchHandler)
                        ((DestaquesSearchWrapper) target).handler).owner;
                // Results are cleared only when the activity's progress bar exists.
                if (activity.progressBar != null) {
                    DestaquesActivity.limparResultados(activity);
                }
                break;
            case 1:
                DestaquesActivity destaques = (DestaquesActivity) this.target;
                // Focus is requested before showSoftInput so the keyboard attaches to the search
                // view.
                destaques.searchView.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        destaques
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(destaques.searchView, 0);
                break;
            case 2:
                ((ListarCuponsActivity) ((ActionCallback) target).target)
                        .buscarCupons();
                break;
            case 3:
                ListarCuponsScrollListener listener =
                        (ListarCuponsScrollListener) target;
                // An empty search term means no active search, so the coupon list's page counter
                // is used; otherwise the search page counter is used.
                if (listener.activity.termoBusca.equals("")) {
                    listener.activity
                            .carregarPagina(listener.activity.paginaCupons);
                } else {
                    listener.activity.carregarPagina(listener.activity.paginaBusca);
                }
                break;
            case 4:
                ((NotaActivity) target).tabLayout
                        .getTabAt(((NotaActivity) target).posicao).select();
                break;
            default:
                VerCupomFragment fragment = (VerCupomFragment) target;
                // The related-coupons request is submitted only if it has already been set.
                if (fragment.conexaoCuponsRelacionados != null) {
                    fragment.conexaoCuponsRelacionados.submit();
                }
        }
    }

}
