package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class NestedFourStepEncoder implements BinderAction {
  public static final NestedFourStepEncoder INSTANCE = new NestedFourStepEncoder();

  static {
    // Runs once on class load: ProtoField bound four deep, level 1 innermost to 4 outermost, all
    // CallbackFactory.DEFAULT.
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)), 2, CallbackFactory.DEFAULT)), 3, CallbackFactory.DEFAULT)), 4, CallbackFactory.DEFAULT)));
  }

  @Override
  public void encode(Object obj, Object scope) {
    BindingHelpers.rejectObject(obj);
    BinderContext context = (BinderContext) scope;
    // always fails: this encoder is a stub
    throw null;
  }
}
