package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import encoders.BindingHelpers;

/**
 * Singleton that chains three unit bindings, tags 1 to 3, in DEFAULT mode, freezing a copy that is
 * discarded.
 */
public final class ChainBinderFive implements BinderAction {
    public static final ChainBinderFive INSTANCE = new ChainBinderFive();

    static {
        Class<BindingTag> key1 = BindingTag.class;
        Class<BindingTag> key2 = BindingTag.class;
        Class<BindingTag> key3 = BindingTag.class;
        BindingMode mode = BindingMode.DEFAULT;
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.unitBindingMap(key3, BindingHelpers.nextUnitBinding(PlaceTypeUtils.unitBindingMap(key2, BindingHelpers.nextUnitBinding(PlaceTypeUtils.unitBindingMap(key1, new UnitBinding(1, mode)), 2, mode)), 3, mode)));
    }

    @Override
    public final void bind(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
