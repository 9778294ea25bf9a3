/*
 * Stand-in for the map maker's 2D map SDK (no registry serves it): a point, latitude and longitude
 * in degrees.
 */
package com.amap.api.maps2d.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
