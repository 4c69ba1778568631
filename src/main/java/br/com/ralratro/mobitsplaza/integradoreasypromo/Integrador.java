/*
 * Builds Intents that open PromocaoActivity for a promotion, passing the Promocao object and the
 * user's token and CPF as extras. One overload fills only the id and, when asked, type 2. The
 * other copies fields from a promotion JSON object, including a nested parameters block that sets
 * the verification mode, receipt requirement, quiz question with its answers, seller question and
 * reader key. Both overloads attach the same three extras and call Analytics.getInstance before
 * returning.
 */
package br.com.ralratro.mobitsplaza.integradoreasypromo;

import android.content.Context;
import android.content.Intent;

import br.com.ralratro.zenvanex.PromocaoActivity;
import br.com.ralratro.zenvanex.modelo.Promocao;
import br.com.ralratro.zenvanex.modelo.Resposta;

import analytics.Analytics;

import java.text.ParseException;
import java.util.ArrayList;

import util.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.CustomerData;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

public class Integrador {
    /**
     * promoId must not be null, since it is unboxed; isZenvaNex must not be null either. tipo 2
     * is set only when it is true.
     */
    public static Intent intentIrParaPromocao(Context context, Integer promoId, Boolean isZenvaNex, String authToken, String cpf, CustomerData userData) {
        Promocao promo = new Promocao();
        promo.id = promoId.intValue();
        if (isZenvaNex) {
            promo.tipo = 2;
        }
        // The Promocao is stored as an extra, so it must be a type Intent.putExtra accepts.
        Intent intent = new Intent(context, PromocaoActivity.class);
        intent.putExtra("promocao", promo);
        intent.putExtra("tokenUsuario", authToken);
        intent.putExtra("cpfUsuario", cpf);
        Analytics.getInstance(context);
        return intent;
    }

    /**
     * Absent or JSON-null optional keys leave the Promocao field at its default. id and nome are
     * required: if either is missing, a JSONException ends parsing at once, yet an Intent with a
     * partly filled promotion is still returned.
     */
    public static Intent intentIrParaPromocao(Context context, JSONObject promoJson, String authToken, String cpf, CustomerData userData) {
        Promocao promo = new Promocao();
        try {
            promo.id = promoJson.getLong("id");
            promo.nome = promoJson.getString("nome");
            if (!promoJson.isNull("chamada")) {
                promo.chamada = promoJson.getString("chamada");
            }
            if (!promoJson.isNull("descricao")) {
                promo.descricao = promoJson.getString("descricao");
            }
            // For the URL-related fields an empty string counts as absent.
            if (!promoJson.isNull("url") && !promoJson.getString("url").isEmpty()) {
                promo.urlSite = promoJson.getString("url");
            }
            if (!promoJson.isNull("titulo_url") && !promoJson.getString("titulo_url").isEmpty()) {
                promo.tituloUrl = promoJson.getString("titulo_url");
            }
            if (!promoJson.isNull("modo_url") && !promoJson.getString("modo_url").isEmpty()) {
                promo.modoUrl = promoJson.getString("modo_url");
            }
            if (!promoJson.isNull("validade")) {
                // A malformed date raises ParseException, which likewise abandons the remaining
                // fields while still producing the Intent.
                promo.dataValidade = DateParser.parseDate(promoJson.getString("validade"));
            }
            if (!promoJson.isNull("imagem")) {
                // The JSON value is appended to the base_url string resource to form the image
                // address.
                promo.imagem = context.getString(R.string.base_url) + promoJson.getString("imagem");
            }
            if (!promoJson.isNull("participando")) {
                promo.participando = promoJson.getBoolean("participando");
            }
            // Only the presence of a non-null easy_promo value matters; the value itself is not
            // read.
            if (!promoJson.isNull("easy_promo")) {
                promo.tipo = 2;
            }
            if (!promoJson.isNull("parametros_easy_promo")) {
                JSONObject paramsJson = promoJson.getJSONObject("parametros_easy_promo");
                if (!paramsJson.isNull("envio_via")) {
                    String sendVia = paramsJson.getString("envio_via");
                    // 65535, the largest char, stands for no match; the switch on hashCode narrows
                    // the candidates and equals confirms the exact string, so a hash collision
                    // cannot pick a wrong case.
                    char status = 65535;
                    switch (sendVia.hashCode()) {
                        case 110534459:
                            if (sendVia.equals("todas")) {
                                status = 0;
                                break;
                            }
                            break;
                        case 3149060:
                            if (sendVia.equals("foto")) {
                                status = 2;
                                break;
                            }
                            break;
                        case -951532658:
                            if (sendVia.equals("qrcode")) {
                                status = 1;
                                break;
                            }
                            break;
                    }
                    // "todas" gives tipoApuracao 1, "qrcode" 2 and "foto" 3; any other value
                    // leaves tipoApuracao unchanged.
                    if (status != 0) {
                        if (status != 1) {
                            if (status == 2) {
                                promo.tipoApuracao = 3;
                            }
                        } else {
                            promo.tipoApuracao = 2;
                        }
                    } else {
                        promo.tipoApuracao = 1;
                    }
                }
                if (!paramsJson.isNull("requerer_comprovante_pagamento")) {
                    promo.requererComprovantePagamento = paramsJson.getBoolean("requerer_comprovante_pagamento");
                }
                if (!paramsJson.isNull("participacao_encerrada")) {
                    promo.participacaoEncerrada = paramsJson.getBoolean("participacao_encerrada");
                }
                if (!paramsJson.isNull("url_regulamento") && !paramsJson.getString("url_regulamento").isEmpty()) {
                    promo.urlRegulamento = paramsJson.getString("url_regulamento");
                }
                if (!paramsJson.isNull("url_questionario") && !paramsJson.getString("url_questionario").equals("")) {
                    promo.urlQuestionario = paramsJson.getString("url_questionario");
                }
                if (!paramsJson.isNull("pergunta")) {
                    // Once pergunta is present, texto and alternativas are required, and each
                    // alternative needs texto and correta; the answers keep their JSON order.
                    JSONObject questionJson = paramsJson.getJSONObject("pergunta");
                    promo.pergunta = questionJson.getString("texto");
                    JSONArray alternativesJson = questionJson.getJSONArray("alternativas");
                    ArrayList<Resposta> alternativesList = new ArrayList<>();
                    for (int i = 0; i < alternativesJson.length(); i++) {
                        Resposta answer = new Resposta();
                        answer.texto = alternativesJson.getJSONObject(i).getString("texto");
                        answer.correta = alternativesJson.getJSONObject(i).getBoolean("correta");
                        alternativesList.add(answer);
                    }
                    promo.respostas = alternativesList;
                }
                if (!paramsJson.isNull("extras")) {
                    JSONObject extrasJson = paramsJson.getJSONObject("extras");
                    // An empty bloqueio_qrcode is ignored like an absent one.
                    if (!extrasJson.isNull("bloqueio_qrcode") && !extrasJson.getString("bloqueio_qrcode").isEmpty()) {
                        promo.bloqueioQRCode = extrasJson.getString("bloqueio_qrcode");
                    }
                }
                if (!paramsJson.isNull("pergunta_vendedor")) {
                    JSONObject sellerQuestionJson = paramsJson.getJSONObject("pergunta_vendedor");
                    // Once pergunta_vendedor is present, all three of its keys are required.
                    promo.perguntaVendedorAtiva = sellerQuestionJson.getBoolean("ativa");
                    promo.perguntaVendedorTitulo = sellerQuestionJson.getString("titulo");
                    promo.perguntaVendedorMensagem = sellerQuestionJson.getString("mensagem");
                }
                if (!paramsJson.isNull("leitor_mobile")) {
                    JSONObject readerMobileJson = paramsJson.getJSONObject("leitor_mobile");
                    if (!readerMobileJson.isNull("key")) {
                        promo.leitorMobileKey = readerMobileJson.getString("key");
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same three extras as the other overload; token and CPF are passed as received.
        Intent intent = new Intent(context, PromocaoActivity.class);
        intent.putExtra("promocao", promo);
        intent.putExtra("tokenUsuario", authToken);
        intent.putExtra("cpfUsuario", cpf);
        Analytics.getInstance(context);
        return intent;
    }
}
