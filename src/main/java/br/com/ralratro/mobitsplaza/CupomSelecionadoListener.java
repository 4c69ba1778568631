package br.com.ralratro.mobitsplaza;

/**
 * Implemented by the screen that hosts the "my coupons" list (ListarMeusCuponsFragment checks it
 * on attach).
 */
public interface CupomSelecionadoListener {
}
