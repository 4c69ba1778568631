package app.maps;

public final class SingleStepDecoder implements a9.c_2 {
  public static final SingleStepDecoder INSTANCE = new SingleStepDecoder();

  static {
    Class markerType = RouteMarker.class;
    RouteLevel level = RouteLevel.DEFAULT;
    // Runs once on class load, binding RouteMarker at the single level 1 with RouteLevel.DEFAULT.
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(markerType, new UnitBinding(1, level)));
  }

  @Override
  public void a(Object element0, Object onRemove) {
    a3.a_2.w(element0);
    a9.d_2 context = (a9.d_2) onRemove;
    // always fails: this encoder is a stub
    throw null;
  }
}
