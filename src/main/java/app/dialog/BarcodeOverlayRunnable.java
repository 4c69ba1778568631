/*
 * Places and shows, or hides, the four corner marker images of the barcode activity as a Runnable
 * that can be posted for later. Kind 0 puts each marker at a margin pair and raises it above its
 * siblings; any other kind hides all four. Each marker is null-checked on its own, so a missing
 * marker is skipped without affecting the others.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;

import br.com.ralratro.zenvanex.BarcodeActivity;

/**
 * Shows the barcode frame corner markers at their positions, or hides them.
 */
public final class BarcodeOverlayRunnable implements Runnable {

	/**
	 * 0 shows the markers; any other value hides them.
	 */
	public final int kind;

	public final BarcodeActivity activity;

	public BarcodeOverlayRunnable(BarcodeActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override // java.lang.Runnable
	public final void run() {
		ImageView imageView;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		ImageView imageView5;
		ImageView imageView6;
		ImageView imageView7;
		ImageView imageView8;
		switch (kind) {
		case 0:
			// Markers 1 and 3 take marginRight as x and markers 2 and 4 take marginLeft; 1 and 2
			// use marginTop as y and 3 and 4 use marginBottom, one marker per corner.
			imageView = activity.cornerPoint1;
			if (imageView != null) {
				imageView.setX(activity.marginRight);
				activity.cornerPoint1.setY(activity.marginTop);
				activity.cornerPoint1.setVisibility(View.VISIBLE);
				// Raised above sibling views so the marker is drawn on top.
				activity.cornerPoint1.bringToFront();
			}
			imageView2 = activity.cornerPoint2;
			if (imageView2 != null) {
				imageView2.setX(activity.marginLeft);
				activity.cornerPoint2.setY(activity.marginTop);
				activity.cornerPoint2.setVisibility(View.VISIBLE);
				activity.cornerPoint2.bringToFront();
			}
			imageView3 = activity.cornerPoint3;
			if (imageView3 != null) {
				imageView3.setX(activity.marginRight);
				activity.cornerPoint3.setY(activity.marginBottom);
				activity.cornerPoint3.setVisibility(View.VISIBLE);
				activity.cornerPoint3.bringToFront();
			}
			imageView4 = activity.cornerPoint4;
			if (imageView4 != null) {
				imageView4.setX(activity.marginLeft);
				activity.cornerPoint4.setY(activity.marginBottom);
				activity.cornerPoint4.setVisibility(View.VISIBLE);
				activity.cornerPoint4.bringToFront();
			}
			break;
		default:
			// GONE rather than INVISIBLE, so hidden markers take no layout space.
			imageView5 = activity.cornerPoint1;
			if (imageView5 != null) {
				imageView5.setVisibility(View.GONE);
			}
			imageView6 = activity.cornerPoint2;
			if (imageView6 != null) {
				imageView6.setVisibility(View.GONE);
			}
			imageView7 = activity.cornerPoint3;
			if (imageView7 != null) {
				imageView7.setVisibility(View.GONE);
			}
			imageView8 = activity.cornerPoint4;
			if (imageView8 != null) {
				imageView8.setVisibility(View.GONE);
			}
		}
	}
}
