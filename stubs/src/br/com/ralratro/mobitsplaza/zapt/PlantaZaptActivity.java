// Stand-in for the Zapt indoor floor-plan SDK's screen (not served here): shows the extras it was opened with (the store's "loja_planta" code).
package br.com.ralratro.mobitsplaza.zapt;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

public class PlantaZaptActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder texto = new StringBuilder("Planta (Zapt)");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String chave : new TreeSet<>(extras.keySet())) {
                Object valor = extras.get(chave);
                texto.append('\n').append(chave).append(": ")
                        .append(valor instanceof CharSequence || valor instanceof Number ? valor : valor == null ? "" : valor.getClass().getSimpleName());
            }
        }
        TextView view = new TextView(this);
        view.setText(texto);
        setContentView(view);
    }
}
