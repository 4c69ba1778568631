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

public final class ChainBinderFour implements BinderAction {
    public static final ChainBinderFour INSTANCE = new ChainBinderFour();

    static {
        Class<ProtoField> key1 = ProtoField.class;
        Class<ProtoField> key2 = ProtoField.class;
        Class<ProtoField> key3 = ProtoField.class;
        Class<ProtoField> key4 = ProtoField.class;
        CallbackFactory mode = CallbackFactory.DEFAULT;
        // The map is evaluated inside out, making tags 1, 2, 3 and 4 in turn, all keyed by
        // ProtoField.class. Each new tag replaces the previous one, so freezeCopy receives one
        // entry holding tag 4 with the DEFAULT factory.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(key4,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(key3, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(key2, PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(key1, new CallbackBinding(1, mode)), 2, mode)), 3, mode)), 4,
                mode)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        // A non-null obj2 of any other type fails here with ClassCastException before throw null
        // is reached.
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
