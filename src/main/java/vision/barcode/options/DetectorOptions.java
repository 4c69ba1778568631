/*
 * Holds a ScanParams and a ShapeParams, stored by static setters that also set a bit in bitField0.
 * One default instance, built and registered with o0_2.i in the static block, seeds newBuilder and
 * DetectorOptionsBuilder. The o method hands out that instance, a fresh one, a builder or a y1_2.
 */
package vision.barcode.options;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.p1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y1_2;

public final class DetectorOptions extends o0_2 
												implements p1_2 {
  private static final DetectorOptions DEFAULT_INSTANCE;
   
  private int bitField0;
  private ScanParams scanParams;
  private ShapeParams shapeParams; 

  public DetectorOptions() {
  }

  public static DetectorOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static DetectorOptionsBuilder newBuilder() {
    return (DetectorOptionsBuilder) ((o0_2) DEFAULT_INSTANCE).d();
  }

  static {
    DetectorOptions parsePartialFrom = new DetectorOptions();
    DEFAULT_INSTANCE = parsePartialFrom;
    o0_2.i(DetectorOptions.class, (o0_2) parsePartialFrom);
  }

  @Override
  public final Object o(int attr, o0_2 codection) {
    Object newMessageInfo;
    // The case is chosen from attr: 1 gives byte 1, 3 gives a y1_2, 4 a new instance, 5 a builder
    // and 6 the default instance, while any other value gives null.
    switch (attr - 1) {
      case 0:
        return Byte.valueOf((byte) 1);
      case 3:
        return new DetectorOptions();
      case 2:
        Object[] objArray = new Object[] { "", "", "" };
        return new y1_2(DEFAULT_INSTANCE, "", objArray);
      case 5:
        return DEFAULT_INSTANCE;
      case 4:
        newMessageInfo = new DetectorOptionsBuilder();
        return newMessageInfo;
    }

    return null;
  }

  public static void setScanParams(DetectorOptions options, ScanParams attr) {
    options.scanParams = (ScanParams) attr;
    // Bit 1 marks scanParams as set, and setShapeParams uses bit 2. Neither setter checks its
    // argument for null.
    options.bitField0 |= 1;
  }

  public static void setShapeParams(DetectorOptions options, ShapeParams attr) {
    options.shapeParams = (ShapeParams) attr;
    options.bitField0 |= 2;
  }
}
