package lorriren;

import com.amap.api.services.core.LatLonPoint;

/** A request for the address at a point: the point, the radius in metres and the kind of coordinates. */
public class RegeocodeQuery {
    public final LatLonPoint point;
    public final float radius;
    public final String coordinateType;

    public RegeocodeQuery(LatLonPoint point, float radius, String coordinateType) {
        this.point = point;
        this.radius = radius;
        this.coordinateType = coordinateType;
    }
}
