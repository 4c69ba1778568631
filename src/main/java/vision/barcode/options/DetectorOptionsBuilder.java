/*
 * Builds DetectorOptions by passing its shared default instance to the k0_2 constructor.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k0_2;

public final class DetectorOptionsBuilder extends k0_2 {
	public DetectorOptionsBuilder() {
		super(DetectorOptions.getDefaultInstance());
	}
}
