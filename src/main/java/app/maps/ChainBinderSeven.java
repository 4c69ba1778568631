package app.maps;

import binding.BinderAction;
import binding.BinderContext;
import encoders.BindingHelpers;

/**
 * Singleton holding a single unit binding with tag 1 in DEFAULT mode.
 */
public final class ChainBinderSeven implements BinderAction {
    public static final ChainBinderSeven INSTANCE = new ChainBinderSeven();

    static {
        Class<BindingTag> key1 = BindingTag.class;
        BindingMode mode = BindingMode.DEFAULT;
        PlaceTypeUtils.freezeCopy(PlaceTypeUtils.unitBindingMap(key1, new UnitBinding(1, mode)));
    }

    @Override
    public final void bind(Object obj, Object obj2) {
        BindingHelpers.rejectObject(obj);
        BinderContext context = (BinderContext) obj2;
        throw null;
    }
}
