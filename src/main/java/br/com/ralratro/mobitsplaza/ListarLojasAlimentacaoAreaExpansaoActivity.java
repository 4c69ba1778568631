/*
 * Food variant limited to the food expansion area. getAreaPadrao returns the current area only
 * when it equals the expansion resource string, and null otherwise. verificarAreaExpansao retitles
 * the menu only for that same area.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class ListarLojasAlimentacaoAreaExpansaoActivity
        extends ListarLojasAlimentacaoActivity {

    @Override
    public final String getAreaPadrao() {
        if (getString(R.string.area_alimentacao_expansao).equals(area)) {
            return area;
        }
        return null;
    }

    @Override
    public final void verificarAreaExpansao() {
        // A null or empty area leaves the inherited title unchanged.
        if (area != null && area.length() > 0) {
            if (getString(R.string.area_alimentacao_expansao)
                    .equals(area)) {
                setMenuTitle(getString(R.string.actionbar_alimentacao_expansao));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
