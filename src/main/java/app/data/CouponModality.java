/*
 * Immutable record of one loyalty modality and its coupons. The list is stored as passed, not
 * copied, so changes made through it are seen by every holder.
 */
package app.data;

import br.com.ralratro.mobitsplaza.model.Cupom;

import java.util.ArrayList;

/**
 * A loyalty modality with the coupons it gives: its code (key, compared with the customer's
 * modality), its name, an optional subtitle and its coupons.
 */
public final class CouponModality {
    public final String key;
    public final String name;
    public final String subtitle;
    public final ArrayList<Cupom> cupons;

    public CouponModality(String key, String name, String subtitle, ArrayList<Cupom> cupons) {
        this.key = key;
        this.name = name;
        this.subtitle = subtitle;
        this.cupons = cupons;
    }
}
