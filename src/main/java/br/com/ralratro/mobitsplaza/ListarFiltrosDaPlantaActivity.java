/*
 * Shows the filters passed in as a multiple-choice list, with a row checked where that filter's
 * named flag is true. On Aplicar, each row's check state is written back into the same filter
 * objects, and the whole list is returned to the caller. Rows and filters share positions, and
 * both loops depend on that.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.maps.PlaceTypeUtils;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.FiltroDaPlanta;

import java.util.ArrayList;

/**
 * The map's filters (the "filtrar" extra) as a checklist; "Aplicar" returns them, each marked
 * named when checked, under "filtros_selecionados" with RESULT_OK.
 */
public class ListarFiltrosDaPlantaActivity extends BaseActivity {

    public ArrayList<FiltroDaPlanta> filtros;
    public ListView lista;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_filtros_planta);
        setMenuTitle(getString(R.string.actionbar_filtros_planta));

        filtros = getIntent() != null ? getIntent().<FiltroDaPlanta>getParcelableArrayListExtra("filtrar") : null;
        // Without the extra the list is empty, so the adapter and both loops still run over
        // nothing.
        if (filtros == null) {
            filtros = new ArrayList<FiltroDaPlanta>();
        }

        ArrayList<String> nomes = new ArrayList<String>();
        for (FiltroDaPlanta filtro : filtros) {
            // A nonzero plantValue picks a localized label through PlaceTypeUtils; zero falls back
            // to the filter's own name.
            nomes.add(filtro.plantValue != 0 ? getString(PlaceTypeUtils.mapPointLabel(filtro.plantValue)) : filtro.name);
        }
        lista = findViewById(android.R.id.list);
        lista.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, nomes));
        for (int i = 0; i < filtros.size(); i++) {
            lista.setItemChecked(i, filtros.get(i).named);
        }

        findViewById(R.id.filtros_planta_bt_aplicar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplicarFiltros();
            }
        });
    }

    public void aplicarFiltros() {
        for (int i = 0; i < filtros.size(); i++) {
            // Every filter is returned, checked or not, and the caller tells which were chosen by
            // reading named.
            filtros.get(i).named = lista.isItemChecked(i);
        }
        Intent resultado = new Intent();
        resultado.putParcelableArrayListExtra("filtros_selecionados", filtros);
        setResult(RESULT_OK, resultado);
        finish();
    }
}
