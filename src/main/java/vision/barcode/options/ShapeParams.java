/*
 * Holds two strings, two z_2 keys, centre and scale floats and a mode, all defaulted in the
 * constructor. Only the keys have setters, which reject null and set bits 2 and 8 of bitField0. A
 * default instance registered with o0_2.i in the static block seeds newBuilder and
 * ShapeParamsBuilder. The o method returns that instance, a fresh object, a builder or a y1_2.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.z_2;

import java.util.Objects;

public final class ShapeParams extends o0_2 
									implements p1_2 {
	private static final ShapeParams DEFAULT_INSTANCE;
	private int bitField0;
	private String title;
	private z_2 startKey;
	private String subtitle;
	private float centerX;
	private float centerY;
	private z_2 endKey;
	private float scaleX;
	private float scaleY;
	private int mode;

	public ShapeParams() {
		// Title and subtitle share one empty string, and startKey and endKey share z_2.e until a
		// setter replaces a key.
		String input = "";
		this.title = input;
		z_2 wps = z_2.e;
		this.startKey = wps;
		this.subtitle = input;
		this.endKey = wps;
		this.scaleX = 0.25F;
		this.scaleY = 0.25F;
		this.centerX = 0.5F;
		this.centerY = 0.85F;
		this.mode = 1;
	}

	public static ShapeParams getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static ShapeParamsBuilder newBuilder() {
		return (ShapeParamsBuilder) ((o0_2) DEFAULT_INSTANCE).d();
	}

	@Override
	public final Object o(int attr, o0_2 codection) {
		Object newMessageInfo;
		switch (attr - 1) {
			case 0:
				return Byte.valueOf((byte) 1);
			case 3:
				return new ShapeParams();
			case 2:
				Object objArray[] = new Object[] { "", "", "", "", "", "", "", "", "", "" };
				return new y1_2(DEFAULT_INSTANCE, "", objArray);
			case 5:
				return DEFAULT_INSTANCE;
			case 4:
				newMessageInfo = new ShapeParamsBuilder();
				return newMessageInfo;
		}
		return null;
	}

	static {
		ShapeParams parsePartialFrom = new ShapeParams();
		DEFAULT_INSTANCE = parsePartialFrom;
		o0_2.i(ShapeParams.class, (o0_2) parsePartialFrom);
	}

	public static void setStartKey(ShapeParams params, z_2 attr) {
		// A null key throws NullPointerException before bitField0 or startKey changes, and
		// setEndKey behaves the same way with bit 8.
		Objects.requireNonNull(attr);
		params.bitField0 |= 2;
		params.startKey = (z_2) attr;
	}

	public static void setEndKey(ShapeParams params, z_2 attr) {
		Objects.requireNonNull(attr);
		params.bitField0 |= 8;
		params.endKey = (z_2) attr;
	}

}
