package lorriren.util;

/** Where a point on the earth lies. Latitudes and longitudes are in degrees. */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** Whether the point falls in China's bounding box (longitude 72.004 to 137.8347, latitude 0.8293 to 55.8271). */
    public static boolean isLocationInChina(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347 && latitude >= 0.8293 && latitude <= 55.8271;
    }
}
