/*
 * Serves a result screen for a person, a face cluster or a tag. It queries, sorts, deletes,
 * shares, untags and downloads media, and it can create a person from a face or reassign one.
 * clusterId and tagId are fixed. peopleId is overwritten by createPeople and changePeople when
 * they emit, and later calls such as getPeople, removeMediaFromPeople, queryUpdatePeoplePrompt,
 * gotoFaceLabel and gotoProfile use the new value. Several observables only set subscribeOn(io),
 * so their results arrive off the main thread.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.DeviceMediaModel;
import lorriren.model.FaceModel;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.data.ChangePeopleConfirm;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.presenters.LibPresenters;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.util.NavUtils;
import lorriren.util.functor.MediaComparators;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.infrastructure.NetworkMonitor;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class SearchResultPresenter {
    final LibModel libModel;
    private final FaceModel faceModel;
    private final AsyncKit asyncKit;
    private final ShareBucket shareBucket;
    final Api api;
    private final DeviceMediaModel deviceMediaModel;

    private final Activity activity;

    /**
     * Not final, because the person-creation and update callbacks replace it.
     */
    long peopleId;
    final long tagId;
    private final long clusterId;

    public SearchResultPresenter(Activity activity, long peopleId, long clusterId, long tagId) {
        this.activity = activity;
        this.libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        this.faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
        this.asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        this.api = (Api) App.getInstance().getBean("api");
        this.deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");

        this.peopleId = peopleId;
        this.tagId = tagId;
        this.clusterId = clusterId;
    }

    public EditLibInfo getRestoreEditInfo() {
        // Both entries are taken out of the bucket here. If no selection-mode flag was stored, the
        // method returns null even when a selection exists.
        Boolean inSelectionMode = (Boolean) shareBucket.takeObject("share.in_selection");
        //noinspection unchecked
        Set<MediaKey> mediaSelection = (Set<MediaKey>) shareBucket.takeObject("share.media_selection");
        return inSelectionMode == null ? null : new EditLibInfo(inSelectionMode, mediaSelection);
    }

    public Person getPeople() {
        return faceModel.queryPeople(peopleId);
    }

    public PeopleCluster getPeopleCluster() {
        return faceModel.queryCluster(clusterId);
    }

    public List<Media> queryTagMediaList(long tagId) {
        // The model's results go into a new ArrayList, so sorting does not touch the model's
        // collection. The tagId parameter shadows the field.
        ArrayList<Media> mediaArrayList = new ArrayList<>(libModel.queryAllPublicMedia(tagId));
        Collections.sort(mediaArrayList, MediaComparators.byGeneratedAt);
        return mediaArrayList;
    }

    public Observable<List<Media>> loadAllMediaList() {
        return LibPresenters.loadLibPublicMediaList(libModel);
    }

    public Observable<Integer> delete(List<? extends Media> deleteList) {
        return LibPresenters.recycleMedia(deleteList, api, libModel, deviceMediaModel);
    }

    public Observable<Object> shareTo(Activity activity, ShareMediaTarget target, List<Media> mediaList) {
        return asyncKit.shareToTarget(activity, target, mediaList);
    }

    public Observable<Void> removeMediaFromPeople(List<Media> mediaList) {
        // Only subscribeOn is set, so completion is delivered on an io thread.
        return faceModel.removeMediaFromPeople(peopleId, mediaList).subscribeOn(Schedulers.io());
    }

    public Observable<Void> removeMediaFromEntity(final List<Media> mediaList) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // cloud media are untagged on the server, local media in the library
                List<Long> mediaIds = new ArrayList<>();
                List<Long> localIds = new ArrayList<>();
                // CloudMedia are collected by server id and LocalMedia by local id. Any other
                // Media type is skipped. For example, 2 cloud items and 1 local item lead to one
                // removeTag call with 2 ids and one library call with 1 id.
                for (Media media : mediaList) {
                    if (media instanceof CloudMedia) {
                        mediaIds.add(((CloudMedia) media).id);
                    } else {
                        if (media instanceof LocalMedia) {
                            localIds.add(((LocalMedia) media).localId);
                        }
                    }
                }
                // Each side is called only when it has ids, so an empty list makes no calls.
                if (mediaIds.size() > 0) {
                    api.removeTag(tagId, mediaIds);
                }
                if (localIds.size() > 0) {
                    libModel.removeLocalMediaFromTag(tagId, localIds);
                }
                // Emits a single null as a done signal, then completes.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ChangePeopleConfirm> queryCreatePeoplePrompt(FaceTarget target) {
        // The prompt for a new person is based on the fixed clusterId.
        return faceModel.promptCreatePeople(target, clusterId).subscribeOn(Schedulers.io());
    }

    public Observable<ChangePeopleConfirm> queryUpdatePeoplePrompt(FaceTarget target) {
        return faceModel.promptUpdatePeople(target, peopleId).subscribeOn(Schedulers.io());
    }

    public Observable<Person> createPeople(FaceTarget target) {
        return faceModel.createPeople(target, clusterId).doOnNext(new Action1<Person>() {
            @Override
            public void call(Person people) {
                // The id is stored as the person is emitted, on the io thread, before subscribers
                // see it.
                peopleId = people.id;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The peopleId parameter shadows the field, so the callback must qualify the field with
     * SearchResultPresenter.this.
     */
    public Observable<Person> changePeople(long peopleId, FaceTarget target) {
        return faceModel.updatePeople(target, peopleId)
                .doOnNext(new Action1<Person>() {
                    @Override
                    public void call(Person people) {
                        SearchResultPresenter.this.peopleId = people.id;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public void gotoFaceLabel() {
        // Nothing happens when the current peopleId matches no person.
        Person people = faceModel.queryPeople(peopleId);
        if (people != null) {
            NavUtils.gotoPeopleConfirm(activity, people.id, 101);
        }
    }

    public void gotoProfile() {
        // A peopleId of 0 counts as no person. The profile opens only if the person is linked to a
        // userId greater than zero.
        if (peopleId != 0) {
            Person people = getPeople();
            if (people != null && people.userId > 0) {
                NavUtils.gotoProfile(activity, people.userId);
            }
        }
    }

    public void batchDownload(final List<Media> list) {
        final DownloadKit downloadKit = (DownloadKit) App.getInstance().getBean("download_kit");
        NetworkMonitor networkMonitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
        // Without a network connection the user sees a toast and nothing downloads.
        if (!networkMonitor.isOn()) {
            ToastUtils.show(activity, R.string.network_bad_info);
            return;
        }
        // On a non-Wi-Fi connection the download starts only if the user confirms the traffic
        // dialog. On Wi-Fi it starts immediately.
        if (!networkMonitor.isWifi()) {
            // ask before downloading over a metered connection
            ExDialogObservable.showTrafficNotifyDialog(activity)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                downloadKit.downloadMedia(list);
                            }
                        }
                    });
        } else {
            downloadKit.downloadMedia(list);
        }
    }
}
