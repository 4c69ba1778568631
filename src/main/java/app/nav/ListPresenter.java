/*
 * Prepares a list screen whose toolbar carries a drop-down navigation instead of a title. Setup
 * installs the toolbar as the action bar, runs the base setup, and hides the title and up arrow.
 * It then builds a DropDownNavigation for the current activity, loads its sections, wraps them in
 * a ListaAdapter, and resets and binds the navigation's ListController to that adapter.
 */
package app.nav;

import android.util.Log;

import androidx.appcompat.widget.DropDownNavigation;

import adapter.ListaAdapter;

import br.com.ralratro.mobitsplaza.exceptions.AreaAtualNaoEscolhidaException;
import br.com.ralratro.mobitsplaza.BaseActivity;

import listing.ListController;

import presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public final class ListPresenter extends BasePresenter {

    // construtores

    protected ListPresenter() {
        super(null);
    }

    public ListPresenter(BaseActivity activity) {
        super(activity);
    }

    // interfaces

    @Override
    public final void setup() {
        // The drop-down needs the screen's toolbar as its action bar, as the other presenters set it.
        ((BaseActivity) this.activity).setSupportActionBar(((BaseActivity) this.activity).findViewById(br.com.ralratro.mobitsplaza.app.maxishopping.R.id.toolbar));
        // The toolbar is set first so that getSupportActionBar below refers to it.
        super.setup();

        ((BaseActivity) this.activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((BaseActivity) this.activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseActivity) this.activity).getSupportActionBar().show();
        BaseActivity current = (BaseActivity) this.activity;
        DropDownNavigation list = new DropDownNavigation(current, current.getClass());
        // Sections start as an empty list so the adapter is built over a non-null list even if
        // loadSections throws.
        list.sections = new ArrayList<>();
        try {
            list.loadSections();
        } catch (AreaAtualNaoEscolhidaException e) {
            Log.e(DropDownNavigation.class.getSimpleName(),
                    "Voce deve escolher uma area atual da aplicacao antes de chamar o metodo onCreate de BPSListActivity.");
            e.printStackTrace();
        }
        // The adapter gets the application context of the navigation's screen; the controller is
        // reset before bind so it starts from a clean state for this adapter.
        list.adapter = new ListaAdapter(((BaseActivity) list.screen).getApplicationContext(), (List) list.sections);
        ((ListController) list.controller).reset();
        ((ListController) list.controller).bind((ListaAdapter) list.adapter, list);

    }

}
