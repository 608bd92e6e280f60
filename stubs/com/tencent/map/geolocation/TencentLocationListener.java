/* Stand-in for the Tencent location SDK listener (location service; the real SDK needs native
 * libraries and a server). */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
