/*
 * Stand-in for the map maker's 2D map SDK (no registry serves it; no map tiles are drawn): a plain
 * view that shows the camera's point with its markers around it, each marker a dot and, once its
 * info window is shown, its title. A tap on a marker goes to the map's marker listeners.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedState) {
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onDestroy() {
        resumed = false;
        map.markers.clear();
    }

    public AMap getMap() {
        return map;
    }

    /** Where a point falls on the view: the camera's point is the centre, and each zoom step doubles the scale. */
    private float[] toScreen(LatLng point) {
        LatLng center = map.cameraTarget != null ? map.cameraTarget : point;
        double pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360.0;
        return new float[]{
                (float) (getWidth() / 2f + (point.longitude - center.longitude) * pixelsPerDegree),
                (float) (getHeight() / 2f - (point.latitude - center.latitude) * pixelsPerDegree)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resumed) {
            return;
        }
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        for (Marker marker : map.markers) {
            float[] xy = toScreen(marker.getPosition());
            paint.setColor(Color.RED);
            canvas.drawCircle(xy[0], xy[1], 8 * getResources().getDisplayMetrics().density, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), xy[0] - paint.measureText(marker.getTitle()) / 2, xy[1] - paint.getTextSize(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float slop = 16 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            float[] xy = toScreen(marker.getPosition());
            if (Math.abs(event.getX() - xy[0]) < slop && Math.abs(event.getY() - xy[1]) < slop) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    if (map.infoWindowClickListener != null) {
                        map.infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
                return true;
            }
        }
        return true;
    }
}
