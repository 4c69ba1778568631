/*
 * criarIntent builds an e-mail chooser. Started as an activity, this screen launches that chooser
 * and finishes at once, so it never shows a view of its own.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

/**
 * Invites a friend to a store by e-mail: the subject names the store shown by the LojaActivity
 * that asks and the mall, and the user picks the e-mail app and the recipient.
 */
public class EnviarConvitePorEmailActivity extends Activity {

    /** The chooser for an e-mail carrying the invite to the store on screen. */
    public static Intent criarIntent(Context context) {
        // Any other context, or a store screen with no store loaded, puts an empty store name in
        // the subject.
        String loja = context instanceof LojaActivity && ((LojaActivity) context).loja != null
                ? ((LojaActivity) context).loja.name : "";
        // ACTION_SENDTO with a bare mailto: URI offers only apps that handle e-mail and leaves the
        // recipient for the user.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.assunto_email_convite, loja,
                context.getString(R.string.nome_extenso_shopping)));
        email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mensagem_email_convite));
        return Intent.createChooser(email, context.getString(R.string.convite_escolher_app));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the context is this screen, not a store screen, so the subject carries an empty
        // store name; finishing right away keeps this blank screen off the back stack.
        startActivity(criarIntent(this));
        finish();
    }
}
