/* Stand-in for the analytics SDK counting event (analytics service; nothing is sent). */
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {

    public CountEvent(String eventId) {
        super(eventId);
    }
}
