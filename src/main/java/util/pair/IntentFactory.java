/*
 * Picks where a promotion or coupon tap leads. JSON with a non-null "easy_promo" goes through
 * Integrador.intentIrParaPromocao with the session credential and CPF. Other coupon JSON becomes a
 * VerCupomActivity intent carrying a parsed Cupom. Everything else yields null, so the caller
 * opens its own screen. checkState is a separate guard helper.
 */
package util.pair;

import android.content.Context;
import android.content.Intent;

import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.VerCupomActivity;
import br.com.ralratro.mobitsplaza.integradoreasypromo.Integrador;
import br.com.ralratro.mobitsplaza.model.Cupom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the intents that leave the mall's own promotion screen: a promotion of the
 * receipt-promotion module (its JSON carries "easy_promo") is handed to that module's Integrador
 * with the user's token and CPF; a promotion shown as a coupon opens the coupon card. Each
 * returns null when the data does not name one of those, and the caller then opens its own
 * screen.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** The intent for a promotion with requirements (its "requisitos"), or null. */
    public static Intent criarIntent(Context context, JSONObject requisitos, String token, String cpf) {
        // Only delegates, so requisitos gets exactly the same easy_promo test as a promotion.
        return criarIntentPromocao(context, requisitos, token, cpf);
    }

    /** The receipt-promotion module's screen for this promotion JSON, or null. */
    public static Intent criarIntentPromocao(Context context, JSONObject promocao, String token, String cpf) {
        // isNull is true both for a missing key and for a JSON null, so either one yields null.
        if (promocao == null || promocao.isNull("easy_promo")) {
            return null;
        }
        return Integrador.intentIrParaPromocao(context, promocao, token, cpf, null);
    }

    /**
     * The card of the coupon a promotion is shown as; a coupon of the receipt-promotion module goes
     * to that module. Null when there is no coupon or it cannot be read.
     */
    public static Intent criarIntentCupom(Context context, JSONObject cupom, String sessao, String cpf) {
        if (cupom == null) {
            return null;
        }
        // Module coupons are checked first so they never reach the Cupom parser.
        if (!cupom.isNull("easy_promo")) {
            return Integrador.intentIrParaPromocao(context, cupom, sessao, cpf, null);
        }
        try {
            // The activity class is resolved through the SDK client, so the intent targets the
            // class of the object that client returns.
            Intent intent = new Intent(context,
                    RalratroPlazaApplication.sdkClient.resolve(VerCupomActivity.class).getClass());
            intent.putExtra("cupom", new Cupom(cupom));
            return intent;
        } catch (JSONException e) {
            // A coupon JSON that the Cupom constructor rejects is logged and answered with null,
            // as if there were no coupon.
            e.printStackTrace();
            return null;
        }
    }

    /** Throws IllegalStateException with this message when the condition does not hold. */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
