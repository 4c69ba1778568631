package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class RegistrarSixStep
  implements BinderAction
{
  public static final RegistrarSixStep INSTANCE;
  
  static
  {
    RegistrarSixStep localRegistrarSixStep = new RegistrarSixStep();
    INSTANCE = localRegistrarSixStep;
    Class localClass = RouteMarker.class;
    RouteLevel localRouteLevel = RouteLevel.DEFAULT;
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(localClass, new UnitBinding(1, RouteLevel.DEFAULT)), 2, localRouteLevel)), 3, localRouteLevel)), 4, localRouteLevel)), 5, localRouteLevel)), 6, localRouteLevel)));
  }
  
  @Override
  public final void bind(Object paramObject1, Object paramObject2)
  {
    JsonHelper.validate(paramObject1);
    BinderContext localBinderContext = (BinderContext)paramObject2;
    // always fails with a NullPointerException
    throw null;
  }
}
