/*
 * Specializes the store list for the food area. It takes the default area from a string resource,
 * reports itself as food and uses the restaurant empty-view icon. When a LojasRequest fails with
 * code -1000 or -1002, it falls back to the offline store list. Any other store error is logged
 * and shown in a snackbar. Leaving with back sets RESULT_OK for the caller.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.util.Log;

import app.api.ApiRequest;
import app.api.LojasRequest;
import snackbar.SnackbarHelper;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class ListarLojasAlimentacaoActivity extends ListarLojasActivity {

    @Override
    public String getAreaPadrao() {
        return getString(R.string.area_alimentacao_padrao);
    }

    @Override
    public boolean isAlimentacao() {
        return true;
    }

    @Override
    public final void conexaoRetornouComErro(final ApiRequest loader) {
        // The dialog is dismissed before any branch runs. Errors from requests other than
        // LojasRequest end here, with nothing shown to the user.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String string = loader.error.getMessageText();
        if (loader instanceof LojasRequest) {
            final int c = loader.error.code;
            if (c == -1000 || c == -1002) {
                mostrarLojasOffline(true);
            } else {
                final String tag = getClass().getSimpleName();
                // The log line appends the whole error object to the resource text, while the
                // snackbar shows only the error's message text.
                String message = getResources().getString(R.string.erro_conexao_lojas_alimentacao) + loader.error;
                Log.e(tag, message);
                SnackbarHelper.make(findViewById(R.id.lista_lojas_layout), string, 0).show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public final int getEmptyIconRes() {
        return R.drawable.ic_emptyview_shopping_restaurantes_120dp;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
