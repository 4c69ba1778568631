/*
 * Sends a body-less GET to the pixel path built from one coupon id and returns null for any reply.
 * It does not override the cache setting, so the parent's value applies.
 */
package app.api;

import app.zenvanex.api.JsonHelper;

public final class PixelCouponRequest extends JsonRequest {

    public final int couponId;

    public PixelCouponRequest(ResponseListener listener, String endpoint, int couponId) {
        super(listener, endpoint);
        this.couponId = couponId;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String buildBody() {
        return null;
    }

    @Override
    public final String getPath() {
        return JsonHelper.appendAndBuild(new StringBuilder("/api/v1/pixel/cupons/"), couponId, ".json");
    }

    @Override
    public final Object parseResponse(String string) {
        return null;
    }
}
