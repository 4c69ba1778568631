/*
 * Letter index over a list of stores for the coupon screen; letter changes are ignored. Tapping an
 * entry logs a ver_lista_de_itens Firebase event with the category and store name. It then opens
 * the per-store coupon screen with that store in the loja extra.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import nav.IndexAdapter;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Loja;

import java.util.ArrayList;

public final class LojaItemAdapter extends IndexAdapter {

    public final ListarCuponsActivity activity;

    /**
     * The list is raw, and every item must be a Loja that is also Parcelable, or the casts in
     * onIndexSelected throw.
     */
    public LojaItemAdapter(ListarCuponsActivity activity, ArrayList lojas) {
        super(lojas, activity.getResources().getDisplayMetrics().density);
        this.activity = activity;
    }

    @Override
    public final void onLetterChanged(String letter) {

    }

    @Override
    public final void onIndexSelected(int index) {
        // The screen class is the runtime class of whatever resolveActivity returns, and it is
        // started from the application context.
        final Intent intent = new Intent(activity.getApplicationContext(), RalratroPlazaApplication.sdkClient.resolveActivity(ListarCuponsTipoActivity.class).getClass());
        intent.putExtra("loja", (Parcelable) items.get(index));
        final Bundle bundle = new Bundle();
        bundle.putString("categoria", activity.truncateFirebaseParam(activity.getString(R.string.ga_cupons_de_loja)));
        bundle.putString("item_nome", activity.truncateFirebaseParam(((Loja) items.get(index)).name));
        activity.firebaseAnalytics.logEvent("ver_lista_de_itens", bundle);
        activity.startActivity(intent);
    }

}
