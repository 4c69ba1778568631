/*
 * Fills a theater show's detail screen and shares it. The host must implement EspetaculoListener,
 * or onAttach throws. onCreate reads the show and an optional list position from the arguments.
 * onCreateView inflates the layout and passes it to preencherTelaComEspetaculo, which sets each
 * text field, using a fallback when a field is empty, picks the ticket button's mode and ends by
 * starting an asynchronous Picasso image load into a Target. compartilhar logs an analytics event,
 * then builds and hands off the share text.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import analytics.AnalyticsTracker;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Espetaculo;

import app.format.DateFormatter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class EspetaculoFragment extends RalratroPlazaFragment {

    /**
     * Assigned in onAttach from the host context.
     */
    protected EspetaculoListener mListener;
    protected Espetaculo espetaculo;
    /**
     * Defaults to -1 when the arguments carry no "posicao".
     */
    private int posicaoNaLista;

    /**
     * False after onCreate and set to true in onStop.
     */
    private boolean foiParaBackground;
    Bitmap imagemEspetaculo;
    /**
     * Kept in a field because Picasso holds Target objects only weakly, so a local variable could
     * let the load be dropped before it finishes.
     */
    private Target target;

    /**
     * The share link defaults to the mall URL plus "/teatro" and is replaced by the show's own
     * shareUrl whenever that is non-null.
     */
    private void escolherCompartilhamento() {
        String localEspetaculo = getString(R.string.peca_em_cartaz_no, getString(R.string.nome_extenso_shopping));
        String shareUrl = getString(R.string.url_shopping) + "/teatro";

        if (espetaculo.shareUrl != null) {
            shareUrl = espetaculo.shareUrl;
        }

        Bundle params = new Bundle();
        params.putString("categoria", truncarFirebase(getString(R.string.ga_espetaculo)));
        params.putString("meio", truncarFirebase(getString(R.string.ga_sistema)));
        params.putString("item_nome", truncarFirebase(espetaculo.name));

        getmFirebaseAnalytics().logEvent("compartilhar", params);

		// The result is the name, a dash, the venue line, the hashtag and the link, separated by
		// spaces: "Hamlet" gives "Hamlet - " followed by those three parts.
		String text = String.format("%s - %s %s %s", espetaculo.name,
                localEspetaculo, getString(R.string.hashtagappshopping),
                shareUrl);

        // Calls the two-argument compartilhar with title and text, not the public no-argument
        // method below.
        this.compartilhar(espetaculo.name, text);
    }

    /**
     * Public entry point used by the activity's share menu item.
     */
    public void compartilhar() {
        escolherCompartilhamento();
    }

    public void inicializarImagem(View view) {
        // An empty image URL hides the whole image block instead of leaving an empty frame.
        if (!TextUtils.isEmpty(espetaculo.imageUrl)) {
            ImageView imageView = (ImageView) view.findViewById(R.id.espetaculo_imagem);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.espetaculo_imagem_progress);

            target = new EspetaculoImageCallback(this, progressBar, imageView);

            Picasso imageLoader = Picasso.get();
            // The show's image path is appended directly to the app's base URL.
            Uri imageUri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + espetaculo.imageUrl);
            RequestCreator imageRequest = imageLoader.load(imageUri);
            // A transparent placeholder keeps the area blank while the download is in progress.
            imageRequest.placeholder(android.R.color.transparent);

            imageRequest.into(target);

        } else {
            view.findViewById(R.id.espetaculo_imagem_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (EspetaculoListener) context;
        } catch (ClassCastException e) {
            // Rethrows with a message that names the context which failed to implement the
            // listener.
            throw new ClassCastException(context.toString() + " deve implementar FuncoesEspetaculoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            espetaculo = getArguments().getParcelable("espetaculo");
            posicaoNaLista = getArguments().getInt("posicao", -1);
        }

        foiParaBackground = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view.
        return preencherTelaComEspetaculo(inflater.inflate(R.layout.espetaculo_frag, container, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.trackScreen(
                requireActivity(),
                requireActivity().getApplication().getString(R.string.ga_espetaculo));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        foiParaBackground = true;
    }

    public View preencherTelaComEspetaculo(View view) {
        // Nome do espetaculo
        if (!TextUtils.isEmpty(espetaculo.name)) {
            ((TextView) view.findViewById(R.id.espetaculo_nome)).setText(espetaculo.name);
        } else {
            ((TextView) view.findViewById(R.id.espetaculo_nome)).setText(R.string.indisponivel);
        }
        // When the category and age text is empty, the view is hidden instead of left blank.
        TextView genres = (TextView) view.findViewById(R.id.espetaculo_genero_classificacao);
        genres.setText(espetaculo.getCategoryAndAgeLegend(requireContext()));

        if (TextUtils.isEmpty(espetaculo.getCategoryAndAgeLegend(requireContext()))) {
            genres.setVisibility(View.GONE);
        }

        //Horario
        if (!TextUtils.isEmpty(espetaculo.schedules)) {
            ((TextView) view.findViewById(R.id.espetaculo_horario)).setText(espetaculo.schedules);
        } else {
            ((TextView) view.findViewById(R.id.espetaculo_horario)).setText(R.string.indisponivel);
        }

        //Sinopse
        if (!TextUtils.isEmpty(espetaculo.synopsis)) {
            ((TextView) view.findViewById(R.id.espetaculo_sinopse)).setText(espetaculo.synopsis);
        } else {
            ((TextView) view.findViewById(R.id.espetaculo_sinopse)).setText(R.string.indisponivel);
        }

        //Elenco
        if (!TextUtils.isEmpty(espetaculo.cast)) {
            ((TextView) view.findViewById(R.id.espetaculo_elenco)).setText(espetaculo.cast);
        } else {
            ((TextView) view.findViewById(R.id.espetaculo_elenco)).setText(R.string.indisponivel);
        }

        //Direcao
        if (!TextUtils.isEmpty(espetaculo.director)) {
            ((TextView) view.findViewById(R.id.espetaculo_direcao)).setText(espetaculo.director);
        } else {
            ((TextView) view.findViewById(R.id.espetaculo_direcao)).setText(R.string.indisponivel);
        }

        //Duracao
        if (!TextUtils.isEmpty(espetaculo.duration)) {
            // The parse only tests whether the value is numeric: "90" is shown through the minutes
            // format, while "1h30" is shown unchanged.
            try {
                Integer.parseInt(espetaculo.duration);
                ((TextView) view.findViewById(R.id.espetaculo_duracao)).setText(getString(R.string.duracao_min, String.valueOf(espetaculo.duration)));
            } catch (NumberFormatException e) {
                ((TextView) view.findViewById(R.id.espetaculo_duracao)).setText(espetaculo.duration);
            }
        } else {
            ((TextView) view.findViewById(R.id.espetaculo_duracao)).setText(R.string.indisponivel);
        }

        //Botao Ingresso
        if (!TextUtils.isEmpty(espetaculo.buyUrl)) {
            // The show's own buy URL selects listener mode 0. Otherwise the configured ticket site
            // selects mode 1, and when neither exists the button is hidden.
            view.findViewById(R.id.espetaculo_bt_ingresso).setVisibility(View.VISIBLE);
            view.findViewById(R.id.espetaculo_bt_ingresso).setOnClickListener(new EspetaculoClickListener(this, 0));
        } else if (!TextUtils.isEmpty(getString(R.string.url_ingresso_teatro_ponto_com))) {
            view.findViewById(R.id.espetaculo_bt_ingresso).setVisibility(View.VISIBLE);
            view.findViewById(R.id.espetaculo_bt_ingresso).setOnClickListener(new EspetaculoClickListener(this, 1));
        } else {
            view.findViewById(R.id.espetaculo_bt_ingresso).setVisibility(View.GONE);
        }

        // The period is filled only when the layout shows this view. A date at or before the epoch
        // counts as missing. A single date is shown when the end date is missing or equals the
        // start; otherwise the two dates are combined into a range.
        if (((TextView) view.findViewById(R.id.espetaculo_periodo_exibicao)).getVisibility() == View.VISIBLE) {
            if (espetaculo.startDate != null && espetaculo.startDate.getTime() > 0) {
                String periodo = DateFormatter.formatarData(getActivity(), espetaculo.startDate);

                if (espetaculo.endDate != null && espetaculo.endDate.getTime() > 0 && espetaculo.startDate.getTime() != espetaculo.endDate.getTime()) {
                    periodo = getString(R.string.periodo_entre_datas,
                            periodo,
                            DateFormatter.formatarData(getActivity(), espetaculo.endDate)
                            );
                }

                ((TextView) view.findViewById(R.id.espetaculo_periodo_exibicao)).setText(periodo);
                view.findViewById(R.id.espetaculo_periodo_exibicao).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.espetaculo_periodo_exibicao).setVisibility(View.GONE);
            }
        }

        // Imagem
        inicializarImagem(view);
        // The view passed in is returned, so onCreateView can return it directly.
        return view;
    }
}
