package app.support;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.maps.PlaceTypeUtils;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class ThreeStepDescriptorD implements BinderAction {
    public static final ThreeStepDescriptorD INSTANCE = new ThreeStepDescriptorD();

    static {
        // Runs once, on first use of the class. It builds three nested levels keyed by ProtoField.class,
        // numbered 1 innermost to 3 outermost, all with CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)), 2, CallbackFactory.DEFAULT)), 3, CallbackFactory.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        BindingHelpers.rejectObject(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
