package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class NestedFourStepDecoder implements BinderAction {
  public static final NestedFourStepDecoder INSTANCE = new NestedFourStepDecoder();

  static {
    Class first = ProtoField.class;
    Class second = ProtoField.class;
    Class third = ProtoField.class;
    Class fourth = ProtoField.class;
    CallbackFactory level = CallbackFactory.DEFAULT;
    // Runs once on class load, binding ProtoField four deep, UnitBinding at level 1 innermost up
    // to level 4, all CallbackFactory.DEFAULT.
    PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(fourth, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(third, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(second, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(first, new CallbackBinding(1, level)), 2, level)), 3, level)), 4, level)));
  }

  @Override
  public void encode(Object element0, Object onRemove) {
    BindingHelpers.rejectObject(element0);
    BinderContext context = (BinderContext) onRemove;
    // always fails: this encoder is a stub
    throw null;
  }
}
