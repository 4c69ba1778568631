/*
 * TimerTask.run executes on the Timer's background thread, so run hands the work to the main
 * thread. It treats the target as a DestaquesSearchHandler whose owner is a DestaquesActivity and
 * posts a DestaquesSearchWrapper to that activity.
 */
package br.com.ralratro.mobitsplaza;

import java.util.TimerTask;

/**
 * Timer task whose kind says what to do when the delay ends. Kind 0: the smart-search typing
 * pause ended, so the search runs on the main thread (DestaquesSearchWrapper).
 */
public final class DeferredTimerTask extends TimerTask {

    public final int kind;
    public final Object target;

    public DeferredTimerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            // default shares the kind 0 branch, so every kind handles its target as a search
            // handler.
            default:
                DestaquesSearchHandler handler = (DestaquesSearchHandler) target;
                ((DestaquesActivity) handler.owner).runOnUiThread(new DestaquesSearchWrapper(handler));
                break;
        }
    }
}
