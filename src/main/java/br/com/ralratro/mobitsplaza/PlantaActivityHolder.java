package br.com.ralratro.mobitsplaza;

/**
 * Holds a reference to the map activity.
 */
public final class PlantaActivityHolder {

    public final PlantaGoogleMapsActivity activity;

    public PlantaActivityHolder(final PlantaGoogleMapsActivity activity) {
        this.activity = activity;
    }

}
