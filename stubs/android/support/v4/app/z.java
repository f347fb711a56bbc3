// Stand-in for the obfuscated NotificationCompat that the launcher calls: each call is handed on to the
// support library's NotificationCompat.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class z {
    public static class d {
        private final NotificationCompat.Builder builder;

        public d(Context context) {
            builder = new NotificationCompat.Builder(context);
        }

        /** The title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** The text. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d a(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
