/*
 * Two constants, one per accepted payment means: card first, then Pix.
 */
package pagamento;

/**
 * Payment means a WPS garage accepts: card or Pix.
 */
public enum MBTipoPagamento {
    MBTipoPagamentoCartao,
    MBTipoPagamentoPix
}
