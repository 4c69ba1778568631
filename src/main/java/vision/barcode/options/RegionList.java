/*
 * Keeps a growable list of RegionPoints that addRegions appends to. The static block builds a
 * default instance and registers it with o0_2.i, and newBuilder and RegionListBuilder start from
 * it. The o method returns that instance, a new list, a builder or a y1_2 whose array names
 * RegionPoints.class.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.v0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.x1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y1_2;

public final class RegionList extends o0_2 
										implements p1_2 {

	private static final RegionList DEFAULT_INSTANCE;
	private v0_2 regions;

	public RegionList() {
		// Every new instance starts with the same static x1_2.g object, so addRegions checks its d
		// flag before writing to it.
		this.regions = x1_2.g;
	}

	public static RegionList getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static RegionListBuilder newBuilder() {
		return (RegionListBuilder) ((o0_2) DEFAULT_INSTANCE).d();
	}

	@Override
	public final Object o(int attr, o0_2 codection) {
		Object newMessageInfo;
		switch (attr - 1) {
			case 0:
				return Byte.valueOf((byte) 1);
			case 3:
				return new RegionList();
			case 2:
				Object objArray[] = new Object[] { "", RegionPoints.class };
				return new y1_2(DEFAULT_INSTANCE, "", objArray);
			case 5:
				return DEFAULT_INSTANCE;
			case 4:
				newMessageInfo = new RegionListBuilder();
				return newMessageInfo;
		}
		return null;
	}

	static {
		RegionList parsePartialFrom = new RegionList();
		DEFAULT_INSTANCE = parsePartialFrom;
		o0_2.i(RegionList.class, (o0_2) parsePartialFrom);
	}

	public static void addRegions(RegionList list, RegionPoints attr) {
		v0_2 regions = list.regions;
		if (!((u_2) regions).d) {
			int size = regions.size();
			// Capacity is 10 for an empty list and double the size otherwise, so 4 entries give 8.
			// The list that e returns replaces the field before the add.
			int newCapacity = size == 0? 10 : 2 * size;
			list.regions = regions.e(newCapacity);
		}
		list.regions.add(attr);
	}

}
