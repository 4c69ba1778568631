/*
 * Fetches the loyalty coupons when its view is created and fills the list from the answer.
 * carregarCupons keeps at most one request in conexao and cancels any earlier one. Both answer
 * callbacks clear conexao and touch the UI only while the activity lives and the view exists.
 * onDestroyView cancels an unfinished request along with the view.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.adapter.CouponAdapter;
import app.api.ApiRequest;
import app.api.CouponListRequest2;
import app.api.ResponseListener;
import app.cookie.SessaoUtil;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Cupom;

import java.util.ArrayList;

/**
 * List of the loyalty programme's coupons (GET /api/v1/fidelidade/cupons.json) inside the
 * programme screen, which is the listener. A tapped coupon opens VerCupomActivity
 * (ItemClickListener kind 1).
 */
public class ListarCuponsFragment extends RalratroPlazaListFragment implements ResponseListener {

    public CouponAdapter adapter;
    public Object listener;
    public CouponListRequest2 conexao;
    public ArrayList<Cupom> cupons = new ArrayList<Cupom>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired before loading starts, so rows respond as soon as they appear.
        getListView().setOnItemClickListener(new ItemClickListener(1, this));
        carregarCupons();
    }

    public void carregarCupons() {
        if (conexao != null) {
            conexao.cancel();
        }
        // The list stays in its loading state until one of the callbacks calls setListShown(true).
        setListShown(false);
        conexao = new CouponListRequest2(this, SessaoUtil.obterCookie(requireContext()));
        conexao.submit();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void conexaoRetornouComSucesso(ApiRequest request) {
        // Cleared first, even when the answer is then dropped, so a later carregarCupons or
        // onDestroyView never cancels a finished request.
        conexao = null;
        // An answer can arrive after the user left or the view was destroyed; the list methods
        // need a live view, so such an answer is dropped.
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        cupons = (ArrayList<Cupom>) request.getResult();
        adapter = new CouponAdapter(requireActivity(), cupons, false, false);
        // Reset on every success, so an earlier error message does not stay when the list is
        // merely empty.
        setEmptyText(getString(R.string.cupons_fidelidade_nenhum));
        setListAdapter(adapter);
        setListShown(true);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        conexao = null;
        if (getActivity() == null || getActivity().isFinishing() || getView() == null) {
            return;
        }
        // Shows the server's own message when one came back, and otherwise the no-coupons text;
        // removing the adapter lets that text show.
        setEmptyText(request.error != null && request.error.message != null
                ? request.error.message : getString(R.string.cupons_fidelidade_nenhum));
        setListAdapter(null);
        setListShown(true);
    }

    @Override
    public void onDestroyView() {
        // Also nulled, so that if the view is created again carregarCupons finds no stale request
        // to cancel.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }
        super.onDestroyView();
    }
}
