/*
 * Stand-in for the Android support library's NotificationCompat, under the obfuscated names that
 * this app calls: its builder c_2 hands on to the platform's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ac {

    public static class c_2 {
        private final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setLargeIcon */
        public c_2 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** setSmallIcon */
        public c_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setContentTitle */
        public c_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public c_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setAutoCancel */
        public c_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setSound */
        public c_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** setPriority */
        public c_2 c(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** setDefaults */
        public c_2 b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** setContentIntent */
        public c_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** build */
        public Notification a() {
            return builder.build();
        }
    }
}
