package br.com.ralratro.mobitsplaza;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds a reference to the map activity and, once the map has loaded, shows the current floor:
 * through the map's indoor level when the map knows the building, else by drawing the floor's
 * markers directly.
 */
public final class PlantaActivityHolder implements GoogleMap.OnMapLoadedCallback {

    public final PlantaGoogleMapsActivity activity;

    public PlantaActivityHolder(final PlantaGoogleMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapLoaded() {
        final PlantaGoogleMapsActivity activity = this.activity;
        if (activity.indoorBuilding == null) {
            activity.indoorBuilding = activity.map.getFocusedBuilding();
        }
        if (activity.indoorBuilding != null) {
            activity.ativarIndoorLevel();
        } else {
            synchronized (activity) {
                if (activity.pisos != null) {
                    activity.redrawMarkers();
                }
            }
        }
    }

}
