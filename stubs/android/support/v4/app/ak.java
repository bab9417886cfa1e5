/*
 * Stand-in for the Android support library's TaskStackBuilder, under the obfuscated names that
 * this app calls. It hands on to the platform's android.app.TaskStackBuilder.
 */
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class ak {
    private final TaskStackBuilder stack;

    private ak(Context context) {
        stack = TaskStackBuilder.create(context);
    }

    /** create */
    public static ak a(Context context) {
        return new ak(context);
    }

    /** addNextIntent */
    public ak a(Intent next) {
        stack.addNextIntent(next);
        return this;
    }

    /**
     * addNextIntentWithParentStack. A screen of a module that this app does not hold has no
     * parent stack to add, so it is added alone.
     */
    public ak b(Intent next) {
        try {
            stack.addParentStack(next.getComponent());
        } catch (IllegalArgumentException screenNotInApp) {
        }
        stack.addNextIntent(next);
        return this;
    }

    /** getPendingIntent */
    public PendingIntent a(int requestCode, int flags) {
        return stack.getPendingIntent(requestCode, flags);
    }
}
