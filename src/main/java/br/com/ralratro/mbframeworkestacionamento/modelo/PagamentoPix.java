/*
 * Carries a Pix payment request for a parking ticket: transaction, payment and order identifiers,
 * the QR code text, a status, a departure deadline and the TicketEstacionamento being paid. It is
 * built from a server JSON object, from a Parcel, or empty through the no-argument constructor and
 * then the setters. The Parcel reader and writer share one field order, with the ticket nested at
 * the end as its own Parcelable.
 */
package br.com.ralratro.mbframeworkestacionamento.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class PagamentoPix implements Parcelable {
    public TicketEstacionamento ticket;
    public String orderId;
    public String qrcodePix;
    public String status;
    public String transactionId;
    public String paymentId;
    public Date departureDateLimit;

    public static final Creator<PagamentoPix> CREATOR = new Creator<PagamentoPix>() {
        @Override
        public PagamentoPix createFromParcel(Parcel in) {
            return new PagamentoPix(in);
        }

        @Override
        public PagamentoPix[] newArray(int size) {
            return new PagamentoPix[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(paymentId);
        dest.writeString(orderId);
        dest.writeString(qrcodePix);
        dest.writeString(status);
        dest.writeLong(departureDateLimit == null ? 0 : departureDateLimit.getTime());
        // The ticket is written through its own writeToParcel. writeParcelable also accepts a null
        // ticket, and readParcelable returns null for it.
        dest.writeParcelable(ticket, 0);
    }

    public PagamentoPix(Parcel in) {
        transactionId = in.readString();
        paymentId = in.readString();
        orderId = in.readString();
        qrcodePix = in.readString();
        status = in.readString();
        // A null departureDateLimit was written as 0, so it comes back as a Date at 0 ms rather
        // than null.
        departureDateLimit = new Date(in.readLong());
        // Passing the ticket class's loader lets readParcelable find TicketEstacionamento's
        // CREATOR.
        ticket = in.readParcelable(TicketEstacionamento.class.getClassLoader());
    }

    public PagamentoPix(JSONObject json) throws JSONException {
        // The JSON gives only the ticket number as a string. The ticket built here has just
        // numeroTicket set, and every other field keeps its Java default.
        if (!json.isNull("ticket")) {
            ticket = new TicketEstacionamento();
            ticket.numeroTicket = json.getString("ticket");
        }
        else
            ticket = null;

        // An absent deadline becomes Date(0), the same value a null deadline takes after a Parcel
        // round trip.
        if (!json.isNull("departureDateLimit"))
            departureDateLimit = new Date(json.getLong("departureDateLimit"));
        else
            departureDateLimit = new Date(0);

        if (!json.isNull("transactionId"))
            transactionId = json.getString("transactionId");
        else
            transactionId = "";

        if (!json.isNull("paymentId"))
            paymentId = json.getString("paymentId");
        else
            paymentId = "";

        if (!json.isNull("orderId"))
            orderId = json.getString("orderId");
        else
            orderId = "";

        if (!json.isNull("qrcodePix"))
            qrcodePix = json.getString("qrcodePix");
        else
            qrcodePix = "";

        if (!json.isNull("status"))
            status = json.getString("status");
        else
            status = "";

    }

    /**
     * A pending Pix payment rebuilt from what the caller kept of it.
     */
    public PagamentoPix() {
    }

    public void setTicket(TicketEstacionamento ticket) {
        this.ticket = ticket;
    }

    /**
     * The setter names differ from the fields they write: setCodigoPix writes qrcodePix,
     * setTransacaoId writes transactionId and setDataLimite writes departureDateLimit.
     */
    public void setCodigoPix(String codigoPix) {
        this.qrcodePix = codigoPix;
    }

    public void setTransacaoId(String transacaoId) {
        this.transactionId = transacaoId;
    }

    public void setDataLimite(Date dataLimite) {
        this.departureDateLimit = dataLimite;
    }
}
