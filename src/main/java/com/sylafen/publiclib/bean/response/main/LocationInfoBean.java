/*
 * A mutable pair of doubles, latitude then longitude in degrees, set and read through plain
 * accessors; both read 0.0 until they are set.
 */
package com.sylafen.publiclib.bean.response.main;

/**
 * A location fix: latitude and longitude in degrees.
 */
public class LocationInfoBean {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
