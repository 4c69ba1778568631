package app.support;

import app.binding.BinderAction;
import app.binding.BinderContext;
import app.zenvanex.api.JsonHelper;
import app.maps.PlaceTypeUtils;

public final class OneStepDescriptorB implements BinderAction {
    public static final OneStepDescriptorB INSTANCE = new OneStepDescriptorB();

    static {
        // Runs once, on first use of the class. It binds a single level keyed by Step.class,
        // numbered 1, with ObserverFactory.DEFAULT.
        PlaceTypeUtils.bindAll(PlaceTypeUtils.singletonMap(Step.class, new ApiRequest(1, ObserverFactory.DEFAULT)));
    }

    @Override
    public final void bind(Object value, Object context) {
        JsonHelper.checkValue(value);
        BinderContext binderContext = (BinderContext) context;
        throw null;
    }
}
