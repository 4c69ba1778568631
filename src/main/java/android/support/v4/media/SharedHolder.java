/*
 * Gives one class eight untyped Object slots whose meaning depends on kind, so every read casts a
 * slot to the type that kind stored there. For kinds 1 and 2, the setters fill the notification
 * values, loadImageInBackground hands the holder to a SharedRunnable on its single-thread
 * executor, downloadImage fills bitmap, and showNotification passes everything to the owning
 * service or worker. Kind 3 reads the MaterialCalendar day and year styles and a fill Paint from
 * the theme, once, in its constructor. Kind 4 copies a built report's values so buildReport can
 * check them and build a new report; buildExitInfo reads the same slots under another layout.
 */
package android.support.v4.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager2.widget.SharedRunnable;

import br.com.ralratro.mobitsplaza.app.maxishopping.R;
import br.com.ralratro.mobitsplaza.notificacao.RalratroPlazaFirebaseMessagingService;
import br.com.ralratro.mobitsplaza.services.GeofenceWorker;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.firebase.crashlytics.internal.model.ApplicationExitInfo;
import com.google.firebase.crashlytics.internal.model.BuiltCrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReportFilesPayload;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReportSession;

// Holder shared by several uses; the Object fields are reused per kind:
// kinds 1 and 2 load a notification image in the background, kind 3 holds calendar styles,
// kind 4 collects report values.
public final class SharedHolder {
    /**
     * Decides how the shared fields are read. showNotification and the image methods treat every
     * kind other than 1 as kind 2.
     */
    public int kind;

    /**
     * For kinds 1 and 2, title, message, pendingIntent, imageUrl and bitmap are the notification's
     * values, owner is the service or worker, and handler and executor are the threads. Kind 3
     * puts a CalendarItemStyle in each of the first seven slots and the fill Paint in owner. Kind
     * 4 uses the slots as laid out in buildReport or buildExitInfo.
     */
    public Object title;
    public Object executor;
    public Object message;
    public Object handler;
    public Object pendingIntent;
    public Object bitmap;
    public Object imageUrl;
    public Object owner;

    /**
     * Sets only kind and leaves every slot null. buildReport on such a holder therefore throws
     * "Missing required properties: sdkVersion gmpAppId platform installationUuid buildVersion
     * displayVersion".
     */
    public SharedHolder(int i) {
        this.kind = i;
    }

    /**
     * For kind 1, owner is the messaging service, whose showNotification receives the finished
     * values.
     */
    public SharedHolder(RalratroPlazaFirebaseMessagingService ralratroPlazaFirebaseMessagingService) {
        this.kind = 1;
        this.owner = ralratroPlazaFirebaseMessagingService;
        // Anything posted to this handler runs on the main thread. The single-thread executor
        // keeps image downloads off that thread and runs them one at a time in submission order.
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Same setup as the service constructor, but with kind 2 and the worker as owner, so
     * showNotification goes to GeofenceWorker.
     */
    public SharedHolder(GeofenceWorker geofenceWorker) {
        this.kind = 2;
        this.owner = geofenceWorker;
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
    }

    public SharedHolder(CrashlyticsReport report) {
        this.kind = 4;
        // Only BuiltCrashlyticsReport is accepted; any other CrashlyticsReport makes this cast
        // throw ClassCastException. Each field is copied so the values can be changed and checked
        // again by buildReport.
        BuiltCrashlyticsReport source = (BuiltCrashlyticsReport) report;
        this.title = source.sdkVersion;
        this.executor = source.gmpAppId;
        this.handler = source.platform;
        this.pendingIntent = source.installationUuid;
        this.bitmap = source.buildVersion;
        this.imageUrl = source.displayVersion;
        this.message = source.session;
        this.owner = source.ndkPayload;
    }

    public SharedHolder(CrashlyticsReport report, int i) {
        // Behaves as the one-argument constructor; the int is not used.
        this(report);
        this.kind = 4;
    }

    /**
     * resolveOrThrow throws when the theme does not set materialCalendarStyle, so the context must
     * carry a Material theme.
     */
    public SharedHolder(Context context) {
        this.kind = 3;
        // getResourceId falls back to 0 when an attribute is not set. The attributes are named,
        // since their positions in the MaterialCalendar styleable differ between Material versions.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()), com.google.android.material.R.styleable.MaterialCalendar);
        this.title = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_dayStyle, 0));
        this.message = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_dayInvalidStyle, 0));
        this.executor = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_daySelectedStyle, 0));
        this.handler = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_dayTodayStyle, 0));
        ColorStateList colorStateListFromAttr = MaterialResources.getColorStateList(context, obtainStyledAttributes, com.google.android.material.R.styleable.MaterialCalendar_rangeFillColor);
        this.pendingIntent = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_yearStyle, 0));
        this.bitmap = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_yearSelectedStyle, 0));
        this.imageUrl = androidx.appcompat.widget.CalendarItemStyle.create(context, obtainStyledAttributes.getResourceId(com.google.android.material.R.styleable.MaterialCalendar_yearTodayStyle, 0));
        Paint paint = new Paint();
        this.owner = paint;
        // Only the default-state color is kept, so colors the list gives for other states are not
        // used.
        paint.setColor(colorStateListFromAttr.getDefaultColor());
        // Recycled only after every attribute has been read; the array must not be used past this
        // point.
        obtainStyledAttributes.recycle();
    }

    /**
     * Each slot is cast to the type kind 4 stored; a slot holding another type throws
     * ClassCastException before any null check.
     */
    public final BuiltCrashlyticsReport buildReport() {
        // Every missing required field is appended by name, so one exception lists all of them.
        // For example, title and imageUrl both null gives "Missing required properties: sdkVersion
        // displayVersion". message and owner are optional.
        String concat = ((String) this.title) == null ? " sdkVersion" : "";
        if (((String) this.executor) == null) {
            concat = concat.concat(" gmpAppId");
        }
        if (((Integer) this.handler) == null) {
            concat = concat.concat(" platform");
        }
        if (((String) this.pendingIntent) == null) {
            concat = concat.concat(" installationUuid");
        }
        if (((String) this.bitmap) == null) {
            concat = concat.concat(" buildVersion");
        }
        if (((String) this.imageUrl) == null) {
            concat = concat.concat(" displayVersion");
        }
        if (concat.isEmpty()) {
            // The arguments follow BuiltCrashlyticsReport's constructor order, not slot order:
            // message goes seventh as the session, and owner goes last as the NDK payload.
            return new BuiltCrashlyticsReport((String) this.title, (String) this.executor, (Integer) this.handler, (String) this.pendingIntent, (String) this.bitmap, (String) this.imageUrl, (CrashlyticsReportSession) this.message, (CrashlyticsReportFilesPayload) this.owner);
        }
        // Each missing name brings its own leading space, which separates the names after the
        // colon.
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    /**
     * A holder filled from a CrashlyticsReport holds a String in executor, so calling this on it
     * throws ClassCastException at the first cast.
     */
    public final ApplicationExitInfo buildExitInfo() {
        // Uses a different field layout from buildReport: executor holds pid, title holds
        // processName and message holds the timestamp. owner is optional and may be null.
        String concat = ((Integer) this.executor) == null ? " pid" : "";
        if (((String) this.title) == null) {
            concat = concat.concat(" processName");
        }
        if (((Integer) this.handler) == null) {
            concat = concat.concat(" reasonCode");
        }
        if (((Integer) this.pendingIntent) == null) {
            concat = concat.concat(" importance");
        }
        if (((Long) this.bitmap) == null) {
            concat = concat.concat(" pss");
        }
        if (((Long) this.imageUrl) == null) {
            concat = concat.concat(" rss");
        }
        if (((Long) this.message) == null) {
            concat = concat.concat(" timestamp");
        }
        if (concat.isEmpty()) {
            // The values go in ApplicationExitInfo's order: pid, processName, reasonCode,
            // importance, pss, rss, timestamp, then owner as the optional String.
            return new ApplicationExitInfo((Integer) this.executor, (String) this.title, (Integer) this.handler, (Integer) this.pendingIntent, (Long) this.bitmap, (Long) this.imageUrl, (Long) this.message, (String) this.owner);
        }
        throw new IllegalStateException("Missing required properties:".concat(concat));
    }

    // Returns 1 when the image could be loaded, 0 otherwise.
    public final int downloadImage() {
        Bitmap bitmap;
        // Any failure, from a malformed URL to a network error or undecodable data, leaves bitmap
        // null and returns 0. The call blocks on the network, so it must not run on the main
        // thread, where Android rejects network access.
        int kind = this.kind;
        // The result starts at 1 and drops to 0 only when no bitmap came back.
        int result = 1;
        switch (kind) {
            case 1:
                String url = (String) this.imageUrl;
                try {
                    // new URL throws for a null or malformed address, and the cast throws if
                    // getContent returns anything but an InputStream; both end in the catch.
                    // decodeStream returns null for data it cannot decode.
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
                } catch (Exception ignored) {
                    bitmap = null;
                }
                // Stored even when null, so a later showNotification sends no image rather than an
                // earlier one.
                this.bitmap = bitmap;
                if (bitmap == null) {
                    result = 0;
                }
                return result;
            // Every kind other than 1 runs the same download; the two branches differ only in
            // local names.
            default:
                String address = (String) this.imageUrl;
                try {
                    bitmap = BitmapFactory.decodeStream((InputStream) new URL(address).getContent());
                } catch (Exception ignored) {
                    bitmap = null;
                }
                this.bitmap = bitmap;
                if (bitmap == null) {
                    result = 0;
                }
                return result;
        }
    }

    public final void loadImageInBackground() {
        // Tasks go to the single-thread executor, so repeated calls run one after another, never
        // concurrently.
        switch (this.kind) {
            case 1:
                ((ExecutorService) this.executor).execute(new SharedRunnable(6, this));
                return;
            default:
                ((ExecutorService) this.executor).execute(new SharedRunnable(7, this));
                return;
        }
    }

    public final void showNotification() {
        switch (this.kind) {
            case 1:
                RalratroPlazaFirebaseMessagingService ralratroPlazaFirebaseMessagingService = (RalratroPlazaFirebaseMessagingService) this.owner;
                // bitmap is null when the download failed or has not run yet.
                ralratroPlazaFirebaseMessagingService.showNotification((PendingIntent) this.pendingIntent, (String) this.title, (Bitmap) this.bitmap, (String) this.message);
                return;
            default:
                ((GeofenceWorker) this.owner).showNotification((PendingIntent) this.pendingIntent, (String) this.title, (Bitmap) this.bitmap, (String) this.message);
                return;
        }
    }

    public final void setMessage(String message) {
        // Every kind stores the value in the same field, so the switch changes nothing.
        switch (this.kind) {
            case 1:
                this.message = message;
                return;
            default:
                this.message = message;
                return;
        }
    }

    /**
     * Like setMessage, both branches store the same field.
     */
    public final void setTitle(String title) {
        switch (this.kind) {
            case 1:
                this.title = title;
                return;
            default:
                this.title = title;
                return;
        }
    }

    /**
     * Passed unchanged to the owner's showNotification.
     */
    public final void setPendingIntent(PendingIntent pendingIntent) {
        switch (this.kind) {
            case 1:
                this.pendingIntent = pendingIntent;
                return;
            default:
                this.pendingIntent = pendingIntent;
                return;
        }
    }

    /**
     * downloadImage reads this, so it must be set before the background task started by
     * loadImageInBackground runs.
     */
    public final void setImageUrl(String imageUrl) {
        switch (this.kind) {
            case 1:
                this.imageUrl = imageUrl;
                return;
            default:
                this.imageUrl = imageUrl;
                return;
        }
    }
}
