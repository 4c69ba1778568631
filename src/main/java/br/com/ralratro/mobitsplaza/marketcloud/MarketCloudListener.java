/*
 * One OnSuccessListener class serves two unrelated owners. The constructor's kind picks the branch
 * of onSuccess, and that branch casts both target and the task result to the types it expects. A
 * kind/target pair that doesn't match fails with ClassCastException, and an unknown kind throws
 * IllegalStateException. onItemClick works apart from kind: it forwards taps only when the target
 * itself handles them.
 */
package br.com.ralratro.mobitsplaza.marketcloud;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.tasks.OnSuccessListener;

import br.com.ralratro.mobitsplaza.PlantaGoogleMapsActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaApplication;
import br.com.ralratro.mobitsplaza.SplashActivity;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;

import app.cookie.SessaoUtil;

import keyboard.KeyboardUtil;

import listeners.RecyclerItemClickListener;

/**
 * Success listener shared by several owners, chosen by kind. Kind 16: the device's last location
 * centres PlantaGoogleMapsActivity's map on it. Kind 17: the push token that
 * FirebaseMessaging handed to SplashActivity is kept, registered for the session and handed to
 * the Marketing Cloud integration, as the splash does with a token it already had.
 */
public final class MarketCloudListener implements OnSuccessListener<Object> {
    /**
     * Only 16 and 17 have a branch; any other value makes every onSuccess call throw.
     */
    public final int kind;
    /**
     * Must be a SplashActivity for kind 17 and a PlantaGoogleMapsActivity for kind 16, because
     * onSuccess casts it without checking.
     */
    public final Object target;

    public MarketCloudListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 17: {
                SplashActivity activity = (SplashActivity) this.target;
                // Kind 17 expects the task to deliver a String; any other result type throws
                // ClassCastException here.
                String token = (String) result;
                // The token is stored in the application first, then the user record is updated
                // with the session cookie and favourites, and only then is it passed to the
                // Marketing Cloud integration.
                RalratroPlazaApplication.setGcmToken(token);
                KeyboardUtil.updateUser(token, SessaoUtil.getCookie(activity), activity.loadFavorites());
                IntegradorMarketCloud.atualizarToken(activity, token);
                return;
            }
            case 16: {
                // The last known position, when there is one, becomes the centre of the map.
                Location location = (Location) result;
                // A task can succeed and still deliver no location; the camera then stays where it
                // was.
                if (location != null) {
                    PlantaGoogleMapsActivity activity = (PlantaGoogleMapsActivity) this.target;
                    // newLatLng changes only the centre, so the current zoom is kept, and
                    // moveCamera jumps there without animating.
                    activity.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                return;
            }
            default:
                // Reached only when kind is neither 16 nor 17, and the message carries the bad
                // value.
                throw new IllegalStateException("kind " + this.kind);
        }
    }

    /** Item taps routed here go to the target when it listens for them. */
    public final void onItemClick(View view, int position) {
        // instanceof is false for a null target, so taps are then dropped without error.
        if (this.target instanceof RecyclerItemClickListener) {
            ((RecyclerItemClickListener) this.target).onItemClick(view, position);
        }
    }
}
