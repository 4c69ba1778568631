// Stand-in for Google Maps (not served here): a map that keeps its markers, camera and state in memory and draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.IndoorBuilding;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public final List<Marker> markers = new ArrayList<Marker>();
    public CameraPosition cameraPosition = new CameraPosition(null, 0f);
    public IndoorBuilding focusedBuilding;
    public boolean myLocationEnabled;

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void clear() {
        markers.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, cameraPosition.zoom);
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The building in focus; this stand-in has indoor data only when one is set here. */
    public final IndoorBuilding getFocusedBuilding() {
        return focusedBuilding;
    }

    /** Nothing has to be fetched to draw, so the map counts as loaded at the next turn. */
    public final void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }
}
