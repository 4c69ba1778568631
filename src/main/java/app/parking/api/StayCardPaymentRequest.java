/*
 * Pays a parking stay by credit card through an authenticated endpoint and returns the stay marked
 * as paid. Callers fill the public card, customer and document fields, and the base request then
 * sends the body getEntity builds, wrapped in permanencia_pagamento. checkStatus handles 422 and
 * 502 replies itself and leaves other statuses to AuthenticatedRequest, while parseResponse
 * accepts only result codes 4 and 6. getRequestBody and getResponseBody strip card, invoice and
 * token data before the bodies are reported.
 */
package app.parking.api;

import android.app.Application;

import br.com.ralratro.mbframeworkestacionamento.conexao.ConnectionException;
import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;

import app.format.DateFormatter;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class StayCardPaymentRequest extends AuthenticatedRequest {
    public String cardBrand;
    public String cardHolderName;
    public String cardNumber;
    public String consumerId;
    public String document;
    public String expiryDate;
    public String securityCode;
    public String token;
    public boolean tokenize;
    public String transaction;

    public StayCardPaymentRequest(Application application, RequestCallback requestCallback) {
        super(application, requestCallback);
    }

    protected StayCardPaymentRequest() {
        super(null, null);
    }

    @Override
    public final Object parseResponse(String response)
        throws ConnectionException, JSONException {
        var json = new JSONObject(response);

        // A missing or null retorno_codigo is accepted. Otherwise the code arrives as a string and
        // must parse as an integer, so a non-numeric value throws NumberFormatException. Any code
        // other than 4 or 6 fails with retorno_mensagem and -422.
        if (!json.isNull("retorno_codigo")) {
            var rcpCode = Integer.parseInt(json.getString("retorno_codigo"));
            if (rcpCode != 4 && rcpCode != 6) {
                throw new ConnectionException(json.getString("retorno_mensagem"), -422);
            }
        }

        var stay = new Permanencia();
        stay.preencher(json);
        // pago is forced to true regardless of what preencher read.
        stay.pago = true;

        return stay;
    }

    @Override
    public final void checkStatus(String response, int requestStatus)
        throws ConnectionException, JSONException {
        // A 422 reply carries its message in error.retorno_mensagem, while a 502 reply carries it
        // as a plain error string.
        if (requestStatus == 422) {
            var json = new JSONObject(response);
            var errorMessage = json.getJSONObject("error").getString("retorno_mensagem");
            throw new ConnectionException(errorMessage, -422);
        } else if (requestStatus == 502) {
            var json = new JSONObject(response);
            var errorMessage = json.getString("error");
            throw new ConnectionException(errorMessage, -502);
        } else {
            super.checkStatus(response, requestStatus);
        }
    }

    @Override
    public final String getMethod() {
        return "POST";
    }

    @Override
    public final HttpEntity getEntity() {
        try {
            var data = new JSONObject();

            data.put("transacao", transaction);

            var card = new JSONObject();
            // A null or empty token means a new card: raw number, holder, expiry and brand are
            // sent, with consumidor only when tokenize asks to store the card. A saved token
            // replaces those fields and always sends consumidor.
            if (token == null || token.equals("")) {
                card.put("numero", cardNumber);
                card.put("portador", cardHolderName);
                card.put("validade", expiryDate);
                card.put("bandeira", cardBrand);
                card.put("tokeniza", tokenize);

                if (tokenize) {
                    var customer = new JSONObject();
                    customer.put("id", consumerId);
                    customer.put("nome", cardHolderName);
                    card.put("consumidor", customer);
                }
            } else {
                card.put("token", token);

                var customer = new JSONObject();
                customer.put("id", consumerId);
                customer.put("nome", cardHolderName);
                card.put("consumidor", customer);
            }
            // The security code is sent in both cases.
            card.put("codigo_seguranca", securityCode);

            data.put("cartao_credito", card);

            // The rps block is only added for a non-empty document. The same legalPerson object,
            // with a blank address and email, is filed under pessoa_juridica for a valid CNPJ or
            // under pessoa_fisica for a valid CPF.
            if (document != null && !document.isEmpty()) {
                var address = new JSONObject();
                address.put("tipo", "");
                address.put("nome", "");
                address.put("numero", "");
                address.put("complemento", "");
                address.put("bairro", "");
                address.put("cidade", "");
                address.put("uf", "");
                address.put("cep", "");

                var legalPerson = new JSONObject();
                legalPerson.put("email", "");
                legalPerson.put("logradouro", address);

                var rps = new JSONObject();

                if (DateFormatter.isValidCnpj(document)) {
                    legalPerson.put("cnpj", document);
                    legalPerson.put("razao_social", "");
                    legalPerson.put("inscricao_municipal", "");
                    legalPerson.put("inscricao_estadual", "");

                    rps.put("pessoa_juridica", legalPerson);
                } else {
                    var isCpf = DateFormatter.isValidCpf(document);
                    // A document that is neither a valid CNPJ nor a valid CPF throws
                    // IllegalArgumentException, which the catch below rethrows, so no body is
                    // built.
                    if (!isCpf) {
                        throw new IllegalArgumentException("CPF ou CNPJ inválido");
                    }
                    legalPerson.put("cpf", document);
                    legalPerson.put("nome", "");

                    rps.put("pessoa_fisica", legalPerson);
                }

                data.put("rps", rps);
            }

            // tag repeats consumerId.
            data.put("tag", consumerId);

            var param = new JSONObject();
            param.put("permanencia_pagamento", data);

            return new StringEntity(param.toString(), "UTF-8");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String getRequestBody() {
        var body = super.getRequestBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
            // A body without permanencia_pagamento makes getJSONObject throw, so the result is an
            // empty string.
            var request = json.getJSONObject("permanencia_pagamento");
            request.remove("cartao_credito");
            request.remove("rps");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public final String getResponseBody() {
        var body = super.getResponseBody();
        JSONObject json;
        try {
            json = new JSONObject(body);
            JSONObject obj;
            // Sensitive fields are removed from whichever of permanencia_pagamento or error is
            // present; when error is a plain string, as in a 502 reply, getJSONObject throws and
            // the result is an empty string.
            if (!json.isNull("permanencia_pagamento")) {
                obj = json.getJSONObject("permanencia_pagamento");
            } else if (!json.isNull("error")) {
                obj = json.getJSONObject("error");
            } else {
                obj = new JSONObject();
            }
            obj.remove("cartao_credito_token");
            obj.remove("rps_numero");
            obj.remove("nfce_qrcode");
            obj.remove("nfce_chave_acesso");
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "";
    }

    @Override
    public final String getPath() {
        return "/permanencia_pagamentos";
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
