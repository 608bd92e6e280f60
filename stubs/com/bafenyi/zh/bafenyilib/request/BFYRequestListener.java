/* Stand-in for the maker's SDK request callbacks (not served by any registry). */
package com.bafenyi.zh.bafenyilib.request;

public interface BFYRequestListener {

    interface TimeStampResult {
        void onResult(boolean code, String timeStamp);
    }

    interface GetParamsResult {
        void onResult(boolean code);
    }
}
