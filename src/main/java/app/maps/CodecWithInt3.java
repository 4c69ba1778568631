/*
 * Binder action with a single INSTANCE. Its static setup freezes a two-level nested ProtoField
 * binding map. Its encode hands the value to BindingHelpers.rejectObject, casts the context and
 * fails.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class CodecWithInt3 implements BinderAction {

    public static final CodecWithInt3 INSTANCE = new CodecWithInt3();

    static {
        CallbackFactory level = CallbackFactory.DEFAULT;
        // Nests two single-entry ProtoField maps numbered 1 and 2 from the innermost outward, at
        // CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                        new CallbackBinding(1, level)), 2, level)));
    }

    @Override
    public final void encode(Object value, Object binderContext) {
        // This call runs before the cast and the throw, so its effect on the value comes first.
        BindingHelpers.rejectObject(value);
        // A context of the wrong type fails here with ClassCastException rather than the
        // NullPointerException below.
        BinderContext context = (BinderContext) binderContext;
        // Always fails with a NullPointerException
        throw null;
    }
}
