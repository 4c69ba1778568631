package app.maps;

public final class SingleStepEncoder implements a9.c_2 {
  public static final SingleStepEncoder INSTANCE = new SingleStepEncoder();

  static {
    Class markerType = RouteMarker.class;
    RouteLevel level = RouteLevel.DEFAULT;
    // Runs once on class load, binding RouteMarker at level 1 with RouteLevel.DEFAULT.
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(markerType, new UnitBinding(1, level)));
  }

  @Override
  public void a(Object obj, Object scope) {
    a3.a_2.w(obj);
    a9.d_2 context = (a9.d_2) scope;
    // always fails: this encoder is a stub
    throw null;
  }
}
