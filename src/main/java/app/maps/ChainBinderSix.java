package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import encoders.BindingHelpers;

/**
 * Singleton that chains two unit bindings, tags 1 and 2, in DEFAULT mode.
 */
public final class ChainBinderSix implements BinderAction {
    public static final ChainBinderSix INSTANCE = new ChainBinderSix();

    static {
        Class<BindingTag> key1 = BindingTag.class;
        Class<BindingTag> key2 = BindingTag.class;
        BindingMode mode = BindingMode.DEFAULT;
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.unitBindingMap(key2, BindingHelpers.nextUnitBinding(PlaceTypeUtils.unitBindingMap(key1, new UnitBinding(1, mode)), 2, mode)));
    }

    @Override
    public final void bind(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
