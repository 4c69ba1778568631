/*
 * Store list limited to the store expansion area. getAreaPadrao passes the current area through
 * only when it matches the expansion resource string and returns null otherwise. Back navigation
 * reports RESULT_OK to the caller.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class ListarLojasAreaExpansaoActivity
        extends ListarLojasActivity {

    @Override
    public final String getAreaPadrao() {
        if (getString(R.string.area_loja_expansao).equals(area)) {
            return area;
        }
        return null;
    }

    @Override
    public final void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
