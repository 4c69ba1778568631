/*
 * criarIntent builds an SMS chooser. Started as an activity, this screen launches that chooser and
 * finishes at once, so it never shows a view of its own.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Invites a friend to a store by SMS: the text names the store shown by the LojaActivity that
 * asks and the mall, and the user picks the messaging app and the recipient.
 */
public class EnviarConvitesPorSmsActivity extends Activity {

    /** The chooser for an SMS carrying the invite to the store on screen. */
    public static Intent criarIntent(Context context) {
        // Any other context, or a store screen with no store loaded, puts an empty store name in
        // the text.
        String loja = context instanceof LojaActivity && ((LojaActivity) context).loja != null
                ? ((LojaActivity) context).loja.name : "";
        String mensagem = context.getString(R.string.mensagem_sms_convite, loja,
                context.getString(R.string.nome_extenso_shopping));
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Messaging apps read the pre-filled text from "sms_body"; the smsto: URI has no number,
        // so the user picks the recipient.
        sms.putExtra("sms_body", mensagem);
        return Intent.createChooser(sms, context.getString(R.string.convite_escolher_app));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the context is this screen, so the text carries an empty store name; finishing
        // right away keeps this blank screen off the back stack.
        startActivity(criarIntent(this));
        finish();
    }
}
