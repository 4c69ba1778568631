/*
 * Singleton BinderAction: its class initializer builds a callback-binding map keyed by
 * ProtoField.class and passes it to freezeCopy. Its encode passes obj to
 * BindingHelpers.rejectObject, casts obj2 to BinderContext, then reaches throw null, which raises
 * NullPointerException.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class ChainBinderFive implements BinderAction {
    public static final ChainBinderFive INSTANCE = new ChainBinderFive();

    static {
        Class<ProtoField> key1 = ProtoField.class;
        Class<ProtoField> key2 = ProtoField.class;
        Class<ProtoField> key3 = ProtoField.class;
        CallbackFactory mode = CallbackFactory.DEFAULT;
        // The map is evaluated inside out: tag 1, then tag 2, then tag 3, all under the same
        // ProtoField.class key. Each outer map holds only the newest binding, so freezeCopy
        // receives ProtoField.class mapped to tag 3.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(key3, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(key2, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(key1, new CallbackBinding(1, mode)), 2, mode)), 3, mode)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
