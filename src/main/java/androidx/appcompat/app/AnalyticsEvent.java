/*
 * Gathers the parameters of one analytics event in a Bundle. Each put method writes a fixed key,
 * and calling it again replaces the earlier value.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

/**
 * One analytics event of the parking screens: its name and the parameters gathered for it
 * (category, item type, ticket, promotion, coupon, plate, success, message), handed to the
 * framework's Firebase listener when it is sent.
 */
public class AnalyticsEvent {
    /**
     * Kept so later calls such as putId can turn resource ids into text.
     */
    public final Context context;
    public final String eventName;
    public final Bundle params = new Bundle();

    /**
     * The category is the text of the string resource categoryRes.
     */
    public AnalyticsEvent(Context context, String eventName, int categoryRes) {
        this.context = context;
        this.eventName = eventName;
        params.putString("categoria", context.getString(categoryRes));
    }

    /**
     * The item type is the text of the string resource itemRes.
     */
    public void putId(int itemRes) {
        params.putString("item_tipo", context.getString(itemRes));
    }

    public void putSuccess(boolean sucesso) {
        // Stored as the text "true" or "false", not as a boolean.
        params.putString("sucesso", String.valueOf(sucesso));
    }

    public void putName(String nome) {
        params.putString("item_nome", nome);
    }

    public void putDescription(String descricao) {
        params.putString("item_descricao", descricao);
    }

    public void putCurrencySymbol(String valor) {
        // Stored under the coupon key item_cupom.
        params.putString("item_cupom", valor);
    }

    public void putCurrencyName(String valor) {
        // Stored under the plate key item_placa.
        params.putString("item_placa", valor);
    }

    public void putMessage(String mensagem) {
        params.putString("mensagem", mensagem);
    }
}
