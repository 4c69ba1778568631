package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class RegistrarTwoStepC
  implements BinderAction
{
  public static final RegistrarTwoStepC INSTANCE;
  
  static
  {
    RegistrarTwoStepC localRegistrarTwoStepC = new RegistrarTwoStepC();
    INSTANCE = localRegistrarTwoStepC;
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
