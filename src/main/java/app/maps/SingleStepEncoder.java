package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class SingleStepEncoder implements BinderAction {
  public static final SingleStepEncoder INSTANCE = new SingleStepEncoder();

  static {
    Class markerType = ProtoField.class;
    CallbackFactory level = CallbackFactory.DEFAULT;
    // Runs once on class load, binding ProtoField at level 1 with CallbackFactory.DEFAULT.
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(markerType, new CallbackBinding(1, level)));
  }

  @Override
  public void encode(Object obj, Object scope) {
    BindingHelpers.rejectObject(obj);
    BinderContext context = (BinderContext) scope;
    // always fails: this encoder is a stub
    throw null;
  }
}
