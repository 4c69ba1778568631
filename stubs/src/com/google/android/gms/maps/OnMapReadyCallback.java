// Stand-in for Google Maps (not served here): told when a map is ready to be drawn on.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
