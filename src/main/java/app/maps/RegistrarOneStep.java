package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class RegistrarOneStep
  implements BinderAction
{
  public static final RegistrarOneStep INSTANCE;
  
  static
  {
    RegistrarOneStep localRegistrarOneStep = new RegistrarOneStep();
    INSTANCE = localRegistrarOneStep;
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
