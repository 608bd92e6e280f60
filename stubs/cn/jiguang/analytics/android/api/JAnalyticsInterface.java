/* Stand-in for the analytics SDK entry point (analytics service; nothing is sent): events are
 * logged and the last few are kept in memory. */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class JAnalyticsInterface {

    private static final String TAG = "JAnalytics";
    private static final int MAX_KEPT = 50;
    private static final ArrayDeque<Event> RECENT = new ArrayDeque<>();

    private JAnalyticsInterface() {
    }

    public static void onEvent(Context context, Event event) {
        if (event == null) {
            return;
        }
        synchronized (RECENT) {
            if (RECENT.size() == MAX_KEPT) {
                RECENT.removeFirst();
            }
            RECENT.addLast(event);
        }
        Log.d(TAG, "onEvent " + event);
    }

    /** The events kept so far, oldest first. */
    static List<Event> recentEvents() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }
}
