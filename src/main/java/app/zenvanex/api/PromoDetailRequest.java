/*
 * Fetches one promotion by id with a GET carrying the stored session cookie, and maps the
 * response's promo object onto a new Promocao. Core text fields are required, while links, dates,
 * image, easy-promo parameters, quiz and seller question are copied only when present and not
 * null. When status_easy_promo is present, its itens and observacao become an ItemPromocao list,
 * and its pergunta, impressao_via_app and qrcode blocks set the matching flags and texts. The
 * context serves both the cookie lookup and the base_url resource that prefixes relative image and
 * QR code addresses.
 */
package app.zenvanex.api;

import android.content.Context;

import session.SessionStore;

import br.com.ralratro.zenvanex.modelo.ItemPromocao;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.zenvanex.modelo.Resposta;
import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoDetailRequest extends ApiRequest {
    public final Promocao promo;
    /**
     * Kept for the cookie lookup in getHeaders and the base_url string used while parsing.
     */
    public final Context context;

    public PromoDetailRequest(Context context, RequestListener listener, Promocao promo) {
        super(context, listener);
        this.context = context;
        this.promo = promo;
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public final Map.Entry[] getHeaders() {
        // The entry is built even when getCookie returns null, so the array then holds a Cookie
        // entry whose value is null.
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
        // A promo with id 42 gives /promos/42.json.
        return "/promos/" + promo.id + ".json";
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public final Object parseResponse(String body) throws ParseException, JSONException {
        // The body must be an object holding promo; each field below looks that nested object up
        // again by key.
        JSONObject jpromo = new JSONObject(body);
        Promocao response = new Promocao();

        // id, nome, chamada and descricao are required: a missing key throws JSONException and no
        // Promocao is returned.
        response.id = jpromo.getJSONObject("promo").getLong("id");
        response.nome = jpromo.getJSONObject("promo").getString("nome");
        response.chamada = jpromo.getJSONObject("promo").getString("chamada");
        response.descricao = jpromo.getJSONObject("promo").getString("descricao");
        // Empty strings count as absent for url, modo_url and titulo_url, leaving those fields at
        // their Promocao defaults.
        if (!jpromo.getJSONObject("promo").isNull("url") && !jpromo.getJSONObject("promo").getString("url").isEmpty())
            response.urlSite = jpromo.getJSONObject("promo").getString("url");
        if (!jpromo.getJSONObject("promo").isNull("modo_url") && !jpromo.getJSONObject("promo").getString("modo_url").isEmpty())
            response.modoUrl = jpromo.getJSONObject("promo").getString("modo_url");
        if (!jpromo.getJSONObject("promo").isNull("titulo_url") && !jpromo.getJSONObject("promo").getString("titulo_url").isEmpty())
            response.tituloUrl = jpromo.getJSONObject("promo").getString("titulo_url");
        if (!jpromo.getJSONObject("promo").isNull("validade"))
            response.dataValidade = DateParser.parseDate(jpromo.getJSONObject("promo").getString("validade"));
        if (!jpromo.getJSONObject("promo").isNull("imagem")) {
            // Addresses that isHttpUrl accepts are kept; any other value is prefixed with the
            // base_url string, so /img/a.png becomes base_url followed by /img/a.png.
            if (isHttpUrl(jpromo.getJSONObject("promo").getString("imagem"))) {
                response.imagem = jpromo.getJSONObject("promo").getString("imagem");
            } else
                response.imagem = context.getString(R.string.base_url) + jpromo.getJSONObject("promo").getString("imagem");
        }
        if (!jpromo.getJSONObject("promo").isNull("participando"))
            response.participando = jpromo.getJSONObject("promo").getBoolean("participando");

        // 2 marks an easy promo
        if (!jpromo.getJSONObject("promo").isNull("easy_promo")) {
            // A false or null easy_promo leaves tipo at its default.
            if (jpromo.getJSONObject("promo").getBoolean("easy_promo"))
                response.tipo = 2;
        }

        if (!jpromo.getJSONObject("promo").isNull("parametros_easy_promo")) {
            JSONObject jparams = jpromo.getJSONObject("promo").getJSONObject("parametros_easy_promo");
            if (!jparams.isNull("envio_via")) {
                // todas, qrcode and foto map to 1, 2 and 3; any other value leaves tipoApuracao
                // unchanged.
                switch (jparams.getString("envio_via")) {
                    case "todas":
                        response.tipoApuracao = 1;
                        break;
                    case "qrcode":
                        response.tipoApuracao = 2;
                        break;
                    case "foto":
                        response.tipoApuracao = 3;
                        break;
                }
            }
            if (!jparams.isNull("requerer_comprovante_pagamento")) {
                response.requererComprovantePagamento = jparams.getBoolean("requerer_comprovante_pagamento");
            }
            if (!jparams.isNull("url_regulamento") && !jparams.getString("url_regulamento").equals("")) {
                response.urlRegulamento = jparams.getString("url_regulamento");
            }
            if (!jparams.isNull("url_questionario") && !jparams.getString("url_questionario").equals("")) {
                response.urlQuestionario = jparams.getString("url_questionario");
            }
            if (!jparams.isNull("participacao_encerrada")) {
                response.participacaoEncerrada = jparams.getBoolean("participacao_encerrada");
            }
            // Once pergunta is present, texto and alternativas are required, and each alternative
            // needs texto and correta; the answers keep the server's order.
            if (!jparams.isNull("pergunta")) {
                JSONObject jpergunta = jparams.getJSONObject("pergunta");
                response.pergunta = jpergunta.getString("texto");
                JSONArray jalternativas = jpergunta.getJSONArray("alternativas");
                List<Resposta> alternativas = new ArrayList<>();
                for (int j = 0; j < jalternativas.length(); j++) {
                    Resposta r = new Resposta();
                    r.texto = jalternativas.getJSONObject(j).getString("texto");
                    r.correta = jalternativas.getJSONObject(j).getBoolean("correta");
                    alternativas.add(r);
                }
                response.respostas = alternativas;
            }
            if (!jparams.isNull("extras")) {
                JSONObject jextras = jparams.getJSONObject("extras");
                if (!jextras.isNull("bloqueio_qrcode")) {
                    response.bloqueioQRCode = jextras.getString("bloqueio_qrcode");
                }
            }
            if (!jparams.isNull("pergunta_vendedor")) {
                JSONObject jpergunta = jparams.getJSONObject("pergunta_vendedor");
                // ativa, titulo and mensagem are all required once pergunta_vendedor is present.
                response.perguntaVendedorAtiva = jpergunta.getBoolean("ativa");
                response.perguntaVendedorTitulo = jpergunta.getString("titulo");
                response.perguntaVendedorMensagem = jpergunta.getString("mensagem");
            }
            if (!jparams.isNull("leitor_mobile")) {
                JSONObject jleitor = jparams.getJSONObject("leitor_mobile");
                // A leitor_mobile object without key leaves leitorMobileKey unset.
                if (!jleitor.isNull("key")) response.leitorMobileKey = jleitor.getString("key");
            }
        }
        if (!jpromo.getJSONObject("promo").isNull("status_easy_promo")) {
            JSONObject jstatusZenvaNex = jpromo.getJSONObject("promo").getJSONObject("status_easy_promo");
            // The list starts empty, so a status block without itens or observacao still yields an
            // empty list rather than none.
            List<ItemPromocao> itempromos = new ArrayList<>();

            if (!jstatusZenvaNex.isNull("itens")) {
                JSONArray jitensPromo = jstatusZenvaNex.getJSONArray("itens");
                for (int j = 0; j < jitensPromo.length(); j++) {
                    ItemPromocao ip = new ItemPromocao();
                    ip.nome = jitensPromo.getJSONObject(j).getString("nome");
                    ip.valor = jitensPromo.getJSONObject(j).getString("valor");
                    itempromos.add(ip);
                }
            }
            // observacao is appended after all itens under the fixed label Observações.
            if (!jstatusZenvaNex.isNull("observacao")) {
                ItemPromocao ip = new ItemPromocao();
                ip.nome = "Observações";
                ip.valor = jstatusZenvaNex.getString("observacao");
                itempromos.add(ip);
            }
            if (!jstatusZenvaNex.isNull("pergunta")) {
                JSONObject jpergunta = jstatusZenvaNex.getJSONObject("pergunta");
                // possuiPergunta is set only when both titulo and mensagem are non-null; a null
                // detalhes becomes an empty string.
                if (!jpergunta.isNull("titulo") && !jpergunta.isNull("mensagem")) {
                    response.possuiPergunta = true;
                    response.perguntaTitulo = jpergunta.getString("titulo");
                    response.perguntaMensagem = jpergunta.getString("mensagem");

                    if (!jpergunta.isNull("detalhes")) {
                        response.perguntaDetalhes = jpergunta.getString("detalhes");
                    } else {
                        response.perguntaDetalhes = "";
                    }
                }
            }
            if (!jstatusZenvaNex.isNull("impressao_via_app")) {
                // impressaoViaApp is set only when disponivel is present and not null.
                if (!jstatusZenvaNex.getJSONObject("impressao_via_app").isNull("disponivel"))
                    response.impressaoViaApp = jstatusZenvaNex.getJSONObject("impressao_via_app").getBoolean("disponivel");
            }
            if (!jstatusZenvaNex.isNull("qrcode")) {
                JSONObject jqr = jstatusZenvaNex.getJSONObject("qrcode");
                response.possuiQRCode = true;
                response.qrcodeTitulo = jqr.getString("titulo");
                try {
                    // dados is URL-encoded as UTF-8, so dados of "a b" yields base_url followed by
                    // /qrcode?dados=a+b.
                    response.qrcodeUrl = context.getString(R.string.base_url) + "/qrcode?dados=" + URLEncoder.encode(jqr.getString("dados"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If this branch were reached, qrcodeUrl would stay unset while possuiQRCode
                    // has already been set to true above.
                    e.printStackTrace();
                }

                if (!jqr.isNull("mensagem")) response.qrcodeMensagem = jqr.getString("mensagem");
            } else {
                // possuiQRCode is cleared only inside the status block; without status_easy_promo
                // it keeps its default.
                response.possuiQRCode = false;
            }
            // zenvaNexStatus is assigned, possibly as an empty list, only when status_easy_promo
            // is present, and stays at its default otherwise.
            response.itens = itempromos;
        }

        // A new Promocao is returned; the promo given to the constructor only supplies the id and
        // is not updated.
        return response;
    }


}
