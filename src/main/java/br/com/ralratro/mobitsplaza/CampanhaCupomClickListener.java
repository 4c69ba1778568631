/*
 * Handles a tap on one campaign page of the coupon list pager by logging an analytics event and
 * then opening the coupon-type list for the campaign at the stored position. The adapter supplies
 * both the host activity and the campaign list, so the position must still be a valid index into
 * that list when the tap arrives.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CampanhaCupom;

public final class CampanhaCupomClickListener implements View.OnClickListener {
    public CampanhaCupomClickListener(CampanhaPagerAdapter campanhaPagerAdapter, int position) {
        this.adapter = campanhaPagerAdapter;
        this.position = position;
    }

    public final CampanhaPagerAdapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        final CampanhaPagerAdapter campanhaPagerAdapter = this.adapter;
        // The class launched is the runtime class of the object the SDK client returns for
        // ListarCuponsTipoActivity, not that class literal itself.
        Intent intent = new Intent(campanhaPagerAdapter.activity.getApplicationContext(), RalratroPlazaApplication.sdkClient.obterImplementacao(ListarCuponsTipoActivity.class).getClass());
        intent.putExtra("campanha_cupom", (Parcelable) campanhaPagerAdapter.cupons.get(this.position));
        Bundle bundle = new Bundle();
        ListarCuponsActivity listarCuponsActivity = campanhaPagerAdapter.activity;
        bundle.putString("categoria", listarCuponsActivity.truncateFirebaseParam(listarCuponsActivity.getString(R.string.ga_campanha_de_cupom)));
        bundle.putString("item_nome", campanhaPagerAdapter.activity.truncateFirebaseParam(((CampanhaCupom) campanhaPagerAdapter.cupons.get(this.position)).nome));
        // The event is logged before the screen starts, and both text values pass through the
        // activity's truncation helper first.
        campanhaPagerAdapter.activity.firebaseAnalytics.logEvent("ver_lista_de_itens", bundle);
        campanhaPagerAdapter.activity.startActivity(intent);
    }
}
