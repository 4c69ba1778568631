package app.adapter;

import br.com.ralratro.mobitsplaza.model.Cupom;

// Interface de callback para lidar com cliques nos cupons
public interface CouponClickListener {
    /**
     * Called with the coupon the user tapped.
     */
    void onCouponClick(Cupom coupon);
}
