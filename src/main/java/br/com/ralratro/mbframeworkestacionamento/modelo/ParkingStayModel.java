/*
 * Holds a parking stay parsed from a server JSON reply and carries it between screens as a
 * Parcelable. The JSON constructor fills three fields and leaves numeroTicket null. The Parcel
 * constructor and writeToParcel must keep the same four-field order, or the values are read into
 * the wrong fields.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Linkc parking stay as GET /permanencias?ticket= returns it: when it began, the amount due
 * (a decimal text in reais, e.g. "12.50") and the transaction a payment must name. The ticket
 * number is not in the reply; the screens set it from what was typed.
 */
public final class ParkingStayModel implements Parcelable {
    public static final Creator<ParkingStayModel> CREATOR = new android.support.v4.media.SharedParcelableCreator(27);

    public String numeroTicket;
    public String dataEntrada;
    public String valor;
    public String transaction;

    /**
     * Reads the stay itself or a wrapper holding it under "permanencia".
     */
    public ParkingStayModel(JSONObject json) throws JSONException {
        // isNull is true for both an absent key and a JSON null, so a stay sent at the top level
        // is read as it is.
        if (!json.isNull("permanencia")) {
            json = json.getJSONObject("permanencia");
        }
        // getString throws JSONException when the entry time or the amount is missing, so a reply
        // without them fails to parse.
        dataEntrada = json.getString("entrada_datahora");
        valor = json.getString("valor");
        // A missing or null transaction becomes "" rather than null.
        transaction = json.isNull("transacao") ? "" : json.getString("transacao");
    }

    public ParkingStayModel(Parcel parcel) {
        // Read in the same order writeToParcel writes.
        numeroTicket = parcel.readString();
        dataEntrada = parcel.readString();
        valor = parcel.readString();
        transaction = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(numeroTicket);
        parcel.writeString(dataEntrada);
        parcel.writeString(valor);
        parcel.writeString(transaction);
    }
}
