package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.zenvanex.api.JsonHelper;

public final class CodecWithInt4 implements BinderAction {

    /**
     * INSTANCE is assigned before the static block below runs, in textual order.
     */
    public static final CodecWithInt4 INSTANCE = new CodecWithInt4();

    static {
        RouteLevel level = RouteLevel.DEFAULT;
        // A single RouteMarker map holding number 1 at RouteLevel.DEFAULT.
        PlaceTypeUtils.consume(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(1, level)));
    }

    @Override
    public final void write(Object value, Object binderContext) {
        // The value check runs first, then the context cast, then the null throw.
        JsonHelper.checkValue(value);
        BinderContext context = (BinderContext) binderContext;
        // Always fails with a NullPointerException
        throw null;
    }
}
