/*
 * Positions and shows, or hides, the four corner images of a BarcodeActivity, as chosen by the int
 * mode fixed at construction; as a Runnable it can be handed to whatever runs it later, and it
 * reads the activity's margins only when run. Mode 0 places images 1 and 3 at x margin1 and images
 * 2 and 4 at x margin2, puts 1 and 2 at y margin3 and 3 and 4 at y margin4, then makes each
 * visible. Any other mode sets all four to GONE. Each image is null-checked on its own, so an
 * absent image is skipped without affecting the others.
 */
package app.estacionamento;

import android.view.View;

import br.com.ralratro.mbframeworkestacionamento.BarcodeActivity;

public final class BarcodeViewsRunnable implements Runnable {

    public final int mode;
    public final BarcodeActivity activity;

    public BarcodeViewsRunnable(BarcodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int currentMode = this.mode;
        BarcodeActivity activity = this.activity;
        // Only 0 shows the corners; every other value, negative ones included, takes the hiding
        // branch.
        switch (currentMode) {
            case 0:
                if (activity.cornerImage1 != null) {
                    activity.cornerImage1.setX(activity.margin1);
                    activity.cornerImage1.setY(activity.margin3);
                    activity.cornerImage1.setVisibility(View.VISIBLE);
                    // bringToFront is called after the image is made visible, so the corner is
                    // drawn above its siblings in the same parent.
                    activity.cornerImage1.bringToFront();
                }
                if (activity.cornerImage2 != null) {
                    activity.cornerImage2.setX(activity.margin2);
                    activity.cornerImage2.setY(activity.margin3);
                    activity.cornerImage2.setVisibility(View.VISIBLE);
                    activity.cornerImage2.bringToFront();
                }
                if (activity.cornerImage3 != null) {
                    activity.cornerImage3.setX(activity.margin1);
                    activity.cornerImage3.setY(activity.margin4);
                    activity.cornerImage3.setVisibility(View.VISIBLE);
                    activity.cornerImage3.bringToFront();
                }
                if (activity.cornerImage4 != null) {
                    activity.cornerImage4.setX(activity.margin2);
                    activity.cornerImage4.setY(activity.margin4);
                    activity.cornerImage4.setVisibility(View.VISIBLE);
                    activity.cornerImage4.bringToFront();
                }
                return;
            default:
                if (activity.cornerImage1 != null) {
                    activity.cornerImage1.setVisibility(View.GONE);
                }
                if (activity.cornerImage2 != null) {
                    activity.cornerImage2.setVisibility(View.GONE);
                }
                if (activity.cornerImage3 != null) {
                    activity.cornerImage3.setVisibility(View.GONE);
                }
                if (activity.cornerImage4 != null) {
                    activity.cornerImage4.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
