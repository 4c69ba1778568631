package app.support;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.maps.PlaceTypeUtils;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class TwoStepDescriptor implements BinderAction {
    public static final TwoStepDescriptor INSTANCE = new TwoStepDescriptor();

    static {
        // Runs once, on first use of the class. It builds two nested levels keyed by ProtoField.class,
        // level 1 wrapped by level 2, both with CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)), 2, CallbackFactory.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        BindingHelpers.rejectObject(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
