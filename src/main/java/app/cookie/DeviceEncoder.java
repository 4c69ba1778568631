/*
 * Singleton BinderAction whose static block nests callback bindings numbered 1 to 4 over
 * ProtoField, all built with CallbackFactory.DEFAULT, and passes the result to freezeCopy.
 */
package app.cookie;

import app.maps.PlaceTypeUtils;
import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;

public final class DeviceEncoder implements BinderAction {
    static {
        CallbackFactory encoding = CallbackFactory.DEFAULT;
        // The innermost CallbackBinding holds 1; each enclosing nextCallbackBinding adds the next
        // number, so reading outward gives 1, 2, 3, 4.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, encoding)), 2, encoding)),
                3, encoding)), 4, encoding)));
    }

    public static final DeviceEncoder INSTANCE = new DeviceEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext binderContext = (BinderContext) obj2;
        throw null;
    }
}
