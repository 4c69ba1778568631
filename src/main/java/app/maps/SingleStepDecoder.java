package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class SingleStepDecoder implements BinderAction {
  public static final SingleStepDecoder INSTANCE = new SingleStepDecoder();

  static {
    Class markerType = ProtoField.class;
    CallbackFactory level = CallbackFactory.DEFAULT;
    // Runs once on class load, binding ProtoField at the single level 1 with CallbackFactory.DEFAULT.
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(markerType, new CallbackBinding(1, level)));
  }

  @Override
  public void encode(Object element0, Object onRemove) {
    BindingHelpers.rejectObject(element0);
    BinderContext context = (BinderContext) onRemove;
    // always fails: this encoder is a stub
    throw null;
  }
}
