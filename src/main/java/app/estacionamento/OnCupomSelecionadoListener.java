package app.estacionamento;

/**
 * Screen hosting the list of the client's coupons usable for parking (CuponsEstacionamentoFragment); a chosen coupon opens from the host.
 */
public interface OnCupomSelecionadoListener {
}
