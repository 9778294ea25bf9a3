/*
 * Maps a location id to a Location from LocationStore's locations map and falls back to
 * Location.UNKNOWN_LOCATION for a null id or a missing entry, so both methods never return null.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.Location;

import app.util.executor.ExecutorHolder;
import app.asset.entry.LocationStore;

public class LocationUseCase {
    public LocationStore locationRepo;

    public LocationUseCase(LocationStore locationRepo) {
        this.locationRepo = locationRepo;
    }

    public Location getLocation(String id) {
        if (null == id) {
            return Location.UNKNOWN_LOCATION;
        }
        Location location = this.locationRepo.locations.get(id);
        if (location == null) {
            location = Location.UNKNOWN_LOCATION;
        }
        return location;
    }

    public io.reactivex.Observable<Location> observeLocation(String id) {
        // The lookup runs on the shared executor when subscribed; the seed 0 only triggers the
        // chain.
        return io.reactivex.Observable.just(0).map(integer -> getLocation(id)).subscribeOn(ExecutorHolder.getExecutor());
    }
}
