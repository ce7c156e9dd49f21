// Stand-in for Baidu location's BDLocation (not served): a fix and, when Geocoder found one, its address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    // Baidu's value for a coordinate it has not got.
    private static final double NONE = 4.9E-324;
    private final double latitude, longitude;
    private final Address address;

    BDLocation(Location location, Address address) {
        latitude = location == null ? NONE : location.getLatitude();
        longitude = location == null ? NONE : location.getLongitude();
        this.address = address;
    }

    public boolean hasAddr() {
        return address != null;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
