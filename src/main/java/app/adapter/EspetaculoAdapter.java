/*
 * Binds a list of Espetaculo items to reusable row views for a list widget. Each row shows a
 * remotely loaded image, a name, a category and age line, an optional date period and a one-line
 * synopsis. Rows are recycled through an EspetaculoViewHolder stored in the view tag.
 * posicaoSelecionada picks the single row drawn with the selected style.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Espetaculo;
import base.ContextAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.format.DateFormatter;

import java.util.List;

public final class EspetaculoAdapter extends ContextAdapter {

    public final List espetaculos;
    public final LayoutInflater inflater;
    /**
     * -1 matches no position, so a new adapter starts with no row selected. Callers set this field
     * directly.
     */
    public int posicaoSelecionada;

    public EspetaculoAdapter(FragmentActivity context, List espetaculos) {
        super(context);
        this.espetaculos = espetaculos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        posicaoSelecionada = -1;
    }

    @Override
    public int getCount() {
        return espetaculos.size();
    }

    @Override
    public Object getItem(int position) {
        return (Espetaculo) espetaculos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EspetaculoViewHolder holder;

        // A recycled view without a tag is inflated again, so every returned row carries an
        // EspetaculoViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.lista_espetaculos_celula, null);
            holder = new EspetaculoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EspetaculoViewHolder) convertView.getTag();
        }

        Espetaculo espetaculo = (Espetaculo) espetaculos.get(position);
        Picasso loader = Picasso.get();
        // imageUrl is appended to the application base URL. The transparent placeholder clears a
        // recycled row's old picture while the new one loads.
        Uri uri = Uri.parse(RalratroPlazaApplication.getBaseUrl() + espetaculo.imageUrl);
        RequestCreator request = loader.load(uri);
        request.placeholder(android.R.color.transparent);
        request.into(holder.imagem, null);

        holder.nome.setText(espetaculo.name);
        holder.nome.setMaxLines(2);
        holder.nome.setEllipsize(TextUtils.TruncateAt.END);

        String generoClassificacao = espetaculo.getCategoryAndAgeLegend(this.context);
        holder.genero.setText(generoClassificacao);
        holder.genero.setMaxLines(1);
        holder.genero.setEllipsize(TextUtils.TruncateAt.END);

        // The period is only filled while the view is visible. The view is made visible on every
        // bind, so a reused row that was set to GONE shows the period again.
        holder.periodo.setVisibility(View.VISIBLE);
        if (holder.periodo.getVisibility() == View.VISIBLE) {
            // A null start date or a timestamp of 0 or less hides the period entirely.
            if (espetaculo.startDate != null && espetaculo.startDate.getTime() > 0) {
                String periodo = DateFormatter.formatarData(this.context, espetaculo.startDate);
                // The range form is used only when a valid end date differs from the start. For
                // example, equal start and end timestamps show one formatted date, while different
                // ones feed both formatted dates into the periodo_entre_datas string.
                if (espetaculo.endDate != null && espetaculo.endDate.getTime() > 0 &&
                        espetaculo.startDate.getTime() != espetaculo.endDate.getTime()) {
                    String paraData = DateFormatter.formatarData(this.context, espetaculo.endDate);
                    periodo = this.context.getString(R.string.periodo_entre_datas, periodo, paraData);
                }
                holder.periodo.setText(periodo);
                holder.periodo.setVisibility(View.VISIBLE);
            } else {
                holder.periodo.setVisibility(View.GONE);
            }
        }

        holder.sinopse.setText(espetaculo.synopsis);
        holder.sinopse.setMaxLines(1);
        holder.sinopse.setEllipsize(TextUtils.TruncateAt.END);

        // The selected style is set on every bind, in both directions, so a recycled row never
        // keeps another position's highlight.
        if (posicaoSelecionada == position) {
            markSelected(convertView);
        } else {
            markUnselected(convertView);
        }
        return convertView;
    }
}
