/*
 * Holds a named, numbered entry built from JSON, with optional map metadata: a center point and
 * north-east and south-west bounds, each stored as a float. Equality and hashing depend only on
 * mallId, so sets and maps treat entries that share an id as the same entry.
 */
package app.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MallFloor implements Serializable {
    public float centerLatitude;
    public float centerLongitude;
    public boolean defaultPlan;
    public String googleMapsId;
    public float neLatitude;
    public float neLongitude;
    public int order;
    public ArrayList places;
    public float swLatitude;
    public float swLongitude;
    public ArrayList units;
    public String name;
    public int mallId;

    /**
     * Every field except places keeps its Java default here, including mallId 0.
     */
    public MallFloor() {
        this.places = new ArrayList();
    }

    public MallFloor(JSONObject json) throws JSONException {
        // "nome" and "id" are required: getString and getInt throw JSONException when either is
        // missing, and the constructor then fails.
        this.name = json.getString("nome");
        this.mallId = json.getInt("id");
        if (!json.isNull("ordem")) {
            this.order = json.getInt("ordem");
        }
        // Once "google_maps" is present, every key read inside it is required, so a block that
        // lacks "limites", for example, throws and no object is built.
        if (!json.isNull("google_maps")) {
            JSONObject googleMaps = json.getJSONObject("google_maps");
            this.googleMapsId = googleMaps.getString("id");
            // "planta_id" is read but not kept
            googleMaps.getString("planta_id");
            this.defaultPlan = googleMaps.getBoolean("padrao");
            // Narrowing to float keeps about seven significant digits, so a coordinate like
            // -23.5505199 is stored as roughly -23.55052.
            this.centerLongitude = (float) googleMaps.getJSONObject("centro").getDouble("longitude");
            this.centerLatitude = (float) googleMaps.getJSONObject("centro").getDouble("latitude");
            this.neLongitude = (float) googleMaps.getJSONObject("limites").getDouble("ne_longitude");
            this.swLatitude = (float) googleMaps.getJSONObject("limites").getDouble("sw_latitude");
            this.neLatitude = (float) googleMaps.getJSONObject("limites").getDouble("ne_latitude");
            this.swLongitude = (float) googleMaps.getJSONObject("limites").getDouble("sw_longitude");
        }
        this.places = new ArrayList();
        this.units = new ArrayList();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Comparing exact classes rather than using instanceof keeps equals symmetric, and because
        // hashCode returns mallId, equal objects always share a hash.
        if (MallFloor.class != other.getClass()) {
            return false;
        }
        MallFloor floor = (MallFloor) other;
        return this.mallId == floor.mallId;
    }

    @Override
    public final int hashCode() {
        return this.mallId;
    }
}
