// Stand-in for Baidu location's BDLocation (not served): the device location's address, when Geocoder found one.
package com.baidu.location;

import android.location.Address;

public class BDLocation {
    private final Address address;

    BDLocation(Address address) {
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
}
