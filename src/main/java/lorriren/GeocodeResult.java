package lorriren;

import com.amap.api.services.core.LatLonPoint;

/** The point found for a place name. */
public class GeocodeResult {
    private final LatLonPoint point;

    public GeocodeResult(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
