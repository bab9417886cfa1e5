/*
 * Stand-in for the Android support library's TaskStackBuilder, with the members that this app
 * calls. It hands on to the platform's android.app.TaskStackBuilder.
 */
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TaskStackBuilder {
    private final android.app.TaskStackBuilder stack;

    private TaskStackBuilder(Context context) {
        stack = android.app.TaskStackBuilder.create(context);
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent next) {
        stack.addNextIntent(next);
        return this;
    }

    /**
     * A screen of a module that this app does not hold has no parent stack to add, so it is added
     * alone.
     */
    public TaskStackBuilder addNextIntentWithParentStack(Intent next) {
        // The support library throws IllegalArgumentException when it cannot find the parent
        // stack. This stub drops that exception.
        try {
            stack.addParentStack(next.getComponent());
        } catch (IllegalArgumentException screenNotInApp) {
        }
        stack.addNextIntent(next);
        return this;
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        return stack.getPendingIntent(requestCode, flags);
    }
}
