/*
 * Wraps a Nepos lookup answer so it can cross screens in an Intent: the JSON constructor keeps
 * only the serialized answer, the lookup screen fills numero and captureType afterwards, and the
 * Parcel constructor and writeToParcel carry all three fields between activities.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parking ticket as the legacy Nepos lookup (POST /consulta/estacionamento) returns it, under
 * "nepos": the whole answer is kept (dados) for the payment screen; the number and how it was
 * captured (1 typed, 0 scanned) are set by the lookup screen.
 */
public class TicketNEPOS implements Parcelable {
    public String numero;
    public int captureType;
    public String dados;

    /**
     * numero stays null and captureType 0 until the caller sets them.
     */
    public TicketNEPOS(JSONObject json) throws JSONException {
        this.dados = json.toString();
    }

    protected TicketNEPOS(Parcel in) {
        numero = in.readString();
        captureType = in.readInt();
        dados = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: numero, then captureType, then
        // dados.
        dest.writeString(numero);
        dest.writeInt(captureType);
        dest.writeString(dados);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketNEPOS> CREATOR = new Creator<TicketNEPOS>() {
        @Override
        public TicketNEPOS createFromParcel(Parcel in) {
            return new TicketNEPOS(in);
        }

        @Override
        public TicketNEPOS[] newArray(int size) {
            return new TicketNEPOS[size];
        }
    };
}
