/*
 * Supports labelling the faces of one person. It loads that person's unconfirmed regions once,
 * serves up to 90 of them per request, and confirms chosen regions. unconfirmRegionMap is the
 * cache shared by loadUnconfirmRegionList and confirmRegion. The first fills it, and the second
 * removes confirmed ids so later loads skip them without a new request. peopleId is fixed at
 * construction.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.collection.ArrayMap;

import lorriren.App;
import lorriren.model.FaceModel;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NRegion;
import lorriren.model.data.Person;
import lorriren.model.data.Region;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PeopleRegionLabelPresenter {

    private final LibModel libModel;
    private final FaceModel faceModel;
    private final Activity activity;

    /**
     * Null means not loaded yet; once loaded, it is keyed by region id.
     */
    Map<Long, Region> unconfirmRegionMap = null;

    long peopleId;

    final Api api;

    public PeopleRegionLabelPresenter(Activity activity, long peopleId) {
        this.activity = activity;
        this.peopleId = peopleId;

        this.libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        this.faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
        this.api = (Api) App.getInstance().getBean("api");
    }

    public Person getPeople() {
        return faceModel.queryPeople(peopleId);
    }

    public Observable<List<Region>> loadUnconfirmRegionList() {
        return Observable
                .create(new Observable.OnSubscribe<List<Region>>() {
                    @Override
                    public void call(Subscriber<? super List<Region>> subscriber) {
                        // fetch once, then serve from the cached map
                        if (unconfirmRegionMap == null) {
                            // The map is assigned only after the request succeeds. A later
                            // subscription therefore re-fetches if this request failed.
                            Map<Long, Region> loadedMap = new ArrayMap<>();
                            // A zero peopleId skips the request and caches an empty map, so the
                            // observable emits an empty list.
                            if (peopleId != 0) {
                                NRegion[] nRegionArray = api.getPeopleRegionList(peopleId).data;
                                for (NRegion nRegion : nRegionArray) {
                                    Region region = nRegion.toRegion();
                                    // Only regions flagged unconfirmed are kept, and put
                                    // overwrites by id, so a repeated id is counted once.
                                    if (region.unconfirmed) {
                                        loadedMap.put(region.id, region);
                                    }
                                }
                            }
                            unconfirmRegionMap = loadedMap;
                        }

                        // emit at most 90 regions
                        List<Region> regionList = new ArrayList<>();
                        int i = 0;
                        // Order follows the map's iteration order, which need not match the
                        // server's order.
                        for (Map.Entry<Long, Region> entry : unconfirmRegionMap.entrySet()) {
                            regionList.add(entry.getValue());
                            i++;
                            // Stops after the 90th region. With 120 cached, the list holds 90, and
                            // the other 30 can appear once confirmed ones are removed from the
                            // map.
                            if (i >= 90)
                                break;
                        }
                        subscriber.onNext(regionList);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Void> confirmRegion(final Map<Long, Boolean> regionMap) {
        // getPeople runs when confirmRegion is called, not on subscribe. Removal happens only
        // after confirmPeopleRegion emits, so a failed confirm leaves the cache unchanged. Every
        // key of regionMap is removed, whether its value is true or false.
        return faceModel.confirmPeopleRegion(getPeople(), regionMap)
                .doOnNext(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Nothing to remove if the list was never loaded.
                        if (unconfirmRegionMap != null) {
                            for (long id : regionMap.keySet()) {
                                unconfirmRegionMap.remove(id);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }
}
