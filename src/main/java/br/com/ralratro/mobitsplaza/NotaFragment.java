/*
 * Renders the details of one Nota handed over through fragment arguments by newInstance.
 * onCreateView inflates the layout and looks up every view. onViewCreated then reads the note and
 * picks either the NFC-e button or the note image. It sets the status icon, text and dates from
 * the evaluation state and finally calls preencheNota, which reveals optional detail rows. The
 * code only ever sets views to VISIBLE, so any row it skips keeps the visibility given in the
 * layout.
 */
package br.com.ralratro.mobitsplaza;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Nota;

import java.util.Locale;

import imaging.ImageLoader;

public class NotaFragment extends RalratroPlazaFragment {

	private TextView status;
	ImageView imagemNota;
	private TextView data;
	private TextView loja;
	private TextView dataCompra;
	private TextView valor;
	private TextView chaveDeAcesso;
	private TextView numeroNota;
	private LinearLayout layoutLoja;
	private LinearLayout layoutDataCompra;
	private LinearLayout layoutValor;
	private LinearLayout layoutChaveAcesso;
	private LinearLayout layoutNumeroNota;
	private LinearLayout layoutDataValor;
	private Button verNota;
	private ImageView imagemStatus;
	LinearLayout imagemErro;
	Nota nota;

	/**
	 * Exactly one of the two is revealed: a non-empty nfceUrl shows the button, otherwise the
	 * image is loaded from the application base URL joined directly with imagePath. nfceUrl must
	 * be non-null, since isEmpty is called on it.
	 */
	private void decideFotoOuNavegador(Nota nota) {
	    if(!nota.nfceUrl.isEmpty()){
            verNota.setVisibility(View.VISIBLE);
        }else {
            imagemNota.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(Uri.parse(RalratroPlazaApplication.getBaseUrl() + nota.imagePath))
                    .into(imagemNota, new ActionCallback(6, this));
        }
    }

	/**
	 * Stores the note under the key "EXTRA", the same key onViewCreated reads back; the Bundle is
	 * sized for that single entry.
	 */
	public static final NotaFragment newInstance(Nota nota) {
        NotaFragment fragment = new NotaFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("EXTRA", nota);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nota_frag, container, false);

		imagemNota = (ImageView) view.findViewById(R.id.fragment_nota_imagem);
		imagemStatus = (ImageView) view.findViewById(R.id.fragment_nota_imagem_status);
		status = (TextView) view.findViewById(R.id.fragment_nota_motivo);
		data = (TextView) view.findViewById(R.id.fragment_nota_data);

		loja = (TextView) view.findViewById(R.id.nota_fidelidade_loja_conteudo);
		dataCompra = (TextView) view.findViewById(R.id.nota_fidelidade_data_compra_conteudo);
		valor = (TextView) view.findViewById(R.id.nota_fidelidade_valor_conteudo);
		chaveDeAcesso = (TextView) view.findViewById(R.id.nota_fidelidade_chave_acesso_conteudo);
		numeroNota = (TextView) view.findViewById(R.id.nota_fidelidade_numero_nota_conteudo);

		layoutLoja = (LinearLayout) view.findViewById(R.id.nota_fidelidade_loja);
		layoutDataCompra = (LinearLayout) view.findViewById(R.id.nota_fidelidade_data_compra_layout);
		layoutValor = (LinearLayout) view.findViewById(R.id.nota_fidelidade_valor_layout);
		layoutChaveAcesso = (LinearLayout) view.findViewById(R.id.nota_fidelidade_chave_acesso_layout);
		layoutDataValor = (LinearLayout) view.findViewById(R.id.nota_fidelidade_data_e_valor_layout);
		layoutNumeroNota = (LinearLayout) view.findViewById(R.id.nota_fidelidade_numero_nota_layout);
		imagemErro = (LinearLayout) view.findViewById(R.id.imagem_erro);
		verNota = (Button) view.findViewById(R.id.botao_ver_nfce_nota);

        verNota.setOnClickListener(new ClickListener(9, this));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Three states are handled: approved, evaluated but not approved (evaluationDate set), and
		// not yet evaluated. The third shows only the sent date and no status icon or text. All
		// three end by filling in the optional detail rows.
		if(getArguments() != null) {
			nota = getArguments().getParcelable("EXTRA");
			decideFotoOuNavegador(nota);
			if(nota.approved) {
				imagemStatus.setImageResource(R.drawable.ic_aprovado_points);
				status.setText(getString(R.string.nota_aprovada));
				status.setTextColor(getResources().getColor(R.color.nota_aprovada, null));
				// An approved note shows its evaluation date as its approval date.
				data.setText(getString(R.string.enviada_em, this.nota.sentAt + " - " + getString(R.string.aprovada_em, this.nota.evaluationDate)));
				preencheNota(nota);
			} else {
				if(nota.evaluationDate != null) {
					imagemStatus.setImageResource(R.drawable.ic_reprovado_points);

					// A boolean resource decides whether the status text is shown as received or
					// lowercased with the device's default locale.
					if (getResources().getBoolean(R.bool.status_nota_upper_case)) {
						status.setText(nota.status);
					} else {
						status.setText(nota.status.toLowerCase(Locale.getDefault()));
					}

					status.setTextColor(getResources().getColor(R.color.nota_reprovada, null));
					data.setText(getString(R.string.enviada_em, this.nota.sentAt + " - " + getString(R.string.reprovada_em, this.nota.evaluationDate)));
					preencheNota(nota);
				} else {
					data.setText(getString(R.string.enviada_em, nota.sentAt));
					preencheNota(nota);
				}
			}
		}
	}


		/**
		 * Every field checked here must be non-null, because isEmpty is called on each. Value and
		 * purchase date share the container layoutDataValor, which is shown when either of them is
		 * present; if both are empty, the container and both rows are left untouched. The purchase
		 * time is appended after a space only when it is non-empty, and the value is always
		 * prefixed with "R$ ".
		 */
		private void preencheNota(Nota nota) {
		if(!nota.store.isEmpty()) {
			layoutLoja.setVisibility(View.VISIBLE);
			loja.setText(nota.store);
		}

		if(!nota.value.isEmpty() && !nota.purchaseDate.isEmpty()){
			layoutDataValor.setVisibility(View.VISIBLE);
			layoutValor.setVisibility(View.VISIBLE);
			layoutDataCompra.setVisibility(View.VISIBLE);

			valor.setText("R$ "+nota.value);
			if(!nota.purchaseTime.isEmpty()) {
				dataCompra.setText(nota.purchaseDate + " " + nota.purchaseTime);
			} else{
				dataCompra.setText(nota.purchaseDate);
			}
		} else if(!nota.value.isEmpty() && nota.purchaseDate.isEmpty()){
			layoutDataValor.setVisibility(View.VISIBLE);
			layoutValor.setVisibility(View.VISIBLE);

			valor.setText("R$ "+nota.value);
		} else if(nota.value.isEmpty() && !nota.purchaseDate.isEmpty()){
			layoutDataValor.setVisibility(View.VISIBLE);
			layoutDataCompra.setVisibility(View.VISIBLE);
			if(!nota.purchaseTime.isEmpty()) {
				dataCompra.setText(nota.purchaseDate + " " + nota.purchaseTime);
			} else{
				dataCompra.setText(nota.purchaseDate);
			}
		}

		// Groups the key in blocks of four by inserting a space before every index divisible by 4,
		// including index 0. trim then drops that leading space, so "12345678901" becomes " 1234
		// 5678 901" and is shown as "1234 5678 901".
		if(!nota.accessKey.isEmpty()){
			layoutChaveAcesso.setVisibility(View.VISIBLE);
			String chave = nota.accessKey;
			StringBuilder chaveFormatada = new StringBuilder();
			for(int i = 0; i < chave.length(); i++) {
				if (i % 4 == 0) {
					chaveFormatada.append(" ");
				}
				chaveFormatada.append(chave.charAt(i));
			}
			chaveDeAcesso.setText(chaveFormatada.toString().trim());
		}
		if(!nota.number.isEmpty()){
			layoutNumeroNota.setVisibility(View.VISIBLE);
			numeroNota.setText(nota.number);
		}
	}
}
