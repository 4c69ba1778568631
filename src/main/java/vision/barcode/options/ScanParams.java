/*
 * Holds a name, a z_2 label, numeric limits and thresholds, a formats list, a RegionList and
 * further int fields, all defaulted in the constructor. Only label and regions have setters here,
 * and each sets a bit in bitField0. A default instance registered with o0_2.i seeds newBuilder and
 * ScanParamsBuilder, and o returns it or a fresh object, a builder or a y1_2.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i0;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z_2;

import java.util.Objects;

public final class ScanParams extends o0_2 
										implements p1_2 {
	private static final ScanParams DEFAULT_INSTANCE;

	private int bitField0;
	private String name;
	private z_2 label;
	private int maxResults;
	private float minScore;
	private float minSize2D;
	private s0_2 formats;
	private RegionList regions;
	private int mode;
	private int targetWidth;
	private int frameSkip;
	private int threads;
	private u2_2 extras;

	public ScanParams() {
		this.name = "";
		this.label = z_2.e;
		// These values also end up in DEFAULT_INSTANCE, because the static block builds it with
		// this constructor, and o's new-instance case goes through here as well.
		this.maxResults = 10;
		this.minScore = 0.5F;
		this.minSize2D = 0.05F;
		this.formats = i0.g;
		this.mode = 1;
		this.targetWidth = 320;
		this.frameSkip = 4;
		this.threads = 2;
	}

	public static ScanParams getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static ScanParamsBuilder newBuilder() {
		return (ScanParamsBuilder) ((o0_2) DEFAULT_INSTANCE).d();
	}

	@Override
	public final Object o(int attr, o0_2 codection) {
		Object newMessageInfo;
		switch (attr - 1) {
			case 0:
				return Byte.valueOf((byte) 1);
			case 3:
				return new ScanParams();
			case 2:
				Object objArray[] = new Object[] { "", "", "", "", "", "", "", "", "", "", "", "",
						"" };
				return new y1_2(DEFAULT_INSTANCE, "", objArray);
			case 5:
				return DEFAULT_INSTANCE;
			case 4:
				newMessageInfo = new ScanParamsBuilder();
				return newMessageInfo;
		}
		return null;
	}

	static {
		ScanParams parsePartialFrom = new ScanParams();
		DEFAULT_INSTANCE = parsePartialFrom;
		o0_2.i(ScanParams.class, (o0_2) parsePartialFrom);
	}

	public static void setLabel(ScanParams params, z_2 attr) {
		// The null check runs first, so a null label throws NullPointerException before bit 2 or
		// the field changes.
		Objects.requireNonNull(attr);
		params.bitField0 |= 2;
		params.label = (z_2) attr;
	}

	public static void setRegions(ScanParams params, RegionList attr) {
		// Unlike setLabel, this has no null check: a null RegionList is stored and bit 32 is still
		// set.
		params.regions = attr;
		params.bitField0 |= 32;
	}

}
