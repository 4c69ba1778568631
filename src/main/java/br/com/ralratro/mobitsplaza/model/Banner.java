/*
 * Banner model built from server JSON or restored from a Parcel. The JSON constructor requires id,
 * modo_url and imagem, defaults url and thumb to empty strings, and widens the display window when
 * a date is missing or unparseable. The window starts at Date(0) and ends at Date(Long.MAX_VALUE).
 * Dates travel through the Parcel as epoch milliseconds, so both constructors always leave them
 * non-null.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Parcelable {
    public static final Parcelable.Creator<Banner> CREATOR = new ModelCreator(7);
    public final int id;
    public final Date inicia_em;
    public final Date termina_em;
    public final String thumb;
    public final String modo_url;
    public final String imagem;
    public final String url;
    /**
     * Throws JSONException when id, modo_url or imagem is absent or JSON null. A missing id fails
     * before any other field is read.
     */
    public Banner(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.has("id") || jsonObject.isNull("id")) {
            throw new JSONException("ID faltando");
        }
        this.id = jsonObject.getInt("id");
        if (!jsonObject.has("url") || jsonObject.isNull("url")) {
            this.url = "";
        } else {
            // Surrounding whitespace is stripped, so "  abc " becomes "abc". The other strings are
            // kept as given.
            this.url = jsonObject.getString("url").trim();
        }
        if (!jsonObject.has("modo_url") || jsonObject.isNull("modo_url")) {
            throw new JSONException("Modo faltando");
        }
        this.modo_url = jsonObject.getString("modo_url");
        if (!jsonObject.has("imagem") || jsonObject.isNull("imagem")) {
            throw new JSONException("Imagem faltando");
        }
        this.imagem = jsonObject.getString("imagem");
        if (!jsonObject.has("thumb") || jsonObject.isNull("thumb")) {
            this.thumb = "";
        } else {
            this.thumb = jsonObject.getString("thumb");
        }
        // Dates are parsed as year-month-day only, at midnight in the device's default time zone.
        // DateFormat.parse ignores any text after the date part, so a value with a trailing time
        // still parses.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (!jsonObject.has("inicia_em") || jsonObject.isNull("inicia_em")) {
            // A missing start falls back to the epoch and a missing end to the largest
            // representable Date. Unparseable values get the same defaults.
            this.inicia_em = new Date(0);
        } else {
            Date date;
            try {
                date = simpleDateFormat.parse(jsonObject.getString("inicia_em"));
            } catch (ParseException pe) {
                date = new Date(0);
            }
            this.inicia_em = date;
        }
        if (!jsonObject.has("termina_em") || jsonObject.isNull("termina_em")) {
            this.termina_em = new Date(Long.MAX_VALUE);
        } else {
            Date date;
            try {
                date = simpleDateFormat.parse(jsonObject.getString("termina_em"));
            } catch (ParseException pe) {
                date = new Date(Long.MAX_VALUE);
            }
            this.termina_em = date;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any change to one side must be mirrored in
     * the other.
     */
    public Banner(Parcel parcel) {
        this.id = parcel.readInt();
        this.url = parcel.readString();
        this.modo_url = parcel.readString();
        this.imagem = parcel.readString();
        this.thumb = parcel.readString();
        this.inicia_em = new Date(parcel.readLong());
        this.termina_em = new Date(parcel.readLong());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.url);
        parcel.writeString(this.modo_url);
        parcel.writeString(this.imagem);
        parcel.writeString(this.thumb);
        // getTime needs no null check because every constructor assigns both dates.
        parcel.writeLong(this.inicia_em.getTime());
        parcel.writeLong(this.termina_em.getTime());
    }
}
