/*
 * Lists the loyalty program benefits, grouped by BenefitCategory, in a ListView with a progress
 * layout shown in its place while loading. onViewCreated starts a BenefitsRequest with the session
 * cookie, but only when the beneficios_fidelidade_habilitado boolean resource is true. The
 * fragment is the request's listener: on success it fills a BenefitAdapter, and on error it either
 * handles an expired session or shows a snackbar. onDestroyView cancels any request still pending.
 */
package br.com.ralratro.mobitsplaza;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.adapter.BenefitAdapter;
import app.api.ApiRequest;
import app.api.BenefitsRequest;
import app.api.ResponseListener;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import app.cookie.SessaoUtil;
import app.util.BenefitCategory;
import analytics.AnalyticsTracker;
import snackbar.SnackbarHelper;

import java.util.ArrayList;

/**
 * Tela que exibe uma lista de benefícios do programa de fidelidade
 *
 */
public class BeneficiosFidelidadeFragment extends RalratroPlazaFragment implements ResponseListener {
	private ArrayList<BenefitCategory> listaDeBeneficios;
	private ListView listView;
	private BenefitsRequest conexao;
    private RelativeLayout progressBarLayout;

	/**
	 * Shows the spinner before submitting so it covers the whole wait; the result comes back to
	 * conexaoRetornouComSucesso or conexaoRetornouComErro.
	 */
	private void baixarBeneficios() {
        mostrarCarregando();

		conexao = new BenefitsRequest(this, SessaoUtil.getCookie(getActivity()));
		conexao.submit();
	}

    private void esconderCarregando() {
        progressBarLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void irParaInicioAoFechar(DialogInterface dialog, int which) {
        irParaInicio(getContext());
    }

    /** OK of the session-expired dialog, for app.dialog.DialogClickListener. */
    public static void onSessionExpiredDismissed(BeneficiosFidelidadeFragment target, DialogInterface dialog, int which) {
        target.irParaInicioAoFechar(dialog, which);
    }

    private void mostrarCarregando() {
        progressBarLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
	 * Método chamado quando a conexão com o servidor retorna com erro
	 */
	@Override
	public void conexaoRetornouComErro(ApiRequest request) {
        // Results that arrive after the activity is gone or finishing are ignored, so no view is
        // touched then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            esconderCarregando();
            // esconderCarregando makes the list visible, so it is hidden again here and the error
            // state shows an empty screen.
            listView.setVisibility(View.GONE);

            // -401 means an expired session: the session is cleared at once, and the
            // non-cancelable dialog's OK goes to the start screen.
            if (request.error.code == -401) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.aviso);
                builder.setMessage(R.string.erro_sessao_expirada);
                builder.setPositiveButton(android.R.string.ok, this::irParaInicioAoFechar);
                builder.setCancelable(false);
                builder.show();

                SessaoUtil.clearSession(requireContext());
            } else {
                SnackbarHelper.make(requireView(), R.string.nao_possivel_obter_beneficios_fidelidade, -1).show();
            }
        }
	}

	/**
	 * Método chamado quando a resposta do servidor retorna com sucesso.
	 */
	@Override
	public void conexaoRetornouComSucesso(ApiRequest request) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            esconderCarregando();
            // The result is cast to a list of BenefitCategory; an empty list hides the ListView,
            // but the adapter is set in either case.
            listaDeBeneficios = (ArrayList<BenefitCategory>) request.getResult();
            if (listaDeBeneficios.size() > 0) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
            BenefitAdapter adapter = new BenefitAdapter(getActivity(), listaDeBeneficios);
            listView.setAdapter(adapter);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lista_beneficios_frag, container, false);

		listView = view.findViewById(android.R.id.list);
		listView.setScrollingCacheEnabled(false);

		progressBarLayout = view.findViewById(R.id.beneficios_fidelidade_progressbar);

		return view;
	}

    @Override
    public void onDestroyView() {
        // Cancels the pending request when the view goes away, before the callbacks could touch
        // views that no longer exist.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }
        super.onDestroyView();
    }

    @Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(requireActivity(), requireActivity().getApplication().getString(R.string.ga_beneficios_fidelidade));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// The list is reset each time the view is created; with the feature disabled no request is
		// made and the layout keeps its inflated visibility.
		listaDeBeneficios = new ArrayList<BenefitCategory>();

        boolean fidelidadeHabilitado = RalratroPlazaApplication.appContext.getResources().getBoolean(R.bool.beneficios_fidelidade_habilitado);
        if (fidelidadeHabilitado) {
		    baixarBeneficios();
        }
	}
}
