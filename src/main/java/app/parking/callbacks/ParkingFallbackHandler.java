/*
 * Payment gateway that always reports itself unavailable; its protected constructor passes a null
 * activity to the base class.
 */
package app.parking.callbacks;

import br.com.ralratro.mobitsplaza.BaseActivity;

/**
 * Gateway sempre indisponível.
 */
public final class ParkingFallbackHandler extends PaymentGateway {

    @Override
    public boolean isAvailable() {
        return false;
    }

    public ParkingFallbackHandler(BaseActivity baseActivity) {
        super(baseActivity);
    }

    protected ParkingFallbackHandler() {
        super(null);
    }

}
