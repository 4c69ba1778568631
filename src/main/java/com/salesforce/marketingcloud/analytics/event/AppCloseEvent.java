/*
 * Models an app-close analytics event that carries only its timestamp, reports the track_event
 * endpoint and priority 0, and builds its JSON solely from the shared base event data.
 */
package com.salesforce.marketingcloud.analytics.event;

import androidx.annotation.NonNull;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal Sdk Event
 */
public final class AppCloseEvent implements AnalyticsEvent {

    private final Date timestamp;

    public AppCloseEvent(@NonNull Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getApiEndpoint() {
        return "track_event";
    }

    @Override
    public String getEventName() {
        return "app_close";
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // No fields specific to app close are added, so the JSON holds only what addBaseEventData
        // writes.
        addBaseEventData(json);
        return json;
    }

    @NonNull
    @Override
    public Date getTimestamp() {
        return timestamp;
    }
}
