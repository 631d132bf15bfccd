/*
 * Stand-in for the support library's notification builder, under the names the app calls. It hands
 * each call on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class av {

    private final Notification.Builder builder;

    public av(Context context) {
        builder = new Notification.Builder(context);
    }

    /** Ticker text. */
    public av a(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** Small icon. */
    public av a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Content title. */
    public av b(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Ongoing. */
    public av a(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Custom content view. */
    public av a(RemoteViews views) {
        builder.setContent(views);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
