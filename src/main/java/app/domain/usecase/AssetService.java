package app.domain.usecase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.CityGroupedLocation;
import cn.lorriren.domain.core.entity.Location;
import io.reactivex.Observable;

/**
 * The space's asset service: the asset records (locations) and the tag index (asset queries)
 * that assets and their places are read from.
 */
public class AssetService {
    public final LocationUseCase assetRecords;
    public final AssetQueryUseCase tagIndex;

    public AssetService(LocationUseCase assetRecords, AssetQueryUseCase tagIndex) {
        this.assetRecords = assetRecords;
        this.tagIndex = tagIndex;
    }

    /**
     * The query's assets grouped by the city of their location, again each time the query's
     * assets change. Assets with no known location or no city are left out; a group's cover is
     * its first asset in query order and its count the number of its assets.
     */
    public Observable<List<CityGroupedLocation>> queryCityLocations(AssetQuery assetQuery) {
        return tagIndex.observeQuery(assetQuery).map(result -> groupByCity(result.get()));
    }

    private List<CityGroupedLocation> groupByCity(List<AssetEntry> entries) {
        Map<String, List<AssetEntry>> byCity = new LinkedHashMap<>();
        Map<String, LinkedHashSet<String>> ids = new LinkedHashMap<>();
        for (AssetEntry entry : entries) {
            Location location = assetRecords.getLocation(entry.asset.getLocationId());
            String city = location.getCorrectCity();
            if (!location.isValid() || city.isEmpty()) {
                continue;
            }
            if (!byCity.containsKey(city)) {
                byCity.put(city, new ArrayList<>());
                ids.put(city, new LinkedHashSet<>());
            }
            byCity.get(city).add(entry);
            ids.get(city).add(location.getId());
        }
        List<CityGroupedLocation> groups = new ArrayList<>();
        for (Map.Entry<String, List<AssetEntry>> group : byCity.entrySet()) {
            CityGroupedLocation location = new CityGroupedLocation(group.getKey(), ids.get(group.getKey()), group.getValue().get(0));
            location.setCount(group.getValue().size());
            groups.add(location);
        }
        return groups;
    }
}
