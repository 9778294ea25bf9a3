/*
 * Declares one call that turns String-keyed LatLong values into a Pair of two maps, String to
 * String and String to Location.
 */
package app.asset.extra;

import android.util.Pair;

import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.domain.core.entity.Location;

import java.util.Map;

public interface LocationResolver {
    Pair<Map<String, String>, Map<String, Location>> resolveLocations(Map<String, LatLong> locMap);
}
