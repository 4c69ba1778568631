/*
 * Binds a list of Evento items to recycled row views showing the name, a three-line description, a
 * date span and an optional thumbnail. Rows reuse an EventoViewHolder kept in the view tag.
 * posicaoSelecionada decides which single row gets the selected style.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Evento;
import base.ContextAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.format.DateFormatter;

import java.text.ParseException;
import java.util.List;

public final class EventoAdapter extends ContextAdapter {
    public final List eventos;
    public final LayoutInflater inflater;
    /**
     * Starts at -1 so no row is selected until a caller assigns a position.
     */
    public int posicaoSelecionada;

    public EventoAdapter(FragmentActivity context, List eventos) {
        super(context);
        this.eventos = eventos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        posicaoSelecionada = -1;
    }

    @Override
    public int getCount() {
        return eventos.size();
    }

    @Override
    public Object getItem(int position) {
        return (Evento) eventos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        EventoViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.lista_eventos_celula, null);
            holder = new EventoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventoViewHolder) convertView.getTag();
        }

        Evento event = (Evento) this.eventos.get(position);

        holder.nome.setText(event.name);

        holder.descricao.setText(event.description);
        holder.descricao.setMaxLines(3);

        try {
            // Both dates are formatted with the formato_data_evento pattern. A ParseException here
            // skips the remaining date updates for this row.
            holder.dataFim.setText(DateFormatter.converterData(event.endsAt, context.getString(R.string.formato_data_evento)));

            // When getFormattedDay returns "?", only the end date is shown and the connector is
            // hidden with the start date. Otherwise both are made visible again, undoing a hide
            // left on a recycled row.
            if (event.getFormattedDay().equals("?")) {
                holder.conector.setVisibility(View.GONE);
                holder.dataInicio.setVisibility(View.GONE);
            } else {
                holder.conector.setVisibility(View.VISIBLE);
                holder.dataInicio.setVisibility(View.VISIBLE);
                holder.dataInicio.setText(DateFormatter.converterData(event.startsAt, context.getString(R.string.formato_data_evento)));
            }
        } catch (ParseException e) {}

        // imagem is null when the row layout has no evento_imagem id, and then no thumbnail is
        // requested.
        if(holder.imagem != null) {
            // Clears any error background left from an earlier bind of this recycled row before
            // the new load starts.
            holder.imagem.setBackgroundResource(android.R.color.transparent);

            Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + event.thumbUrl);
            RequestCreator request = Picasso.get().load(uri);
            final EventoViewHolder eventoHolder = holder;
            // The callback shows the fundo_imagem color behind a thumbnail that failed to load,
            // and switches back to transparent on success.
            request.into(holder.imagem, new Callback() {
                @Override
                public void onSuccess() {
                    eventoHolder.imagem.setBackgroundResource(android.R.color.transparent);
                }

                @Override
                public void onError(Exception e) {
                    eventoHolder.imagem.setBackgroundResource(R.color.fundo_imagem);
                }
            });
        }

        if (this.posicaoSelecionada == position) {
            markSelected(convertView);
        } else {
            markUnselected(convertView);
        }
        return convertView;
    }
}
