/*
 * Turns a click on a contact button into an analytics event and then the matching action: dial a
 * phone number, open WhatsApp, compose an e-mail or open a web page. The adapter supplies both the
 * context, which must be a BaseActivity, and the helper that performs the action. The helper is
 * read when the click happens, not when the listener is built.
 */
package app.adapter;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.BaseActivity;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.model.ServicoShopping;

public final class ContatoClickListener implements View.OnClickListener {

    public final ServicoShopping.Contato contato;
    public final ServicoShoppingAdapter adapter;

    public ContatoClickListener(ServicoShoppingAdapter adapter, ServicoShopping.Contato contato) {
        this.adapter = adapter;
        this.contato = contato;
    }

    @Override public void onClick(View view) {
        // This cast throws ClassCastException if the adapter was built with a context that is not
        // a BaseActivity.
        BaseActivity activity = (BaseActivity) adapter.context;
        Bundle bundle = new Bundle();
        // Each event gets the same "categoria" value, passed through truncateFirebaseParam like
        // every other parameter value here.
        bundle.putString("categoria", activity.truncateFirebaseParam(adapter.context.getString(R.string.ga_servicos_do_shopping)));

        // tipo do contato: 1 telefone, 2 whatsapp, 3 e-mail, 4 navegador
        switch (contato.tipo) {
            case 2:
                bundle.putString("aplicativo", activity.truncateFirebaseParam(adapter.context.getString(R.string.ga_whatsapp)));
                activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                adapter.helper.openWhatsApp(contato.valor);
                break;
            case 3:
                bundle.putString("aplicativo", activity.truncateFirebaseParam(adapter.context.getString(R.string.ga_email)));
                activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                adapter.helper.sendEmail(contato.valor, "", "");
                break;
            // Opens contato.url rather than contato.valor. It logs a different event name and
            // parameter key from the other three cases.
            case 4:
                bundle.putString("mini_browser", activity.truncateFirebaseParam(adapter.context.getString(R.string.ga_sucesso_nao)));
                activity.firebaseAnalytics.logEvent("abrir_navegador", bundle);
                adapter.helper.openInBrowser(contato.url);
                break;
            // Any tipo outside 1 to 4 falls through the switch, so nothing is logged and nothing
            // is opened.
            case 1:
                bundle.putString("aplicativo", activity.truncateFirebaseParam(adapter.context.getString(R.string.ga_telefone)));
                activity.firebaseAnalytics.logEvent("abrir_aplicativo", bundle);
                adapter.helper.dialPhone(contato.valor);
                break;
        }
    }
}
