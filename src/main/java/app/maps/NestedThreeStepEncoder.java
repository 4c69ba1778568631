package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class NestedThreeStepEncoder implements BinderAction {
  public static final NestedThreeStepEncoder INSTANCE = new NestedThreeStepEncoder();

  static {
    // Runs once on class load, binding ProtoField three deep at levels 1 to 3 with
    // CallbackFactory.DEFAULT.
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)), 2, CallbackFactory.DEFAULT)), 3, CallbackFactory.DEFAULT)));
  }

  @Override
  public void encode(Object obj, Object scope) {
    BindingHelpers.rejectObject(obj);
    BinderContext context = (BinderContext) scope;
    // always fails: this encoder is a stub
    throw null;
  }
}
