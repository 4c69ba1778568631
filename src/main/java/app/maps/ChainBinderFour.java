package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import encoders.BindingHelpers;

/**
 * Singleton whose static block chains four unit bindings with tags 1 to 4 in DEFAULT mode. Each
 * step wraps the previous map.
 */
public final class ChainBinderFour implements BinderAction {
    public static final ChainBinderFour INSTANCE = new ChainBinderFour();

    static {
        Class<BindingTag> key1 = BindingTag.class;
        Class<BindingTag> key2 = BindingTag.class;
        Class<BindingTag> key3 = BindingTag.class;
        Class<BindingTag> key4 = BindingTag.class;
        BindingMode mode = BindingMode.DEFAULT;
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.unitBindingMap(key4,
                BindingHelpers.nextUnitBinding(PlaceTypeUtils.unitBindingMap(key3, BindingHelpers.nextUnitBinding(PlaceTypeUtils.unitBindingMap(key2, BindingHelpers.nextUnitBinding(PlaceTypeUtils.unitBindingMap(key1, new UnitBinding(1, mode)), 2, mode)), 3, mode)), 4,
                mode)));
    }

    @Override
    public final void bind(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
