/* Stand-in for the maker's SDK config requests (not served by any registry): nothing goes over
 * the network; the time comes from the local clock and the params from the params.json file that
 * ships next to this class on the class path. */
package com.bafenyi.zh.bafenyilib.request;

import android.util.Log;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class BFYRequest {

    private static final String TAG = "BFYRequest";
    private static final String PARAMS_FILE = "params.json";

    private BFYRequest() {
    }

    /** Answers with the local clock, in seconds. */
    public static void getTimeStamp(BFYRequestListener.TimeStampResult result) {
        result.onResult(true, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Loads the shipped params, keeps them (and timeStamp as the update time) in preferences. */
    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult result) {
        String text = readParamsFile();
        boolean ok = false;
        if (text != null) {
            try {
                JSONObject params = new JSONObject(text);
                BFYConfig.saveParams(params.toString(), timeStamp == null ? "" : timeStamp);
                ok = true;
            } catch (JSONException e) {
                Log.w(TAG, "params file is not valid JSON", e);
            }
        }
        Log.d(TAG, "getParams ok=" + ok + " timeStamp=" + timeStamp + " last=" + lastUpdateTime);
        result.onResult(ok);
    }

    private static String readParamsFile() {
        InputStream in = BFYRequest.class.getResourceAsStream(PARAMS_FILE);
        if (in == null) {
            Log.w(TAG, PARAMS_FILE + " not found on the class path");
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + PARAMS_FILE, e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
