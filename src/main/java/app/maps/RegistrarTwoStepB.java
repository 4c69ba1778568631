/*
 * Singleton BinderAction whose class initialisation builds a two-level chain of ProtoField
 * callback binding maps and freezes the outer map. encode passes its first argument to
 * rejectObject and casts its second to BinderContext.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class RegistrarTwoStepB
  implements BinderAction
{
  public static final RegistrarTwoStepB INSTANCE;
  
  static
  {
    RegistrarTwoStepB localRegistrarTwoStepB = new RegistrarTwoStepB();
    INSTANCE = localRegistrarTwoStepB;
    Class localClass = ProtoField.class;
    // The inner map holds CallbackBinding(1, DEFAULT). nextCallbackBinding with 2 and DEFAULT
    // derives a binding from it, which is wrapped in the outer map.
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(localClass, new CallbackBinding(1, CallbackFactory.DEFAULT)), 2, CallbackFactory.DEFAULT)));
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
