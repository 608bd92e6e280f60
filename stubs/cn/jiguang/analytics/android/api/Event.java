/* Stand-in for the analytics SDK event (analytics service; nothing is sent): an id plus
 * key/value extras. */
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {

    private final String eventId;
    private final Map<String, String> extras = new LinkedHashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public void addKeyValue(String key, String value) {
        extras.put(key, value);
    }

    public void addExtMap(Map<String, String> map) {
        if (map != null) {
            extras.putAll(map);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + eventId + ", " + extras + "}";
    }
}
