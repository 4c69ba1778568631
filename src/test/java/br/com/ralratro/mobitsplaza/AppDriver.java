/*
 * Static helpers that let a test use the app the way a person would, under Robolectric.
 * prepareDevice must run once before any screen is built; the other helpers act on a running
 * activity's view tree or on the windows the framework holds. Every waiting helper repeats the
 * same pattern: idle the main looper so it runs what background threads have posted, then sleep so
 * those threads can post more, and stop after TIMEOUT_MS. The lookup helpers walk views
 * depth-first and skip hidden branches, and the action helpers turn a found view into the click,
 * touch, menu selection or text a real touch would produce.
 */
package br.com.ralratro.mobitsplaza;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.backend.Backend;

/** Drives the app as a person would: waits for screens and requests, reads texts, taps. */
public final class AppDriver {

    /**
     * Upper bound in milliseconds for each waiting loop: at about 50 ms per pass that is roughly
     * 400 polls before waitForText gives false or the other waits throw.
     */
    static final long TIMEOUT_MS = 20000;

    private AppDriver() {
    }

    /**
     * The device the app starts on: location and notification permissions granted and room on the
     * data partition, so that the start-up checks pass as on a phone; and the backend stand-in.
     */
    public static void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers figures for the data directory, so StatFs queries that the app makes on that
        // path find registered numbers instead of none.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // the system WebView is installed and enabled, as on a phone (the film trailer checks it)
        android.content.pm.PackageInfo webview = new android.content.pm.PackageInfo();
        webview.packageName = "com.google.android.webview";
        webview.applicationInfo = new android.content.pm.ApplicationInfo();
        webview.applicationInfo.packageName = webview.packageName;
        shadowOf(app.getPackageManager()).installPackage(webview);
        // Robolectric does not start the manifest's content providers: Picasso's gives it its context.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // The authorities are built from the app's package name, so they must match the provider
        // entries that the libraries place in the manifest; otherwise lookups by authority would
        // not reach these instances.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        // These two steps come after the rest and before any activity is built, so the first
        // request a screen sends already finds the headers installed and the backend answering.
        AndroidHttpHeaders.install();
        Backend.start();
    }

    /** The device's network reports internet access (Robolectric's starts without it). */
    public static void internetOn() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capability is set only on the active network, so code that reads
        // getNetworkCapabilities(getActiveNetwork()) sees INTERNET.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper (and so the answers that background requests post) for a moment. */
    public static void idle(Activity activity) throws InterruptedException {
        // Ten rounds of idle plus a 30 ms sleep, about 300 ms in all: each sleep gives background
        // threads time to post, and the next idle runs what they posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Waits until the screen shows the text (the answer of a request may still be on its way). */
    public static boolean waitForText(Activity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // texts() lists whole TextView texts, so the match is exact equality and not a
            // substring: waiting for "Enter" does not succeed on a view showing "Enter now".
            if (texts(activity.getWindow().getDecorView()).contains(text)) {
                return true;
            }
            Thread.sleep(50);
        }
        // This wait reports failure as false, while the other waits throw, so the caller decides
        // whether a missing text fails the run.
        return false;
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so each start is
            // returned once and a second call waits for a later one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen was opened from " + activity.getClass().getName());
    }

    /** Waits until the backend has answered a request that starts with the given text. */
    public static void waitForRequest(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            boolean got = false;
            // Backend.log is read under the Backend class monitor, the same lock AppRunner takes
            // to print it, so the loop sees a consistent list while backend threads append.
            synchronized (Backend.class) {
                for (String line : Backend.log) {
                    // Any entry counts, including ones logged before this call, so a prefix that
                    // already appears returns at once.
                    got |= line.startsWith(prefix);
                }
            }
            if (got) {
                // the answer is read and handed to the screen on other threads: let them finish
                for (int i = 0; i < 10; i++) {
                    // The sleep comes before the idle so that whatever the other threads post in
                    // the meantime is run; ten rounds give about half a second.
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("the backend got no " + prefix);
    }

    /** A copy of the intent as the system hands it over between screens (through a Parcel); null stays null. */
    public static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The read must start from the beginning; without rewinding, createFromParcel would read
        // past what was written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The copy's extras are unmarshalled with this loader, so the app's own Parcelable classes
        // can be found when a screen reads them.
        copy.setExtrasClassLoader(AppDriver.class.getClassLoader());
        return copy;
    }

    /** Opens the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component; with an implicit intent getComponent() is
        // null and this line throws.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and makes it visible, so the
        // returned screen is ready to read and tap.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches add
        // nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        // A view's own text is added before its children's, which gives depth-first pre-order, the
        // order the layout places them.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Finds a visible view by its id name or by its text. */
    public static View find(View root, String idOrText) {
        // The name is tried first as an id of the app, then of the android package (for example
        // "text1"); when it is neither, or the id is not in this tree, it is matched as exact
        // visible text.
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        id = id != 0 ? id : root.getResources().getIdentifier(idOrText, "id", "android");
        if (id != 0 && root.findViewById(id) != null) {
            // one outside gone parts first: a hidden bottom bar's entry is not the side menu's
            View shown = findId(root, id);
            // When the only view with the id sits in a gone branch, the plain findViewById hit is
            // still returned, so an id that exists only hidden yields a view and not null.
            return shown != null ? shown : root.findViewById(id);
        }
        return findText(root, idOrText);
    }

    private static View findId(View v, int id) {
        // Only GONE branches are skipped here; INVISIBLE ones are still searched, unlike collect
        // and findText, which need VISIBLE.
        if (v.getVisibility() == View.GONE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findId(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view: the view itself when clickable, else its nearest clickable parent. A view that
     * is not enabled, or inside one that is not, takes no tap: false, and nothing happens.
     */
    public static boolean tap(View v) {
        // Every view from the target up to the root must be enabled: a button inside a disabled
        // layout makes this return false without any click.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (!p.isEnabled()) {
                return false;
            }
        }
        View target = v;
        // The climb stops at the first clickable view. Before each step up, the parent is checked
        // for the containers below, which handle their children themselves. Spinner is tested
        // before AdapterView because a Spinner is also an AdapterView and would otherwise get an
        // item click instead of opening.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.Spinner) {
                // the spinner's chosen entry: a tap opens the spinner
                ((View) target.getParent()).performClick();
                return true;
            }
            if (target.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                // The adapter position of the row and its item id are what an item-click listener
                // receives for a touched row.
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return true;
            }
            if (target.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                // Rows of a RecyclerView may answer touches only (an item-touch listener): touch its centre.
                View list = (View) target.getParent();
                // getX and getY are relative to the parent, which is the list receiving the
                // events, so this point is the row's centre in the list's coordinates.
                float x = target.getX() + target.getWidth() / 2f, y = target.getY() + target.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                // The UP comes 50 ms after the DOWN, at the same point, so the list reads the pair
                // as a tap and not as a drag or a long press.
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : v).performClick();
        return true;
    }

    /** The up arrow of the screen's toolbar (the action bar's home button), or null when none shows. */
    public static View upButton(View v) {
        // The navigation button has no id of its own. It is recognised as the ImageButton child
        // whose drawable is the very object the toolbar returns as its navigation icon. isShown
        // requires the toolbar and all its parents to be visible.
        if (v instanceof androidx.appcompat.widget.Toolbar && v.isShown() && ((androidx.appcompat.widget.Toolbar) v).getNavigationIcon() != null) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child instanceof android.widget.ImageButton
                        && ((android.widget.ImageButton) child).getDrawable() == ((androidx.appcompat.widget.Toolbar) v).getNavigationIcon()) {
                    return child;
                }
            }
        }
        // The search goes on into the children even when this toolbar had no match, and the first
        // hit in depth-first order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = upButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The pop-up window in front that takes the touches (an open spinner's entries, a pop-up menu),
     * or null when none is open; a field's error bubble lets them through.
     */
    public static View popup() {
        View front = null;
        // The window roots come in the order they were added. A later qualifying window replaces
        // an earlier one, so the last one found counts as the one in front.
        for (View w : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            // A root without window LayoutParams gets default ones, whose application type falls
            // outside the sub-window range, so it never qualifies.
            android.view.WindowManager.LayoutParams lp = w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? (android.view.WindowManager.LayoutParams) w.getLayoutParams() : new android.view.WindowManager.LayoutParams();
            // Only windows attached to another window (the sub-window type range, such as a
            // spinner's drop-down or a pop-up menu) that can take focus are counted.
            if (w.isShown() && lp.type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && lp.type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && (lp.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                front = w;
            }
        }
        return front;
    }

    /** The errors the screen's fields show (a field's or its input layout's setError), as "field: error". */
    public static List<String> errors(View v) {
        List<String> out = new ArrayList<>();
        // TextView also covers EditText. A TextInputLayout is not a TextView, so if both it and
        // its inner field carry an error, both are listed.
        CharSequence error = v instanceof TextView ? ((TextView) v).getError()
                : v instanceof com.google.android.material.textfield.TextInputLayout ? ((com.google.android.material.textfield.TextInputLayout) v).getError() : null;
        if (v.isShown() && error != null) {
            // The field is named by its id's entry name, or by its class name when it has no id;
            // for example "email: required".
            out.add((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName()) + ": " + error);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(errors(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Selects an entry of the front screen's menus (a toolbar's, overflow included, or the options
     * menu) by id name or title, as a tap on it would. False when there is none.
     */
    public static boolean selectMenuItem(Activity activity, String idOrTitle) {
        List<android.view.Menu> menus = new ArrayList<>();
        // The toolbars' menus come first, so a toolbar item wins over an options item with the
        // same name.
        toolbarMenus(activity.getWindow().getDecorView(), menus);
        // A fresh menu is filled through the activity's own create and prepare callbacks, so its
        // items reflect the screen's current state.
        androidx.appcompat.view.menu.MenuBuilder options = new androidx.appcompat.view.menu.MenuBuilder(activity);
        if (activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, options)) {
            // Prepare runs after create, as the framework orders them, so visibility or enabled
            // changes made at prepare time apply before matching.
            activity.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, options);
            menus.add(options);
        }
        for (android.view.Menu menu : menus) {
            for (int i = 0; i < menu.size(); i++) {
                android.view.MenuItem item = menu.getItem(i);
                // An item without an id gets the name "", so it can only be matched by its title.
                String name = item.getItemId() > 0 ? activity.getResources().getResourceEntryName(item.getItemId()) : "";
                if (item.isVisible() && item.isEnabled() && (idOrTitle.equals(name) || idOrTitle.contentEquals(String.valueOf(item.getTitle())))) {
                    // An options item goes through onMenuItemSelected, so the activity's item
                    // handler runs. A toolbar item goes through its menu's
                    // performIdentifierAction, which calls the toolbar's listener. Either way, the
                    // result reports whether the item was handled.
                    return menu == options ? activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item)
                            : menu.performIdentifierAction(item.getItemId(), 0);
                }
            }
        }
        return false;
    }

    private static void toolbarMenus(View v, List<android.view.Menu> out) {
        // The walk does not go into a Toolbar's children.
        if (v instanceof androidx.appcompat.widget.Toolbar) {
            out.add(((androidx.appcompat.widget.Toolbar) v).getMenu());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                toolbarMenus(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Scrolls a list with a finger's drags to its end, and drags once more there (which asks a paged list for more). */
    public static void scrollToEnd(View list) throws InterruptedException {
        for (int drag = 0; drag < 30; drag++) {
            // The check comes before the drag, so one more drag always follows the last one that
            // moved. For a list that can scroll twice, drags 1 and 2 see more=true and drag 3 runs
            // with more=false, then the loop stops; the total is capped at 30.
            boolean more = list.canScrollVertically(1);
            drag(list, 1);
            if (!more) {
                break;
            }
        }
    }

    /** Finds a view as {@link #find} does, scrolling the screen's lists down and back up, as a person looks for it. */
    public static View reveal(View root, String idOrText) throws InterruptedException {
        // The view is tried first without scrolling; shown() rejects a hit that sits under a gone
        // parent.
        View found = shown(find(root, idOrText));
        List<View> lists = new ArrayList<>();
        scrollables(root, lists);
        for (View list : lists) {
            // Each list is dragged down (1), then up (-1), up to 30 drags each way, and everything
            // stops as soon as the view appears.
            for (int direction = 1; direction >= -1 && found == null; direction -= 2) {
                for (int drag = 0; drag < 30 && found == null && list.canScrollVertically(direction); drag++) {
                    drag(list, direction);
                    found = shown(find(root, idOrText));
                }
            }
        }
        // If scrolling never revealed it, the plain find result is returned, which may be a hidden
        // view or null.
        return found != null ? found : find(root, idOrText);
    }

    /** The view unless it or a parent is gone. */
    private static View shown(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() == View.GONE) {
                return null;
            }
        }
        return v;
    }

    /** The lists and scroll views that scroll vertically, hidden ones included (a closed side menu, which a person would open). */
    private static void scrollables(View v, List<View> out) {
        // A height of 0 leaves out views that have not been laid out. Outer lists come before
        // inner ones, so they are scrolled first.
        if (v instanceof ViewGroup && v.getHeight() > 0 && (v.canScrollVertically(1) || v.canScrollVertically(-1))) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scrollables(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A finger drags the view's content half its height up (direction 1) or down (-1), holds, and lets go. */
    private static void drag(View list, int direction) throws InterruptedException {
        // A drag up starts at 75% of the height and ends at 25%. For a height of 800, the finger
        // goes down at 600, moves in ten steps of 40 px to 200, and lifts at 200.
        float x = list.getWidth() / 2f, from = list.getHeight() * (direction > 0 ? 0.75f : 0.25f);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10, android.view.MotionEvent.ACTION_MOVE, x,
                    from - direction * list.getHeight() * 0.05f * step, 0));
        }
        // held still before letting go, so the list stops where the finger left it
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, x,
                from - direction * list.getHeight() * 0.5f, 0));
        // Idling lets the scroll settle and runs any loading that reaching the end started.
        idle(null);
    }

    /**
     * The view must be an EditText, or the cast throws. setText replaces the whole text at once
     * and fires text watchers, with no key events.
     */
    public static void type(View v, String text) {
        ((EditText) v).setText(text);
    }
}
