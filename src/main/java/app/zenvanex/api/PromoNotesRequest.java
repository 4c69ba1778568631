/*
 * Fetches the nota_promo entries listed for one promotion, using the stored session cookie, and
 * turns each into a Nota. Each note gets a send date, a link that is either an NF-e address or an
 * image, the rejection reason, the review date and an approval flag that defaults to false.
 */
package app.zenvanex.api;

import android.content.Context;

import session.SessionStore;

import br.com.ralratro.zenvanex.modelo.Nota;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoNotesRequest extends ApiRequest {
    public final Promocao promo;
    public final Context context;

    public PromoNotesRequest(Context context, RequestListener listener, Promocao promo) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public final Map.Entry[] getHeaders() {
        // The Cookie entry is built even when getCookie returns null.
        return new Map.Entry[]{
                new AbstractMap.SimpleEntry<>("Cookie", SessionStore.getInstance(context).getCookie())
        };
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getBody() {
        return null;
    }

    @SuppressWarnings("StringConcatenationMissingWhitespace")
    @Override
    public final String getPath() {
        // A promo with id 7 gives /api/v1/promos/7/notas.json.
        return "/api/v1/promos/" + promo.id + "/notas.json";
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public final Object parseResponse(String body) throws ParseException, JSONException {
        List<Nota> notes = new ArrayList<>();
        JSONArray jnotes = new JSONArray(body);
        for (int i = 0; i < jnotes.length(); i++) {
            // Each element must be an object holding nota_promo, which every lookup below reads
            // again by key.
            JSONObject jnote = jnotes.getJSONObject(i);
            Nota nota = new Nota();
            nota.id = jnote.getJSONObject("nota_promo").getLong("id");
            // cliente_enviou_em is required; an empty value gives an empty dataEnvio rather than a
            // formatted date.
            String clienteEnviouEm = jnote.getJSONObject("nota_promo").getString("cliente_enviou_em");
            if ((clienteEnviouEm == null) || (clienteEnviouEm.equalsIgnoreCase(""))) nota.dataEnvio = "";
            else nota.dataEnvio = DateParser.formatDate(clienteEnviouEm);

            // 1 for an NF-e link, 0 for an uploaded image
            if (!jnote.getJSONObject("nota_promo").isNull("url_nfe")) {
                nota.photo = 1;
                nota.url = jnote.getJSONObject("nota_promo").getString("url_nfe");
            } else {
                nota.photo = 0;
                // Without url_nfe the imagem key is required; values isHttpUrl rejects get the
                // base_url string in front.
                if (isHttpUrl(jnote.getJSONObject("nota_promo").getString("imagem"))) {
                    nota.url = jnote.getJSONObject("nota_promo").getString("imagem");
                } else
                    nota.url = context.getString(R.string.base_url) + jnote.getJSONObject("nota_promo").getString("imagem");
            }
            // motivo is left unset when motivo_reprovacao is null.
            if (!jnote.getJSONObject("nota_promo").isNull("motivo_reprovacao"))
                nota.motivo = jnote.getJSONObject("nota_promo").getString("motivo_reprovacao");

            if (!jnote.getJSONObject("nota_promo").isNull("avaliada_em")) {
                // A present but empty avaliada_em sets dataAnalise to null; any other value goes
                // through DateParser.formatDate.
                String avaliadaEm = jnote.getJSONObject("nota_promo").getString("avaliada_em");
                // When avaliada_em is absent, nota.dataAnalise is left untouched rather than set to
                // null.
                if ((avaliadaEm == null) || (avaliadaEm.equalsIgnoreCase(""))) nota.dataAnalise = null;
                else nota.dataAnalise = DateParser.formatDate(avaliadaEm);
            }

            // A null aprovada is stored as false.
            if (!jnote.getJSONObject("nota_promo").isNull("aprovada"))
                nota.aprovada = jnote.getJSONObject("nota_promo").getBoolean("aprovada");
            else nota.aprovada = false;

            // Notes keep the array's order; an empty array yields an empty list.
            notes.add(nota);
        }
        return notes;
    }
}
