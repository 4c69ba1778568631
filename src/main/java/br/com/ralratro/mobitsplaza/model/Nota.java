/*
 * The JSON constructor makes all text fields non-null through texto, which gives "" for missing or
 * null keys. Dates go through data, which parses an ISO date and formats it as short text for the
 * device locale. A "aprovado" value that can't be read as a boolean throws JSONException, and a
 * date that doesn't parse throws ParseException. Both propagate, so the caller decides what to do
 * with a receipt that can't be read. The Parcel constructor and writeToParcel move the thirteen
 * fields in one shared order.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loyalty receipt the customer sent ("recibo"): sent by photo (imagePath) or by its NFC-e page
 * (nfceUrl), its evaluation (approved, or the status text with the evaluation date when it was
 * turned down) and what was read from it. Text fields are never null ("" when absent); the dates
 * are shown as text in the device's date format; evaluationDate stays null until it is evaluated.
 */
public class Nota implements Parcelable {

    public int id;
    public boolean approved;
    public String status;
    public String sentAt;
    public String evaluationDate;
    public String imagePath;
    public String nfceUrl;
    public String store;
    public String value;
    public String purchaseDate;
    public String purchaseTime;
    public String accessKey;
    public String number;

    public Nota(JSONObject json) throws JSONException, ParseException {
        this.id = json.optInt("id");
        // isNull is checked first so that a missing or null "aprovado" means not approved;
        // otherwise getBoolean throws when the value can't be read as a boolean.
        this.approved = !json.isNull("aprovado") && json.getBoolean("aprovado");
        this.status = texto(json, "status");
        this.sentAt = data(json, "enviado_em");
        // The extra isNull check gives null here instead of the "" that data would return, and
        // that null is what marks a receipt that has not been evaluated.
        this.evaluationDate = json.isNull("avaliado_em") ? null : data(json, "avaliado_em");
        this.imagePath = texto(json, "imagem");
        this.nfceUrl = texto(json, "url_nfe");
        this.store = texto(json, "loja");
        this.value = texto(json, "valor");
        // Both branches give "" when "data_compra" is missing or null; otherwise it is formatted
        // like the other dates.
        this.purchaseDate = json.isNull("data_compra") ? "" : data(json, "data_compra");
        this.purchaseTime = texto(json, "hora_compra");
        this.accessKey = texto(json, "chave_acesso");
        this.number = texto(json, "numero");
    }

    public Nota(Parcel in) {
        this.id = in.readInt();
        // Reads the single byte writeToParcel writes for the flag; only 1 reads as true.
        this.approved = in.readByte() == 1;
        this.status = in.readString();
        this.sentAt = in.readString();
        this.evaluationDate = in.readString();
        this.imagePath = in.readString();
        this.nfceUrl = in.readString();
        this.store = in.readString();
        this.value = in.readString();
        this.purchaseDate = in.readString();
        this.purchaseTime = in.readString();
        this.accessKey = in.readString();
        this.number = in.readString();
    }

    private static String texto(JSONObject json, String key) throws JSONException {
        // A missing key and JSON null both give "", which keeps the text fields non-null.
        return json.isNull(key) ? "" : json.getString(key);
    }

    /** An ISO date ("2024-05-01" or "2024-05-01T10:30...") shown as a date; "" when absent. */
    private static String data(JSONObject json, String key) throws JSONException, ParseException {
        if (json.isNull(key)) {
            return "";
        }
        String raw = json.getString(key);
        // Only the first 10 characters are parsed, in Locale.US so the digits are read the same on
        // every device. For example, "2024-05-01T10:30:00" gives 1 May 2024 at midnight in the
        // default time zone, shown as "5/1/24" under en_US. Text that doesn't start with a date
        // throws ParseException.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(raw.length() > 10 ? raw.substring(0, 10) : raw);
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field, including the flag sent as a
        // byte rather than an int.
        dest.writeInt(id);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeString(status);
        dest.writeString(sentAt);
        dest.writeString(evaluationDate);
        dest.writeString(imagePath);
        dest.writeString(nfceUrl);
        dest.writeString(store);
        dest.writeString(value);
        dest.writeString(purchaseDate);
        dest.writeString(purchaseTime);
        dest.writeString(accessKey);
        dest.writeString(number);
    }

    /**
     * Lets Android rebuild receipts from a Parcel; it uses the Parcel constructor, which never
     * throws the JSON constructor's exceptions.
     */
    public static final Parcelable.Creator<Nota> CREATOR = new Parcelable.Creator<Nota>() {
        @Override
        public Nota createFromParcel(Parcel in) {
            return new Nota(in);
        }

        @Override
        public Nota[] newArray(int size) {
            return new Nota[size];
        }
    };
}
