/*
 * Represents a parking validation order, with its session, parking lot, transaction and receipt
 * details flattened into public fields. preencher walks a nested JSON response and puts an empty
 * JSONObject in place of each absent level, so every field ends up with a value or a default.
 * preencherTransacao overwrites only the transaction fields, taking them from a flat object. The
 * Parcel constructor and writeToParcel share one fixed order of fifteen fields.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SharedParcelableCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValidacaoEstacionamento implements Parcelable {
    public static final Creator<ValidacaoEstacionamento> CREATOR = new SharedParcelableCreator(25);
    public String identificacaoMidia;
    public String identificacaoIntegracao;
    public int statusValidacao;
    public String dataHoraAValidar;
    public String dataTransacao;
    public String dataHoraEntrada;
    public String nomeEstacionamento;
    public String enderecoEstacionamento;
    public String ccm;
    public String cnpj;
    public String numeroRecibo;
    public String serieRecibo;
    public String dataPagamento;
    /**
     * Amount in cents. preencher takes it as an integer, while preencherTransacao can derive it
     * from a decimal string.
     */
    public int valorPagoCentavos;
    public String codAutorizacao;

    /**
     * An empty order, filled afterwards by preencher.
     */
    public ValidacaoEstacionamento() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, so any change must be made on both
     * sides.
     */
    public ValidacaoEstacionamento(Parcel parcel) {
        identificacaoMidia = parcel.readString();
        identificacaoIntegracao = parcel.readString();
        statusValidacao = parcel.readInt();
        dataHoraAValidar = parcel.readString();
        dataTransacao = parcel.readString();
        dataHoraEntrada = parcel.readString();
        nomeEstacionamento = parcel.readString();
        enderecoEstacionamento = parcel.readString();
        ccm = parcel.readString();
        cnpj = parcel.readString();
        numeroRecibo = parcel.readString();
        serieRecibo = parcel.readString();
        dataPagamento = parcel.readString();
        valorPagoCentavos = parcel.readInt();
        codAutorizacao = parcel.readString();
    }

    public ValidacaoEstacionamento(JSONObject json) throws JSONException {
        preencher(json);
    }

    /**
     * Assigns all fifteen fields on each call, so a second call fully replaces earlier contents.
     * Only a present key with an unusable type can throw, for example a sessaoValidacao that is
     * not an object.
     */
    public final void preencher(JSONObject json) throws JSONException {
        if (!json.isNull("dataPagamento")) {
            dataPagamento = json.getString("dataPagamento");
        } else {
            dataPagamento = "";
        }
        if (!json.isNull("identificacaoIntegracao")) {
            identificacaoIntegracao = json.getString("identificacaoIntegracao");
        } else {
            identificacaoIntegracao = "";
        }
        // The JSON key statusPedidoValidacao is stored as statusValidacao, and an absent key means
        // 0.
        if (!json.isNull("statusPedidoValidacao")) {
            statusValidacao = json.getInt("statusPedidoValidacao");
        } else {
            statusValidacao = 0;
        }
        // An empty object stands in for a missing sessaoValidacao, so the lookups below return
        // their defaults instead of throwing.
        JSONObject sessao = new JSONObject();
        if (!json.isNull("sessaoValidacao")) {
            sessao = json.getJSONObject("sessaoValidacao");
        }
        if (!sessao.isNull("identificacaoMidia")) {
            identificacaoMidia = sessao.getString("identificacaoMidia");
        } else {
            identificacaoMidia = "";
        }
        if (!sessao.isNull("dataHoraAValidar")) {
            dataHoraAValidar = sessao.getString("dataHoraAValidar");
        } else {
            dataHoraAValidar = "";
        }
        if (!sessao.isNull("dataHoraEntrada")) {
            dataHoraEntrada = sessao.getString("dataHoraEntrada");
        } else {
            dataHoraEntrada = "";
        }
        // estacionamento sits inside sessaoValidacao, not at the top level. For example,
        // {"sessaoValidacao":{"estacionamento":{"nome":"A"}}} sets nomeEstacionamento to "A".
        JSONObject estacionamento = new JSONObject();
        if (!sessao.isNull("estacionamento")) {
            estacionamento = sessao.getJSONObject("estacionamento");
        }
        if (!estacionamento.isNull("endereco")) {
            enderecoEstacionamento = estacionamento.getString("endereco");
        } else {
            enderecoEstacionamento = "";
        }
        if (!estacionamento.isNull("ccm")) {
            ccm = estacionamento.getString("ccm");
        } else {
            ccm = "";
        }
        if (!estacionamento.isNull("cnpj")) {
            cnpj = estacionamento.getString("cnpj");
        } else {
            cnpj = "";
        }
        if (!estacionamento.isNull("nome")) {
            nomeEstacionamento = estacionamento.getString("nome");
        } else {
            nomeEstacionamento = "";
        }
        // transacao holds valorPago and dataTransacao, plus two nested objects, formaPagamento and
        // recibo, each of which defaults the same way.
        JSONObject transacao = new JSONObject();
        if (!json.isNull("transacao")) {
            transacao = json.getJSONObject("transacao");
        }
        // Here valorPago is already an integer in cents, unlike the decimal string that
        // preencherTransacao accepts.
        if (!transacao.isNull("valorPago")) {
            valorPagoCentavos = transacao.getInt("valorPago");
        } else {
            valorPagoCentavos = 0;
        }
        if (!transacao.isNull("dataTransacao")) {
            dataTransacao = transacao.getString("dataTransacao");
        } else {
            dataTransacao = "";
        }
        JSONObject formaPagamento = new JSONObject();
        if (!transacao.isNull("formaPagamento")) {
            formaPagamento = transacao.getJSONObject("formaPagamento");
        }
        // codAutorizacao sits two levels down, in transacao.formaPagamento.
        if (!formaPagamento.isNull("codAutorizacao")) {
            codAutorizacao = formaPagamento.getString("codAutorizacao");
        } else {
            codAutorizacao = "";
        }
        JSONObject recibo = new JSONObject();
        if (!transacao.isNull("recibo")) {
            recibo = transacao.getJSONObject("recibo");
        }
        // The receipt number and series come from transacao.recibo and default to empty strings.
        if (!recibo.isNull("numeroRecibo")) {
            numeroRecibo = recibo.getString("numeroRecibo");
        } else {
            numeroRecibo = "";
        }
        if (!recibo.isNull("serieRecibo")) {
            serieRecibo = recibo.getString("serieRecibo");
        } else {
            serieRecibo = "";
        }
    }

    /**
     * Updates only identificacaoIntegracao, valorPagoCentavos and dataTransacao. The session,
     * parking lot and receipt fields keep whatever they held.
     */
    public final void preencherTransacao(JSONObject json) throws JSONException {
        if (!json.isNull("identificacaoIntegracao")) {
            identificacaoIntegracao = json.getString("identificacaoIntegracao");
        } else {
            identificacaoIntegracao = "";
        }
        // valorPagoCentavos is first read as integer cents, so the decimal check below can replace
        // it.
        if (!json.isNull("valorPagoCentavos")) {
            valorPagoCentavos = json.getInt("valorPagoCentavos");
        } else {
            valorPagoCentavos = 0;
        }
        // A non-empty valorPago string replaces the cents value: "12.34" becomes 1234. Rounding
        // instead of truncating keeps small float errors from dropping a cent. A non-numeric
        // string throws NumberFormatException instead of JSONException.
        if (!json.isNull("valorPago") && !json.getString("valorPago").equals("")) {
            valorPagoCentavos = Math.round(Float.parseFloat(json.getString("valorPago")) * 100.0f);
        }
        if (!json.isNull("dataTransacao")) {
            dataTransacao = json.getString("dataTransacao");
        } else {
            dataTransacao = "";
        }
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(identificacaoMidia);
        parcel.writeString(identificacaoIntegracao);
        parcel.writeInt(statusValidacao);
        parcel.writeString(dataHoraAValidar);
        parcel.writeString(dataTransacao);
        parcel.writeString(dataHoraEntrada);
        parcel.writeString(nomeEstacionamento);
        parcel.writeString(enderecoEstacionamento);
        parcel.writeString(ccm);
        parcel.writeString(cnpj);
        parcel.writeString(numeroRecibo);
        parcel.writeString(serieRecibo);
        parcel.writeString(dataPagamento);
        parcel.writeInt(valorPagoCentavos);
        parcel.writeString(codAutorizacao);
    }
}
