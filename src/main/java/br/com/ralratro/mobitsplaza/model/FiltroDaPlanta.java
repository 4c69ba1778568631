/*
 * Holds a map filter chosen by name. setPlantValue lowercases the name and looks it up among
 * PlaceTypeUtils point types to get a numeric plantValue, which is 0 when nothing matches.
 * Instances also serve as a Comparator that puts "loja" first, "alimentacao" second and the rest
 * in case-insensitive alphabetical order.
 */
package br.com.ralratro.mobitsplaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import creator.ModelCreator;

import java.util.Comparator;

import app.maps.PlaceTypeUtils;

public class FiltroDaPlanta implements Parcelable, Comparator {
    public String name;
    public int plantValue;
    public boolean named;

    public FiltroDaPlanta() {
    }

    public FiltroDaPlanta(String name) {
        setPlantValue(name);
    }

    /**
     * setPlantValue sets named to true for any non-null name, so the stored flag must be read
     * afterwards to override it.
     */
    public FiltroDaPlanta(Parcel in) {
        this.name = in.readString();
        setPlantValue(name);

        if (in.readByte() == 1)
            this.named = true;
        else
            this.named = false;
    }

    /**
     * A null name leaves name and named unchanged and sets plantValue to 0. Otherwise the first
     * type whose lowercased point name equals the lowercased input wins.
     */
    public final void setPlantValue(String name) {
        if (name == null) {
            plantValue = 0;
            return;
        }

        int[] types = PlaceTypeUtils.mapPointValues();
        String filterName;
        this.name = filterName = name.toLowerCase();
        this.named = true;

        for(int i = 0; i < types.length; i++) {
            String filterNameExtended = PlaceTypeUtils.mapPointName(types[i]).toLowerCase();

            if (filterName.equals(filterNameExtended)) {
                plantValue = types[i];
                return;
            }
        }

        plantValue = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte(named ? (byte) 1 : (byte) 0);
    }

    /**
     * "Cinema" against "loja" has ranks 2 and 0, so the result is 2 and loja sorts first; "Bar"
     * against "cinema" share rank 2 and fall through to compareToIgnoreCase.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        FiltroDaPlanta f1 = (FiltroDaPlanta) lhs;
        FiltroDaPlanta f2 = (FiltroDaPlanta) rhs;

        // Puts "loja" first and "alimentacao" second; otherwise names
        // sort alphabetically ignoring case.
        if (f2.name.equalsIgnoreCase(f1.name)) {
            return 0;
        } else if (rank(f1.name) != rank(f2.name)) {
            return rank(f1.name) - rank(f2.name);
        } else {
            return f1.name.compareToIgnoreCase(f2.name);
        }

    }

    private static int rank(String name) {
        return name.equalsIgnoreCase("loja") ? 0 : name.equalsIgnoreCase("alimentacao") ? 1 : 2;
    }

    public static final Parcelable.Creator<FiltroDaPlanta> CREATOR = new ModelCreator(16);
}
