package app.estacionamento;

/**
 * Screen hosting the list of WPS parking discounts (PromocoesEstacionamentoFragment); a chosen discount opens its details from the host.
 */
public interface OnPromocaoSelecionadaListener {
}
