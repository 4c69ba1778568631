package br.com.ralratro.mobitsplaza;

/**
 * Programme tab with the loyalty coupons (GET /api/v1/fidelidade/cupons.json): the coupon list of
 * ListarCuponsFragment, hosted by ProgramaDeFidelidadeActivity.
 */
public class ListarCuponsFidelidadeFragment extends ListarCuponsFragment {
}
