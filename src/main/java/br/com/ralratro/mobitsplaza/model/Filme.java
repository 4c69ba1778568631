/*
 * Models a film listing that is built from server JSON, copied through a Parcel, or created empty
 * with only a key. The JSON constructor maps null or missing text fields to "", duration to 0 and
 * ageRating to null. It also copies the "lista_de_horarios" array into scheduleList as strings.
 * writeToParcel and the Parcel constructor must keep the same field order. The legend helpers
 * merge category and age rating into one label, sorting uses a pt-BR collator on the name, and
 * equals and hashCode compare the exact name.
 */
package br.com.ralratro.mobitsplaza.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;

import creator.ModelCreator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filme implements Parcelable, Comparable {
    public String imageUrl;
    public Integer ageRating;
    public String name;
    public String synopsis;
    public String director;
    public String cast;
    public Integer duration;
    public String category;
    public String originalName;
    public String country;
    public String updatedAt;
    public String key;
    public List scheduleList;
    public String schedules;
    public String trailerUrl;
    public String trailerId;
    public String shareUrl;

    /**
     * Starts with an empty scheduleList; the key is then set through setKey.
     */
    public Filme() {
        scheduleList = new ArrayList();
    }

    /** The key a deep link names the item by. */
    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * JSONObject.isNull is also true for an absent key, so every optional field falls back to a
     * default instead of throwing. "censura" and "duracao", when present, must be values that
     * getInt can read as numbers.
     */
    public Filme(JSONObject jObject) throws JSONException {
        if (!jObject.isNull("chave")) {
            this.key = jObject.getString("chave");
        } else {
            this.key = "";
        }

        if (!jObject.isNull("imagem"))
            this.imageUrl = jObject.getString("imagem");
        else
            this.imageUrl = "";

        if (!jObject.isNull("censura"))
            this.ageRating = jObject.getInt("censura");
        else
            this.ageRating = null;

        if (!jObject.isNull("categoria")) {
            this.category = jObject.getString("categoria");
        } else {
            this.category = "";
        }

        if (!jObject.isNull("nome_original")) {
            this.originalName = jObject.getString("nome_original");
        } else {
            this.originalName = "";
        }

        if (!jObject.isNull("nome")) {
            this.name = jObject.getString("nome");
        } else {
            this.name = "";
        }

        if (!jObject.isNull("sinopse")) {
            this.synopsis = jObject.getString("sinopse");
        } else {
            this.synopsis = "";
        }

        if (!jObject.isNull("direcao")) {
            this.director = jObject.getString("direcao");
        } else {
            this.director = "";
        }

        if (!jObject.isNull("url_trailer")) {
            this.trailerUrl = jObject.getString("url_trailer");
        } else {
            this.trailerUrl = "";
        }

        if (!jObject.isNull("id_trailer")) {
            this.trailerId = jObject.getString("id_trailer");
        } else {
            this.trailerId = "";
        }

        if (!jObject.isNull("pais")) {
            this.country = jObject.getString("pais");
        } else {
            this.country = "";
        }

        if (!jObject.isNull("horarios")) {
            this.schedules = jObject.getString("horarios");
        } else {
            this.schedules = "";
        }

        if (!jObject.isNull("elenco")) {
            this.cast = jObject.getString("elenco");
        } else {
            this.cast = "";
        }

        if (!jObject.isNull("duracao")) {
            this.duration = jObject.getInt("duracao");
        } else {
            this.duration = 0;
        }

        if (!jObject.isNull("data_atualizacao")) {
            this.updatedAt = jObject.getString("data_atualizacao");
        } else {
            this.updatedAt = "";
        }

        // Each element is taken with getString, so numeric entries become their text form. When
        // the key is absent or null, this constructor leaves scheduleList null, and writeToParcel
        // later puts an empty list in its place.
        if (!jObject.isNull("lista_de_horarios")) {
            JSONArray array = jObject.getJSONArray("lista_de_horarios");

            int len = array.length();

            List<String> localList = new ArrayList<String>(len);

            for (int i = 0; i < len; i++) {
                localList.add(array.getString(i));
            }

            this.scheduleList = localList;
        }

        // shareUrl stays null unless a non-empty value is present.
        if (jObject.has("url_compartilhamento") && !jObject.isNull("url_compartilhamento") &&
                !jObject.getString("url_compartilhamento").equals("")) {
            this.shareUrl = jObject.getString("url_compartilhamento");
        }
    }

    /**
     * The list must exist before readStringList, which fills the list it is given rather than
     * returning a new one. ageRating and duration travel as Serializable, so a null rating
     * survives the round trip.
     */
    public Filme(Parcel in) {
        this.scheduleList = new ArrayList();
        this.imageUrl = in.readString();
        this.ageRating = (Integer) in.readSerializable();
        this.category = in.readString();
        this.originalName = in.readString();
        this.name = in.readString();
        this.synopsis = in.readString();
        this.director = in.readString();
        this.trailerUrl = in.readString();
        this.country = in.readString();
        this.schedules = in.readString();
        this.cast = in.readString();
        this.duration = (Integer) in.readSerializable();
        this.updatedAt = in.readString();
        in.readStringList(this.scheduleList);
        this.trailerId = in.readString();
        this.shareUrl = in.readString();
        this.key = in.readString();
    }

    /**
     * Null or zero means no rating and gives ""; a rating of 16 gives "16 " followed by the
     * localized classificacao_anos text.
     */
    public final String getAgeLegend(Context context) {
        if (ageRating == null) return "";

        return ageRating == 0
                ? ""
                : ageRating + " " + context.getString(R.string.classificacao_anos);
    }

    /**
     * Joins the two parts with " - " when both are present; otherwise it returns whichever one is
     * non-empty, or "" when neither is. getAgeLegend is recomputed on each check.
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
     * Static CREATOR that Android looks up by name to rebuild Filme objects from a Parcel.
     */
    public static final Parcelable.Creator<Filme> CREATOR = new ModelCreator(15);

    /**
     * A null argument makes this film sort after it (returns 1); otherwise names are compared with
     * a pt-BR Collator, which gives language-aware order rather than code-point order.
     */
    @Override
    public int compareTo(Object another) {
        //Comparador de strings para línguas neolatinas (pt, es, fr, etc).
        if (another == null) {
            return 1;
        }

        Filme e = (Filme) another;
        Collator comp = Collator.getInstance(new Locale("pt", "BR"));
        return comp.compare(name, e.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Replaces a null scheduleList, as the JSON constructor leaves it when no schedules came,
        // with an empty list before writing; this changes the object itself.
        if (scheduleList == null) {
            scheduleList = new ArrayList();
        }
        dest.writeString(imageUrl);
        dest.writeSerializable(ageRating);
        dest.writeString(category);
        dest.writeString(originalName);
        dest.writeString(name);
        dest.writeString(synopsis);
        dest.writeString(director);
        dest.writeString(trailerUrl);
        dest.writeString(country);
        dest.writeString(schedules);
        dest.writeString(cast);
        dest.writeSerializable(duration);
        dest.writeString(updatedAt);
        dest.writeStringList(scheduleList);
        dest.writeString(trailerId);
        dest.writeString(shareUrl);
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
        // Only name takes part, so two films with the same name but different keys are equal;
        // hashCode uses the same field.
        Filme other = (Filme) obj;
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
