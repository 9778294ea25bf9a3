/*
 * Stand-in for the map maker's 2D map SDK (no registry serves it): which controls and gestures the
 * map offers. The stand-in map draws no controls; it keeps the choices.
 */
package com.amap.api.maps2d;

public final class UiSettings {
    boolean zoomControls;
    boolean zoomGestures;
    boolean scaleControls;
    boolean compass;
    boolean myLocationButton;
    boolean scrollGestures;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}
