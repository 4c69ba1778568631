package app.support;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.maps.PlaceTypeUtils;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class SixStepDescriptorB implements BinderAction {
    public static final SixStepDescriptorB INSTANCE = new SixStepDescriptorB();

    static {
        // Runs once, on first use of the class. It builds six nested levels keyed by ProtoField.class,
        // numbered 1 innermost to 6 outermost. Each outer level passes the inner one through
        // createUnmodifiable, all with CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)), 2, CallbackFactory.DEFAULT)), 3, CallbackFactory.DEFAULT)), 4, CallbackFactory.DEFAULT)), 5, CallbackFactory.DEFAULT)), 6, CallbackFactory.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        BindingHelpers.rejectObject(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
