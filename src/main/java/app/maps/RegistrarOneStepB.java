/*
 * Singleton BinderAction whose class initialisation builds a ProtoField callback binding map from
 * CallbackBinding(1, DEFAULT) and passes it to freezeCopy. encode hands its first argument to
 * rejectObject and casts its second to BinderContext before throwing.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class RegistrarOneStepB
  implements BinderAction
{
  public static final RegistrarOneStepB INSTANCE;
  
  static
  {
    RegistrarOneStepB localRegistrarOneStepB = new RegistrarOneStepB();
    INSTANCE = localRegistrarOneStepB;
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)));
  }
  
  @Override
  public final void encode(Object paramObject1, Object paramObject2)
  {
    BindingHelpers.rejectObject(paramObject1);
    // A second argument that is not a BinderContext fails here with ClassCastException instead.
    BinderContext localBinderContext = (BinderContext)paramObject2;
    // always fails with a NullPointerException
    throw null;
  }
}
