/*
 * Implements the fragment that loads the loyalty coupon modalities for the current session and
 * shows their coupons. onViewCreated resets the state and starts a CouponModalitiesRequest. Its
 * success callback reads the "cupons_modalidade" list. A single modality's coupons are listed
 * directly. Two or more modalities get a horizontal carousel, with position 0 selected first. Each
 * selection logs an analytics event and posts two runnables to the carousel.
 * tratarExibicaoModalidade shows the chosen modality's coupons, or an empty state when it has
 * none.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.CustomLinearLayoutManager;
import br.com.ralratro.mobitsplaza.model.Cupom;

import app.adapter.CupomBeneficioAdapter;
import app.adapter.ModalityAdapter;
import analytics.AnalyticsTracker;
import app.api.ApiRequest;
import app.api.CouponModalitiesRequest;
import app.api.ResponseListener;
import app.data.CouponModality;
import app.data.KeyValuePair;
import listeners.RecyclerItemClickListener;
import ui.gesture.ItemClickListener;
import app.cookie.SessaoUtil;
import tarefas.ModalidadeSelecionadaRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConhecaCuponsDeModalidadeFidelidadeFragment extends RalratroPlazaFragment implements ResponseListener {

    private RelativeLayout progressBarLayout;
    /**
     * Pending request, kept so onDestroyView can cancel it.
     */
    private CouponModalitiesRequest conexao;
    public RecyclerView modalidadesRecycleView;
    private RecyclerView cuponsModalidadeRecyclerView;
    /**
     * Passed to the modality adapter; onViewCreated sets it to a pair with both sides null.
     */
    private KeyValuePair modalidadeCliente;
    private CupomBeneficioAdapter listaCuponsModalidadesAdapter;
    private LinearLayout semCuponsLayoutWrapper;
    private LinearLayout modalidadesLayout;
    private TextView subtituloModalidade;
    private TextView conhecaBeneficios;

    public ModalityAdapter modalidadesAdapter;
    /**
     * Shared by the success callback, the carousel adapter and tratarSelecionouModalidade, which
     * indexes into it by carousel position.
     */
    private ArrayList<CouponModality> modalidades;

    public ConhecaCuponsDeModalidadeFidelidadeFragment() {
    }

    private void baixarCuponsBeneficiosFidelidade() {
        mostrarCarregando();
        conexao = new CouponModalitiesRequest(this, SessaoUtil.obterCookie(requireContext()));
        conexao.submit();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest result) {
        // On failure, the whole modalities area and the empty-coupon message are hidden, leaving
        // nothing in this fragment visible.
        esconderCarregando();
        exibirLayoutSemModalidades();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest result) {
        // Skips UI work when the response arrives after the host activity has gone or is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        esconderCarregando();
        Map<String, ArrayList<CouponModality>> cuponsDeModalidades = new HashMap<>();

        cuponsDeModalidades = (Map) result.getResult();

        modalidades = cuponsDeModalidades.get("cupons_modalidade");
        // A null or empty list leaves the fragment with just the loader hidden.
        if (modalidades != null && modalidades.size() > 0) {
            tratarExibicaoCuponsEModalidade();
        }
    }

    private void tratarExibicaoCuponsEModalidade() {
        // With one modality, no carousel is shown and its coupons are listed straight away, but
        // only when it has some; a single modality without coupons shows nothing more.
        if (modalidades.size() == 1) {
            if (modalidades.get(0).cupons != null && !modalidades.get(0).cupons.isEmpty()) {
                conhecaBeneficios.setVisibility(View.VISIBLE);
                modalidadesRecycleView.setVisibility(View.GONE);

                criarListaDeCuponsModalidades(modalidades.get(0).cupons);
            }
        } else {
            conhecaBeneficios.setVisibility(View.VISIBLE);
            criarCarrosselModalidades();
        }
    }

    public void criarCarrosselModalidades() {
        modalidadesRecycleView.setVisibility(View.VISIBLE);

        modalidadesRecycleView.setLayoutManager(new CustomLinearLayoutManager());
        // Carousel taps go through selecionarModalidade, which ignores the view and passes on the
        // tapped position.
        modalidadesRecycleView.addOnItemTouchListener(new ItemClickListener(requireContext(), (RecyclerItemClickListener) this::selecionarModalidade));

        modalidadesAdapter = getModalidadesAdapter(requireContext(), modalidades, modalidadeCliente);
        modalidadesRecycleView.setAdapter(modalidadesAdapter);

        // Selects the first modality right away, so its coupons appear without a tap.
        tratarSelecionouModalidade(0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up here; onViewCreated then starts the download, which uses them.
        View rootView = inflater.inflate(R.layout.conheca_cupons_beneficios_fidelidade_frag, container, false);

        progressBarLayout = (RelativeLayout) rootView.findViewById(R.id.cupons_beneficios_fidelidade_progressbar);
        conhecaBeneficios = rootView.findViewById(R.id.titulo_conheca_os_beneficios);
        modalidadesRecycleView = rootView.findViewById(R.id.modalidades_recycle_view);
        cuponsModalidadeRecyclerView = rootView.findViewById(R.id.cupons_modalidades_recycler_view);
        semCuponsLayoutWrapper = rootView.findViewById(R.id.sem_cupom_layout_wrapper);
        subtituloModalidade = rootView.findViewById(R.id.subtitulo_modalidade);
        modalidadesLayout = rootView.findViewById(R.id.modalidades_layout);

        return rootView;
    }

    public void criarListaDeCuponsModalidades(ArrayList<Cupom> cupons) {
        cuponsModalidadeRecyclerView.setVisibility(View.VISIBLE);

        listaCuponsModalidadesAdapter = getCuponsDeModalidadesAdapter(requireContext(), cupons);
        cuponsModalidadeRecyclerView.setAdapter(listaCuponsModalidadesAdapter);
    }

    @Override
    public void onDestroyView() {
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }
        super.onDestroyView();
    }

    private void mostrarCarregando() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void esconderCarregando() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.registrarTela(requireActivity(), requireActivity().getApplication().getString(R.string.ga_conheca_fidelidade));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        modalidades = new ArrayList<>();
        // Reset on each view creation, so a recreated view starts empty before the new download
        // fills it.
        modalidadeCliente = new KeyValuePair(null, null);

        baixarCuponsBeneficiosFidelidade();
    }

    public CupomBeneficioAdapter getCuponsDeModalidadesAdapter(Context context, ArrayList<Cupom> cupons) {
        // The false flag and the null last argument are passed unchanged to CupomBeneficioAdapter.
        return new CupomBeneficioAdapter(context,
                cupons,
                false,
                null);
    }

    public ModalityAdapter getModalidadesAdapter(Context context, ArrayList<CouponModality> modalidades, KeyValuePair modalidadesCliente) {
        return new ModalityAdapter(
                context,
                modalidades,
                modalidadesCliente);
    }

    private void exibirLayoutSemModalidades() {
        modalidadesLayout.setVisibility(View.GONE);
        semCuponsLayoutWrapper.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
    }

    private void exibirLayoutSemCupons() {
        cuponsModalidadeRecyclerView.setVisibility(View.GONE);
        semCuponsLayoutWrapper.setVisibility(View.VISIBLE);
    }

    private void selecionarModalidade(View v, int position) {
        tratarSelecionouModalidade(position);
    }

    private void tratarSelecionouModalidade(int position) {
        // The position must be within modalidades; the first call uses 0, after the list has been
        // checked to have at least two items.
        CouponModality modalidadeSelecionada = modalidades.get(position);

        Bundle params = new Bundle();
        params.putString("categoria", truncarFirebase(getString(R.string.ga_cupom_fidelidade)));
        params.putString("item_nome", truncarFirebase(modalidadeSelecionada.name));
        getmFirebaseAnalytics().logEvent("filtrar_lista", params);

        // Both runnables are posted to the carousel, so they run later on the main thread in the
        // order posted. Each receives the tapped position.
        modalidadesRecycleView.post(new androidx.viewpager2.widget.SharedRunnable(position, 3, this));
        modalidadesRecycleView.post(new ModalidadeSelecionadaRunnable(this, position, modalidadeSelecionada, 12));
    }

    public final void tratarExibicaoModalidade(CouponModality modalidade) {
        // Shows the coupon list when the modality has coupons, and the empty-coupon wrapper
        // otherwise; the subtitle is hidden in both cases.
        subtituloModalidade.setVisibility(View.GONE);
        if (modalidade.cupons != null && !modalidade.cupons.isEmpty()) {
            semCuponsLayoutWrapper.setVisibility(View.GONE);
            criarListaDeCuponsModalidades(modalidade.cupons);
        } else {
            exibirLayoutSemCupons();
        }
    }

}
