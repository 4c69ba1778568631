/*
 * Renders the event received in its arguments. The header shows the start and end dates, followed
 * by the name, the description and an image loaded by Picasso into a Target. A site button appears
 * only when the event has a URL. The share and calendar buttons are wired to EventoClickListener
 * with per-button action codes. Sharing builds the text from the name, a localized date period, a
 * hashtag and the event or shopping URL, logs it, then shares with the image when a bitmap is
 * available and as plain text otherwise. The host activity must implement FuncoesLojaListener.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.AnalyticsTracker;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Evento;
import app.format.DateFormatter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventoFragment extends RalratroPlazaFragment {

    /**
     * Evento exibido no fragmento
     */
    protected Evento evento;

    /**
     * Referencia para um listener genérico de funções em uma loja
     */
    FuncoesLojaListener listener;

    /**
     * imagem do evento
     */
    Bitmap imagemEvento;

    /**
     * Picasso holds Targets only weakly, so this field keeps the image callback alive until the
     * load finishes.
     */
    private Target target;

    private void escolherCompartilhamento() {
        StringBuilder sb = new StringBuilder();
        Evento evento = this.evento;
        Context activity = getActivity();

        // dias de inicio e fim do evento
        DateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formatoDia = new SimpleDateFormat("dd");
        Date dataFim = new Date();
        Date dataInicio = new Date();
        String diaFim = "?";
        String diaInicio;
        try {
            dataFim = formatoEntrada.parse(evento.endsAt);
            diaFim = formatoDia.format(dataFim);
            dataInicio = formatoEntrada.parse(evento.startsAt);
            diaInicio = formatoDia.format(dataInicio);
        } catch (ParseException e) {
            Log.w("Evento", "Erro ao parsear o dia.");
            diaInicio = "?";
        }

        // meses de inicio e fim, em portugues ou ingles
        Locale locale = Locale.getDefault();
        DateFormat formatoMes = new SimpleDateFormat("MMMM",
                !locale.getLanguage().equals("pt") ? new Locale("en") : locale);
        String mesFim = "?";
        String mesInicio;
        try {
            // Same fallback as for days: an unparseable endsAt leaves both months "?", and an
            // unparseable startsAt leaves only the start month "?".
            mesFim = formatoMes.format(formatoEntrada.parse(evento.endsAt));
            mesInicio = formatoMes.format(formatoEntrada.parse(evento.startsAt));
        } catch (ParseException e) {
            Log.w("Evento", "Erro ao parsear o mes.");
            mesInicio = "?";
        }

        String periodo;
        // Example: days 05 and 12 of the same month use the same-month pattern with the month
        // once. When both months are "?" they are equal, so this pattern is used with "?"
        // placeholders. A "?" only at the start uses the single-date pattern with the end day and
        // month. Any other pair uses the two-month pattern.
        if (mesInicio.equals(mesFim)) {
            periodo = activity.getString(R.string.periodo_entre_datas_mesmo_mes,
                    diaInicio, diaFim, mesFim);
        } else if (mesInicio.equals("?")) {
            periodo = activity.getString(R.string.data_extenso, diaFim, mesFim);
        } else {
            periodo = activity.getString(R.string.periodo_entre_datas_meses_diferentes,
                    diaInicio, mesInicio, diaFim, mesFim);
        }

        // Name, period and hashtag are separated by single spaces.
        String termoCompleto = String.format("%s %s %s",
                evento.name,
                periodo,
                activity.getString(R.string.hashtagappshopping));

        // The URL goes on its own line; an empty event URL is replaced by the shopping's URL.
        sb.append(termoCompleto)
                .append("\n")
                .append(!evento
                        .url.equals("") ? evento
                        .url : getString(R.string.url_shopping));

        Bundle params = new Bundle();
        params.putString("categoria", truncarFirebase(getString(R.string.ga_evento)));
        params.putString("item_nome", truncarFirebase(this.evento
                .name));
        params.putString("meio", truncarFirebase(getString(R.string.ga_sistema)));
        getmFirebaseAnalytics().logEvent("compartilhar", params);

        String texto = sb.toString();

        // Image sharing runs inside a try. requireContext throws IllegalStateException when
        // detached, and a null path from insertImage makes Uri.parse throw NullPointerException;
        // both cases fall back to text-only sharing.
        if (imagemEvento != null) {
            try {
                compartilharComImagem(this.evento.name, texto,
                        getImageUri(requireContext(), imagemEvento));
            } catch (NullPointerException | IllegalStateException e) {
                compartilhar(evento.name, texto);
            }
        } else {
            compartilhar(evento.name, texto);
        }
    }

    /**
     * Inserts the bitmap into the device MediaStore under the title "Title" and parses the
     * returned content path into a Uri. The caller turns a null path from insertImage into the
     * text-only fallback.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver()
                , inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Public entry point for sharing.
     */
    public void compartilhar() {
        escolherCompartilhamento();
    }

    /**
     * Exibe os botões na área de compartilhamento e calendário para o evento
     *
     * @param layout layout a que pertencem os botões
     */
    public void exibirBotoesCompartilhamentoCalendario(View layout) {

        // Action codes 2 (share) and 1 (calendar) tell EventoClickListener which button was
        // pressed.
        layout.findViewById(R.id.evento_bt_compartilhar)
                .setOnClickListener(new EventoClickListener(this, 2));
        layout.findViewById(R.id.evento_bt_calendario)
                .setOnClickListener(new EventoClickListener(this, 1));
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The cast is rethrown with a message naming the host, so a host without
            // FuncoesLojaListener fails at attach time.
            listener = (FuncoesLojaListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " deve implementar FuncoesLojaListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            evento = getArguments().getParcelable("evento");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View layout = inflater.inflate(R.layout.evento_frag, container, false);
        // The view is fully populated before it is returned, so evento must already be set by
        // onCreate.
        return preencherTelaComEvento(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is recorded on every resume, including returns from other screens.
        AnalyticsTracker.registrarTela(requireActivity(),
                requireActivity().getApplication().getString(R.string.ga_evento));
    }

    public void preencherCabecalho(View itemLayout) {

        // A ParseException from converterData stops the header fill; views already set before it
        // keep their values.
        try {
            TextView tv_conector = itemLayout.findViewById(R.id.evento_lista_conector);
            TextView tv_dataInicio = itemLayout.findViewById(R.id.evento_lista_data_inicio);
            TextView tv_dataFim = itemLayout.findViewById(R.id.evento_lista_data_fim);

            tv_dataFim.setText(DateFormatter.converterData(evento.endsAt,
                    getString(R.string.formato_data_evento)));

            // A "?" formatted day means the start day is unknown. The connector and start date are
            // then hidden, so only the end date shows.
            if (evento.getFormattedDay()
                    .equals("?")) {
                tv_conector.setVisibility(View.GONE);
                tv_dataInicio.setVisibility(View.GONE);
            } else {
                tv_conector.setVisibility(View.VISIBLE);
                tv_dataInicio.setVisibility(View.VISIBLE);
                tv_dataInicio.setText(DateFormatter.converterData(evento.startsAt,
                        getString(R.string.formato_data_evento)));
            }
        } catch (ParseException ignored) {
        }
    }

    public View preencherTelaComEvento(View layout) {
        preencherCabecalho(layout);

        ((TextView) layout.findViewById(R.id.evento_nome)).setText(evento.name);
        // An empty description leaves the layout's default text in place.
        if (!TextUtils.isEmpty(evento.description)) {
            ((TextView) layout.findViewById(R.id.evento_descricao)).setText(evento.description);
        }
        // Seta imagem
        ImageView imagem = layout.findViewById(R.id.evento_imagem);
        this.target = new EventoImageCallback(this, imagem);
        Picasso loader = Picasso.get();
        // imageUrl is appended to the application base URL, so it is expected to be a relative
        // path.
        final Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + evento.imageUrl);
        final RequestCreator request = loader.load(uri);
        // A transparent placeholder keeps the image area blank until the load completes.
        request.placeholder(android.R.color.transparent);
        request.into(target);

        // Seta botão de acesso ao site do evento, caso exista
        if (!TextUtils.isEmpty(evento.url)) {
            Button btnSite = layout.findViewById(R.id.evento_bt_site);
            // Without a urlTitle the button keeps the text from the layout; a resource flag
            // decides whether the title is lower-cased.
            if (evento.urlTitle != null && !evento.urlTitle.isEmpty()) {
                if (getResources().getBoolean(R.bool.lower_case_text_button)) {
                    btnSite.setText(evento.urlTitle.toLowerCase());
                } else {
                    btnSite.setText(evento.urlTitle);
                }
            }
            // Action code 0 opens the event site.
            btnSite.setOnClickListener(new EventoClickListener(this, 0));
        } else {
            // With no event URL the site button is removed from the layout.
            layout.findViewById(R.id.evento_bt_site).setVisibility(View.GONE);
        }
        this.exibirBotoesCompartilhamentoCalendario(layout);
        return layout;
    }
}
