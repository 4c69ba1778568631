/*
 * Binds submitted notes into list rows. Each row shows the send date, an icon chosen by whether
 * the note has an image path, and a status block that depends on approval. Approved notes show the
 * approved icon, text and color with an approval date. Evaluated notes that are not approved show
 * the rejected icon with their own status text.
 */
package app.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.Nota;

import base.ContextAdapter;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NotaAdapter extends ContextAdapter {

    public final LayoutInflater inflater;
    public final List<Nota> notas;

    public NotaAdapter(androidx.fragment.app.FragmentActivity context, ArrayList<Nota> notas) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.notas = notas;
    }

    @Override
    public final int getCount() {
        return this.notas.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.notas.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        ReviewHolder holder;
        Nota nota = notas.get(index);

        // A recycled view without a holder tag is treated like a missing view and inflated again,
        // as is any view bound to a note that is neither approved nor evaluated.
        if (view == null || view.getTag() == null || (!nota.approved && nota.evaluationDate == null)) {
            view = inflater.inflate(R.layout.lista_notas_celula, null);
            holder = new ReviewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ReviewHolder) view.getTag();
        }

        // Index 1 of getCompoundDrawables is the top drawable, so the status layout must define
        // one. Its bounds are reused because setCompoundDrawables draws with whatever bounds were
        // set, which keeps the replacing icon the same size.
        Rect bounds = holder.status.getCompoundDrawables()[1].getBounds();

        // An approved note takes priority over the evaluation date; a note that is neither
        // approved nor evaluated keeps the status and evaluation views of a freshly inflated
        // cell.
        if (nota.approved) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_aprovado_points, null);
            drawable.setBounds(bounds);
            holder.status.setCompoundDrawables(null, drawable,  null,null);
            
            holder.status.setText(RalratroPlazaApplication.context.getString(R.string.nota_aprovada));
            holder.status.setTextColor(RalratroPlazaApplication.context.getResources().getColor(R.color.nota_aprovada, null));
            holder.reviewDate.setText(RalratroPlazaApplication.context.getString(R.string.aprovada_em, nota.evaluationDate));
            holder.reviewDate.setVisibility(View.VISIBLE);
        } else if (nota.evaluationDate != null) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_reprovado_points, null);
            drawable.setBounds(bounds);
            holder.status.setCompoundDrawables(null, drawable,null,  null);

            // The status_nota_upper_case resource picks the casing: true shows the status text as
            // received, and false lowercases it with the device's default locale, e.g. ABC becomes
            // abc.
            if (context.getResources().getBoolean(R.bool.status_nota_upper_case)) {
                holder.status.setText(nota.status);   
            } else {
                holder.status.setText(nota.status.toLowerCase(Locale.getDefault()));
            }
            
            holder.status.setTextColor(RalratroPlazaApplication.context.getResources().getColor(R.color.nota_reprovada, null));
            holder.reviewDate.setText(RalratroPlazaApplication.context.getString(R.string.reprovada_em, nota.evaluationDate));
            holder.reviewDate.setVisibility(View.VISIBLE);
        }

        // Any non-empty image path selects the note icon; an empty path selects the generic icon.
        if (!nota.imagePath.equals("")) {
            holder.loyaltyTypeImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_nota_icone, null));
        } else {
            holder.loyaltyTypeImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_nota_generica, null));
        }

        holder.status.setMaxLines(2);

        // The send date comes from the enviada_em string with sentAt as its argument, on every
        // bind.
        final String sendDate = RalratroPlazaApplication.context.getString(R.string.enviada_em, nota.sentAt);
        holder.sentDate.setText(sendDate);

        return view;
    }
}
