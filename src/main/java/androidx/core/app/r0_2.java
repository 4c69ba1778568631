package androidx.core.app;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Queue of intents started together as one task stack, as a TaskStackBuilder does: d(intent) adds
 * an intent on top, the list d holds them in order and e is the context that starts them.
 */
public final class r0_2 {
    public final ArrayList<Intent> d = new ArrayList<>();
    public final Context e;

    public r0_2(Context context) {
        this.e = context;
    }

    public final r0_2 d(Intent intent) {
        this.d.add(intent);
        return this;
    }

    /** Starts the queued intents, the first one as the root of a new task. */
    public final void startActivities() {
        if (this.d.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intents = this.d.toArray(new Intent[0]);
        // NEW_TASK | CLEAR_TASK | TASK_ON_HOME
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ContextCompat.startActivities(this.e, intents, null);
    }
}
