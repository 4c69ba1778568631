package app.maps;

public final class NestedThreeStepEncoder implements a9.c_2 {
  public static final NestedThreeStepEncoder INSTANCE = new NestedThreeStepEncoder();

  static {
    // Runs once on class load, binding RouteMarker three deep at levels 1 to 3 with
    // RouteLevel.DEFAULT.
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(RouteMarker.class, a3.a_2.r(PlaceTypeUtils.singletonMap(RouteMarker.class, a3.a_2.r(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(1, RouteLevel.DEFAULT)), 2, RouteLevel.DEFAULT)), 3, RouteLevel.DEFAULT)));
  }

  @Override
  public void a(Object obj, Object scope) {
    a3.a_2.w(obj);
    a9.d_2 context = (a9.d_2) scope;
    // always fails: this encoder is a stub
    throw null;
  }
}
