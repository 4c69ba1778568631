/*
 * Coupon lookup by string key instead of by id: it reuses the parent's parsing and 400 handling
 * and only changes the path, passing 0 as the unused id.
 */
package app.api;

import app.zenvanex.api.JsonHelper;

public final class CupomByKeyRequest extends CupomByIdRequest {
    public final String key;

    public CupomByKeyRequest(ResponseListener responseListener, String str, String str2) {
        super(responseListener, str, 0);
        this.key = str2;
    }

    @Override // app.api.CupomByIdRequest, app.api.ApiRequest
    public final String getPath() {
        return JsonHelper.appendAndBuild(new StringBuilder("/api/v1/cupons/chave/"), this.key, ".json");
    }
}
