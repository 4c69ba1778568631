/*
 * Logs the outcome of a coupon reservation request through ParkingWpsHandler.logParkingEvent, with
 * the ticket number and coupon id it was built with. Success and error differ only in the boolean
 * passed.
 */
package app.parking.callbacks;

import app.api.ApiRequest;
import app.api.ResponseListener;

public final class ReservationCouponCallback implements ResponseListener {

    /**
     * A kind of 0 logs under resgatar_reserva_cupom, which the handler uses after a successful
     * payment. Any other value logs under cancelar_reserva_cupom, used after a failed one.
     */
    public final int kind;
    public final ParkingWpsHandler controller;
    public final String ticketNumber;
    public final String couponId;

    public ReservationCouponCallback(ParkingWpsHandler controller, String ticketNumber, String couponId, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.ticketNumber = ticketNumber;
        this.couponId = couponId;
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        switch (kind) {
            case 0:
                ParkingWpsHandler.logParkingEvent(controller, "resgatar_reserva_cupom", false, ticketNumber, couponId);
                break;
            default:
                ParkingWpsHandler.logParkingEvent(controller, "cancelar_reserva_cupom", false, ticketNumber, couponId);
                break;
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        switch (kind) {
            case 0:
                ParkingWpsHandler.logParkingEvent(controller, "resgatar_reserva_cupom", true, ticketNumber, couponId);
                break;
            default:
                ParkingWpsHandler.logParkingEvent(controller, "cancelar_reserva_cupom", true, ticketNumber, couponId);
                break;
        }
    }
}
