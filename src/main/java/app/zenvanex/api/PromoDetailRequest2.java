/*
 * Fetches a promotion's details with a GET to /promos/{id}.json and writes them into the Promocao
 * passed to the constructor, returning that same object as the result. The item list, question,
 * app-printing flag and QR code all come from the promo's status_easy_promo object. Without that
 * object, only itens is changed, to null.
 */
package app.zenvanex.api;

import android.content.Context;

import br.com.ralratro.zenvanex.modelo.ItemPromocao;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import session.SessionStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoDetailRequest2 extends ApiRequest {

    public final Context context5;

    /**
     * Captured once in the constructor, so a cookie stored in the session afterwards is not sent.
     */
    public final String cookie;
    public final Promocao promo;

    public PromoDetailRequest2(Context context, RequestListener listener, Promocao promo) {
        super(context, listener);

        SessionStore mSession = SessionStore.getInstance(context);
        cookie = mSession.getCookie();

        this.promo = promo;

        context5 = context;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Map.Entry[] getHeaders() {
        Map.Entry[] params = new Map.Entry[1];
        params[0] = new AbstractMap.SimpleEntry<String, String>("Cookie", cookie);
        return params;
    }

    @Override
    public final String getBody() {
        return null;
    }

    @Override
    public final String getPath() {
        return "/promos/" + promo.id + ".json";
    }

    @Override
    public final Object parseResponse(String responseString) throws JSONException {
        JSONObject response = new JSONObject(responseString);

        // A missing promo object throws. A null status sets itens to null and leaves the other
        // Promocao fields unchanged.
        if (!response.getJSONObject("promo").isNull("status_easy_promo")) {
            JSONObject status = response.getJSONObject("promo").getJSONObject("status_easy_promo");

            ArrayList<ItemPromocao> itens = new ArrayList<ItemPromocao>();
            if (!status.isNull("itens")) {
                JSONArray jsonItens = status.getJSONArray("itens");

                for (int i = 0; i < jsonItens.length(); i++) {
                    ItemPromocao item = new ItemPromocao();

                    // Each item needs string nome and valor values; otherwise getString throws and
                    // the whole request fails.
                    item.nome = jsonItens.getJSONObject(i).getString("nome");
                    item.valor = jsonItens.getJSONObject(i).getString("valor");

                    itens.add(item);
                }
            }

            // The observation, when present, is added after the server's items under a fixed
            // label.
            if (!status.isNull("observacao")) {
                ItemPromocao item = new ItemPromocao();
                item.nome = "Observações";
                item.valor = status.getString("observacao");
                itens.add(item);
            }

            // Pergunta
            if (!status.isNull("pergunta")) {
                JSONObject pergunta = status.getJSONObject("pergunta");

                // If pergunta exists but titulo or mensagem is null, possuiPergunta keeps whatever
                // value it had before.
                if (!pergunta.isNull("titulo") && !pergunta.isNull("mensagem")) {
                    promo.possuiPergunta = true;

                    promo.perguntaTitulo = pergunta.getString("titulo");
                    promo.perguntaMensagem = pergunta.getString("mensagem");

                    if (!pergunta.isNull("detalhes")) {
                        promo.perguntaDetalhes = pergunta.getString("detalhes");
                    } else {
                        promo.perguntaDetalhes = "";
                    }
                }
            } else {
                promo.possuiPergunta = false;
            }

            // Impressao via APP
            if (!status.isNull("impressao_via_app")) {
                JSONObject jsonImpressao = status.getJSONObject("impressao_via_app");
                // impressaoViaApp changes only when disponivel is given.
                if (!jsonImpressao.isNull("disponivel")) {
                    promo.impressaoViaApp = jsonImpressao.getBoolean("disponivel");
                }
            }

            // QR Code
            if(!status.isNull("qrcode")) {
                JSONObject jsonQrcode = status.getJSONObject("qrcode");

                promo.possuiQRCode = true;

                // titulo and dados are required. mensagem is optional, and when it is absent the
                // earlier value is kept.
                promo.qrcodeTitulo = jsonQrcode.getString("titulo");

                try {
                    String urlEnc = URLEncoder.encode(jsonQrcode.getString("dados"),"UTF-8");
                    // dados is URL-encoded into a query on the base URL, so "a b" becomes
                    // /qrcode?dados=a+b.
                    promo.qrcodeUrl = context5.getString(R.string.base_url) + "/qrcode?dados=" + urlEnc;
                } catch (UnsupportedEncodingException e) {
                    // When this exception is caught, qrcodeUrl keeps its previous value.
                    e.printStackTrace();
                }

                if(!jsonQrcode.isNull("mensagem")) {
                    promo.qrcodeMensagem = jsonQrcode.getString("mensagem");
                }
            } else {
                promo.possuiQRCode = false;
            }

            promo.itens = itens;
            return promo;
        }
        else {
            promo.itens = null;
            return promo;
        }
    }
}
