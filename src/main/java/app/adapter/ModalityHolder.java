/*
 * Holds the title and the locked and unlocked icons of a modality row, found once by id when
 * ModalityAdapter creates the holder, so binding only sets text, visibility and selection.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ModalityHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public final ImageView lockedIcon;

    public final ImageView unlockedIcon;

    public ModalityHolder(View view) {
        super(view);

        LinearLayout layout = view.findViewById(R.id.lista_cupons_modalidade_celula);
        this.title = view.findViewById(R.id.titulo_modalidade_beneficios);
        this.lockedIcon = view.findViewById(R.id.modalidade_bloqueada);
        this.unlockedIcon = view.findViewById(R.id.modalidade_desbloqueada);
    }
}
