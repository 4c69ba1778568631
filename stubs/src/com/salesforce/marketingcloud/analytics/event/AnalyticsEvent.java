// Stand-in for Salesforce Marketing Cloud SDK (not served here): the contract of an analytics event; addBaseEventData and validate do the shared work.
package com.salesforce.marketingcloud.analytics.event;

import com.salesforce.marketingcloud.util.DateFormatter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnalyticsEvent {
    int getPriority();

    String getApiEndpoint();

    String getEventName();

    JSONObject toJson() throws JSONException;

    Date getTimestamp();

    /** Puts api_endpoint, event_name and timestamp into json. */
    default void addBaseEventData(JSONObject json) throws JSONException {
        json.put("api_endpoint", getApiEndpoint());
        json.put("event_name", getEventName());
        json.put("timestamp", DateFormatter.format(getTimestamp()));
    }

    /** The value trimmed; a required value that is empty is refused. */
    default String validate(String value, String name, boolean required) {
        String trimmed = value == null ? "" : value.trim();
        if (required && trimmed.isEmpty()) {
            throw new IllegalArgumentException(name + " is required");
        }
        return trimmed;
    }
}
