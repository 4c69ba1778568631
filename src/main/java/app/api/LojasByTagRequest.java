/*
 * Lists the stores that carry one tag, replacing the parent's query with that tag percent-encoded
 * by Uri.encode.
 */
package app.api;

import android.net.Uri;

public final class LojasByTagRequest extends LojasRequest {

    public final String tag;

    public LojasByTagRequest(ResponseListener listener, String tag, String cookie) {
        super(listener, false, "", cookie);
        this.tag = tag;
    }

    @Override
    public final String getQuery() {
        return "?tag=" + Uri.encode(tag);
    }

}
