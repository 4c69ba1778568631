/*
 * Shows or hides four corner images on a BarcodeActivity, reading that activity's image fields and
 * margin values at the moment it runs. Mode 0 hides every non-null corner; any other mode places
 * each non-null corner at a pair of margins, makes it visible and raises it above its siblings.
 */
package br.com.ralratro.mobitsplaza;

import android.view.View;

public final class BarcodeAnimationRunnable implements Runnable {

    public final BarcodeActivity activity;
    public final int mode;

    public BarcodeAnimationRunnable(BarcodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // A null corner is simply skipped, so a partial set of corner views still works.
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
                }
                break;
            default:
                // Images 1 and 3 share x margin2, images 2 and 4 share x margin3; images 1 and 2
                // share y margin1, images 3 and 4 share y margin4, so the four margins define the
                // corners of one rectangle.
                if (activity.cornerImage1 != null) {
                    activity.cornerImage1.setX(activity.margin2);
                    activity.cornerImage1.setY(activity.margin1);
                    activity.cornerImage1.setVisibility(View.VISIBLE);
                    // bringToFront moves the corner to the end of its parent's child order so it
                    // draws above its siblings.
                    activity.cornerImage1.bringToFront();
                }
                if (activity.cornerImage2 != null) {
                    activity.cornerImage2.setX(activity.margin3);
                    activity.cornerImage2.setY(activity.margin1);
                    activity.cornerImage2.setVisibility(View.VISIBLE);
                    activity.cornerImage2.bringToFront();
                }
                if (activity.cornerImage3 != null) {
                    activity.cornerImage3.setX(activity.margin2);
                    activity.cornerImage3.setY(activity.margin4);
                    activity.cornerImage3.setVisibility(View.VISIBLE);
                    activity.cornerImage3.bringToFront();
                }
                if (activity.cornerImage4 != null) {
                    activity.cornerImage4.setX(activity.margin3);
                    activity.cornerImage4.setY(activity.margin4);
                    activity.cornerImage4.setVisibility(View.VISIBLE);
                    activity.cornerImage4.bringToFront();
                }
                break;
        }
    }
}
