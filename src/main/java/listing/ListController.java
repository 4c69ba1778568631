/*
 * Puts a Spinner of menu sections into the action bar and sends a real pick to
 * DispatchingListener.abrirItemMenu. Calls must go in order: reset clears any earlier Spinner,
 * bind installs a new one and arms the first-selection flag, and onItemSelected ignores the
 * Spinner's automatic first report. Only after that does it dispatch the chosen item's id.
 */
package listing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.DropDownNavigation;

import adapter.ListaAdapter;

import br.com.ralratro.mobitsplaza.BaseActivity;

import listener.DispatchingListener;

/**
 * Shows the drop-down sections in the action bar and opens the one the user picks (through the
 * menu dispatch); the list starts with nothing picked, so showing it opens nothing.
 */
public final class ListController implements AdapterView.OnItemSelectedListener {

    public final AppCompatActivity activity;
    public Spinner spinner;
    public ListaAdapter adapter;
    /**
     * True from bind until the first onItemSelected; that first callback is swallowed.
     */
    private boolean primeiraSelecao;

    public ListController(android.app.Activity activity) {
        this.activity = (AppCompatActivity) activity;
    }

    /** Takes any earlier list out of the action bar. */
    public void reset() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Removing the custom view and turning off custom display brings the plain title back.
            actionBar.setCustomView(null);
            actionBar.setDisplayShowCustomEnabled(false);
        }
        spinner = null;
        adapter = null;
    }

    public void bind(ListaAdapter adapter, DropDownNavigation lista) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Without an action bar, bind does nothing and keeps the earlier spinner and adapter.
        if (actionBar == null) {
            return;
        }
        this.adapter = adapter;
        spinner = new Spinner(actionBar.getThemedContext());
        spinner.setAdapter(adapter);
        // Armed before the listener is attached, so the Spinner's initial report is always caught.
        primeiraSelecao = true;
        spinner.setOnItemSelectedListener(this);
        actionBar.setCustomView(spinner);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The Spinner reports its initial item once when shown; that is not a choice.
        if (primeiraSelecao) {
            primeiraSelecao = false;
            return;
        }
        // position indexes adapter.itens, so the adapter shown must be the one kept in
        // this.adapter.
        DispatchingListener.abrirItemMenu((BaseActivity) activity, adapter.itens.get(position).getItemId());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
