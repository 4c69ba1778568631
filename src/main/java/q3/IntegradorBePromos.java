/*
 * Supplies a promotion-specific URL, item name and page title to the ConexaoCallback base. iniciar
 * hands control to the inherited openItem. The intent, login and action hooks are left empty.
 */
package q3;

import app.connection.ConexaoCallback;

import br.com.ralratro.mobitsplaza.BaseMenuActivity;
import br.com.ralratro.mobitsplaza.model.Promocao;

/**
 * Takes part in a promotion through the bePromos partner: with a session it asks the server for
 * the partner's page of the promotion (a redirect URL) and opens it; without one it sends the user
 * to log in first (request code 4000, the one PromocaoFragment resumes from).
 */
public final class IntegradorBePromos extends ConexaoCallback {
    /**
     * Must be set before iniciar, because the URL, the name and the title all read it.
     */
    public Promocao promocao;

    public IntegradorBePromos(BaseMenuActivity activity) {
        // Passes 4000 to the base as its request code.
        super(activity, 4000);
    }

    /** Starts the hand-over for the promotion set in promocao. */
    public void iniciar() {
        openItem();
    }

    @Override
    public void prepareIntent() {
    }

    @Override
    public void prepareLogin() {
    }

    @Override
    public String getRequestUrl() {
        // E.g. a promotion with id 57 gives
        // "/api/v2/integracao/redirecionamento/bepromos/promos/57.json".
        return "/api/v2/integracao/redirecionamento/bepromos/promos/" + promocao.id + ".json";
    }

    @Override
    public String getItemName() {
        return promocao.nome;
    }

    @Override
    public String getPageTitle() {
        return promocao.nome;
    }

    @Override
    public void performAction() {
    }
}
