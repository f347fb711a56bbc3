// Stand-in for the obfuscated NotificationCompat that the launcher calls: each call is handed on to
// the support library's NotificationCompat.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class z {
	public static class d {
		private final NotificationCompat.Builder b;

		public d(Context context) {
			b = new NotificationCompat.Builder(context);
		}

		public d a(CharSequence title) {
			b.setContentTitle(title);
			return this;
		}

		public d b(CharSequence text) {
			b.setContentText(text);
			return this;
		}

		public d a(int smallIcon) {
			b.setSmallIcon(smallIcon);
			return this;
		}

		public d a(boolean autoCancel) {
			b.setAutoCancel(autoCancel);
			return this;
		}

		public d a(PendingIntent contentIntent) {
			b.setContentIntent(contentIntent);
			return this;
		}

		public Notification a() {
			return b.build();
		}
	}
}
