/*
 * Sends counted analytics events through JAnalytics, either tagged with the event id itself or
 * with one caller-supplied key-value pair, and writes each id to the log.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import java.util.HashMap;

public class EventTracker {

    public static void trackEvent(Context context, String eventId) {
        if (null == eventId) {
            return;
        }

        Event event = new CountEvent(eventId);
        // The id serves as both key and value of the event's only attribute.
        event.addKeyValue(eventId, eventId);
        JAnalyticsInterface.onEvent(context, event);

        Log.e("adfwz", eventId);
    }


    public static void trackEventWithExtra(Context context, String eventId, String extraKey, String extraValue) {
        // Skips tracking for an activity that is already finishing; other contexts are always
        // tracked.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put(extraKey, extraValue);
            Event countEvent = new CountEvent(eventId);
            countEvent.addExtMap(eventMap);
            JAnalyticsInterface.onEvent(context, countEvent);
        } catch (Exception e) {
            // Analytics failures are logged and swallowed, and the log line below still runs.
            e.printStackTrace();
        }

        Log.e("adfwz", eventId + extraValue);
    }
}
