/*
 * The JSON constructor turns missing or null keys into null through opt, except the id and the
 * image address, and parses "data" into a Date that is null whenever it can't be read. Through a
 * Parcel the date travels as epoch milliseconds, with Long.MIN_VALUE standing for no date, and
 * both directions must keep the same field order. formatDate is the one place the date becomes
 * text, and it gives "" when there is none.
 */
package br.com.ralratro.mobitsplaza.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A news item of the mall, as the server sends it under "noticia".
 */
public class Noticia implements Parcelable {
    public String newsId;
    public String key;
    public String title;
    public String description;
    public String corpo;
    public String imageUrl;
    public Date date;
    public String textoCompartilhamento;

    public Noticia(JSONObject json) {
        // optString gives "" rather than null when "id" is missing, so newsId is never null from
        // JSON.
        this.newsId = json.optString("id");
        this.key = opt(json, "chave");
        this.title = opt(json, "titulo");
        this.description = opt(json, "resumo");
        this.corpo = opt(json, "texto");
        // The list loads every item's picture, so a news item without one gets an empty address.
        this.imageUrl = json.isNull("imagem") ? "" : json.optString("imagem");
        this.textoCompartilhamento = opt(json, "texto_compartilhamento");
        // A missing, short or malformed "data" leaves date null instead of failing the whole item.
        this.date = parseDate(opt(json, "data"));
    }

    public Noticia(Parcel in) {
        this.newsId = in.readString();
        this.key = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.corpo = in.readString();
        this.imageUrl = in.readString();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker writeToParcel writes for a null date, so it is turned back
        // into null here.
        this.date = time == Long.MIN_VALUE ? null : new Date(time);
        this.textoCompartilhamento = in.readString();
    }

    private static String opt(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    /** Reads "yyyy-MM-dd", with or without a time after it; anything else gives null. */
    private static Date parseDate(String value) {
        // Anything shorter than 10 characters can't hold yyyy-MM-dd, and the check also keeps
        // substring from throwing; for example, "2024-05-01 14:00" is cut to "2024-05-01".
        if (value == null || value.length() < 10) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date in the device's short date format. */
    public final String formatDate(Context context) {
        if (date == null) {
            return "";
        }
        // Uses the date format of the given context, so the same date can read differently on
        // devices with other locales or date settings.
        return android.text.format.DateFormat.getDateFormat(context).format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newsId);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(corpo);
        dest.writeString(imageUrl);
        // Null is sent as Long.MIN_VALUE because writeLong can't carry null; the Parcel
        // constructor checks for that marker.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeString(textoCompartilhamento);
    }

    public static final Parcelable.Creator<Noticia> CREATOR = new Parcelable.Creator<Noticia>() {
        @Override
        public Noticia createFromParcel(Parcel in) {
            return new Noticia(in);
        }

        @Override
        public Noticia[] newArray(int size) {
            return new Noticia[size];
        }
    };
}
