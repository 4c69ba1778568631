/*
 * Sends an authenticated GET for the permanencia_pagamentos of a tag and maps each element of that
 * array to a Permanencia. Headers and base URL come from AuthenticatedRequest, so a token refresh
 * through a login request may run before this request goes out.
 */
package app.parking.api;

import android.app.Application;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import br.com.ralratro.mbframeworkestacionamento.modelo.Permanencia;
import analytics.AnalyticsTracker;
import app.zenvanex.api.JsonHelper;

public final class ParkingPaymentsRequest extends AuthenticatedRequest {
    public final String tag;

    public ParkingPaymentsRequest(Application application, RequestCallback requestCallback, String tag) {
        super(application, requestCallback);
        this.tag = tag;
    }

    @Override // app.parking.api.ApiTask
    public final Object parseResponse(String response) throws JSONException {
        // A reply without the permanencia_pagamentos array throws JSONException, and an empty
        // array gives an empty list.
        JSONArray payments = new JSONObject(response).getJSONArray("permanencia_pagamentos");
        ArrayList list = new ArrayList();
        for (int i = 0; i < payments.length(); i++) {
            JSONObject json = payments.getJSONObject(i);
            list.add(new Permanencia(json));
        }
        return list;
    }

    @Override // app.parking.api.ApiTask
    public final String getMethod() {
        return "GET";
    }

    @Override // app.parking.api.ApiTask
    public final HttpEntity getEntity() {
        return null;
    }

    @Override // app.parking.api.ApiTask
    public final String getPath() {
        // The tag and a per_page of 10000 go into the path. The list is read from this single
        // reply with no paging.
        return JsonHelper.appendAndBuild(AnalyticsTracker.newBuilder("/permanencia_pagamentos?tag="), this.tag, "&per_page=10000");
    }
}
