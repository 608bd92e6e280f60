/* Stand-in for the maker's SDK config (not served by any registry): the params the config
 * "server" last sent, kept as one JSON string in preferences together with the update time. */
package com.bafenyi.zh.bafenyilib.config;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class BFYConfig {

    private static final String PREF_PARAMS = "bfy_other_params";
    private static final String PREF_UPDATE_TIME = "bfy_params_update_time";

    private BFYConfig() {
    }

    /** Called by the request side once new params have been received. */
    public static void saveParams(String paramsJson, String updateTime) {
        PreferenceUtil.put(PREF_PARAMS, paramsJson);
        PreferenceUtil.put(PREF_UPDATE_TIME, updateTime);
    }

    public static String getOtherParamsForKey(String key, String def) {
        String stored = PreferenceUtil.getString(PREF_PARAMS, "");
        if (key == null || stored == null || stored.isEmpty()) {
            return def;
        }
        try {
            JSONObject params = new JSONObject(stored);
            if (!params.has(key) || params.isNull(key)) {
                return def;
            }
            return params.getString(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    public static String getLastUpdateTime() {
        return PreferenceUtil.getString(PREF_UPDATE_TIME, "");
    }
}
