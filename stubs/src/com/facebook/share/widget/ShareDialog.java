// Stand-in for the Facebook Share SDK (not served here): there is no Facebook app or web dialog here, so it shows link and photo contents by keeping each one it is given (last one readable).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog {
    private static final List<ShareContent> shown = new ArrayList<>();

    private ShareDialog() {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType) || SharePhotoContent.class.isAssignableFrom(contentType);
    }

    public static void show(Activity activity, ShareContent content) {
        synchronized (shown) {
            shown.add(content);
        }
    }

    public static List<ShareContent> getShownContents() {
        synchronized (shown) {
            return new ArrayList<>(shown);
        }
    }
}
