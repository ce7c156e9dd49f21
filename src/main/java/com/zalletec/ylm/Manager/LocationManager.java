package com.zalletec.ylm.Manager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;

/**
 * The device's last location from Baidu LBS, kept for the screens that send an address with a
 * payment.
 */
public class LocationManager {
    private static LocationManager sLocationManager;
    private LocationClient mLocationClient;
    private BDLocation mBDLocation;

    public static LocationManager getInstance() {
        if (sLocationManager == null) {
            sLocationManager = new LocationManager();
        }
        return sLocationManager;
    }

    /**
     * Asks for a new location; the one that arrives replaces the kept one.
     */
    public void start() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(Utils.getApp());
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    mBDLocation = bdLocation;
                }
            });
        }
        mLocationClient.start();
    }

    /**
     * Null until a location arrived.
     */
    public BDLocation getBDLocation() {
        return mBDLocation;
    }

    public String getProvince() {
        return mBDLocation.getProvince();
    }

    public String getCity() {
        return mBDLocation.getCity();
    }

    public String getDistrict() {
        return mBDLocation.getDistrict();
    }
}
