/*
 * Singleton BinderAction: its class initializer builds a callback-binding map keyed by
 * ProtoField.class and passes it to freezeCopy. Its encode passes obj to
 * BindingHelpers.rejectObject, casts obj2 to BinderContext, then throw null raises
 * NullPointerException.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class ChainBinderSix implements BinderAction {
    public static final ChainBinderSix INSTANCE = new ChainBinderSix();

    static {
        Class<ProtoField> key1 = ProtoField.class;
        Class<ProtoField> key2 = ProtoField.class;
        CallbackFactory mode = CallbackFactory.DEFAULT;
        // Both keys are the same class, so the tag 2 binding replaces tag 1 and freezeCopy
        // receives one entry.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(key2, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(key1, new CallbackBinding(1, mode)), 2, mode)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
