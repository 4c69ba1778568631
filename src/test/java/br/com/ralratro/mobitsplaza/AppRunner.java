/*
 * A single JUnit test that runs the whole app and walks it as a person would, taking its link,
 * meta-data and steps from system properties. run prepares the device, starts the first screen,
 * then for each step acts on the front window and calls follow. follow plays the system's part: it
 * pushes the screens the app starts, pops finished ones and hands back their results, records
 * requests for other apps in notes, and prints the new front screen. stack and opened are always
 * pushed and popped together, so each open screen has exactly one record of how it was opened.
 */
package br.com.ralratro.mobitsplaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.camera.core.ImageAnalysis;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, runs the
 * app from SplashActivity, follows it to each screen it opens and prints that screen (activity,
 * visible texts, and what the app shows outside them: toasts, field errors, copied text). -Dsteps="tap:TEXT_OR_ID;type:ID=TEXT;..."
 * drives it as a person would (the README lists the steps), printing each screen reached;
 * -Dmeta=NAME=VALUE,... sets the manifest's meta-data first.
 */
@RunWith(RobolectricTestRunner.class)
// A Brazilian phone.
@Config(qualifiers = "pt-rBR-w360dp-h800dp", shadows = AppRunner.UpShadow.class)
public class AppRunner {

    /** The system's part of going up to a parent screen (NavUtils.navigateUpTo), which Robolectric leaves out: the screen closes, and so do those above the parent. */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        /**
         * Static so that follow can read it after the shadowed call returns; follow clears it at
         * the end of every round.
         */
        static Intent upTo;
        @org.robolectric.annotation.RealObject
        private Activity self;

        /**
         * When the screen navigates up, this records the target and finishes the screen. follow
         * then closes the screens above the target by class name.
         */
        @org.robolectric.annotation.Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            upTo = upIntent;
            self.finish();
            return true;
        }
    }

    /**
     * Counts the printed screens, and so numbers each "== screen N" line.
     */
    private int screens;
    /**
     * Index of the first Backend.log entry not yet printed.
     */
    private int logged;
    /** How many rows the app has written into other apps' content (the calendar) so far. */
    private int written;
    /** The screens opened and not yet finished, the one in front last. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each screen of the stack, how it was opened (its request code; null for the first). */
    private final Deque<ShadowActivity.IntentForResult> opened = new java.util.LinkedList<>();
    /** Screens started at once (a link's screen over the home screen), the first started first: Robolectric hands them back last first. */
    private final Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
    /** The page each WebView was last reported to have loaded. */
    private final java.util.Map<android.webkit.WebView, String> pagesShown = new java.util.WeakHashMap<>();
    /** The camera app's open request (for the photo step) and the screen that made it. */
    private ShadowActivity.IntentForResult camera;
    /**
     * The screen that asked for the camera, which gets the photo result.
     */
    private Activity cameraScreen;
    /** What happened outside the app's screens since the last screen was printed (pages, other apps). */
    private final java.util.List<String> notes = new java.util.ArrayList<>();
    /** How many toasts have been printed; the clipboard's content last printed. */
    private int toasts;
    /**
     * Compared by identity, so the same ClipData is not printed twice.
     */
    private android.content.ClipData copied;

    @Test
    public void run() throws Exception {
        AppDriver.prepareDevice();
        AppDriver.internetOn();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The meta-data is changed before any screen starts, so screens read the new values from
        // their first creation.
        meta(System.getProperty("meta", ""));
        try {
            // start returns null when no screen takes the link; the run then ends, and the finally
            // still stops the backend.
            Activity current = start(System.getProperty("link", ""));
            if (current == null) {
                return;
            }
            String steps = System.getProperty("steps", "");
            // Steps are separated by ';', so a typed text cannot contain one.
            for (String step : steps.split(";")) {
                if (step.isBlank()) {
                    continue;
                }
                View root = window(current);
                String name = step.substring(step.indexOf(':') + 1).split("=", 2)[0];
                // scroll: looks up the list without scrolling, tap:up takes the toolbar's up
                // arrow, and tap: and type: scroll the screen to reveal the view; other steps use
                // no view.
                View v = step.startsWith("scroll:") ? AppDriver.find(root, name) : step.equals("tap:up") ? AppDriver.upButton(root)
                        : step.startsWith("tap:") || step.startsWith("type:") ? AppDriver.reveal(root, name) : null;
                // A missing view ends the step for type and scroll. For tap, a menu item of that
                // name is tried next, and selectMenuItem already performs the selection inside
                // this condition, so a matched menu item leaves v null with the tap done.
                if (v == null && (step.startsWith("type:") || step.startsWith("scroll:")
                        || step.startsWith("tap:") && !AppDriver.selectMenuItem(current, name))) {
                    System.out.println("!! nothing named " + name);
                    continue;
                }
                // v is null after a menu item was selected above, so no second tap is made.
                if (step.startsWith("tap:") && v != null) {
                    if (!AppDriver.tap(v)) {
                        System.out.println("!! " + name + " is not enabled: the tap did nothing");
                    }
                } else if (step.startsWith("type:")) {
                    // Everything after the first '=' is typed, so the text itself may contain '='.
                    AppDriver.type(v, step.substring(step.indexOf('=') + 1));
                } else if (step.equals("back") && AppDriver.popup() != null) {
                    // back closes the open pop-up window first
                    AppDriver.popup().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    AppDriver.popup().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else if (step.equals("back")) {
                    current.onBackPressed();
                } else if (step.equals("restart")) {
                    closeAll();
                    // start already ran follow and printed the screen, so continue skips the
                    // follow at the end of the step.
                    current = start("");
                    continue;
                } else if (step.startsWith("scan:")) {
                    // The number that deliverFrame returns is printed as the count of readers that
                    // got the frame.
                    notes.add("the camera showed " + step.substring(5) + " to " + ImageAnalysis.deliverFrame(step.substring(5)) + " reader(s)");
                } else if (step.equals("photo")) {
                    if (camera == null) {
                        System.out.println("!! no camera app was asked for a photo");
                        continue;
                    }
                    takePhoto();
                } else if (step.startsWith("scroll:")) {
                    AppDriver.scrollToEnd(v);
                } else if (step.startsWith("submit:")) {
                    submit(current, step.substring(7));
                } else if (step.startsWith("wait:")) {
                    // wait:N is in seconds: wait:3 lets 3000 ms pass, 60 passes of 50 ms.
                    pass(Long.parseLong(step.substring(5)) * 1000);
                }
                // Every step that was not skipped ends here, so each action is followed by
                // settling and printing the screen it leads to.
                current = follow(current);
            }
        } finally {
            // The backend is stopped even when a step throws.
            Backend.stop();
        }
    }

    /** Closes every open screen. */
    private void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> screen = stack.pop();
            // finish comes first, so the screen is finishing while it is paused, stopped and
            // destroyed.
            screen.get().finish();
            screen.pause().stop().destroy();
        }
        // opened is cleared together with stack, keeping one record per open screen.
        opened.clear();
    }

    /**
     * Starts the app from its launcher screen, or with a link (-Dlink) as the system hands it over
     * (VIEW, browsable, to the screen whose manifest filter takes it), and follows it to the screen
     * it opens; null when no screen of the app takes the link.
     */
    @SuppressWarnings("unchecked")
    private Activity start(String link) throws Exception {
        if (link.isEmpty()) {
            stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        } else {
            // VIEW with BROWSABLE is how a link tapped in a browser arrives, and
            // MATCH_DEFAULT_ONLY also requires the DEFAULT category in the matching filter.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
            if (taker == null) {
                System.out.println("!! no screen of the app takes " + link);
                return null;
            }
            view.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
            // The intent is sent through a Parcel, as the system would hand it over, before the
            // screen reads it.
            stack.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(taker.activityInfo.name), AppDriver.parceled(view)).setup());
        }
        // The first screen is recorded as opened by nothing (null), so pop never hands its result
        // anywhere.
        opened.push(null);
        return follow(stack.peek().get());
    }

    /** Sets the manifest's meta-data NAME=VALUE,... wherever the manifest gives NAME, as another build would. */
    private static void meta(String list) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pkg = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Pairs are separated by commas. Each value must parse as an int, or a
        // NumberFormatException ends the run before any screen starts.
        for (String pair : list.split(",")) {
            if (pair.isBlank()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            int value = Integer.parseInt(kv[1].trim());
            // Only keys the manifest already has are replaced: "-Dmeta=foo=1" changes nothing if
            // no entry is named foo.
            if (pkg.applicationInfo.metaData != null && pkg.applicationInfo.metaData.containsKey(kv[0])) {
                pkg.applicationInfo.metaData.putInt(kv[0], value);
            }
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).activities) {
                if (info.metaData != null && info.metaData.containsKey(kv[0])) {
                    info.metaData.putInt(kv[0], value);
                    // The updated activity info is stored back in the package manager, so later
                    // lookups see the new value.
                    shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
                }
            }
        }
    }

    /** Waits, letting the app's clock run as long. */
    private static void pass(long ms) throws InterruptedException {
        // Each round sleeps 50 ms of real time and moves the looper's clock 50 ms, so delayed
        // posts run. pass(1000) is 20 rounds; pass(120) rounds up to 3.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The camera app's part: writes a photo where the screen asked (or hands it back) and returns to the screen. */
    @SuppressWarnings("unchecked")
    private void takePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        // With EXTRA_OUTPUT set, the photo is written to that Uri as a JPEG; without it, the photo
        // only comes back in the result's "data" extra.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            ProviderInfo provider = app.getPackageManager().resolveContentProvider(output.getAuthority(), PackageManager.GET_META_DATA);
            // A provider not yet created is built from its manifest info, so openOutputStream can
            // reach it.
            if (app.getContentResolver().acquireContentProviderClient(output) == null) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf(cameraScreen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The request is used up, so a second photo step needs a new request from the app.
        camera = null;
    }

    /** What a person sees in front: an open pop-up window (a spinner's entries), else an open dialog, else the screen. */
    private static View window(Activity current) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A pop-up takes precedence over a dialog, and a showing dialog over the screen, matching
        // what takes the touches.
        return AppDriver.popup() != null ? AppDriver.popup()
                : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** The web engine's part: a page a WebView was asked to load is reported loaded to its client. */
    private void finishPages(View v) {
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            // put returns the URL stored before, so each new URL is reported once per WebView, and
            // only when a client is set. The WeakHashMap lets destroyed WebViews drop out.
            if (url != null && !url.equals(pagesShown.put(web, url)) && shadowOf(web).getWebViewClient() != null) {
                notes.add("page loaded: " + url);
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                finishPages(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The app's own screen an intent opens (set on the intent), or null when another app handles it. */
    private static Intent inApp(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            // An implicit intent is resolved as the system would; if it resolves to another
            // package, or to nothing, it belongs to another app.
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                return null;
            }
            // The class is set on the intent itself, so follow can read the component from it
            // later.
            intent.setClassName(app, ri.activityInfo.name);
        }
        // An explicit intent is the app's own only when its component names this package.
        return app.getPackageName().equals(intent.getComponent().getPackageName()) ? intent : null;
    }

    /** Prints an intent that another app (phone, browser, share, calendar, camera...) handles; keeps a camera request for the photo step. */
    private void outside(Activity current, ShadowActivity.IntentForResult next) {
        // A chooser carries the real request in EXTRA_INTENT, which is described too.
        Intent in = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        notes.add("to another app: " + describe(next.intent) + (in == null ? "" : " with " + describe(in)));
        // Only an image-capture request is kept, and a later one replaces an earlier one.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
            camera = next;
            cameraScreen = current;
        }
    }

    private static String describe(Intent intent) {
        // Prints the action, the data when present, and the sorted extra keys, for example
        // "android.intent.action.DIAL tel:123 []".
        return intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData() + " ")
                + (intent.getExtras() == null ? "[]" : new java.util.TreeSet<>(intent.getExtras().keySet()));
    }

    /**
     * The web engine's part for the form of the page the front screen shows: sends the fields
     * (NAME=VALUE&...) to the form's address and follows where the answer goes (its Location or
     * script), handing that to the page's client as a browser would.
     */
    private void submit(Activity current, String fields) throws Exception {
        android.webkit.WebView web = webView(current.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        // The page is fetched again over HTTP, and the first form's double-quoted action is taken,
        // resolved against the page's address; without a form, the page itself is the target.
        java.util.regex.Matcher form = java.util.regex.Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(fetch(page, null)[1]);
        String action = form.find() ? new java.net.URL(new java.net.URL(page), form.group(1)).toString() : page;
        StringBuilder body = new StringBuilder();
        // "a=1&b" becomes "a=1&b=": both parts are URL-encoded, and a field without '=' gets an
        // empty value.
        for (String field : fields.split("&")) {
            String[] kv = field.split("=", 2);
            body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(kv[0], "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        String[] answer = fetch(action, body.toString());
        // A script redirect is looked for first: location.replace("..."), location.href = "..." or
        // a refresh's ";url=...". Otherwise the address the connection ended on is used, after any
        // HTTP redirects.
        java.util.regex.Matcher script = java.util.regex.Pattern.compile("(?:location(?:\\.replace\\(|\\.href\\s*=\\s*)\"|;url=)([^\"]+)\"").matcher(answer[1]);
        String next = script.find() ? new java.net.URL(new java.net.URL(answer[0]), script.group(1)).toString() : answer[0];
        System.out.println("   the page sent its form to " + action + " and went to " + next);
        // When the answer stays at the form's address, its HTML is shown in place and the client
        // is told the page finished.
        if (next.equals(action)) {
            web.loadDataWithBaseURL(action, answer[1], "text/html", "utf-8", null);
            shadowOf(web).getWebViewClient().onPageFinished(web, action);
        } else if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (android.webkit.WebResourceRequest) java.lang.reflect.Proxy
                .newProxyInstance(getClass().getClassLoader(), new Class<?>[] {android.webkit.WebResourceRequest.class},
                        (o, m, a) -> m.getName().equals("getUrl") ? Uri.parse(next) : m.getName().equals("isForMainFrame") ? Boolean.TRUE
                                : m.getReturnType() == boolean.class ? Boolean.FALSE : null))) {
            web.loadUrl(next);
        }
    }

    /** Gets (or posts a form to) a page: its final address and its text. */
    private static String[] fetch(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            // With a form the request is a POST; without one it stays a GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // Error codes of 400 and above are read from the error stream, so the page text is still
        // returned.
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // getURL is the address after redirects, which submit uses to resolve relative targets.
        // The body is always decoded as UTF-8.
        return new String[] {c.getURL().toString(), new String(in.readAllBytes(), "UTF-8")};
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Closes the screen in front, handing its result to the one below when that one asked for it. */
    private void pop() {
        Activity done = stack.pop().get();
        ShadowActivity.IntentForResult how = opened.pop();
        // A screen opened with a plain start has a request code below 0, so only one opened for a
        // result gets its result back.
        if (how != null && how.requestCode >= 0) {
            shadowOf(stack.peek().get()).receiveResult(how.intent, shadowOf(done).getResultCode(), AppDriver.parceled(shadowOf(done).getResultIntent()));
        }
    }

    /** Lets the screen settle, opens what it started or goes back from what finished, and prints where the app is. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity current) throws Exception {
        // At most ten rounds; each round opens one started screen or closes one finished screen,
        // then the loop checks again.
        for (int round = 0; round < 10; round++) {
            finishPages(current.getWindow().getDecorView());
            // Pages are reported loaded before a second of app time passes, so anything a page's
            // load sets off runs in that second.
            pass(1000);
            // The shadow's queue is drained only when nothing is waiting. Pushing reverses its
            // order, so when the splash starts the home and then a link's screen, the home opens
            // first and the link's screen on top of it.
            if (started.isEmpty()) {
                for (ShadowActivity.IntentForResult s; (s = shadowOf(current).getNextStartedActivityForResult()) != null; ) {
                    started.push(s);
                }
            }
            ShadowActivity.IntentForResult next = started.poll();
            // A request for another app is only noted; the loop goes on to the next round.
            if (next != null && inApp(next.intent) == null) {
                outside(current, next);
                continue;
            }
            if (next != null && current.isFinishing() && stack.peek().get() == current) {
                // the screen that started it has closed (the splash, after opening the home)
                pop();
            }
            if (next != null && (next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // a new task: the screens open before it close
                closeAll();
            }
            if (next != null) {
                // inApp has set the component, so the class can be read from the intent.
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
                stack.push(Robolectric.buildActivity(cls, AppDriver.parceled(next.intent)).setup());
                opened.push(next);
            } else if (current.isFinishing() && stack.size() > 1) {
                pop();
                stack.peek().restart().resume();
            } else {
                break;
            }
            // Finished screens left beneath are closed too. After an up navigation, screens are
            // closed until the target class is in front. The last screen always stays.
            while (stack.size() > 1 && (stack.peek().get().isFinishing() || UpShadow.upTo != null
                    && !stack.peek().get().getClass().getName().equals(UpShadow.upTo.getComponent().getClassName()))) {
                stack.peek().get().finish();
                pop();
            }
            UpShadow.upTo = null;
            current = stack.peek().get();
        }
        screens++;
        System.out.println("== screen " + screens + ": " + current.getClass().getName() + (current.isFinishing() ? " (closed: the app has no screen left)" : ""));
        synchronized (Backend.class) {
            // Only the entries logged since the last print are shown.
            System.out.println("   backend got: " + Backend.log.subList(logged, Backend.log.size()));
            logged = Backend.log.size();
        }
        java.util.List<ShadowContentResolver.InsertStatement> inserts = shadowOf(current.getContentResolver()).getInsertStatements();
        // written counts the inserts already noted, so each insert is reported once.
        for (; written < inserts.size(); written++) {
            notes.add("written to " + inserts.get(written).getUri() + ": " + inserts.get(written).getContentValues());
        }
        if (current instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.google.android.gms.maps.SupportMapFragment) {
                    ((com.google.android.gms.maps.SupportMapFragment) f).getMapAsync(map -> {
                        java.util.List<String> titles = new java.util.ArrayList<>();
                        map.markers.forEach(m -> titles.add(m.getTitle()));
                        notes.add("map shows: " + titles);
                    });
                    // Idling runs the map callback, so its note is added before the notes are
                    // printed.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        java.util.List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // The toast's text is read from its shadow's "text" field; a toast that has its own
            // view is shown by that view's texts.
            Object text = org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text");
            notes.add("toast: " + (text != null ? text : AppDriver.texts(shown.get(toasts).getView())));
        }
        android.content.ClipData clip = ((android.content.ClipboardManager) current.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip != null && clip != copied) {
            copied = clip;
            // Only the clip's first item is printed, converted to text.
            notes.add("copied to the clipboard: " + clip.getItemAt(0).coerceToText(current));
        }
        for (String note : notes) {
            System.out.println("   " + note);
        }
        // Notes are cleared once printed, so each appears under exactly one screen.
        notes.clear();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
            for (String error : AppDriver.errors(dialog.getWindow().getDecorView())) {
                System.out.println("   dialog's field error: " + error);
            }
        }
        if (AppDriver.popup() != null) {
            System.out.println("   pop-up: " + AppDriver.texts(AppDriver.popup()));
        }
        for (String error : AppDriver.errors(current.getWindow().getDecorView())) {
            System.out.println("   field error: " + error);
        }
        for (String text : AppDriver.texts(current.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        // The bottom bar is found by its id name, and its marked entry is the title of the
        // selected item.
        View bar = AppDriver.find(current.getWindow().getDecorView(), "bottom_navigation");
        if (bar instanceof com.google.android.material.bottomnavigation.BottomNavigationView && bar.isShown()) {
            com.google.android.material.bottomnavigation.BottomNavigationView nav = (com.google.android.material.bottomnavigation.BottomNavigationView) bar;
            System.out.println("   bottom bar's marked entry: " + nav.getMenu().findItem(nav.getSelectedItemId()).getTitle());
        }
        return current;
    }
}
