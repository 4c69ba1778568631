/*
 * Models a mall event that is built from a server JSON object, copied through a Parcel, or created
 * empty with only a key. Its start and end times stay as raw strings, and getFormattedDay and
 * compareTo parse startsAt as yyyy-MM-dd when they need a day or an order. Identity is the numeric
 * id: equals and hashCode use eventId alone, while sorting goes by start date.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import creator.ModelCreator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Evento implements Parcelable,Comparable {
    public String imageUrl;
    public String endsAt;
    public String name;
    public String description;
    public String thumbUrl;
    public int eventId;
    public String startsAt;
    public String url;
    public String urlTitle;
    public String urlMode;
    public String key;
    /**
     * None of the JSON fields fill this one; only the Parcel constructor and writeToParcel touch
     * it.
     */
    public String secondaryText;

    /** An item known only by its key, as a deep link names it; the screen loads the rest. */
    public Evento() {
    }

    /** The key a deep link names the item by. */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * "id", "nome", "termina_em" and "descricao" use plain getters, so a JSONException is thrown
     * if any of them is absent. Carriage returns are stripped from the description, so CRLF line
     * breaks become plain LF.
     */
    public Evento(JSONObject jObject) throws JSONException {
        this.eventId = jObject.getInt("id");
        this.name = jObject.getString("nome");
        this.endsAt = jObject.getString("termina_em");
        this.description = jObject.getString("descricao").replace("\r", "");

        if (!jObject.isNull("imagem"))
            this.imageUrl = jObject.getString("imagem");
        else
            this.imageUrl = "";

        if (!jObject.isNull("thumb")) {
            this.thumbUrl = jObject.getString("thumb");
        } else {
            this.thumbUrl = "";
        }

        if (!jObject.isNull("inicia_em")) {
            this.startsAt = jObject.getString("inicia_em");
        } else {
            this.startsAt = "";
        }

        if (!jObject.isNull("url")) {
            this.url = jObject.getString("url");
        } else {
            this.url = "";
        }

        if (!jObject.isNull("titulo_url")) {
            this.urlTitle = jObject.getString("titulo_url");
        } else {
            this.urlTitle = "";
        }

        if (!jObject.isNull("modo_url")) {
            this.urlMode = jObject.getString("modo_url");
        } else {
            this.urlMode = "";
        }

        if (!jObject.isNull("chave"))
            this.key = jObject.getString("chave");
        else
            this.key = "";
    }

    /**
     * Field order mirrors writeToParcel exactly, with eventId as an int in the fifth slot.
     */
    public Evento(Parcel in) {
        this.imageUrl = in.readString();
        this.endsAt = in.readString();
        this.name = in.readString();
        this.thumbUrl = in.readString();
        this.eventId = in.readInt();
        this.startsAt = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.urlTitle = in.readString();
        this.urlMode = in.readString();
        this.secondaryText = in.readString();
        this.key = in.readString();
    }

    /**
     * Parses startsAt as yyyy-MM-dd and keeps only the two-digit day, so a start ending in -07
     * gives "07". An empty or malformed startsAt, as when "inicia_em" was null, yields "?" and a
     * log warning. The output locale is the device default when its language is Portuguese, and
     * English otherwise.
     */
    public final String getFormattedDay() {
        String day;
        String sourceDate = startsAt;
        DateFormat sourceDateFormat   = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat getDateFormat      = new SimpleDateFormat("dd",
                Locale.getDefault().getLanguage().equals("pt") ? Locale.getDefault() : new Locale("en"));
        Date date = new Date();
        try {
            date = sourceDateFormat.parse(sourceDate);
            day = getDateFormat.format(date);

        } catch (ParseException e) {
            day = "?";
            Log.w("Evento", "Erro ao parsear o dia.");
        }

        return day;
    }

    public static final Parcelable.Creator<Evento> CREATOR = new ModelCreator(14);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(endsAt);
        dest.writeString(name);
        dest.writeString(thumbUrl);
        dest.writeInt(eventId);
        dest.writeString(startsAt);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(urlTitle);
        dest.writeString(urlMode);
        dest.writeString(secondaryText);
        dest.writeString(key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Evento other = (Evento) obj;
        return eventId == other.eventId;
    }

    @Override
    public int hashCode() {
        return eventId;
    }

    /**
     * Orders events by the day in startsAt, earliest first. If either date fails to parse, for
     * instance because startsAt is empty, the pair compares as 0 and the sort treats the two as
     * equal.
     */
    @Override
    public int compareTo(Object another) {
        Evento e = (Evento) another;
        DateFormat sourceDateFormat   = new SimpleDateFormat("yyyy-MM-dd");
        int compare = 0;
        try {
            Date date1 = sourceDateFormat.parse(this.startsAt);
            Date date2 = sourceDateFormat.parse(e.startsAt);

            compare = date1.compareTo(date2);
        } catch (ParseException e2) {
            Log.w("Evento", "Erro ao parsear data na comparação de eventos.");
        }

        return compare;

    }
}
