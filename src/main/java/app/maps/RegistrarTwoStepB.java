package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class RegistrarTwoStepB
  implements BinderAction
{
  public static final RegistrarTwoStepB INSTANCE;
  
  static
  {
    RegistrarTwoStepB localRegistrarTwoStepB = new RegistrarTwoStepB();
    INSTANCE = localRegistrarTwoStepB;
    Class localClass = RouteMarker.class;
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(RouteMarker.class, JsonHelper.withLevel(PlaceTypeUtils.singletonMap(localClass, new UnitBinding(1, RouteLevel.DEFAULT)), 2, RouteLevel.DEFAULT)));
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
