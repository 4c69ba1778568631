package app.maps;

public final class NestedFourStepEncoder implements a9.c_2 {
  public static final NestedFourStepEncoder INSTANCE = new NestedFourStepEncoder();

  static {
    // Runs once on class load: RouteMarker bound four deep, level 1 innermost to 4 outermost, all
    // RouteLevel.DEFAULT.
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(RouteMarker.class, a3.a_2.r(PlaceTypeUtils.singletonMap(RouteMarker.class, a3.a_2.r(PlaceTypeUtils.singletonMap(RouteMarker.class, a3.a_2.r(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(1, RouteLevel.DEFAULT)), 2, RouteLevel.DEFAULT)), 3, RouteLevel.DEFAULT)), 4, RouteLevel.DEFAULT)));
  }

  @Override
  public void a(Object obj, Object scope) {
    a3.a_2.w(obj);
    a9.d_2 context = (a9.d_2) scope;
    // always fails: this encoder is a stub
    throw null;
  }
}
