// Stand-in for Google Maps (not served here): a fragment whose view is an empty frame and whose map is a GoogleMap kept in memory.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();
    private boolean ready;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ready = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : new ArrayList<OnMapReadyCallback>(pending)) {
                    callback.onMapReady(map);
                }
                pending.clear();
            }
        });
    }

    /** Hands the map over once the fragment's view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // There is no main-thread check here, unlike the real fragment, which throws
        // IllegalStateException when getMapAsync is called off the main thread.
        if (ready && getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
        } else {
            pending.add(callback);
        }
    }
}
