/*
 * Holds a validation result keyed by identificacaoMidia, with the amount to pay and the amount
 * already paid, each kept both in cents and in reais. Entry, validation and session times are kept
 * as unparsed strings. The object is built from JSON or from a Parcel, and the Parcel reader and
 * writer share one field order.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValidacaoMidia implements Parcelable {
    public String identificacaoMidia;

    /**
     * valorAPagar and valorPago hold reais as doubles, and the JSON constructor derives each from
     * the matching integer cents value.
     */
    public double valorAPagar;
    public long valorPagoCentavos;
    public long valorAPagarCentavos;

    public double valorPago;
    public String dataHoraAValidar;
    public String dataHoraEntrada;
    public String horaAberturaSessao;

    public String horaExpiracaoSessao;


    public static final Creator<ValidacaoMidia> CREATOR = new Creator<ValidacaoMidia>() {
        @Override
        public ValidacaoMidia createFromParcel(Parcel in) {
            return new ValidacaoMidia(in);
        }

        @Override
        public ValidacaoMidia[] newArray(int size) {
            return new ValidacaoMidia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identificacaoMidia);
        dest.writeDouble(valorAPagar);
        // valorAPagarCentavos is written before valorPagoCentavos, unlike the field declaration
        // order. The Parcel constructor reads them in this same order, and the two must stay
        // matched.
        dest.writeLong(valorAPagarCentavos);
        dest.writeLong(valorPagoCentavos);
        dest.writeDouble(valorPago);
        dest.writeString(dataHoraAValidar);
        dest.writeString(dataHoraEntrada);
        dest.writeString(horaAberturaSessao);
        dest.writeString(horaExpiracaoSessao);

    }

    public ValidacaoMidia(Parcel in) {
        identificacaoMidia = in.readString();
        valorAPagar = in.readDouble();
        valorAPagarCentavos = in.readLong();
        valorPagoCentavos = in.readLong();
        valorPago = in.readDouble();
        dataHoraAValidar = in.readString();
        dataHoraEntrada = in.readString();
        horaAberturaSessao = in.readString();
        horaExpiracaoSessao = in.readString();
    }

    public ValidacaoMidia(JSONObject json) throws JSONException {
        if (!json.isNull("identificacaoMidia"))
            identificacaoMidia = json.getString("identificacaoMidia");
        else
            identificacaoMidia = "";

        if (!json.isNull("valorAPagar")) {
            // The JSON carries cents as an integer: 1999 gives valorAPagar 19.99 and
            // valorAPagarCentavos 1999. An absent key sets both to 0.
            valorAPagar = (((double) json.getInt("valorAPagar")) / 100.d);
            valorAPagarCentavos = json.getInt("valorAPagar");
        } else {
            valorAPagar = (((double) 0) / 100.d);
            valorAPagarCentavos = 0;
        }

        // Same cents conversion for the paid amount: 500 gives valorPago 5.0 and valorPagoCentavos
        // 500.
        if (!json.isNull("valorPago")) {
            valorPago = (((double) json.getInt("valorPago")) / 100.d);
            valorPagoCentavos = json.getInt("valorPago");
        } else {
            valorPago = (((double) 0) / 100.d);
            valorPagoCentavos = 0;
        }

        // Date and time values stay as the raw JSON strings, with the empty string when absent,
        // and nothing in this class parses them.
        if (!json.isNull("dataHoraAValidar"))
            dataHoraAValidar = json.getString("dataHoraAValidar");
        else
            dataHoraAValidar = "";

        if (!json.isNull("dataHoraEntrada"))
            dataHoraEntrada = json.getString("dataHoraEntrada");
        else
            dataHoraEntrada = "";

        if (!json.isNull("horaAberturaSessao"))
            horaAberturaSessao = json.getString("horaAberturaSessao");
        else
            horaAberturaSessao = "";

        if (!json.isNull("horaExpiracaoSessao"))
            horaExpiracaoSessao = json.getString("horaExpiracaoSessao");
        else
            horaExpiracaoSessao = "";
    }
}
