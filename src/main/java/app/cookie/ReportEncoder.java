/*
 * Singleton BinderAction whose static block nests callback bindings numbered 1 to 10 over
 * ProtoField, all built with CallbackFactory.DEFAULT, and passes the result to freezeCopy.
 */
package app.cookie;

import app.maps.PlaceTypeUtils;
import app.encoding.BinderAction;
import app.encoding.BinderContext;
import encoders.BindingHelpers;

public final class ReportEncoder implements BinderAction {
    static {
        CallbackFactory encoding = CallbackFactory.DEFAULT;
        // The innermost CallbackBinding holds 1; each enclosing nextCallbackBinding wraps the
        // chain so far and adds the next number, so reading outward gives 1 through 10.
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class,
                PlaceTypeUtils.nextCallbackBinding(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, encoding)), 2, encoding)),
                3, encoding)), 4, encoding)), 5, encoding)), 6, encoding)), 7, encoding)), 8, encoding)), 9, encoding)),
                10, encoding)));
    }

    /**
     * Declared after the static block, and static initializers run in textual order, so the
     * binding chain is built before this instance exists.
     */
    public static final ReportEncoder INSTANCE = new ReportEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        // The second argument must be a BinderContext, or this cast throws ClassCastException.
        BinderContext binderContext = (BinderContext) obj2;
        throw null;
    }
}
