/*
 * Keeps one parking spot in private SharedPreferences and switches the screen between the
 * saved-spot view and the ask-for-a-spot view. The buttons wired in onPostCreate call guardarVaga
 * and limparVaga, which write or remove both keys together and then call onSavedSpot or
 * onNoSavedSpot to redraw. onSavedSpot reads the preferences back instead of taking the typed
 * value, so the views always show what was stored.
 */
package br.com.ralratro.mobitsplaza.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * The saved parking spot of the app (menu "Guardar vaga"): the spot typed is saved under "vaga",
 * with the time it was saved under "dataVaga" (epoch milliseconds), in the shared_pref_prefix
 * preferences; the saved spot is shown with that time and can be cleared.
 */
public class GuardarVagaActivity extends br.com.ralratro.mobitsplaza.GuardarVagaActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has finished, so the layout's buttons can be found here.
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.vaga_guardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarVaga();
            }
        });
        findViewById(R.id.vaga_limpar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limparVaga();
            }
        });
    }

    private SharedPreferences preferencias() {
        // Every read and write goes through this one preferences name, so the spot and its time
        // stay together.
        return getSharedPreferences(getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
    }

    /**
     * Saves the typed spot (an empty one is ignored) and shows it.
     */
    public final void guardarVaga() {
        EditText campo = findViewById(R.id.vaga_campo);
        // Trimmed, so a spot of only spaces is rejected like an empty one and the error shows on
        // the field.
        String vaga = campo.getText().toString().trim();
        if (vaga.isEmpty()) {
            campo.setError(getString(R.string.vaga_vazia));
            return;
        }
        // commit writes both keys in one edit before returning, so onSavedSpot below reads the new
        // spot and time.
        preferencias().edit().putString("vaga", vaga).putLong("dataVaga", System.currentTimeMillis()).commit();
        InputMethodManager teclado = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (teclado != null) {
            teclado.hideSoftInputFromWindow(campo.getWindowToken(), 0);
        }
        // The field is cleared once the spot is stored; onSavedSpot shows the saved text instead.
        campo.setText("");
        onSavedSpot();
    }

    /**
     * Forgets the saved spot and goes back to asking for one.
     */
    public final void limparVaga() {
        preferencias().edit().remove("vaga").remove("dataVaga").commit();
        onNoSavedSpot();
    }

    @Override
    public void onSavedSpot() {
        SharedPreferences prefs = preferencias();
        String vaga = prefs.getString("vaga", "");
        long data = prefs.getLong("dataVaga", 0);
        ((TextView) findViewById(R.id.vaga_texto)).setText(getString(R.string.vaga_guardada, vaga));
        TextView dataVaga = findViewById(R.id.vaga_data);
        // A missing time reads as 0 and hides the date line instead of showing the epoch start.
        if (data > 0) {
            // Day/month/year and 24-hour time in the Brazilian locale.
            String quando = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR")).format(new Date(data));
            dataVaga.setText(getString(R.string.vaga_guardada_em, quando));
            dataVaga.setVisibility(View.VISIBLE);
        } else {
            dataVaga.setVisibility(View.GONE);
        }
        findViewById(R.id.vaga_com_vaga).setVisibility(View.VISIBLE);
        findViewById(R.id.vaga_sem_vaga).setVisibility(View.GONE);
    }

    @Override
    public void onNoSavedSpot() {
        findViewById(R.id.vaga_com_vaga).setVisibility(View.GONE);
        findViewById(R.id.vaga_sem_vaga).setVisibility(View.VISIBLE);
    }
}
