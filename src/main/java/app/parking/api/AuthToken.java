/*
 * Holds an access token and the instant it expires, built either from epoch milliseconds or from
 * text in the isoDateFormat pattern. A null token becomes the empty string, so callers can test it
 * with equals.
 */
package app.parking.api;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AuthToken {
    public static final String logTag = AuthenticatedRequest.class.getSimpleName();
    /**
     * One instance is shared by every AuthToken. The pattern requires the fractional seconds, so
     * text without them fails to parse.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US);
    public final Date expiresAt;
    public final String token;

    public AuthToken(String token, long expiresAtMillis) {
        this.token = token == null ? "" : token;
        this.expiresAt = new Date(expiresAtMillis);
    }

    public AuthToken(String token, String isoDate) {
        this.token = token == null ? "" : token;
        // A null, empty or unparsable date leaves time 0, so the token counts as long expired.
        Date date = new Date(0L);
        if (isoDate != null && !isoDate.equals("")) {
            try {
                date = isoDateFormat.parse(isoDate);
            } catch (ParseException e) {
                Log.e(logTag, "formatarIso: erro ao ler data salva", e);
            }
        }
        this.expiresAt = date;
    }
}
