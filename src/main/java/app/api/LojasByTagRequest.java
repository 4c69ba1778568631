package app.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Lists stores by tag; the query holds only the tag, so the food-court and area filters are not
 * sent.
 */
public final class LojasByTagRequest extends LojasRequest {

    public final String tag;

    public LojasByTagRequest(ResponseListener listener, String tag, String cookie) {
        super(listener, false, "", cookie);
        this.tag = tag;
    }

    @Override
    public final String getQuery() {
        try {
            return "?tag=" + URLEncoder.encode(tag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
