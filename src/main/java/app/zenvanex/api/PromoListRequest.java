/*
 * Fetches the promotion listing with a GET and turns the JSON array into Promocao objects, keeping
 * only those flagged as easy promos. Each entry's promo object is read with the same required and
 * optional field rules as the detail request, including easy-promo parameters, quiz, seller
 * question and mobile reader key. status_easy_promo is not read here. A Cookie header is sent only
 * when the SessionStore holds a cookie.
 */
package app.zenvanex.api;

import android.content.Context;

import session.SessionStore;

import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.zenvanex.modelo.Resposta;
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

public final class PromoListRequest extends ApiRequest {
    /**
     * Kept for the cookie lookup in getHeaders and the base_url string used to complete relative
     * image paths.
     */
    public final Context context;

    public PromoListRequest(Context context, RequestListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    public final Map.Entry[] getHeaders() {
        // Without a stored cookie the method returns null instead of an array; getCookie is read
        // twice, once for the test and once for the value.
        if (SessionStore.getInstance(context).getCookie() != null)
            return new Map.Entry[]{
                    new AbstractMap.SimpleEntry<>("Cookie", SessionStore.getInstance(context).getCookie())
            };
        return null;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getBody() {
        return null;
    }

    @Override
    public final String getPath() {
        return "/promos.json";
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public final Object parseResponse(String body) throws ParseException, JSONException {
        List<Promocao> promos = new ArrayList<>();
        // The body must be a JSON array whose every element is an object holding promo; a
        // non-array body throws JSONException.
        JSONArray jpromos = new JSONArray(body);
        for (int i = 0; i < jpromos.length(); i++) {
            JSONObject jpromo = jpromos.getJSONObject(i);
            Promocao p = new Promocao();
            // id, nome, chamada and descricao are required in every entry, including entries later
            // dropped for not being easy promos, so one bad entry fails the whole list.
            p.id = jpromo.getJSONObject("promo").getLong("id");
            p.nome = jpromo.getJSONObject("promo").getString("nome");
            p.chamada = jpromo.getJSONObject("promo").getString("chamada");
            p.descricao = jpromo.getJSONObject("promo").getString("descricao");
            // Empty strings count as absent for url, modo_url and titulo_url.
            if (!jpromo.getJSONObject("promo").isNull("url") && !jpromo.getJSONObject("promo").getString("url").isEmpty())
                p.urlSite = jpromo.getJSONObject("promo").getString("url");
            if (!jpromo.getJSONObject("promo").isNull("modo_url") && !jpromo.getJSONObject("promo").getString("modo_url").isEmpty())
                p.modoUrl = jpromo.getJSONObject("promo").getString("modo_url");
            if (!jpromo.getJSONObject("promo").isNull("titulo_url") && !jpromo.getJSONObject("promo").getString("titulo_url").isEmpty())
                p.tituloUrl = jpromo.getJSONObject("promo").getString("titulo_url");
            // A ParseException from DateParser also aborts the whole list.
            if (!jpromo.getJSONObject("promo").isNull("validade"))
                p.dataValidade = DateParser.parseDate(jpromo.getJSONObject("promo").getString("validade"));
            if (!jpromo.getJSONObject("promo").isNull("imagem")) {
                // Addresses isHttpUrl accepts are kept; others get the base_url string in front,
                // so /img/a.png becomes base_url plus /img/a.png.
                if (isHttpUrl(jpromo.getJSONObject("promo").getString("imagem"))) {
                    p.imagem = jpromo.getJSONObject("promo").getString("imagem");
                } else
                    p.imagem = context.getString(R.string.base_url) + jpromo.getJSONObject("promo").getString("imagem");
            }
            if (!jpromo.getJSONObject("promo").isNull("participando"))
                p.participando = jpromo.getJSONObject("promo").getBoolean("participando");

            // 2 marks an easy promo
            if (!jpromo.getJSONObject("promo").isNull("easy_promo"))
                if (jpromo.getJSONObject("promo").getBoolean("easy_promo")) {
                    // Only here is tipo set to 2, which the filter after the parameters block
                    // checks.
                    p.tipo = 2;
                }

            if (!jpromo.getJSONObject("promo").isNull("parametros_easy_promo")) {
                JSONObject jparams = jpromo.getJSONObject("promo").getJSONObject("parametros_easy_promo");
                if (!jparams.isNull("envio_via")) {
                    // todas, qrcode and foto map to 1, 2 and 3; other values leave tipoApuracao
                    // unchanged.
                    switch (jparams.getString("envio_via")) {
                        case "todas":
                            p.tipoApuracao = 1;
                            break;
                        case "qrcode":
                            p.tipoApuracao = 2;
                            break;
                        case "foto":
                            p.tipoApuracao = 3;
                            break;
                    }
                }
                if (!jparams.isNull("requerer_comprovante_pagamento")) {
                    p.requererComprovantePagamento = jparams.getBoolean("requerer_comprovante_pagamento");
                }
                // Empty regulation and questionnaire URLs are ignored like null ones.
                if (!jparams.isNull("url_regulamento") && !jparams.getString("url_regulamento").equals("")) {
                    p.urlRegulamento = jparams.getString("url_regulamento");
                }
                if (!jparams.isNull("url_questionario") && !jparams.getString("url_questionario").equals("")) {
                    p.urlQuestionario = jparams.getString("url_questionario");
                }
                if (!jparams.isNull("participacao_encerrada")) {
                    p.participacaoEncerrada = jparams.getBoolean("participacao_encerrada");
                }
                if (!jparams.isNull("pergunta")) {
                    JSONObject jpergunta = jparams.getJSONObject("pergunta");
                    // Once pergunta is present, texto and alternativas are required, and each
                    // alternative needs texto and correta; the answers keep their order.
                    p.pergunta = jpergunta.getString("texto");
                    JSONArray jalternativas = jpergunta.getJSONArray("alternativas");
                    List<Resposta> alternativas = new ArrayList<>();
                    for (int j = 0; j < jalternativas.length(); j++) {
                        Resposta r = new Resposta();
                        r.texto = jalternativas.getJSONObject(j).getString("texto");
                        r.correta = jalternativas.getJSONObject(j).getBoolean("correta");
                        alternativas.add(r);
                    }
                    p.respostas = alternativas;
                }
                if (!jparams.isNull("extras")) {
                    JSONObject jextras = jparams.getJSONObject("extras");
                    if (!jextras.isNull("bloqueio_qrcode")) {
                        p.bloqueioQRCode = jextras.getString("bloqueio_qrcode");
                    }
                }
                if (!jparams.isNull("pergunta_vendedor")) {
                    JSONObject jpergunta = jparams.getJSONObject("pergunta_vendedor");
                    // pergunta_vendedor, when present, must hold ativa, titulo and mensagem.
                    p.perguntaVendedorAtiva = jpergunta.getBoolean("ativa");
                    p.perguntaVendedorTitulo = jpergunta.getString("titulo");
                    p.perguntaVendedorMensagem = jpergunta.getString("mensagem");
                }
                if (!jparams.isNull("leitor_mobile")) {
                    JSONObject jleitor = jparams.getJSONObject("leitor_mobile");
                    // A leitor_mobile object without key leaves leitorMobileKey unset.
                    if (!jleitor.isNull("key")) p.leitorMobileKey = jleitor.getString("key");
                }
            }
            // only easy promos are listed
            if (p.tipo == 2) promos.add(p);
        }

        // The list keeps the server's order and is empty when the array is empty or holds no easy
        // promos.
        return promos;
    }
}
