/*
 * Singleton BinderAction: its class initializer passes a one-entry callback-binding map keyed by
 * ProtoField.class to freezeCopy. Its encode passes obj to BindingHelpers.rejectObject, casts obj2
 * to BinderContext, then throw null raises NullPointerException.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class ChainBinderSeven implements BinderAction {
    public static final ChainBinderSeven INSTANCE = new ChainBinderSeven();

    static {
        Class<ProtoField> key1 = ProtoField.class;
        CallbackFactory mode = CallbackFactory.DEFAULT;
        // Only one binding is built here, tag 1 with the DEFAULT factory, and no
        // nextCallbackBinding step runs.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(key1, new CallbackBinding(1, mode)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
