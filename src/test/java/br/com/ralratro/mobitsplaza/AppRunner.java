package br.com.ralratro.mobitsplaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, runs the
 * app from SplashActivity, follows it to each screen it opens and prints that screen (activity and
 * visible texts), writing a PNG of it to target/screen-N.png. -Dsteps="tap:TEXT_OR_ID;type:ID=TEXT;..."
 * taps views by visible text or id name and types text, printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
// A Brazilian phone with a tall screen, so that the side menu lays out all its entries.
@Config(qualifiers = "pt-rBR-w360dp-h2000dp")
public class AppRunner {

    private int screens;
    private int logged;
    /** The screens opened and not yet finished, the one in front last. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** For each screen of the stack, how it was opened (its request code; null for the first). */
    private final Deque<ShadowActivity.IntentForResult> opened = new java.util.LinkedList<>();
    /** The page each WebView was last reported to have loaded. */
    private final java.util.Map<android.webkit.WebView, String> pagesShown = new java.util.WeakHashMap<>();

    @Test
    public void run() throws Exception {
        AppDriver.prepareDevice();
        AppDriver.internetOn();
        try {
            stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
            opened.push(null);
            Activity current = stack.peek().get();
            current = follow(current);
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                if (step.isBlank()) {
                    continue;
                }
                View root = window(current);
                if (step.startsWith("tap:")) {
                    View v = AppDriver.find(root, step.substring(4));
                    if (v == null) {
                        System.out.println("!! nothing to tap named " + step.substring(4));
                        continue;
                    }
                    AppDriver.tap(v);
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    AppDriver.type(AppDriver.find(root, kv[0]), kv[1]);
                } else if (step.equals("back")) {
                    current.onBackPressed();
                }
                current = follow(current);
            }
        } finally {
            Backend.stop();
        }
    }

    private static View window(Activity current) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** The web engine's part: a page a WebView was asked to load is reported loaded to its client. */
    private void finishPages(View v) {
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(pagesShown.put(web, url)) && shadowOf(web).getWebViewClient() != null) {
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                finishPages(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Closes the screen in front, handing its result to the one below when that one asked for it. */
    private void pop() {
        Activity done = stack.pop().get();
        ShadowActivity.IntentForResult how = opened.pop();
        if (how != null && how.requestCode >= 0) {
            shadowOf(stack.peek().get()).receiveResult(how.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    /** Lets the screen settle, opens what it started or goes back from what finished, and prints where the app is. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity current) throws Exception {
        for (int round = 0; round < 10; round++) {
            finishPages(current.getWindow().getDecorView());
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
                stack.push(Robolectric.buildActivity(cls, next.intent).setup());
                opened.push(next);
            } else if (current.isFinishing() && stack.size() > 1) {
                pop();
                stack.peek().restart().resume();
            } else {
                break;
            }
            while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                pop();
            }
            current = stack.peek().get();
        }
        screens++;
        System.out.println("== screen " + screens + ": " + current.getClass().getName());
        synchronized (Backend.class) {
            System.out.println("   backend got: " + Backend.log.subList(logged, Backend.log.size()));
            logged = Backend.log.size();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        for (String text : AppDriver.texts(current.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        AppDriver.png(current, "target/screen-" + screens + ".png");
        return current;
    }
}
