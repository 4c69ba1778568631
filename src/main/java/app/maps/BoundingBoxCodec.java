package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.encoding.FieldKey;
import app.zenvanex.api.JsonHelper;
import java.io.IOException;

public final class BoundingBoxCodec implements BinderAction {

    public static final BoundingBoxCodec INSTANCE = new BoundingBoxCodec();

    /**
     * The five keys carry the numbers 1 to 5 in the order write adds them: xMin, yMin, xMax, yMax,
     * confidenceScore.
     */
    public static final FieldKey X_MIN =
            new FieldKey("xMin", JsonHelper.toProperties(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(1, RouteLevel.DEFAULT))));

    public static final FieldKey Y_MIN =
            new FieldKey("yMin", JsonHelper.toProperties(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(2, RouteLevel.DEFAULT))));

    public static final FieldKey X_MAX =
            new FieldKey("xMax", JsonHelper.toProperties(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(3, RouteLevel.DEFAULT))));

    public static final FieldKey Y_MAX =
            new FieldKey("yMax", JsonHelper.toProperties(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(4, RouteLevel.DEFAULT))));

    public static final FieldKey CONFIDENCE_SCORE =
            new FieldKey("confidenceScore", JsonHelper.toProperties(PlaceTypeUtils.singletonMap(RouteMarker.class, new UnitBinding(5, RouteLevel.DEFAULT))));

    @Override
    public final void write(Object value, Object binderContext) throws IOException {
        // A value that is not a BoundingBox still fails here with ClassCastException.
        BoundingBox boundingBox = (BoundingBox) value;
        BinderContext binder = (BinderContext) binderContext;

        // Every field is written as null
        binder.add(X_MIN, null);
        // The fields are added in key-number order. An IOException from add propagates out of
        // write.
        binder.add(Y_MIN, null);
        binder.add(X_MAX, null);
        binder.add(Y_MAX, null);
        binder.add(CONFIDENCE_SCORE, null);
    }
}
