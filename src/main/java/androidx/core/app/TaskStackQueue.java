/*
 * Collects intents in call order and starts them in one call. The first becomes the task root and
 * the last ends up on top, since startActivities launches the array as a back stack. An empty
 * queue throws rather than starting nothing.
 */
package androidx.core.app;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Queue of intents started together as one task stack, as a TaskStackBuilder does: addNextIntent(intent)
 * adds an intent on top, the list intents holds them in order and context starts them.
 */
public final class TaskStackQueue {
    public final ArrayList<Intent> intents = new ArrayList<>();
    public final Context context;

    public TaskStackQueue(Context context) {
        this.context = context;
    }

    public final TaskStackQueue addNextIntent(Intent intent) {
        this.intents.add(intent);
        return this;
    }

    /** Starts the queued intents, the first one as the root of a new task. */
    public final void startActivities() {
        if (this.intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intents = this.intents.toArray(new Intent[0]);
        // NEW_TASK | CLEAR_TASK | TASK_ON_HOME
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ContextCompat.startActivities(this.context, intents, null);
    }
}
