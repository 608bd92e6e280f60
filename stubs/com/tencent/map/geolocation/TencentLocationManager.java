/* Stand-in for the Tencent location SDK manager (location service; the real SDK needs native
 * libraries and a server): takes the last GPS fix from Android's LocationManager and names it
 * with android.location.Geocoder; with no fix, or no address for it, the answer is error 1. One
 * answer per request, posted on the main looper, and none once removeUpdates has been called for
 * that listener. */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The pending request of each listener; a newer request or removeUpdates replaces it. */
    private final Map<TencentLocationListener, Object> pending = new HashMap<>();

    private TencentLocationManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        final Object token = new Object();
        synchronized (pending) {
            pending.put(listener, token);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (pending.get(listener) != token) {
                        return;
                    }
                    pending.remove(listener);
                }
                Location fix = lastGpsFix();
                TencentLocation named = fix == null ? null : describe(fix);
                if (named == null) {
                    listener.onLocationChanged(null, 1, "no location fix or no address for it");
                } else {
                    listener.onLocationChanged(named, 0, "OK");
                }
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (pending) {
            pending.remove(listener);
        }
    }

    private Location lastGpsFix() {
        LocationManager lm = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The fix named by Geocoder, or null when no address is found for it. */
    @SuppressWarnings("deprecation")
    private TencentLocation describe(Location fix) {
        List<Address> found;
        try {
            found = new Geocoder(appContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
        } catch (Exception e) {
            return null;
        }
        if (found == null || found.isEmpty()) {
            return null;
        }
        Address address = found.get(0);
        String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        return new TencentLocation(city, address.getSubLocality(), address.getSubAdminArea(), address.getThoroughfare());
    }
}
