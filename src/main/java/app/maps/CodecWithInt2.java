/*
 * Binder action with a single INSTANCE. Its static setup builds and freezes a three-level nested
 * ProtoField binding map. Its encode passes the value to BindingHelpers.rejectObject, casts the
 * context and then fails.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class CodecWithInt2 implements BinderAction {

    public static final CodecWithInt2 INSTANCE = new CodecWithInt2();

    static {
        CallbackFactory level = CallbackFactory.DEFAULT;
        // Nests three single-entry ProtoField maps numbered 1, 2 and 3 from the innermost
        // outward, all at CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                        PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                                new CallbackBinding(1, level)), 2, level)), 3, level)));
    }

    @Override
    public final void encode(Object value, Object binderContext) {
        // This call runs ahead of the cast and the throw, so whatever rejectObject does with the
        // value happens first.
        BindingHelpers.rejectObject(value);
        // A context that is not a BinderContext stops here with ClassCastException instead of
        // reaching the later NullPointerException.
        BinderContext context = (BinderContext) binderContext;
        // Always fails with a NullPointerException
        throw null;
    }
}
