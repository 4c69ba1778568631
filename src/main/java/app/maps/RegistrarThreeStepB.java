package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class RegistrarThreeStepB
  implements BinderAction
{
  public static final RegistrarThreeStepB INSTANCE;
  
  static
  {
    RegistrarThreeStepB localRegistrarThreeStepB = new RegistrarThreeStepB();
    INSTANCE = localRegistrarThreeStepB;
    Class localClass = RouteMarker.class;
    RouteLevel localRouteLevel = RouteLevel.DEFAULT;
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(localClass, new UnitBinding(1, RouteLevel.DEFAULT)), 2, localRouteLevel)), 3, localRouteLevel)));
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
