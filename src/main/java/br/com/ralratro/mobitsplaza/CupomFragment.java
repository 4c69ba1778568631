/*
 * Renders one issued coupon. onCreate reads the coupon, rescue flag and list position from the
 * arguments, and onCreateView inflates the layout and hands it to preencherTelaComCupom, which
 * binds every view and picks which sections are visible. The host must implement ActionMarker;
 * onAttach stores it, and abrirEstacionamento casts it to CupomActivity to reach the
 * PaymentGateway and coupon. A coupon whose parking value is "wps" shows the parking section and
 * button. Any other coupon shows its code, either as copyable text or as a QR image loaded from
 * informacoes_adicionais.
 */
package br.com.ralratro.mobitsplaza;

import android.app.AlertDialog;
import imaging.ImageRequest;
import imaging.ImageLoader;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import br.com.ralratro.mobitsplaza.model.Cupom;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import app.dialog.ActionClickListener;
import app.parking.callbacks.PaymentGateway;
import analytics.AnalyticsTracker;
import app.format.DateFormatter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Objects;

public class CupomFragment extends RalratroPlazaFragment
{
	private TextView idCupomTextView;
	private TextView nomeLojaCupom;
	private TextView tituloCupom;
	private TextView dataExpiracaoCupom;
	private TextView dataAdquiridoCupom;
	private TextView observacaoCupom;

	ImageView qrCodeCupom;

	ProgressBar progressBarQrcode;

	private Button btVerMeusCupons;
	private Button btAbrirEstacionamento;
	private Button btCopiarCodigo;

	private LinearLayout layoutCupomRedondo;
	private LinearLayout layoutCupom;
	private LinearLayout layoutQrcode;
	private LinearLayout layoutCupomEstacionamento;

	private RelativeLayout qrCodeWrapper;

	ActionMarker listener;

	private int posicaoNaLista;

	protected CupomEmitido cupomEmitido;

	private boolean foiParaBackground = false;
	private boolean isResgate = false;

	private Button btAbrirTermosCupom;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The arguments must carry "cupomEmitido", because preencherTelaComCupom dereferences it
		// unconditionally; "posicao" falls back to -1 when absent.
		if (getArguments() != null)
		{
			this.cupomEmitido = getArguments().getParcelable("cupomEmitido");
			this.isResgate = getArguments().getBoolean("paraRestage", false);
			this.posicaoNaLista = getArguments().getInt("posicao", -1);
		}
		this.foiParaBackground = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.cupom_frag, container, false);
		return preencherTelaComCupom(view);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		try
		{
			// A host that doesn't implement ActionMarker fails on attach with a ClassCastException
			// whose message names the host.
			this.listener = (ActionMarker) context;
		} catch (ClassCastException e)
		{
			throw new ClassCastException(context.toString()
					+ " deve implementar FuncoesLojaListener");
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Objects.requireNonNull(this.listener);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		String site_destino = getString(R.string.ga_cupom_emitido);
		FragmentActivity activity = requireActivity();
		// The screen view is logged on every resume, not just once.
		AnalyticsTracker.registrarTela(activity, site_destino);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Objects.requireNonNull(this.listener);
	}

	@Override
	public void onStop()
	{
		// Records that the fragment has been stopped; onCreate resets the flag to false.
		this.foiParaBackground = true;
		super.onStop();
	}

	public View preencherTelaComCupom(View view)
	{
		layoutCupomRedondo = view.findViewById(R.id.layout_cupom_emitido_redondo);
		layoutCupom = view.findViewById(R.id.layout_cupom);

		layoutQrcode = view.findViewById(R.id.layout_qrcode);

		layoutCupomEstacionamento = view.findViewById(R.id.layout_cupom_estacionamento);
		nomeLojaCupom = view.findViewById(R.id.nome_loja_cupom);
		tituloCupom = view.findViewById(R.id.titulo_cupom);
		dataExpiracaoCupom = view.findViewById(R.id.data_expiracao_cupom);
		dataAdquiridoCupom = view.findViewById(R.id.data_adquirido_cupom);
		idCupomTextView = view.findViewById(R.id.id_cupom);
		qrCodeCupom = view.findViewById(R.id.qr_code_cupom);
		btVerMeusCupons = view.findViewById(R.id.bt_ver_meus_cupons);
		btAbrirEstacionamento = view.findViewById(R.id.bt_abrir_estacionamento);

		observacaoCupom = view.findViewById(R.id.observacao_cupom);

		progressBarQrcode = view.findViewById(R.id.progressbar_qrcode_cupom);

		btCopiarCodigo = view.findViewById(R.id.codigo_bt_copiar);

		qrCodeWrapper = view.findViewById(R.id.qr_code_wrapper);

		btAbrirTermosCupom = view.findViewById(R.id.bt_abrir_termos_cupom);

		Cupom cupom = cupomEmitido.cupom;

		// The observation line is hidden when it is null or empty.
		if (cupom.observacao != null && ! cupom.observacao.isEmpty())
			observacaoCupom.setText(cupom.observacao);
		else observacaoCupom.setVisibility(View.GONE);

		// The label is the default string when there is no titulo_url, otherwise titulo_url
		// itself; either is lowercased when the lower_case_text_button resource is true.
		if (cupom.titulo_url == null || cupom.titulo_url.isEmpty())
		{
			btAbrirTermosCupom.setText(R.string.titulo_url_cupom);
			if (getResources().getBoolean(R.bool.lower_case_text_button))
				btAbrirTermosCupom.setText(btAbrirTermosCupom.getText().toString().toLowerCase());
		}
		else
		{
			if (getResources().getBoolean(R.bool.lower_case_text_button))
				btAbrirTermosCupom.setText(cupom.titulo_url.toLowerCase());
			else
				btAbrirTermosCupom.setText(cupom.titulo_url);
		}

		// The terms button works only with a non-empty site_url; without one it is hidden even
		// though its label was already set.
		if (cupom.site_url != null && ! TextUtils.isEmpty(cupom.site_url))
		{
			btAbrirTermosCupom.setOnClickListener(new TaggedClickListener(0, this, cupom));
		}
		else
		{
			btAbrirTermosCupom.setVisibility(View.GONE);
		}


		// Clips children to the outline of the rounded container's background.
		layoutCupomRedondo.setClipToOutline(true);
		if (cupom.loja != null)
		{
			nomeLojaCupom.setText(cupom.loja.name);
			nomeLojaCupom.setVisibility(View.VISIBLE);
		}
		else nomeLojaCupom.setVisibility(View.GONE);

		tituloCupom.setText(cupom.descricao);

		// Exibe a data e a hora de expiração
		dataExpiracaoCupom.setText(String.format(getString(R.string.expira_em_cupom),
				DateFormatter.format(cupomEmitido.data_fim, getString(R.string.formato_data_cupom)),
				DateFormatter.format(cupomEmitido.data_fim, getString(R.string.formato_hora_cupom))));

		// verifica se a data de expiração é hoje e atualiza o texto da data de expiração
		DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		// Today's date uses month-first order for English and day-first otherwise, so it can be
		// compared as plain text with the formatted expiry date.
		if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
			fmt = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		String hojeString = fmt.format(LocalDateTime.now());

		// On a match, the expiry line is rewritten to show only the time and is colored as a
		// warning.
		if (DateFormatter.format(cupomEmitido.data_fim, getString(R.string.formato_data_cupom)).equals(hojeString))
		{
			dataExpiracaoCupom.setText(String.format(getString(R.string.expira_hoje_cupom), DateFormatter.format(cupomEmitido.data_fim, getString(R.string.formato_hora_cupom))));
			dataExpiracaoCupom.setTextColor(requireActivity().getColor(R.color.texto_atencao));
		}

		// Exibe a data de obtenção do cupom
		dataAdquiridoCupom.setText(String.format(getString(R.string.obtido_em_cupom), DateFormatter.format(cupomEmitido.emitido_em, getString(R.string.formato_data_cupom))));

		// For "wps" parking coupons the QR/code section is hidden, the customer info is not shown,
		// and the parking button is wired to an ActionClickListener on this fragment.
		if (cupom.estacionamento != null && cupom.estacionamento.equals("wps"))
		{
			layoutCupomEstacionamento.setVisibility(View.VISIBLE);
			layoutQrcode.setVisibility(View.GONE);
			btAbrirEstacionamento.setVisibility(View.VISIBLE);
			btAbrirEstacionamento.setOnClickListener(new ActionClickListener(5, this));
		}
		else
		{
			layoutCupomEstacionamento.setVisibility(View.GONE);
			layoutQrcode.setVisibility(View.VISIBLE);

			idCupomTextView.setText(cupomEmitido.codigo);
			idCupomTextView.setGravity(Gravity.CENTER_HORIZONTAL);

			// exibicao_codigo must be non-null. The value "texto_com_copia", in any letter case,
			// shows the code as text with a copy button; any other value shows the QR image.
			if (cupomEmitido.exibicao_codigo.equalsIgnoreCase("texto_com_copia"))
			{
				view.findViewById(R.id.instrucao_qrcode).setVisibility(View.GONE);
				qrCodeWrapper.setVisibility(View.GONE);
				btCopiarCodigo.setVisibility(View.VISIBLE);
			}
			else
			{
				qrCodeWrapper.setVisibility(View.VISIBLE);
				btCopiarCodigo.setVisibility(View.GONE);

				// The image view's background is cleared before the QR image arrives.
				qrCodeCupom.setBackgroundResource(android.R.color.transparent);

				// The QR image is loaded from the URI in informacoes_adicionais with the cache
				// skipped, so it is fetched fresh each time; the callback receives this fragment.
				ImageRequest imgRequest = ImageLoader.getInstance().load(Uri.parse(cupomEmitido.informacoes_adicionais));
				imgRequest.skipCache = true;
				imgRequest.into(qrCodeCupom, new ActionCallback(1, this));
			}
			exibeInfoCliente(view);
		}


		// The "see my coupons" button is shown only in the rescue flow.
		if (this.isResgate)
		{
			btVerMeusCupons.setVisibility(View.VISIBLE);
			btVerMeusCupons.setOnClickListener(new ClickListener(2, this));
		}

		// The coupon container is revealed only after all of its content has been bound.
		layoutCupom.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Shows the customer info block only when info_cliente is non-null and not empty; otherwise
	 * the block keeps its layout-defined visibility.
	 */
	private void exibeInfoCliente(View inflatedView) {
		String infoClienteCupom = cupomEmitido.info_cliente;
		if (infoClienteCupom != null && ! infoClienteCupom.equals("")) {
			LinearLayout infoClienteLayout = inflatedView.findViewById(R.id.info_cliente);
			TextViewCustomFont infoClienteLista = infoClienteLayout.findViewById(R.id.info_cliente_lista);
			infoClienteLista.setText(infoClienteCupom);
			infoClienteLayout.setVisibility(View.VISIBLE);
		}
	}

	public void abrirEstacionamento(View view) {
		// Expects the host to be a CupomActivity and reads its gateway and coupon. The coupon is
		// printed only when the gateway is available and set for WPS payment; otherwise a
		// non-cancelable error dialog appears, whose OK button only dismisses it.
		CupomActivity activity = (CupomActivity) listener;

		PaymentGateway sessionManager = activity.sessionManager;
		if (sessionManager.isAvailable() && sessionManager.isWpsPayment()) {
			sessionManager.printCoupon(activity, activity.cupomEmitido);
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.erro)
					.setMessage(R.string.erro_ativar_cupom)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false)
					.show();
		}
	}
}
