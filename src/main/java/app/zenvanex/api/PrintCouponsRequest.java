/*
 * Requests coupon printing for a promotion, sending a device MAC address in the form body, and
 * turns the JSON reply into a Promocao whose itens list holds name/value pairs for display. The
 * list starts with the reply's optional message, then each entry of status_easy_promo.itens, then
 * an optional observation. An empty JSON object yields a Promocao whose itens is never assigned. A
 * 400 reply becomes an exception listing the server's errors.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.conexao.ErroConexaoException;
import br.com.ralratro.zenvanex.modelo.ItemPromocao;
import br.com.ralratro.zenvanex.modelo.Promocao;

import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

public final class PrintCouponsRequest extends ApiRequest {
    public final Promocao promocao;
    public final Context context;
    public final String macAddress;

    public PrintCouponsRequest(final Context context, final RequestListener callback,
                                   final Promocao promoData, final String macAddress) {
        super(context, callback);
        this.promocao = promoData;
        this.context = context;
        this.macAddress = macAddress;
    }

    @Override
    public final Map.Entry[] getHeaders() {
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<String, Object>("Cookie", SessionStore
                        .getInstance(context).getCookie())
        };
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final String getBody() {
        return String.format("mac_address=%s", macAddress);
    }

    @Override
    public final String getPath() {
        return "/promos/" + promocao.id + "/imprimir_cupons.json";
    }

    @Override
    public final Object parseResponse(String response) throws JSONException {
        final JSONObject json = new JSONObject(response);
        final Promocao result = new Promocao();
        // For an empty object {}, all parsing is skipped and the fresh Promocao is returned as
        // built.
        if (json.length() > 0) {
            // org.json's getJSONObject throws JSONException when the key is missing, so any
            // non-empty reply must carry status_easy_promo.
            final JSONObject statusEP = json.getJSONObject("status_easy_promo");
            final ArrayList<ItemPromocao> itens = new ArrayList<ItemPromocao>();
            // Checked first, so the message item always sits at the top of the list.
            if (json.has("mensagem")) {
                final ItemPromocao itemMensagem = new ItemPromocao();
                itemMensagem.nome = "Mensagem";
                itemMensagem.valor = json.getString("mensagem");
                itens.add(itemMensagem);
            }
            if (statusEP != null) {
                final JSONArray array = statusEP.getJSONArray("itens");
                if (array.length() > 0)
                    for (int i = 0; i < array.length(); i++) {
                        final ItemPromocao item = new ItemPromocao();
                        item.nome = array.getJSONObject(i).getString("nome");
                        item.valor = array.getJSONObject(i).getString("valor");
                        itens.add(item);
                    }
                // Added after all server items, under a fixed label, so the observation always
                // comes last.
                if (!statusEP.isNull("observacao")) {
                    final ItemPromocao itemObservacoes = new ItemPromocao();
                    itemObservacoes.nome = "Observações";
                    itemObservacoes.valor = statusEP.getString("observacao");
                    itens.add(itemObservacoes);
                }
            }
            result.itens = itens;
        }
        return result;
    }

    @Override
    public final void handleErrorStatus(final int status, final String response)
            throws ErroConexaoException, JSONException {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) {
            final JSONObject json = new JSONObject(response);
            String errorMessage = "";
            if (!json.isNull("errors")) {
                final JSONArray array = json.getJSONArray("errors");
                for (int i = 0; i < array.length(); i++) {
                    // The newline is added only before later entries, so ["x","y"] gives "x\ny".
                    if (!errorMessage.isEmpty())
                        errorMessage += "\n";
                    errorMessage = JsonHelper.newBuilder(errorMessage).append(array.getString(i)).toString();
                }
            }
            throw new ErroConexaoException(-400, errorMessage);
        }
        super.handleErrorStatus(status, response);
    }
}
