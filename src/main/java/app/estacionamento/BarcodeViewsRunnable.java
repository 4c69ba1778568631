package app.estacionamento;

import android.view.View;

import br.com.ralratro.mbframeworkestacionamento.BarcodeActivity;

/**
 * Posted work that moves the scanner frame corners. Mode 0 places and shows them; any other mode
 * hides them.
 */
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
        // Each corner may be null, so each is checked on its own and a missing one does not stop
        // the rest.
        switch (currentMode) {
            case 0:
                if (activity.topLeftCorner != null) {
                    // Left corners share leftX and right corners share rightX; top corners share
                    // topY and bottom corners share bottomY.
                    activity.topLeftCorner.setX(activity.leftX);
                    activity.topLeftCorner.setY(activity.topY);
                    activity.topLeftCorner.setVisibility(View.VISIBLE);
                    activity.topLeftCorner.bringToFront();
                }
                if (activity.topRightCorner != null) {
                    activity.topRightCorner.setX(activity.rightX);
                    activity.topRightCorner.setY(activity.topY);
                    activity.topRightCorner.setVisibility(View.VISIBLE);
                    activity.topRightCorner.bringToFront();
                }
                if (activity.bottomLeftCorner != null) {
                    activity.bottomLeftCorner.setX(activity.leftX);
                    activity.bottomLeftCorner.setY(activity.bottomY);
                    activity.bottomLeftCorner.setVisibility(View.VISIBLE);
                    activity.bottomLeftCorner.bringToFront();
                }
                if (activity.bottomRightCorner != null) {
                    activity.bottomRightCorner.setX(activity.rightX);
                    activity.bottomRightCorner.setY(activity.bottomY);
                    activity.bottomRightCorner.setVisibility(View.VISIBLE);
                    activity.bottomRightCorner.bringToFront();
                }
                return;
            default:
                if (activity.topLeftCorner != null) {
                    activity.topLeftCorner.setVisibility(View.GONE);
                }
                if (activity.topRightCorner != null) {
                    activity.topRightCorner.setVisibility(View.GONE);
                }
                if (activity.bottomLeftCorner != null) {
                    activity.bottomLeftCorner.setVisibility(View.GONE);
                }
                if (activity.bottomRightCorner != null) {
                    activity.bottomRightCorner.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }
}
