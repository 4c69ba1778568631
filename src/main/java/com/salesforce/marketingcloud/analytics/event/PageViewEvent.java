package com.salesforce.marketingcloud.analytics.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.util.DateFormatter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a PageView Event that you create to send PageView analytics data to Marketing Cloud.
 */
public final class PageViewEvent implements AnalyticsEvent {

    private final Date timestamp;
    private final String url;
    private final String title;
    private final String item;
    private final String search;

    public PageViewEvent(@NonNull String url, @Nullable String title, @Nullable String item, @Nullable String search, @NonNull Date timestamp) {
        this.timestamp = timestamp;
        // The url is validated as required; title, item and search are validated as optional and
        // only when not null.
        this.url = validate(url, "url", true);
        this.title = title == null ? null : validate(title, "title", false);
        this.item = item == null ? null : validate(item, "item", false);
        this.search = search == null ? null : validate(search, "search", false);
    }

    @Override
    public String getApiEndpoint() {
        return "track_view";
    }

    @Override
    public String getEventName() {
        // A page view has no event name; it is told apart by its track_view endpoint instead.
        return "";
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        // Unlike the close event, this builds its JSON by hand and does not call addBaseEventData.
        JSONObject json = new JSONObject();
        json.put("api_endpoint", getApiEndpoint());
        // The timestamp goes through DateFormatter rather than being put as a raw Date.
        json.put("timestamp", DateFormatter.format(getTimestamp()));
        json.put("url", url);
        // TextUtils.isEmpty treats both null and "" as empty, so an empty optional field is left
        // out of the JSON rather than sent blank.
        if (!TextUtils.isEmpty(title)) {
            json.put("title", title);
        }
        if (!TextUtils.isEmpty(item)) {
            json.put("item", item);
        }
        if (!TextUtils.isEmpty(search)) {
            json.put("search", search);
        }
        return json;
    }

    @NonNull
    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * The url represented by this page view event.
     * @return the url.
     */
    @NonNull
    public final String getUrl() {
        return url;
    }

    /**
     * The title of this page view event
     * @return the title
     */
    @Nullable
    public final String getTitle() {
        return title;
    }

    /**
     * The item of this page view event
     * @return the item
     */
    @Nullable
    public final String getItem() {
        return item;
    }

    /**
     * The search parameters of this page view event
     * @return the search parameters
     */
    @Nullable
    public final String getSearch() {
        return search;
    }

    @Override
    public int getPriority() {
        return 8888;
    }
}
