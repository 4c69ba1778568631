/*
 * Holds the icon and name views of a social media row, found once by id so SocialMediaAdapter can
 * reuse the row from its tag.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class SocialMediaHolder {
    public final ImageView photo; // imagem
    public final TextView name; // nome da rede social

    public SocialMediaHolder(View view) {
        this.photo = view.findViewById(R.id.social_lista_foto);
        this.name = view.findViewById(R.id.social_lista_nome);
    }
}
