/* Stand-in for the Tencent location SDK request (location service; the real SDK needs native
 * libraries and a server). */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    private int requestLevel;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
