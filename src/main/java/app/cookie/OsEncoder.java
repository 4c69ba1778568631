/*
 * Singleton BinderAction whose static block nests callback bindings numbered 1 to 7 over
 * ProtoField, all built with CallbackFactory.DEFAULT, and passes the result to freezeCopy.
 */
package app.cookie;

import app.maps.PlaceTypeUtils;
import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;

public final class OsEncoder implements BinderAction {
    static {
        CallbackFactory encoding = CallbackFactory.DEFAULT;
        // The innermost CallbackBinding holds 1; each enclosing nextCallbackBinding adds the next
        // number, so reading outward gives 1 through 7.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, encoding)), 2, encoding)),
                3, encoding)), 4, encoding)), 5, encoding)), 6, encoding)), 7, encoding)));
    }

    /**
     * Declared after the static block, and static initializers run in textual order, so the
     * binding chain is built before this instance exists.
     */
    public static final OsEncoder INSTANCE = new OsEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext binderContext = (BinderContext) obj2;
        throw null;
    }
}
