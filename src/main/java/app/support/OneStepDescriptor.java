package app.support;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.maps.PlaceTypeUtils;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class OneStepDescriptor implements BinderAction {
    public static final OneStepDescriptor INSTANCE = new OneStepDescriptor();

    static {
        // Runs once, on first use of the class. It binds a single level keyed by ProtoField.class,
        // numbered 1, with CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        BindingHelpers.rejectObject(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
