/*
 * Holds the loyalty type image, status, review date and sent date views of one review row, looked
 * up once by id so a reused row need not search its layout again.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public final class ReviewHolder {
    public final ImageView loyaltyTypeImage;    // imagem de fidelidade
    public final TextView status;   // status
    public final TextView reviewDate;   // data de avaliação
    public final TextView sentDate;   // data de envio

    public ReviewHolder(View view) {
        loyaltyTypeImage = view.findViewById(R.id.adapter_notas_tipo_fidelidade);
        status = view.findViewById(R.id.adapter_notas_status);
        reviewDate = view.findViewById(R.id.adapter_notas_data_avaliacao);
        sentDate = view.findViewById(R.id.adapter_notas_data_envio);
    }
}
