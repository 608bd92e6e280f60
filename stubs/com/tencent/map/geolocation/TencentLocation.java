/* Stand-in for the Tencent location SDK result (location service; the real SDK needs native
 * libraries and a server): place names, "Unknown" for any part that is not known. */
package com.tencent.map.geolocation;

public final class TencentLocation {

    static final String UNKNOWN = "Unknown";

    private final String city;
    private final String district;
    private final String town;
    private final String street;

    TencentLocation(String city, String district, String town, String street) {
        this.city = orUnknown(city);
        this.district = orUnknown(district);
        this.town = orUnknown(town);
        this.street = orUnknown(street);
    }

    private static String orUnknown(String s) {
        return s == null || s.isEmpty() ? UNKNOWN : s;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getStreet() {
        return street;
    }
}
