/*
 * Thread that applies its Android priority when run starts.
 */
package fonts;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(Runnable runnable, String name, int priority) {
        super(runnable, name);
        this.priority = priority;
    }

    @Override
    public final void run() {
        // setThreadPriority acts on the calling thread, so it must run here rather than in the
        // constructor.
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
