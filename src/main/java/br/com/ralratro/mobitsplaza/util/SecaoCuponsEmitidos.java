/*
 * Holds one group of issued coupons and ships it through Parcel. The static tipos table maps the
 * backend's group keys to the title resources that tipo holds. writeToParcel and the Parcel
 * constructor must keep the same order: tipo first, then the typed coupon list.
 */
package br.com.ralratro.mobitsplaza.util;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One section of the issued coupons list: its title (a string resource chosen by the JSON key of
 * the section) and its coupons. Parcelable, as the sections travel in the list fragment's arguments.
 */
public class SecaoCuponsEmitidos implements Parcelable {

    /** Section title resource by the JSON key the backend groups issued coupons under. */
    public static final HashMap<String, Integer> tipos = new HashMap<String, Integer>();

    static {
        tipos.put("a_expirar", R.string.secao_cupons_a_expirar);
        tipos.put("emitido", R.string.secao_cupons_emitidos);
        tipos.put("expirado", R.string.secao_cupons_expirados);
        tipos.put("consumido", R.string.secao_cupons_utilizados);
        tipos.put("cancelado", R.string.secao_cupons_cancelados);
    }

    /** Title string resource of the section. */
    public int tipo;

    /**
     * cupons starts empty so coupons can be added without a null check, and tipo is 0 until set;
     * the Parcel constructor replaces both.
     */
    public ArrayList<CupomEmitido> cupons = new ArrayList<CupomEmitido>();

    public SecaoCuponsEmitidos() {
    }

    public SecaoCuponsEmitidos(Parcel in) {
        this.tipo = in.readInt();
        this.cupons = in.createTypedArrayList(CupomEmitido.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tipo);
        // writeTypedList writes each coupon through its own writeToParcel, and
        // createTypedArrayList reads them back with CupomEmitido.CREATOR, so both sides must use
        // the same element type.
        dest.writeTypedList(cupons);
    }

    public static final Parcelable.Creator<SecaoCuponsEmitidos> CREATOR = new Parcelable.Creator<SecaoCuponsEmitidos>() {
        @Override
        public SecaoCuponsEmitidos createFromParcel(Parcel in) {
            return new SecaoCuponsEmitidos(in);
        }

        @Override
        public SecaoCuponsEmitidos[] newArray(int size) {
            return new SecaoCuponsEmitidos[size];
        }
    };
}
