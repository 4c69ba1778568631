/*
 * Binder action with a single INSTANCE. Its static setup freezes a one-entry ProtoField map, and
 * its encode checks the value, casts the context and fails.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class CodecWithInt4 implements BinderAction {

    public static final CodecWithInt4 INSTANCE = new CodecWithInt4();

    static {
        CallbackFactory level = CallbackFactory.DEFAULT;
        // A single ProtoField map holding number 1 at CallbackFactory.DEFAULT.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, level)));
    }

    @Override
    public final void encode(Object value, Object binderContext) {
        // This call runs first, before the cast and the throw.
        BindingHelpers.rejectObject(value);
        // A context of the wrong type fails here with ClassCastException.
        BinderContext context = (BinderContext) binderContext;
        // Always fails with a NullPointerException
        throw null;
    }
}
