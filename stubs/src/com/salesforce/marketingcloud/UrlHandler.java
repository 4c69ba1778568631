// Stand-in for Salesforce Marketing Cloud SDK (not served here): opens a URL from a message.
package com.salesforce.marketingcloud;

import android.app.PendingIntent;
import android.content.Context;

public interface UrlHandler {
    PendingIntent handleUrl(Context context, String url, String urlSource);
}
