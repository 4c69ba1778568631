/*
 * Shows the user's issued coupons grouped into sections: each header shows the string resource
 * named by the section's tipo, and each child is a CupomEmitido row. A row's look depends on
 * status_temporal. Cancelled, expired and consumed coupons get the invalid colour and a faded
 * image, while other coupons take their colours from the list styles. The status line is built
 * twice: first from the status, then overridden when the coupon ends later today, which gets an
 * attention colour. The row matching selectedCoupon is marked selected.
 */
package app.adapter;

import android.content.Context;
import imaging.ImageRequest;
import imaging.ImageLoader;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.CupomEmitido;
import br.com.ralratro.mobitsplaza.model.Loja;
import br.com.ralratro.mobitsplaza.util.SecaoCuponsEmitidos;

import app.format.DateFormatter;
import androidx.core.content.ContextCompat;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class IssuedCouponAdapter extends SectionedAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final List<SecaoCuponsEmitidos> sections;
    /**
     * Selected coupon, compared with equals against each bound coupon; null leaves every row
     * unselected.
     */
    public CupomEmitido selectedCoupon;

    public IssuedCouponAdapter(androidx.fragment.app.FragmentActivity activity, List<SecaoCuponsEmitidos> sections) {
        super(activity);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sections = sections;
        this.selectedCoupon = null;
        this.context = activity;
    }

    @Override
    public final void onGroupDataChanged() {
    }

    @Override
    public final int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public final int getChildCount(int groupPosition) {
        final SecaoCuponsEmitidos section = sections.get(groupPosition);
        return section.cupons.size();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        final SecaoCuponsEmitidos section = sections.get(groupPosition);
        return section.cupons.get(childPosition);
    }

    @Override
    public final View getGroupView(final int groupPosition, View view) {
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = (TextView) this.inflater.inflate(R.layout.lista_secao, null);
        }
        final SecaoCuponsEmitidos json = this.sections.get(groupPosition);
        // tipo is a string resource id, resolved against the context on every bind.
        textView.setText(this.context.getString(json.tipo));
        return textView;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, View convertView) {
        final IssuedCouponHolder holder;
        View view = convertView;
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.lista_meus_cupons_celula, null);
            holder = new IssuedCouponHolder(view);
            view.setTag(holder);
        } else {
            holder = (IssuedCouponHolder) view.getTag();
        }
        // Every entry in a section's cupons must be a CupomEmitido for this cast to hold.
        final CupomEmitido coupon = (CupomEmitido) sections.get(groupPosition).cupons.get(childPosition);

        holder.image.setBackgroundResource(android.R.color.transparent);
        final ImageLoader loader = ImageLoader.getInstance();
        final StringBuilder sb = new StringBuilder();
        sb.append(RalratroPlazaApplication.getBaseUrl());
        sb.append(coupon.cupom.imagem);
        final ImageRequest request = new ImageRequest(loader, Uri.parse(sb.toString()));
        request.skipCache = true;
        request.start();
        request.into(holder.image, null);

        // Esmaecer o cupom se estiver cancelado, expirado ou já consumido
        if (coupon.status_temporal.equals("cancelado") || coupon.status_temporal.equals("expirado") || coupon.status_temporal.equals("consumido")) {
            // The faded overlay only appears when there is an image under it; a null or empty
            // imagem keeps it hidden even for an invalid coupon.
            if (coupon.cupom.imagem == null || coupon.cupom.imagem.isEmpty()) {
                holder.fadedBackground.setVisibility(View.GONE);
            } else {
                holder.fadedBackground.setVisibility(View.VISIBLE);
            }
        } else {
            holder.fadedBackground.setVisibility(View.GONE);
        }

        // Exibir a loja, se o cupom tiver a loja em questão
        final Loja store = coupon.cupom.loja;
        // The store line needs both a loja and a non-empty name; anything else hides it, so a
        // reused row drops the old store.
        if (store != null) {
            final String name = store.name;
            if (name != null && !name.isEmpty()) {
                holder.store.setText(coupon.cupom.loja.name);
                holder.store.setVisibility(View.VISIBLE);
            } else {
                holder.store.setVisibility(View.GONE);
            }
        } else {
            holder.store.setVisibility(View.GONE);
        }

        // Status de validade
        if (coupon.status_temporal.equals("expirado")) {
            // Expired coupons use expirado_em_cupom with the end date and hour, and consumed ones
            // use utilizado_em_cupom with the use date only. Every other status, cancelled
            // included, uses expira_em_cupom with the end date and hour. All dates use the
            // formato_data_cupom and formato_hora_cupom patterns.
            holder.statusDate.setText(String.format(context.getString(R.string.expirado_em_cupom), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_data_cupom)), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_hora_cupom))));
        } else if (coupon.status_temporal.equals("consumido")) {
            holder.statusDate.setText(String.format(context.getString(R.string.utilizado_em_cupom), DateFormatter.format(coupon.utilizado_em, context.getString(R.string.formato_data_cupom))));
        } else
            holder.statusDate.setText(String.format(context.getString(R.string.expira_em_cupom), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_data_cupom)), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_hora_cupom))));

        // descrição
        final String description = coupon.cupom.descricao;
        if (description != null && !description.isEmpty()) {
            holder.title.setText(coupon.cupom.descricao);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // mostrar data de resgate
        if (coupon.emitido_em != null) {
            // Without emitido_em the text is cleared, so a reused row shows no stale redeem date.
            holder.redeemDate.setText(String.format(context.getString(R.string.obtido_em_cupom), DateFormatter.format(coupon.emitido_em, context.getString(R.string.formato_data_cupom))));
        } else {
            holder.redeemDate.setText("");
        }

        // Invalid coupons use one colour on all four texts. Valid ones read textColor from four
        // styles, with 0 as the fallback when a style defines no colour.
        if (coupon.status_temporal.equals("cancelado") || coupon.status_temporal.equals("expirado") || coupon.status_temporal.equals("consumido")) {
            holder.store.setTextColor(ContextCompat.getColor(context, R.color.cupom_invalido));
            holder.statusDate.setTextColor(ContextCompat.getColor(context, R.color.cupom_invalido));
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.cupom_invalido));
            holder.redeemDate.setTextColor(ContextCompat.getColor(context, R.color.cupom_invalido));
            view.setClickable(true);
        } else {
            int[] attrs = new int[]{android.R.attr.textColor};
            TypedArray ta = context.obtainStyledAttributes(R.style.ListaCelulaTituloStyle, attrs);
            TypedArray ta2 = context.obtainStyledAttributes(R.style.CupomSubtituloStyle, attrs);
            TypedArray ta3 = context.obtainStyledAttributes(R.style.CupomSubtitulo1Style, attrs);
            TypedArray ta4 = context.obtainStyledAttributes(R.style.CupomSubtitulo2Style, attrs);
            holder.store.setTextColor(ta2.getColor(0, 0));
            holder.title.setTextColor(ta.getColor(0, 0));
            holder.statusDate.setTextColor(ta3.getColor(0, 0));
            holder.redeemDate.setTextColor(ta4.getColor(0, 0));
            view.setClickable(false);
        }

        // The current day is rendered as dd/MM/yyyy, or as MM/dd/yyyy when the device language is
        // English, to compare with the end date below.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");


        // Obtém a data atual do sistema
        LocalDateTime time = LocalDateTime.now();
        Locale locale = Locale.getDefault();


        if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            // Cria um formatador de data personalizado
            formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy");
        }

        // Formata a data atual para o formato desejado
        String now = formatter.format(time);

        // The two dates are compared as text, so they match only when formato_data_cupom renders
        // the same layout as the pattern picked above. A coupon ending today at a time not yet
        // passed shows expira_hoje_cupom with the hour in the attention colour, overriding the
        // earlier status text. For example, an end of today 18:00 checked at 10:00 takes this
        // branch; checked at 19:00 it does not.
        if (DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_data_cupom)).equals(now) && !coupon.data_fim.before(new Date())) {
            holder.statusDate.setText(String.format(context.getString(R.string.expira_hoje_cupom), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_hora_cupom))));
            holder.statusDate.setTextColor(context.getColor(R.color.texto_atencao));
        } else if (coupon.status_temporal.equals("cancelado") || coupon.status_temporal.equals("expirado") || coupon.status_temporal.equals("consumido")) {
            // Invalid coupons keep the status text set earlier and only get the invalid colour
            // again.
            holder.statusDate.setTextColor(ContextCompat.getColor(context, R.color.cupom_invalido));
        } else {
            // All remaining coupons get the standard expiry text and the subtitulo1_cupom colour,
            // replacing the style colour set above.
            holder.statusDate.setText(String.format(context.getString(R.string.expira_em_cupom), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_data_cupom)), DateFormatter.format(coupon.data_fim, context.getString(R.string.formato_hora_cupom))));
            holder.statusDate.setTextColor(context.getColor(R.color.subtitulo1_cupom));
        }

        // Cancelled coupons hide the status line whatever was written to it. All others show it,
        // so a reused row gets it back.
        if (coupon.status_temporal.equals("cancelado")) {
            holder.statusDate.setVisibility(View.GONE);
        } else {
            holder.statusDate.setVisibility(View.VISIBLE);
        }


        // Selection follows coupon equality rather than row position.
        if (this.selectedCoupon != null && this.selectedCoupon.equals(coupon)) {
            markSelected(view);
        } else {
            markUnselected(view);
        }

        return view;
    }
}
