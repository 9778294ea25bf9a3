/*
 * Stand-in for the map maker's 2D map SDK (no registry serves it): how a marker is to be placed.
 */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    float anchorU = 0.5f;
    float anchorV = 1f;
    LatLng position;
    boolean draggable;
    String title;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
