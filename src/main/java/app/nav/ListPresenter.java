package app.nav;

import android.util.Log;

import androidx.appcompat.widget.x_2;

import adapter.ListaAdapter;

import br.com.ralratro.mobitsplaza.exceptions.AreaAtualNaoEscolhidaException;
import br.com.ralratro.mobitsplaza.BaseMenuActivity;

import listing.ListController;

import presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for list screens: hides the home/up affordance and binds a list controller to an
 * adapter.
 */
public final class ListPresenter extends BasePresenter {

    // construtores

    protected ListPresenter() {
        super(null);
    }

    // interfaces

    @Override
    public final void setup() {
        super.setup();

        ((BaseMenuActivity) this.activity).w().n(false);
        ((BaseMenuActivity) this.activity).w().m(false);
        ((BaseMenuActivity) this.activity).w().o();
        BaseMenuActivity current = (BaseMenuActivity) this.activity;
        x_2 list = new x_2(current, current.getClass());
        list.d = new ArrayList<>();
        // If no current area was chosen, loading logs and continues, so the adapter is built over
        // whatever data the list already holds.
        try {
            list.h();
        } catch (AreaAtualNaoEscolhidaException e) {
            Log.e(x_2.class.getSimpleName(),
                    "Voce deve escolher uma area atual da aplicacao antes de chamar o metodo onCreate de BPSListActivity.");
            e.printStackTrace();
        }
        // The adapter is built after loading, then the controller is reset before binding so no
        // earlier adapter stays attached.
        list.e = new ListaAdapter(((BaseMenuActivity) list.f).getApplicationContext(), (List) list.d);
        ((ListController) list.h).reset();
        ((ListController) list.h).bind((ListaAdapter) list.e, list);

    }

}
