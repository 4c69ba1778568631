package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import encoders.BindingHelpers;

/**
 * Stateless singleton. The static block builds a three-entry binding chain with tags 1, 2 and 3,
 * then discards its frozen copy.
 */
public final class ChainBinderThree implements BinderAction {
    public static final ChainBinderThree INSTANCE = new ChainBinderThree();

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
