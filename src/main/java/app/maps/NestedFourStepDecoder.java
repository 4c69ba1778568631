package app.maps;

public final class NestedFourStepDecoder implements a9.c_2 {
  public static final NestedFourStepDecoder INSTANCE = new NestedFourStepDecoder();

  static {
    Class first = RouteMarker.class;
    Class second = RouteMarker.class;
    Class third = RouteMarker.class;
    Class fourth = RouteMarker.class;
    RouteLevel level = RouteLevel.DEFAULT;
    // Runs once on class load, binding RouteMarker four deep, UnitBinding at level 1 innermost up
    // to level 4, all RouteLevel.DEFAULT.
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(fourth, a3.a_2.r(PlaceTypeUtils.singletonMap(third, a3.a_2.r(PlaceTypeUtils.singletonMap(second, a3.a_2.r(PlaceTypeUtils.singletonMap(first, new UnitBinding(1, level)), 2, level)), 3, level)), 4, level)));
  }

  @Override
  public void a(Object element0, Object onRemove) {
    a3.a_2.w(element0);
    a9.d_2 context = (a9.d_2) onRemove;
    // always fails: this encoder is a stub
    throw null;
  }
}
