/*
 * Base activity for the parking screens, giving them shared error and warning dialogs, toolbar
 * setup, and switches between a content view, a no-internet layout and an empty-list layout. Each
 * dialog helper builds a dialog the user cannot cancel, with an OK button, and stores it in
 * alertDialog. onDestroy dismisses that stored dialog before the activity is torn down. onCreate
 * applies the app theme and the transition animation style to the window.
 */
package app.estacionamento;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;


import listener.ErroConexaoClickListener;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Each show* helper overwrites this reference, so only the most recently shown dialog is
     * dismissed in onDestroy.
     */
    public AlertDialog alertDialog;

    /**
     * The given string resource becomes the title and the body is a fixed retry message; the null
     * OK listener means the button only closes the dialog.
     */
    public final void showRetryError(Context context, @StringRes int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(message);
        builder.setMessage(R.string.mb_erro_tente_novamente);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_ok, null);
        this.alertDialog = builder.show();
    }

    public final void showConnectionError(BaseActivity baseActivity, ErroConexaoClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setTitle(R.string.mb_erro);
        builder.setMessage(R.string.mb_erro_conexao_inesperado);
        builder.setCancelable(false);
        // The caller's listener runs when OK is pressed, so the screen can react to the connection
        // error, for example by retrying.
        builder.setPositiveButton(R.string.mb_ok, listener);
        this.alertDialog = builder.show();
    }

    /**
     * Makes the view with the given id visible and hides sem_internet_layout when the layout has
     * one; a null or 0 id skips the first step.
     */
    public final void toggleNoInternet(@Nullable Integer view) {
        if (view != null && view != 0)
            findViewById(view).setVisibility(View.VISIBLE);
        View viewById = findViewById(R.id.sem_internet_layout);
        if (viewById != null) viewById.setVisibility(View.GONE);
    }

    /**
     * Hides the no-internet layout through toggleNoInternet(null), then hides the given content
     * view. lista_vazia_layout must exist in the layout, because unlike the other lookups it is
     * not null-checked.
     */
    public final void showEmptyState(@Nullable Integer view) {
        toggleNoInternet(null);
        if (view != null && view != 0)
            findViewById(view).setVisibility(View.GONE);
        findViewById(R.id.lista_vazia_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Call this after the content view is set; if the layout has no toolbar, the call only logs an
     * error.
     */
    public final void setupToolbar(@StringRes int titleRes) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if(toolbar != null) {
            toolbar.setTitle(titleRes);
            setSupportActionBar(toolbar);
            // The up arrow this enables is handled by onSupportNavigateUp, which finishes the
            // activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            Log.e("BaseActivity", "Não foi possivel configurar a toolbar, pois ela está null");
        }
    }

    public final void setEmptyText(@StringRes int emptyMessage) {
        TextView listaVaziaTexto = findViewById(R.id.lista_vazia_texto);
        if (listaVaziaTexto != null)
            listaVaziaTexto.setText(emptyMessage);
    }

    public final void showWarningMessage(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.mb_atencao);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_ok, null);
        this.alertDialog = builder.show();
    }

    public final void showErrorMessage(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.mb_erro);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.mb_ok, null);
        this.alertDialog = builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.MBAppTheme);
        Window window = getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        // The transition style is written into the window's attribute object, right after the
        // theme is applied.
        windowAttributes.windowAnimations = R.style.MBAppTheme_MBTransition;
    }

    @Override
    public void onDestroy() {
        // The stored dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
