/*
 * Holds one parking payment record and moves it two ways: from a server JSON object and across
 * Android Parcels. The JSON constructor turns absent or null keys into empty strings, zero amounts
 * and Dates at 0 ms. It also converts the integer cent amounts into float reais. writeToParcel and
 * the Parcel constructor must list the fields in the same order and with matching types, because a
 * Parcel carries no field names.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PagamentoEstacionamento implements Parcelable {
    public String ticket;
    public String rps;
    public String cpfCnpj;
    public String linkLogoGaragem;
    public String estacionamento;
    public String cnpjGaragem;
    public Date permanencia;
    public Date data;
    /**
     * valorPago is valorPagoCentavos divided by 100 as a float, so the two must be kept in step.
     * The JSON constructor sets both together, but a direct write to one field does not update the
     * other.
     */
    public float valorPago;
    public int valorPagoCentavos;
    public boolean prepago;
    public float valorDesconto;
    public String codigoAutorizacao;
    public String nfseCodigoVerificacao;
    public String nfseNumero;
    public String nsu;
    public String nfseQrCode;
    public String campoLivre;
    public String status;
    public String idTransacao;
    public String qrCodePix;

    public static final Creator<PagamentoEstacionamento> CREATOR = new Creator<PagamentoEstacionamento>() {
        @Override
        public PagamentoEstacionamento createFromParcel(Parcel in) {
            return new PagamentoEstacionamento(in);
        }

        @Override
        public PagamentoEstacionamento[] newArray(int size) {
            return new PagamentoEstacionamento[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticket);
        dest.writeString(rps);
        dest.writeString(cpfCnpj);
        dest.writeString(linkLogoGaragem);
        dest.writeString(estacionamento);
        dest.writeString(cnpjGaragem);
        // A null date is written as 0, and the Parcel constructor rebuilds it as new Date(0), so
        // after a round trip a null date becomes a Date at 0 ms rather than null.
        dest.writeLong(permanencia == null ? 0 : permanencia.getTime());
        dest.writeLong(data == null ? 0 : data.getTime());
        dest.writeFloat(valorPago);
        dest.writeInt(valorPagoCentavos);
        // The boolean travels as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (prepago ? 1 : 0));
        dest.writeFloat(valorDesconto);
        dest.writeString(codigoAutorizacao);
        dest.writeString(nfseCodigoVerificacao);
        dest.writeString(nfseNumero);
        dest.writeString(nsu);
        dest.writeString(nfseQrCode);
        dest.writeString(campoLivre);
        dest.writeString(status);
        dest.writeString(idTransacao);
        dest.writeString(qrCodePix);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field has to be inserted at the same
     * place in both methods, or every later value is read from the wrong bytes.
     */
    public PagamentoEstacionamento(Parcel in) {
        ticket = in.readString();
        rps = in.readString();
        cpfCnpj = in.readString();
        linkLogoGaragem = in.readString();
        estacionamento = in.readString();
        cnpjGaragem = in.readString();
        permanencia = new Date(in.readLong());
        data = new Date(in.readLong());
        valorPago = in.readFloat();
        valorPagoCentavos = in.readInt();
        prepago = in.readByte() != 0;
        valorDesconto = in.readFloat();
        codigoAutorizacao = in.readString();
        nfseCodigoVerificacao = in.readString();
        nfseNumero = in.readString();
        nsu = in.readString();
        nfseQrCode = in.readString();
        campoLivre = in.readString();
        status = in.readString();
        idTransacao = in.readString();
        qrCodePix = in.readString();
    }

    public PagamentoEstacionamento(JSONObject json) throws JSONException {
        // prepago is read with no isNull check, so a missing or non-boolean prepago key makes the
        // constructor throw JSONException. The absent keys checked below fall back to defaults
        // instead.
        prepago = json.getBoolean("prepago");

        // isNull is true both for a missing key and for an explicit JSON null, and either case
        // gives the empty string here and a default value in the blocks below.
        if (!json.isNull("ticket"))
            ticket = json.getString("ticket");
        else
            ticket = "";

        if (!json.isNull("data"))
            data = new Date(json.getLong("data"));
        else
            data = new Date(0);

        if (!json.isNull("permanencia"))
            permanencia = new Date(json.getLong("permanencia"));
        else
            permanencia = new Date(0);

        if (!json.isNull("cnpjGaragem"))
            cnpjGaragem = json.getString("cnpjGaragem");
        else
            cnpjGaragem = "";

        if (!json.isNull("rps"))
            rps = json.getString("rps");
        else
            rps = "";

        if (!json.isNull("cpfCnpj"))
            cpfCnpj = json.getString("cpfCnpj");
        else
            cpfCnpj = "";

        if (!json.isNull("linkLogoGaragem"))
            linkLogoGaragem = json.getString("linkLogoGaragem");
        else
            linkLogoGaragem = "";

        // estacionamento is filled from the key spelled as written here, not from a key equal to
        // the field name, so a JSON that carries only an "estacionamento" key leaves this field
        // empty.
        if (!json.isNull("estaticonamento"))
            estacionamento = json.getString("estaticonamento");
        else
            estacionamento = "";

        // The JSON value is an integer count of cents, kept as it is and also divided by 100. For
        // example, 1250 gives valorPagoCentavos 1250 and valorPago 12.5f, and an absent key gives
        // 0 for both.
        if (!json.isNull("valorPago")) {
            valorPagoCentavos = json.getInt("valorPago");
            valorPago = valorPagoCentavos / 100.f;
        } else {
            valorPagoCentavos = 0;
            valorPago = valorPagoCentavos / 100.f;
        }

        // Also cents in the JSON, but only the float form is kept: 300 becomes 3.0f.
        if (!json.isNull("valorDesconto"))
            valorDesconto = json.getInt("valorDesconto") / 100.f;
        else
            valorDesconto = 0 / 100.f;

        if (!json.isNull("codigoAutorizacao"))
            codigoAutorizacao = json.getString("codigoAutorizacao");
        else
            codigoAutorizacao = "";

        if (!json.isNull("nfseCodigoVerificacao"))
            nfseCodigoVerificacao = json.getString("nfseCodigoVerificacao");
        else
            nfseCodigoVerificacao = "";

        if (!json.isNull("nfseNumero"))
            nfseNumero = json.getString("nfseNumero");
        else
            nfseNumero = "";

        if (!json.isNull("nsu"))
            nsu = json.getString("nsu");
        else
            nsu = "";

        if (!json.isNull("nfseQrCode"))
            nfseQrCode = json.getString("nfseQrCode");
        else
            nfseQrCode = "";

        if (!json.isNull("campoLivre"))
            campoLivre = json.getString("campoLivre");
        else
            campoLivre = "";

        if (!json.isNull("status"))
            status = json.getString("status");
        else
            status = "";

        if (!json.isNull("idTransacao"))
            idTransacao = json.getString("idTransacao");
        else
            idTransacao = "";

        if (!json.isNull("qrCodePix"))
            qrCodePix = json.getString("qrCodePix");
        else
            qrCodePix = "";
    }
}
