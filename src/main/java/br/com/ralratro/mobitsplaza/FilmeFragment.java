/*
 * Displays a single film taken from the "filme" argument. Each text field falls back to the
 * "indisponivel" string when its value is empty. A trailer thumbnail is loaded from YouTube's
 * image host. The host activity must implement ListenerMarker, which onAttach enforces. The public
 * compartilhar method, called from the activity's menu, builds the share text and logs a
 * "compartilhar" analytics event, then hands subject and text to the inherited
 * compartilhar(assunto, texto). onResume registers the screen with AnalyticsTracker.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Filme;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import tracking.AnalyticsTracker;

public class FilmeFragment extends RalratroPlazaFragment {
    /**
     * Set to false in onCreate and to true in onStop; this class never reads it.
     */
    private boolean foiParaBackground;
    protected ListenerMarker mListener;
    protected Filme filme;
    /**
     * Becomes -1 when the arguments carry no "posicao" entry.
     */
    private int posicaoNaLista;

    private void escolherCompartilhamento() {

        String nomeShopping = getString(R.string.filme_em_cartaz_no, getString(R.string.nome_extenso_shopping));

        // Picks the link in order: shareUrl when not null, else trailerUrl when it is not empty,
        // else the shopping URL string plus "/cinema". trailerUrl must be non-null whenever
        // shareUrl is null, because equalsIgnoreCase is called on it.
        String endereco;
        if (filme.shareUrl != null) {
            endereco = filme.shareUrl;
        } else {

            if (!filme.trailerUrl.equalsIgnoreCase("")) {
                endereco = filme.trailerUrl;
            } else {
                endereco = getString(R.string.url_shopping) + "/cinema";
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("categoria", truncarFirebase(getString(R.string.ga_filme)));
        bundle.putString("item_nome", truncarFirebase(filme.name));
        bundle.putString("meio", truncarFirebase(getString(R.string.ga_sistema)));
        getmFirebaseAnalytics().logEvent("compartilhar", bundle);

        // For film name "N" this gives "N - <filme_em_cartaz_no text> <hashtag> <link>", and the
        // name alone is used as the subject.
        String texto = String.format("%s - %s %s %s", filme.name, nomeShopping, getString(R.string.hashtagappshopping), endereco);
        String assunto = filme.name;

        compartilhar(assunto, texto);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ListenerMarker fails here at attach, with the
            // context's text in the exception message.
            mListener = (ListenerMarker) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " deve implementar FuncoesFilmeListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preencherTelaComFilme dereferences filme, so the arguments must carry a "filme"
        // parcelable.
        if (getArguments() != null) {
            filme = getArguments().getParcelable("filme");
            posicaoNaLista = getArguments().getInt("posicao", -1);
        }
        foiParaBackground = false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.filme_frag, container, false);
        return preencherTelaComFilme(view);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();

        AnalyticsTracker.registrarTela(requireActivity(), requireActivity().getApplication().getString(R.string.ga_filme));
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        foiParaBackground = true;
    }


    public void compartilhar() {
        escolherCompartilhamento();
    }

    /**
     * Preenche campo com o país de prosedência do filme
     *
     * @param v : View
     */
    public void preencherPaisDoFilme(View v) {
        TextView filmep = (TextView) v.findViewById(R.id.filme_pais);

        if (filmep != null) {
            if (!TextUtils.isEmpty(filme.country)) {
                filmep.setText(filme.country);

            } else {
                filmep.setText(R.string.indisponivel);
            }
        }
    }

    /**
     * Método para preencher a tela com os dados do filme
     *
     * @param v
     * @return View
     */
    public View preencherTelaComFilme(View v) {
        ImageView imagem = (ImageView) v.findViewById(R.id.imagem_principal_trailer_filme);
        GradientDrawable contorno = new GradientDrawable();
        contorno.setColor(Color.BLACK);

        if (!TextUtils.isEmpty(filme.trailerId)) {
            String url = "https://img.youtube.com/vi/";
            url += filme.trailerId;
            url += "/sddefault.jpg";

            final ImageView trailerImagem = imagem;
            Picasso.get().load(url)
                    .into(imagem, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            trailerImagem.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            imagem.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(filme.name)) {
            ((TextView) v.findViewById(R.id.filme_nome)).setText(filme.name);
        } else {
            ((TextView) v.findViewById(R.id.filme_nome)).setText(R.string.indisponivel);
        }

        TextView nomeEntrada = (TextView) v.findViewById(R.id.filme_nome_original);

        if (nomeEntrada != null) {

            if (!TextUtils.isEmpty(filme.originalName)) {
                nomeEntrada.setText(filme.originalName);
            } else {
                nomeEntrada.setVisibility(View.GONE);
            }
        }

        TextView genero = (TextView) v.findViewById(R.id.filme_genero_classificacao);

        // The legend is computed twice: once to set the text and once to hide the view when that
        // text is empty.
        genero.setText(filme.getCategoryAndAgeLegend(getActivity()));

        if (TextUtils.isEmpty(filme.getCategoryAndAgeLegend(getActivity()))) {
            genero.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(filme.schedules)) {
            ((TextView) v.findViewById(R.id.filme_horario)).setText(filme.schedules);
        } else {
            ((TextView) v.findViewById(R.id.filme_horario)).setText(R.string.indisponivel);
        }

        // The ticket button appears only when the url_ingresso_ponto_com resource is non-empty,
        // and ClickListener code 0 handles its taps.
        if (!TextUtils.isEmpty(getString(R.string.url_ingresso_ponto_com))) {
            Button filmeComprarIngressos = (Button) v.findViewById(R.id.filme_bt_ingresso);
            filmeComprarIngressos.setVisibility(View.VISIBLE);
            filmeComprarIngressos.setOnClickListener(new ClickListener(0, this));
        }

        if (!TextUtils.isEmpty(filme.synopsis)) {
            ((TextView) v.findViewById(R.id.filme_sinopse)).setText(filme.synopsis);
        } else {
            ((TextView) v.findViewById(R.id.filme_sinopse)).setText(R.string.indisponivel);
        }

        if (!TextUtils.isEmpty(filme.cast)) {
            ((TextView) v.findViewById(R.id.filme_elenco)).setText(filme.cast);
        } else {
            ((TextView) v.findViewById(R.id.filme_elenco)).setText(R.string.indisponivel);
        }

        if (!TextUtils.isEmpty(filme.director)) {
            ((TextView) v.findViewById(R.id.filme_direcao)).setText(filme.director);
        } else {
            ((TextView) v.findViewById(R.id.filme_direcao)).setText(R.string.indisponivel);
        }

        preencherPaisDoFilme(v);

        // duration must not be null because intValue is called on it. Zero shows the placeholder,
        // and 120 fills the duracao_min string with "120".
        if (filme.duration.intValue() != 0) {
            ((TextView) v.findViewById(R.id.filme_duracao)).setText(getString(R.string.duracao_min, String.valueOf(filme.duration)));
        } else {
            ((TextView) v.findViewById(R.id.filme_duracao)).setText(R.string.indisponivel);
        }

        return v;
    }
}
