/*
 * Singleton BinderAction whose static block nests callback bindings numbered 1 and 2 over
 * ProtoField, all built with CallbackFactory.DEFAULT, and passes the result to freezeCopy.
 */
package app.cookie;

import app.maps.PlaceTypeUtils;
import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;

public final class AppEncoder implements BinderAction {
    static {
        CallbackFactory encoding = CallbackFactory.DEFAULT;
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, encoding)), 2, encoding)));
    }

    /**
     * Declared after the static block, and static initializers run in textual order, so the
     * binding chain is built before this instance exists.
     */
    public static final AppEncoder INSTANCE = new AppEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext binderContext = (BinderContext) obj2;
        throw null;
    }
}
