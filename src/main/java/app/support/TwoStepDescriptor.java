package app.support;

import app.binding.BinderAction;
import app.binding.BinderContext;
import app.zenvanex.api.JsonHelper;
import app.maps.PlaceTypeUtils;

public final class TwoStepDescriptor implements BinderAction {
    public static final TwoStepDescriptor INSTANCE = new TwoStepDescriptor();

    static {
        // Runs once, on first use of the class. It builds two nested levels keyed by Step.class,
        // level 1 wrapped by level 2, both with ObserverFactory.DEFAULT.
        PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(Step.class, PlaceTypeUtils.createUnmodifiable(PlaceTypeUtils.singletonMap(Step.class, new ApiRequest(1, ObserverFactory.DEFAULT)), 2, ObserverFactory.DEFAULT)));
    }

    @Override
    public final void bind(Object value, Object context) {
        JsonHelper.checkValue(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
