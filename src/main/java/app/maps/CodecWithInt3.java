package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class CodecWithInt3 implements BinderAction {

    /**
     * INSTANCE is assigned before the static block below runs, because static initializers run in
     * textual order.
     */
    public static final CodecWithInt3 INSTANCE = new CodecWithInt3();

    static {
        RouteLevel level = RouteLevel.DEFAULT;
        // Nests two single-entry RouteMarker maps numbered 1 and 2 from the innermost outward, at
        // RouteLevel.DEFAULT.
        PlaceTypeUtils.consume(PlaceTypeUtils.singletonMap(RouteMarker.class,
                JsonHelper.nextBinding(PlaceTypeUtils.singletonMap(RouteMarker.class,
                        new UnitBinding(1, level)), 2, level)));
    }

    @Override
    public final void write(Object value, Object binderContext) {
        // Failures come in this order: the value check, then ClassCastException on the context,
        // then the null throw.
        JsonHelper.checkValue(value);
        BinderContext context = (BinderContext) binderContext;
        // Always fails with a NullPointerException
        throw null;
    }
}
