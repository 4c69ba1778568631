package app.support;

import app.binding.BinderAction;
import app.binding.BinderContext;
import app.zenvanex.api.JsonHelper;
import app.maps.PlaceTypeUtils;

public final class ThreeStepDescriptorB implements BinderAction {
    public static final ThreeStepDescriptorB INSTANCE = new ThreeStepDescriptorB();

    static {
        // Runs once, on first use of the class. It builds three nested levels keyed by Step.class,
        // numbered 1 innermost to 3 outermost, all with ObserverFactory.DEFAULT.
        PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(Step.class, PlaceTypeUtils.createUnmodifiable(PlaceTypeUtils.singletonMap(Step.class, PlaceTypeUtils.createUnmodifiable(PlaceTypeUtils.singletonMap(Step.class, new ApiRequest(1, ObserverFactory.DEFAULT)), 2, ObserverFactory.DEFAULT)), 3, ObserverFactory.DEFAULT)));
    }

    @Override
    public final void bind(Object value, Object context) {
        JsonHelper.checkValue(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
