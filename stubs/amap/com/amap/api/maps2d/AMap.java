/*
 * Stand-in for the map maker's 2D map SDK (no registry serves it; its map tiles and renderer are
 * not rebuilt): the map of a MapView, holding its markers and camera. A camera move is made at once
 * and reported finished.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    LatLng cameraTarget;
    float zoom;
    int mapType = MAP_TYPE_NORMAL;
    boolean trafficEnabled;
    boolean myLocationEnabled;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * durationMs is ignored and onFinish runs before this returns, whereas the AMap SDK animates
     * over that time and calls onFinish once the move is done.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        cameraTarget = update.target;
        zoom = update.zoom;
        view.invalidate();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
