/*
 * Makes worker threads named fonts-androidx that drop to priority 10, Android's background level,
 * once started.
 */
package fonts;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {

    public final String threadName = "fonts-androidx";

    public final int priority = 10;

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable, this.threadName, this.priority);
    }
}
