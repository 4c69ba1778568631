package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class RegistrarOneStepB
  implements BinderAction
{
  public static final RegistrarOneStepB INSTANCE;
  
  static
  {
    RegistrarOneStepB localRegistrarOneStepB = new RegistrarOneStepB();
    INSTANCE = localRegistrarOneStepB;
    PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(1, RouteLevel.DEFAULT)));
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
