/*
 * Represents one parking stay read from a JSON response and passed between Android components as a
 * Parcelable. preencher copies required and optional keys into public string fields, and the JSON
 * constructor then sets pago to false. The Parcel constructor and writeToParcel use the same order
 * for all eleven fields.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SharedParcelableCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Permanencia implements Parcelable {
    public static final Creator<Permanencia> CREATOR = new SharedParcelableCreator(24);
    public boolean pago;
    public String ticket;
    public String dataHoraEntrada;
    public String dataHoraValidade;
    public String dataHoraRegistro;
    public String valorPago;
    public String numeroRps;
    public String qrCodeNfce;
    public String tag;
    public String tokenCartaoCredito;
    public String observacao;

    /**
     * An empty stay, filled afterwards by preencher.
     */
    public Permanencia() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. pago arrives as an int, and any
     * positive value means true.
     */
    public Permanencia(Parcel parcel) {
        pago = parcel.readInt() > 0;
        ticket = parcel.readString();
        dataHoraEntrada = parcel.readString();
        dataHoraValidade = parcel.readString();
        dataHoraRegistro = parcel.readString();
        valorPago = parcel.readString();
        numeroRps = parcel.readString();
        qrCodeNfce = parcel.readString();
        tag = parcel.readString();
        tokenCartaoCredito = parcel.readString();
        observacao = parcel.readString();
    }

    /**
     * Sets pago after preencher, which never touches it, so a stay built from JSON always starts
     * unpaid. Calling preencher again later leaves pago as it was.
     */
    public Permanencia(JSONObject json) throws JSONException {
        preencher(json);
        pago = false;
    }

    public final void preencher(JSONObject json) throws JSONException {
        // If the object holds a non-null permanencia_pagamento, every later key is read from that
        // inner object instead of the outer one.
        if (!json.isNull("permanencia_pagamento")) {
            json = json.getJSONObject("permanencia_pagamento");
        }
        // ticket, the three timestamps, valor_pago and tag are required keys: getString throws
        // JSONException when any of them is missing.
        ticket = json.getString("ticket");
        dataHoraEntrada = json.getString("entrada_datahora");
        dataHoraValidade = json.getString("validade_datahora");
        dataHoraRegistro = json.getString("registro_datahora");
        valorPago = json.getString("valor_pago");
        // Optional keys become an empty string rather than null, so callers need no null check on
        // these fields.
        if (!json.isNull("nfce_qrcode")) {
            qrCodeNfce = json.getString("nfce_qrcode");
        } else {
            qrCodeNfce = "";
        }
        if (!json.isNull("cartao_credito_token")) {
            tokenCartaoCredito = json.getString("cartao_credito_token");
        } else {
            tokenCartaoCredito = "";
        }
        if (!json.isNull("rps_numero")) {
            numeroRps = json.getString("rps_numero");
        } else {
            numeroRps = "";
        }
        tag = json.getString("tag");
        // observacao never comes from the JSON and is reset to empty on each fill.
        observacao = "";
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(pago ? 1 : 0);
        parcel.writeString(ticket);
        parcel.writeString(dataHoraEntrada);
        parcel.writeString(dataHoraValidade);
        parcel.writeString(dataHoraRegistro);
        parcel.writeString(valorPago);
        parcel.writeString(numeroRps);
        parcel.writeString(qrCodeNfce);
        parcel.writeString(tag);
        parcel.writeString(tokenCartaoCredito);
        parcel.writeString(observacao);
    }
}
