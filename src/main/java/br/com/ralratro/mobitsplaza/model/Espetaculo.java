/*
 * Models a show listing that is built from a server JSON object, copied through an Android Parcel,
 * or created empty with only a key. The JSON constructor turns each null or missing text field
 * into "" and leaves ageRating null. It also parses the two exhibition dates as yyyy-MM-dd. The
 * Parcel constructor and writeToParcel must list the fields in the same order. Display helpers
 * merge category and age rating into one label, sorting uses a pt-BR collator on the name, and
 * equality and hashing use the name alone.
 */
package br.com.ralratro.mobitsplaza.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import creator.ModelCreator;

import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Espetaculo implements Parcelable, Comparable {
    public String imageUrl;
    public Integer ageRating;
    public String name;
    public String synopsis;
    public String director;
    public String cast;
    public String duration;
    public String category;
    public Date startDate;
    public Date endDate;
    public String key;
    public String schedules;
    public String shareUrl;
    public String buyUrl;

    /** An item known only by its key, as a deep link names it; the screen loads the rest. */
    public Espetaculo() {
    }

    /** The key a deep link names the item by. */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * JSONObject.isNull is also true for an absent key, so each text field falls back to ""
     * instead of throwing; only the dates, shareUrl and buyUrl take other paths below.
     */
    public Espetaculo(JSONObject jObject) throws JSONException {
        if (!jObject.isNull("imagem"))
            this.imageUrl = jObject.getString("imagem");
        else
            this.imageUrl = "";

        if (!jObject.isNull("censura"))
            this.ageRating = jObject.getInt("censura");
        else
            this.ageRating = null;

        if (!jObject.isNull("categoria"))
            this.category = jObject.getString("categoria");
        else
            this.category = "";

        if (!jObject.isNull("nome"))
            this.name = jObject.getString("nome");
        else
            this.name = "";

        if (!jObject.isNull("sinopse"))
            this.synopsis = jObject.getString("sinopse");
        else
            this.synopsis = "";

        if (!jObject.isNull("direcao"))
            this.director = jObject.getString("direcao");
        else
            this.director = "";

        if (!jObject.isNull("chave"))
            this.key = jObject.getString("chave");
        else
            this.key = "";

        if (!jObject.isNull("horarios"))
            this.schedules = jObject.getString("horarios");
        else
            this.schedules = "";

        if (!jObject.isNull("elenco"))
            this.cast = jObject.getString("elenco");
        else
            this.cast = "";


        if (!jObject.isNull("duracao"))
            this.duration = jObject.getString("duracao");
        else
            this.duration = "";

        // A yyyy-MM-dd value becomes local midnight of that day in the default time zone; a value
        // that fails to parse is printed and leaves startDate null.
        if (jObject.has("inicio_exibicao") && !jObject.isNull("inicio_exibicao")) {
            DateFormat sourceDateFormat   = new SimpleDateFormat("yyyy-MM-dd");
            try {
                startDate = sourceDateFormat.parse(jObject.getString("inicio_exibicao"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (jObject.has("fim_exibicao") && !jObject.isNull("fim_exibicao")) {
            DateFormat sourceDateFormat   = new SimpleDateFormat("yyyy-MM-dd");
            try {
                endDate = sourceDateFormat.parse(jObject.getString("fim_exibicao"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // shareUrl is set only for a present, non-empty value; otherwise it keeps its null
        // default, unlike the text fields above, which fall back to "".
        if (jObject.has("url_compartilhamento") && !jObject.isNull("url_compartilhamento") &&
                !jObject.getString("url_compartilhamento").equals("")) {
            this.shareUrl = jObject.getString("url_compartilhamento");
        }

        // When present, "url_compra" must be a JSON array, and only its first element is kept.
        // JSONArray.isNull is true for an index past the end, so an empty array, like a missing
        // key, gives an empty buyUrl.
        if (jObject.has("url_compra") && !jObject.isNull("url_compra") &&
                !jObject.getJSONArray("url_compra").isNull(0)) {
            this.buyUrl = jObject.getJSONArray("url_compra").get(0).toString();
        } else {
            this.buyUrl = "";
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so changing one without the other shifts
     * every later field. A date written as 0 because it was null comes back as a Date at the
     * epoch, not as null.
     */
    public Espetaculo(Parcel in) {
        this.imageUrl = in.readString();
        this.ageRating = (Integer) in.readSerializable();
        this.category = in.readString();
        this.name = in.readString();
        this.synopsis = in.readString();
        this.director = in.readString();
        this.schedules = in.readString();
        this.cast = in.readString();
        this.duration = in.readString();
        this.startDate = new Date(in.readLong());
        this.endDate = new Date(in.readLong());
        this.shareUrl = in.readString();
        this.buyUrl = in.readString();
        this.key = in.readString();
    }

    /**
     * Returns "" for a null or zero rating; otherwise it returns the number, a space and the
     * localized classificacao_anos string, so 14 gives "14 " followed by that text.
     */
    public final String getAgeLegend(Context context) {
        if (ageRating == null) return "";

        return ageRating == 0
                ? ""
                : ageRating + " " + context.getString(R.string.classificacao_anos);
    }

    /**
     * With category "Drama" and rating 12 the result is "Drama - " plus the age legend. If only
     * one part is non-empty it is returned alone, and with neither the result is "".
     */
    public final String getCategoryAndAgeLegend(Context context) {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(getAgeLegend(context))) {
            return category + " - " + getAgeLegend(context);
        } else if (!TextUtils.isEmpty(category)) {
            return category;
        } else if (!TextUtils.isEmpty(getAgeLegend(context))){
            return getAgeLegend(context);
        } else {
            return "";
        }
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Espetaculo objects from a Parcel.
     */
    public static final Parcelable.Creator<Espetaculo> CREATOR = new ModelCreator(13);

    /**
     * A null argument makes this item sort after it (returns 1); otherwise names are compared by a
     * pt-BR Collator, which gives language-aware order rather than character-code order.
     */
    @Override
    public int compareTo(Object another) {
        //Comparador de strings para línguas neolatinas (pt-BR).
        if (another == null) {
            return 1;
        }
        Espetaculo e = (Espetaculo) another;
        Collator comp = Collator.getInstance(new Locale("pt", "BR"));
        return comp.compare(name, e.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeSerializable(ageRating);
        dest.writeString(category);
        dest.writeString(name);
        dest.writeString(synopsis);
        dest.writeString(director);
        dest.writeString(schedules);
        dest.writeString(cast);
        dest.writeString(duration);
        // A null date is written as 0 ms so that its slot still exists and the read order stays
        // aligned.
        dest.writeLong(startDate != null ? startDate.getTime() : 0);
        dest.writeLong(endDate != null ? endDate.getTime() : 0);
        dest.writeString(shareUrl);
        dest.writeString(buyUrl);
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
        // Only name decides equality, and two null names count as a match; key and dates are
        // ignored, and hashCode uses the same field.
        Espetaculo other = (Espetaculo) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
