/*
 * Encodes a BoundingBox into a BinderContext as five keyed fields: xMin, yMin, xMax, yMax and
 * confidenceScore. The keys are tagged as ProtoField numbers 1 to 5 in that order. They are built
 * once as static constants, and the single INSTANCE uses them; encode casts both arguments and
 * then adds every key to the binder in number order.
 */
package app.maps;

import app.encoding.BinderAction;
import app.encoding.BinderContext;
import app.encoding.FieldKey;
import java.io.IOException;
import encoders.BindingHelpers;
import app.cookie.CallbackBinding;
import app.cookie.CallbackFactory;
import app.cookie.ProtoField;

public final class BoundingBoxCodec implements BinderAction {

    public static final BoundingBoxCodec INSTANCE = new BoundingBoxCodec();

    /**
     * Each key pairs a field name with a one-entry ProtoField property map. The number passed to
     * CallbackBinding is the field's tag, here 1, and the next four keys take 2 through 5.
     */
    public static final FieldKey X_MIN =
            new FieldKey("xMin", BindingHelpers.toProperties(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(1, CallbackFactory.DEFAULT))));

    public static final FieldKey Y_MIN =
            new FieldKey("yMin", BindingHelpers.toProperties(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(2, CallbackFactory.DEFAULT))));

    public static final FieldKey X_MAX =
            new FieldKey("xMax", BindingHelpers.toProperties(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(3, CallbackFactory.DEFAULT))));

    public static final FieldKey Y_MAX =
            new FieldKey("yMax", BindingHelpers.toProperties(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(4, CallbackFactory.DEFAULT))));

    public static final FieldKey CONFIDENCE_SCORE =
            new FieldKey("confidenceScore", BindingHelpers.toProperties(PlaceTypeUtils.callbackBindingMap(ProtoField.class, new CallbackBinding(5, CallbackFactory.DEFAULT))));

    @Override
    public final void encode(Object value, Object binderContext) throws IOException {
        // Casting first means a value of another type fails with ClassCastException before any key
        // reaches the binder.
        BoundingBox boundingBox = (BoundingBox) value;
        BinderContext binder = (BinderContext) binderContext;

        // Every field is written as null
        binder.add(X_MIN, null);
        binder.add(Y_MIN, null);
        binder.add(X_MAX, null);
        binder.add(Y_MAX, null);
        binder.add(CONFIDENCE_SCORE, null);
    }
}
