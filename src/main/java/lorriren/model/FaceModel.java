/*
 * FaceModel keeps in-memory caches of people and face clusters fetched through Api, and offers
 * Observables that run their Api calls only when subscribed and then patch those caches.
 * loadFaceList fills both caches, so queryFaceList, queryPeople and queryCluster return nothing
 * useful until it has completed. createPeople, updatePeople, confirmPeopleRegion and
 * updateFaceVisibility call the server first or alongside, then edit the cached lists or the
 * Person objects held in them. Change notifications go through a PublishSubject that subscribers
 * read, throttled, via faceListChangeEvent(). The paged media loaders call Api directly and
 * synchronously, without touching the caches.
 */
package lorriren.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.model.api.Api;
import lorriren.model.api.request.ConfirmMediaOptionsOutput;
import lorriren.model.api.request.ConfirmRegionOptionsOutput;
import lorriren.model.api.response.NMedia;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NPeopleCluster;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.api.response.NPeopleMediaListResponse;
import lorriren.model.api.response.NPeopleTargetsResponse;
import lorriren.model.data.ChangePeopleConfirm;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Media;
import lorriren.model.data.PagedList;
import lorriren.model.data.Pagination;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;
import solid.util.L;
import solid.util.Lists;

public class FaceModel extends AbsBean {
    private static final String TAG = "FaceModel";
    /**
     * Every network call in this class goes through this instance; each call is made inside a
     * subscription or a synchronous method, never at construction.
     */
    final Api api;
    /**
     * Cluster cache: loadFaceList replaces its contents, createPeople removes a merged cluster,
     * and updateFaceVisibility edits the visible flag of its elements.
     */
    final List<PeopleCluster> clusterList = new ArrayList<>();
    /**
     * Fed by emitFaceListChangeEvent with null values; being a PublishSubject, a subscriber only
     * receives events sent after it subscribed.
     */
    private PublishSubject<Void> faceListChangeEvent = PublishSubject.create();
    /**
     * People cache: loadFaceList replaces its contents, updateOrAppendPeople upserts by id, and
     * updatePeople removes a person merged into another.
     */
    final List<Person> peopleList = new ArrayList<>();

    public FaceModel(Api api) {
        this.api = api;
    }

    /**
     * Load people&cluster list from api.
     *
     * @return pair of People|Cluster
     */
    @NonNull
    public Observable<Pair<List<Person>, List<PeopleCluster>>> loadFaceList() {
        return Observable.create(new Observable.OnSubscribe<Pair<List<Person>, List<PeopleCluster>>>() {
            @Override
            public void call(Subscriber<? super Pair<List<Person>, List<PeopleCluster>>> subscriber) {
                NPeopleListResponse peopleListResponse = api.getPeopleList();
                // A null data array yields an empty list, not an error; capacity matches the array
                // length.
                List<Person> people = new ArrayList<>(peopleListResponse.data == null ? 0 : peopleListResponse.data.length);
                if (peopleListResponse.data != null) {
                    for (NPeople nPeople : peopleListResponse.data) {
                        people.add(nPeople.toPeople());
                    }
                }
                // Clusters are fetched only after people; the caches are not touched until both
                // responses have been converted, so if this request fails the old caches stay
                // intact.
                NPeopleClustersResponse clustersResponse = api.getPeopleClusters();
                List<PeopleCluster> clusters = new ArrayList<>(clustersResponse.data == null ? 0 : clustersResponse.data.length);
                if (clustersResponse.data != null) {
                    for (NPeopleCluster nPeopleCluster : clustersResponse.data) {
                        clusters.add(nPeopleCluster.toPeopleCluster());
                    }
                }
                // Contents are replaced rather than the list objects, because the fields are final
                // and every lookup iterates these same instances.
                peopleList.clear();
                peopleList.addAll(people);
                clusterList.clear();
                clusterList.addAll(clusters);

                // The emitted lists are separate from the caches but hold the same Person and
                // PeopleCluster objects, so later in-place edits such as enabled or
                // unconfirmedCount show through both.
                subscriber.onNext(Pair.create(people, clusters));
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Query people & cluster list from memory.
     *
     * @return peopleList, clusterList
     */
    @NonNull
    public Observable<Pair<List<Person>, List<PeopleCluster>>> queryFaceList() {
        return Observable.create(new Observable.OnSubscribe<Pair<List<Person>, List<PeopleCluster>>>() {
            @Override
            public void call(Subscriber<? super Pair<List<Person>, List<PeopleCluster>>> subscriber) {
                // No Api call is made; the result reflects whatever loadFaceList and later
                // mutations left in the caches.
                subscriber.onNext(Pair.create(
                        Lists.newArrayList(peopleList),
                        Lists.newArrayList(clusterList)));
                subscriber.onCompleted();
            }
        });
    }

    /** Hides (visible false) or shows the given people, blocking until stored. */
    public void removeFaces(List<Long> peopleIds, boolean visible) {
        // Every id gets the same flag; duplicate ids collapse into one map entry.
        Map<Long, Boolean> people = new HashMap<>();
        for (Long id : peopleIds) {
            people.put(id, visible);
        }
        // The empty cluster map means no cluster calls are made. The Observable completes without
        // emitting, so lastOrDefault returns the null default after waiting for completion.
        updateFaceVisibility(people, new HashMap<>()).toBlocking().lastOrDefault(null);
    }

    @NonNull
    public Observable<Void> updateFaceVisibility(
            final Map<Long, Boolean> peopleVisibilityDeltaMap,
            final Map<Long, Boolean> clusterVisibilityDeltaMap) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Deltas are split into four buckets so at most four Api calls are made, however
                // many ids are passed. A null Boolean value fails on unboxing in the if test.
                List<Long> setVisiblePeople = new ArrayList<>();
                List<Long> setInvisiblePeople = new ArrayList<>();
                for (Map.Entry<Long, Boolean> entry : peopleVisibilityDeltaMap.entrySet()) {
                    if (entry.getValue()) {
                        setVisiblePeople.add(entry.getKey());
                    } else {
                        setInvisiblePeople.add(entry.getKey());
                    }
                    // The cached flag is changed before the server calls below; ids of 0 or ids
                    // missing from the cache only reach the server.
                    Person people = queryPeople(entry.getKey());
                    if (people != null) {
                        people.enabled = entry.getValue();
                    }
                }
                List<Long> setVisibleCluster = new ArrayList<>();
                List<Long> setInvisibleCluster = new ArrayList<>();
                for (Map.Entry<Long, Boolean> entry : clusterVisibilityDeltaMap.entrySet()) {
                    if (entry.getValue()) {
                        setVisibleCluster.add(entry.getKey());
                    } else {
                        setInvisibleCluster.add(entry.getKey());
                    }
                    PeopleCluster cluster = queryCluster(entry.getKey());
                    if (cluster != null) {
                        cluster.visible = entry.getValue();
                    }
                }

                // The second argument is 0 to show and 1 to hide. For example, {5:true, 7:false}
                // results in hidePeople([5], 0) and hidePeople([7], 1).
                if (setVisiblePeople.size() > 0) {
                    api.hidePeople(setVisiblePeople, 0);
                }
                if (setInvisiblePeople.size() > 0) {
                    api.hidePeople(setInvisiblePeople, 1);
                }
                if (setVisibleCluster.size() > 0) {
                    api.hideCluster(setVisibleCluster, 0);
                }
                if (setInvisibleCluster.size() > 0) {
                    api.hideCluster(setInvisibleCluster, 1);
                }
                // Completes without onNext and emits no face-list change event.
                subscriber.onCompleted();
            }
        });
    }

    @Nullable
    public Person queryPeople(long peopleId) {
        // An id of 0 is treated as absent; otherwise the first cached person with a matching id is
        // returned.
        if (peopleId != 0) {
            for (Person p : peopleList) {
                if (p.id == peopleId) {
                    return p;
                }
            }
        }
        return null;
    }

    @Nullable
    public PeopleCluster queryCluster(long clusterId) {
        // Same lookup as queryPeople, over the cluster cache and keyed by clusterId.
        if (clusterId != 0) {
            for (PeopleCluster c : clusterList) {
                if (c.clusterId == clusterId) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Load face targets from api.
     * @return pair of People + User
     */
    @NonNull
    public Observable<Pair<List<Person>, List<User>>> loadFaceTargetList(final long peopleId) {
        return Observable.create(new Observable.OnSubscribe<Pair<List<Person>, List<User>>>() {
            @Override
            public void call(Subscriber<? super Pair<List<Person>, List<User>>> subscriber) {
                NPeopleTargetsResponse targetsResponse = api.getPeopleTargets();

                // With peopleId 0 the response's toList is called without arguments; otherwise a
                // one-element list holding peopleId is passed to it.
                if (peopleId == 0) {
                    subscriber.onNext(targetsResponse.data.toList());
                } else {
                    subscriber.onNext(targetsResponse.data.toList(Lists.newArrayList(new Long[]{peopleId})));
                }
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Merge a cluster to people, create a people.
     *
     * @param target using this target to create this people.
     * @param fromClusterId the cluster to merge.
     * @return created people.
     */
    @NonNull
    public Observable<Person> createPeople(@NonNull final FaceTarget target, final long fromClusterId) {
        return Observable.create(new Observable.OnSubscribe<Person>() {
            @Override
            public void call(Subscriber<? super Person> subscriber) {
                // The server builds the person from the target and the cluster; the result is
                // upserted, and the source cluster is dropped from the cache because it now
                // belongs to that person.
                Person people = api.createPeople(getCreatePeopleParam(target, fromClusterId)).data.toPeople();
                updateOrAppendPeople(people);
                int idx = findCluster(fromClusterId);
                if (idx >= 0) {
                    clusterList.remove(idx);
                }
                subscriber.onNext(people);
                // The event is sent after onNext, so this subscriber gets the person before
                // throttled listeners are notified.
                emitFaceListChangeEvent(TriggerReason.USER_CREATE_PEOPLE);
                subscriber.onCompleted();
            }
        });
    }

    @NonNull
    public Observable<ChangePeopleConfirm> promptCreatePeople(final FaceTarget target, final long fromClusterId) {
        return Observable.create(new Observable.OnSubscribe<ChangePeopleConfirm>() {
            @Override
            public void call(Subscriber<? super ChangePeopleConfirm> subscriber) {
                // Only asks the server for a confirmation prompt; no cache is changed. The
                // parameters carry from_cluster_id.
                Map<String, String> param = getCreatePeopleConfirmParam(target, fromClusterId);

                subscriber.onNext(api.getCreatePeoplePrompt(param).data.toChangePeopleConfirm());
                subscriber.onCompleted();
            }
        });
    }

    @NonNull
    public Observable<ChangePeopleConfirm> promptUpdatePeople(final FaceTarget target, final long fromPeopleId) {
        return Observable.create(new Observable.OnSubscribe<ChangePeopleConfirm>() {
            @Override
            public void call(Subscriber<? super ChangePeopleConfirm> subscriber) {
                Map<String, String> param = getChangePeopleConfirmParam(target, fromPeopleId);

                // Uses the same prompt endpoint as promptCreatePeople; the parameters differ only
                // in carrying from_people_id instead of from_cluster_id.
                subscriber.onNext(api.getCreatePeoplePrompt(param).data.toChangePeopleConfirm());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Merge a people to another people.
     *
     * @param target use this target to create a people.
     * @param fromPeopleId the people to merge.
     * @return created people.
     */
    @NonNull
    public Observable<Person> updatePeople(@NonNull final FaceTarget target, final long fromPeopleId) {
        return Observable.create(new Observable.OnSubscribe<Person>() {
            @Override
            public void call(Subscriber<? super Person> subscriber) {
                // The source person goes to changePeople as a separate argument, so these
                // parameters hold only the target, or cover_region_id as the last fallback.
                Map<String, String> param = getUpdatePeopleParam(target);

                Person toPeople = api.changePeople(fromPeopleId, param).data.people.toPeople();
                // A different returned id means the source person was merged into another one, so
                // the source is dropped from the cache. With the same id, the upsert below
                // replaces it in place.
                if (toPeople.id != fromPeopleId) { //merge result new person
                    int idx = findPeople(fromPeopleId);
                    if (idx >= 0) {
                        peopleList.remove(idx);
                    }
                }
                updateOrAppendPeople(toPeople);
                emitFaceListChangeEvent(TriggerReason.USER_MODIFY_PEOPLE);
                subscriber.onNext(toPeople);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Confirm a people regions.
     *
     * @param people the people which confirm to.
     * @param regionMediaMap region id to confirm result map.
     * @return Observable which emits once the regions have been confirmed.
     */
    @NonNull
    public Observable<Void> confirmPeopleRegion(@NonNull final Person people,
                                                          final Map<Long, Boolean> regionMediaMap) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<Long> trueList = new ArrayList<>();
                List<Long> falseList = new ArrayList<>();
                for (Map.Entry<Long, Boolean> entry : regionMediaMap.entrySet()) {
                    // This is a reference comparison with Boolean.TRUE; autoboxed true matches it,
                    // while null values go to falseList.
                    if (entry.getValue() == Boolean.TRUE) {
                        trueList.add(entry.getKey());
                    } else {
                        falseList.add(entry.getKey());
                    }
                }
                api.confirmPeopleRegions(people.id, new ConfirmRegionOptionsOutput(trueList, falseList));
                // Each decided region lowers the count by one, clamped at zero. For example, 3
                // unconfirmed with 5 map entries gives -2, which is then stored as 0.
                people.unconfirmedCount -= regionMediaMap.size();
                if (people.unconfirmedCount < 0) {
                    people.unconfirmedCount = 0;
                }
                // Makes the passed person the cached entry for its id, appending it if
                // loadFaceList has not seen it.
                updateOrAppendPeople(people);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Send the ids of the cloud medias in the list to the people media confirm api.
     */
    @NonNull
    public Observable<Void> removeMediaFromPeople(
            final long peopleId, final List<Media> medias) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<Long> mediaIdList = new ArrayList<>();
                for (Media media : medias) {
                    // Items that are not CloudMedia carry no server id and are skipped.
                    if (media instanceof CloudMedia) {
                        mediaIdList.add(((CloudMedia) media).id);
                    }
                }
                // With no cloud items no request is sent, but null is still emitted and the stream
                // completes normally.
                if (mediaIdList.size() > 0) {
                    api.confirmPeopleMedia(peopleId, new ConfirmMediaOptionsOutput(mediaIdList));
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Load people media list from api.
     *
     * @return paged list of medias with the response pagination.
     */
    @NonNull
    public PagedList<CloudMedia> loadPeopleMediaList(final long peopleId,
                                                     @Nullable String afterCursor) {
        NPeopleMediaListResponse response;
        // Both a null and an empty cursor request the first page as ""; the page size is fixed at
        // 30.
        if (TextUtils.isEmpty(afterCursor)) {
            response = api.getPeopleMediaList(peopleId, 30, "");
        } else {
            response = api.getPeopleMediaList(peopleId, 30, afterCursor);
        }
        // A missing pagination object becomes a default Pagination rather than null.
        Pagination pagination = response.pagination != null ? response.pagination.toPagination() : new Pagination();
        List<CloudMedia> medias = new ArrayList<>(30);
        // For people, the media sit under data.mediaList, whereas the cluster response below holds
        // the media array directly in data.
        if (response.data != null && response.data.mediaList != null) {
            for (NMedia media : response.data.mediaList) {
                medias.add(media.toCloudMedia());
            }
        }
        return new PagedList<>(medias, pagination);
    }

    /**
     * Load cluster media list from api.
     *
     * @return paged list of medias with the response pagination.
     */
    @NonNull
    public PagedList<CloudMedia> loadClusterMediaList(final long clusterId,
                                                      @Nullable String afterCursor) {
        NMediaListResponse response;
        if (TextUtils.isEmpty(afterCursor)) {
            response = api.getPeopleClusterMediaList(clusterId, 30, "");
        } else {
            response = api.getPeopleClusterMediaList(clusterId, 30, afterCursor);
        }
        Pagination pagination = response.pagination != null ? response.pagination.toPagination() : new Pagination();
        List<CloudMedia> medias = new ArrayList<>(30);
        if (response.data != null) {
            for (NMedia media : response.data) {
                medias.add(media.toCloudMedia());
            }
        }
        return new PagedList<>(medias, pagination);
    }

    /**
     * Reloads nothing itself; it only signals subscribers, tagging the event WEBSOCKET_PUSH in the
     * log.
     */
    public void setFaceListNeedReload() {
        emitFaceListChangeEvent(TriggerReason.WEBSOCKET_PUSH);
    }

    /**
     * Face list change event subscribe entry.
     * @return Observable which emit event when face list change.
     */
    public Observable<Void> faceListChangeEvent() {
        // onBackpressureLatest keeps only the newest pending event for a slow consumer. sample
        // then emits at most one event per second, namely the latest in each window, and nothing
        // for windows without events. For example, five emits within one second reach subscribers
        // as one.
        return faceListChangeEvent.onBackpressureLatest()
                .sample(1, TimeUnit.SECONDS);
    }


    final void emitFaceListChangeEvent(TriggerReason reason) {
        // The reason is only logged; subscribers receive null and cannot tell reasons apart.
        L.i(TAG, "face list change, reason " + reason);
        faceListChangeEvent.onNext(null);
    }

    /**
     * Returns the index or -1. Unlike queryPeople, an id of 0 is searched like any other.
     */
    final int findPeople(long peopleId) {
        for (int i = 0; i < peopleList.size(); i++) {
            if (peopleList.get(i).id == peopleId) {
                return i;
            }
        }
        return -1;
    }

    final int findCluster(long clusterId) {
        for (int i = 0; i < clusterList.size(); i++) {
            if (clusterList.get(i).clusterId == clusterId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A person already cached keeps its index in the list; a new one goes to the end.
     */
    final void updateOrAppendPeople(@NonNull Person people) {
        int idx = findPeople(people.id);
        if (idx >= 0) {
            peopleList.remove(idx);
            peopleList.add(idx, people);
        } else {
            peopleList.add(people);
        }
    }

    /**
     * Exactly one target key is set, chosen in the order people, user, contact, name. A contact
     * sends only its first number, so an empty numbers list fails here. from_cluster_id is always
     * added, and is the only key when every target field is null.
     */
    final Map<String, String> getCreatePeopleParam(FaceTarget target, final long fromClusterId) {
        Map<String, String> param = new ArrayMap<>();
        if (target.people != null) {
            param.put("target_people_id", String.valueOf(target.people.id));
        } else if (target.user != null) {
            param.put("target_user_id", String.valueOf(target.user.id));
        } else if (target.contact != null) {
            param.put("mobile", target.contact.numbers.get(0));
            param.put("mobile_name", target.contact.name);
        } else if (target.name != null) {
            param.put("name", target.name);
        }
        param.put("from_cluster_id", String.valueOf(fromClusterId));
        return param;
    }

    /**
     * Same target priority as the create parameters, plus cover_region_id when coverRegionId is
     * nonzero and no other target field is set; no source id is included.
     */
    final Map<String, String> getUpdatePeopleParam(FaceTarget target) {
        Map<String, String> param = new ArrayMap<>();
        if (target.people != null) {
            param.put("target_people_id", String.valueOf(target.people.id));
        } else if (target.user != null) {
            param.put("target_user_id", String.valueOf(target.user.id));
        } else if (target.contact != null) {
            param.put("mobile", target.contact.numbers.get(0));
            param.put("mobile_name", target.contact.name);
        } else if (target.name != null) {
            param.put("name", target.name);
        } else if (target.coverRegionId != 0) {
            param.put("cover_region_id", String.valueOf(target.coverRegionId));
        }
        return param;
    }

    /**
     * Same target choice as getCreatePeopleParam, but the source is sent as from_people_id; used
     * by promptUpdatePeople.
     */
    final Map<String, String> getChangePeopleConfirmParam(FaceTarget target, final long fromPeopleId) {
        Map<String, String> param = new ArrayMap<>();
        if (target.people != null) {
            param.put("target_people_id", String.valueOf(target.people.id));
        } else if (target.user != null) {
            param.put("target_user_id", String.valueOf(target.user.id));
        } else if (target.contact != null) {
            param.put("mobile", target.contact.numbers.get(0));
            param.put("mobile_name", target.contact.name);
        } else if (target.name != null) {
            param.put("name", target.name);
        }
        param.put("from_people_id", String.valueOf(fromPeopleId));
        return param;
    }

    /**
     * Builds the same map as getCreatePeopleParam; this one feeds promptCreatePeople, and that one
     * feeds createPeople.
     */
    final Map<String, String> getCreatePeopleConfirmParam(FaceTarget target, final long fromClusterId) {
        Map<String, String> param = new ArrayMap<>();
        if (target.people != null) {
            param.put("target_people_id", String.valueOf(target.people.id));
        } else if (target.user != null) {
            param.put("target_user_id", String.valueOf(target.user.id));
        } else if (target.contact != null) {
            param.put("mobile", target.contact.numbers.get(0));
            param.put("mobile_name", target.contact.name);
        } else if (target.name != null) {
            param.put("name", target.name);
        }
        param.put("from_cluster_id", String.valueOf(fromClusterId));
        return param;
    }
}
