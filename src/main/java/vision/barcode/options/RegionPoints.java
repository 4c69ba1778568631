/*
 * Records integer width and height values plus two float lists, xs and ys, which static add
 * methods fill. setWidth and setHeight set bits 1 and 2 of bitField0. The static block registers a
 * default instance with o0_2.i, and newBuilder and RegionPointsBuilder start from it. The o method
 * returns that instance, a fresh object, a builder or a y1_2.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.i0;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y1_2;

import java.util.Arrays;
import java.util.List;

public final class RegionPoints extends o0_2 
											implements p1_2 {

	private static final RegionPoints DEFAULT_INSTANCE;															
	private int bitField0;
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	private s0_2 xs;
	private s0_2 ys;

	public RegionPoints() {
		// Both lists start as the same static i0.g object, and each add method copies it before
		// the first write while its d flag is false.
		this.xs = i0.g;
		this.ys = i0.g;
	}

	public static RegionPoints getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static RegionPointsBuilder newBuilder() {
		return (RegionPointsBuilder) ((o0_2) DEFAULT_INSTANCE).d();
	}
	
	@Override
	public final Object o(int attr, o0_2 codection) {
		Object newMessageInfo;
		switch (attr - 1) {
			case 0:
				return Byte.valueOf((byte) 1);
			case 3:
				return new RegionPoints();
			case 2:
				Object objArray[] = new Object[] { "", "", "", "", "", "", "" };
				return new y1_2(DEFAULT_INSTANCE, "", objArray);
			case 5:
				return DEFAULT_INSTANCE;
			case 4:
				newMessageInfo = new RegionPointsBuilder();
				return newMessageInfo;
		}
		return null;
	}

	static {
		RegionPoints parsePartialFrom = new RegionPoints();
		DEFAULT_INSTANCE = parsePartialFrom;
		o0_2.i(RegionPoints.class, (o0_2) parsePartialFrom);
	}

	public static void setWidth(RegionPoints points, int attr) {
		points.bitField0 |= 1;
		points.width = attr;
	}

	public static void setHeight(RegionPoints points, int attr) {
		points.bitField0 |= 2;
		points.height = attr;
	}

	public static void addXs(RegionPoints points, float attr) {
		List xs = points.xs;
		// An immutable list is replaced by a larger mutable copy before adding.
		if (!((u_2) xs).d) {
			int size = xs.size();
			// Capacity is 10 for an empty list and twice the size otherwise, so 6 values give 12.
			// If that is below current.f, an IllegalArgumentException is thrown and xs stays
			// unchanged.
			int newCapacity = size == 0? 10 : 2 * size;
			i0 current = (i0) xs;
			if (newCapacity < current.f) {
				throw new IllegalArgumentException();
			}
			// Arrays.copyOf resizes current.e to newCapacity. The new i0 takes current.f and true,
			// and it replaces xs before h appends the value.
			points.xs = new i0(Arrays.copyOf(current.e, newCapacity), current.f, true);
		}
		((i0) points.xs).h((float)attr);
	}

	public static void addYs(RegionPoints points, float attr) {
		List ys = points.ys;
		// An immutable list is replaced by a larger mutable copy before adding.
		if (!((u_2) ys).d) {
			int size = ys.size();
			// This uses the same growth as addXs. The two lists grow independently, and no method
			// here checks that xs and ys keep the same length.
			int newCapacity = size == 0? 10 : 2 * size;
			i0 current = (i0) ys;
			if (newCapacity < current.f) {
				throw new IllegalArgumentException();
			}
			points.ys = new i0(Arrays.copyOf(current.e, newCapacity), current.f, true);
		}
		((i0) points.ys).h((float)attr);
	}

}
