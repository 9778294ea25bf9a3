/*
 * Builds the RxJava streams behind the media library screens: loading sorted, day-grouped media
 * sections, moving media into and out of a recycler directory, deleting recycled media, and
 * measuring how much synced local media could be cleaned. Most methods wrap blocking model, Api
 * and file work in Observable.create, run it on the io scheduler and deliver results on the
 * Android main thread. The pick and secret loaders instead map the model's own Observable. The
 * recycler operations first prune the shared "KEY_RECYCLER_MEDIA_LIST" or "KEY_SEARCH_MEDIA_LIST"
 * lists held by DataStore, so cached screen lists drop the affected items. Clean figures come from
 * getCleanInfoSync, which getCleanInfo wraps and then annotates with shouldShow.
 */
package lorriren.presenters;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.App;
import lorriren.activity.RecyclerActivity;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NMediaStatus;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;
import lorriren.ui.bean.DataStore;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.functor.MediaComparators;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import solid.util.FileUtils;
import solid.util.L;
import solid.util.Lists;
import solid.util.MediaStoreUtils;
import solid.util.TimeLogger;
import solid.util.ToastUtils;

/**
 * Holds only static methods and the CleanInfo result type; no instance state is kept.
 */
public class LibPresenters {

    /**
     * Emits a single list holding every public media, ordered by MediaComparators.byGeneratedAt,
     * then completes. It also logs how long after app start the load ran and times the query.
     */
    public static Observable<List<Media>> loadLibPublicMediaList(final LibModel model) {
        return Observable.create(new Observable.OnSubscribe<List<Media>>() {
            @Override
            public void call(Subscriber<? super List<Media>> subscriber) {
                L.i("TimeLogger", "loadLibPublicMediaList: " + (System.currentTimeMillis() - App.getInstance().appStartTime));
                TimeLogger.begin("loadLibPublicMediaList");
                // Sorting happens on this ArrayList copy rather than on the list the model
                // returned.
                ArrayList<Media> arrayList = new ArrayList<>(model.queryAllPublicMedia());
                TimeLogger.end("loadLibPublicMediaList");
                Collections.sort(arrayList, MediaComparators.byGeneratedAt);
                subscriber.onNext(arrayList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds no schedulers, so the sorting and grouping run on whatever thread the model's
     * Observable emits on. The includeCloud, libId and pickedMap arguments pass straight to the
     * query.
     */
    public static Observable<List<MediaSection>> loadLibPickMediaSection(LibModel model, boolean includeCloud, long libId, Set<String> pickedMap) {
        return model.queryPickMediaList(includeCloud, libId, pickedMap)
                .map(new Func1<List<? extends Media>, List<MediaSection>>() {
                    @Override
                    public List<MediaSection> call(List<? extends Media> mediaList) {
                        // Sorts the emitted list in place before it is grouped into sections by
                        // generation day and location.
                        Collections.sort(mediaList, MediaComparators.byGeneratedAt);

                        return MediaAggregators.byGenerateDayWithLocation.call(mediaList);
                    }
                });
    }

    /**
     * Same query as loadLibPublicMediaList, but grouped into sections. Here the model's list is
     * sorted in place instead of a copy.
     */
    public static Observable<List<MediaSection>> loadLibPublicMediaSection(final LibModel model) {
        return Observable.create(new Observable.OnSubscribe<List<MediaSection>>() {
            @Override
            public void call(Subscriber<? super List<MediaSection>> subscriber) {
                List<? extends Media> mediaList = model.queryAllPublicMedia();
                Collections.sort(mediaList, MediaComparators.byGeneratedAt);
                subscriber.onNext(MediaAggregators.byGenerateDayWithLocation.call(mediaList));

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Secret-media counterpart of loadLibPickMediaSection, with the same in-place sort, grouping
     * and lack of schedulers.
     */
    public static Observable<List<MediaSection>> loadLibSecretMediaSection(LibModel model) {
        return model.querySecretMediaList()
                .map(new Func1<List<? extends Media>, List<MediaSection>>() {
                    @Override
                    public List<MediaSection> call(List<? extends Media> mediaList) {
                        Collections.sort(mediaList, MediaComparators.byGeneratedAt);
                        return MediaAggregators.byGenerateDayWithLocation.call(mediaList);
                    }
                });
    }

    /**
     * Empties the whole recycler. It clears the cached recycler list, deletes each recycler file,
     * and then removes the recycler rows for all listed media. It emits the number of files that
     * File.delete could not remove.
     */
    public static Observable<Integer> deleteAllRecyclerMedia(final Api api, final LibModel model) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int failNum = 0;
                List<Long> localIds = new ArrayList<>();
                List<Long> cloudIds = new ArrayList<>();

                updateRecyclerMediaList(null);

                List<LocalMedia> localMediaList = model.listRecyclerMedia();
                for (LocalMedia media : localMediaList) {
                    localIds.add(media.localId);
                    if (!new File(media.localPath).delete()) {
                        failNum++;
                    }
                }

                api.deleteMedia(cloudIds, 1);
                // Rows are removed for every listed media, including those whose file deletion
                // failed and was counted.
                model.deleteRecyclerMedia(localIds);
                subscriber.onNext(failNum);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes a chosen subset of the recycler. Cloud items go to api.deleteMedia by id with flag
     * 0, while local items lose their recycler file and row. The emitted count is always
     * mediaList.size(), because the File.delete results are not checked.
     */
    public static Observable<Integer> deleteRecyclerMedia(final List<? extends Media> mediaList, final Api api, final LibModel model) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                List<Long> localIds = new ArrayList<>();
                List<Long> cloudIds = new ArrayList<>();

                updateRecyclerMediaList(mediaList);

                for (Media media : mediaList) {
                    if (media instanceof CloudMedia) {
                        cloudIds.add(((CloudMedia) media).id);
                    } else if (media instanceof LocalMedia) {
                        LocalMedia localMedia = (LocalMedia) media;
                        localIds.add(localMedia.localId);
                        new File(localMedia.localPath).delete();
                    }
                }

                api.deleteMedia(cloudIds, 0);
                model.deleteRecyclerMedia(localIds);

                subscriber.onNext(mediaList.size());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes the given media from the cached recycler list by comparing getKey values, and clears
     * the list entirely when passed null. For example, with cached [A, B] and mediaList [B], only
     * A remains.
     */
    static void updateRecyclerMediaList(List<? extends Media> mediaList) {
        List<Media> recyclerMediaList = DataStore.getInstance().getList("KEY_RECYCLER_MEDIA_LIST");
        if (mediaList == null) {
            recyclerMediaList.clear();
        } else {
            for (Media media : mediaList) {
                for (int i = 0; i < recyclerMediaList.size(); i++) {
                    Media m = recyclerMediaList.get(i);
                    if (media.getKey().equals(m.getKey())) {
                        recyclerMediaList.remove(m);
                    }
                }
            }
        }
    }

    //recovery from recycler to local
    public static Observable<Integer> recoveryMedia(final List<? extends Media> mediaList, final Api api, final LibModel model, final SyncManager syncManager) {
        // Restores recycled media. Cloud items are restored through api.recoveryMedia. Each local
        // item is copied from its recycler file (localPath) back to its sourcePath, scanned into
        // the media store, then its recycler file and row are removed. The emitted failNum counts
        // local items skipped because something already exists at sourcePath, plus cloud statuses
        // with a nonzero code.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int failNum = 0;
                List<Long> localIds = new ArrayList<>();
                List<Long> cloudIds = new ArrayList<>();
                boolean whetherCloudMedia = false;

                App instance = App.getInstance();

                updateRecyclerMediaList(mediaList);

                for (Media media : mediaList) {
                    if (media instanceof CloudMedia) {
                        cloudIds.add(((CloudMedia) media).id);
                        whetherCloudMedia = true;
                    } else if (media instanceof LocalMedia) {
                        LocalMedia localMedia = (LocalMedia) media;
                        File dstFile = new File(localMedia.sourcePath);
                        // An existing file at the original location is never overwritten. That
                        // item keeps its recycler row because its id is not added to localIds.
                        if (dstFile.exists()) {
                            failNum++;
                            continue;
                        }
                        File srcFile = new File(localMedia.localPath);

                        FileUtils.copyFile(srcFile, dstFile);

                        // Registers the restored file with the system media store so gallery
                        // queries pick it up.
                        MediaStoreUtils.mediaScan(instance, dstFile);

                        srcFile.delete();

                        localIds.add(localMedia.localId);
                    }
                }

                // When the response carries null data, only local failures are counted.
                NMediaStatus[] data = api.recoveryMedia(cloudIds).data;
                if (data != null) {
                    for (NMediaStatus status : data) {
                        if (status.code != 0) {
                            failNum++;
                        }
                    }
                }

                model.deleteRecyclerMedia(localIds);

                // A cloud sync is flagged only when at least one cloud item was in the list.
                if (whetherCloudMedia) {
                    syncManager.setCloudChanged(TriggerReason.USER_RECOVERY_MEDIA);
                }

                subscriber.onNext(failNum);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //local to recycler
    public static Observable<Integer> recycleMedia(final List<? extends Media> mediaList, final Api api, final LibModel model, final DeviceMediaModel deviceMediaModel) {
        // Moves media into the recycler. Each item is first removed from the cached search list,
        // using only the first match by key. manualRecycle then does the work on the io thread,
        // and the full list size is emitted.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                for (Media media : mediaList) {
                    List<Media> searchMediaList = DataStore.getInstance().getList("KEY_SEARCH_MEDIA_LIST");
                    for (Media m : searchMediaList) {
                        if (media.getKey().equals(m.getKey())) {
                            searchMediaList.remove(m);
                            break;
                        }
                    }
                }

                manualRecycle(mediaList, api, model, deviceMediaModel);

                subscriber.onNext(mediaList.size());
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the caller's thread. It prepares the recycler directory and trashes
     * cloud media on the server in batches before deleting their rows. It also removes any device
     * copies matching the cloud md5. Local media are copied into the recycler, and then removed
     * from the device and media store.
     */
    public static void manualRecycle(List<? extends Media> selectedList,
                                     Api api,
                                     LibModel model,
                                     DeviceMediaModel deviceMediaModel) {

        List<CloudMedia> cloudMediaList = new ArrayList<>();
        List<LocalMedia> localMediaList = new ArrayList<>();

        App app = App.getInstance();
        // 保证回收站的目录存在
        String recyclerPath = RecyclerActivity.getAvailableRecyclerPath(app);
        // A failure here only shows a toast. Local media are then removed from the device without
        // a recycler copy, because the copy step below is skipped when makeSurePath is false.
        boolean makeSurePath = FileUtils.makeSurePath(recyclerPath);
        if (!makeSurePath) {
            ToastUtils.shortShow(app, "创建回收站目录失败：" + recyclerPath);
        }
        try {
            // An IOException is only printed, and recycling continues.
            MediaStoreUtils.makeSureNoMedia(recyclerPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (Media media : selectedList) {
            if (media instanceof CloudMedia) {
                cloudMediaList.add((CloudMedia) media);
            } else if (media instanceof LocalMedia) {
                localMediaList.add((LocalMedia) media);
            }
        }
        List<Long> cloudIds = new ArrayList<>();
        for (CloudMedia cloudMedia : cloudMediaList) {
            cloudIds.add(cloudMedia.id);
        }
        if (cloudIds.size() > 0) {
            // Batches of at most 100 ids, so 250 ids become three calls with 100, 100 and 50.
            for (List<Long> partedIds : Lists.partition(cloudIds, 100)) {
                api.trashMedia(partedIds);
            }

            // Cloud rows are deleted once, after all batches, whatever the trashMedia calls
            // returned.
            model.deleteCloudMedia(cloudIds);
        }
        // 也需要删除cloud_media对应的local_media
        for (CloudMedia cloudMedia : cloudMediaList) {
            // The device copy of a cloud media is found by matching md5. When no local row
            // matches, that item is simply skipped.
            LocalMedia localMedia = model.queryLocalMediaByMd5(cloudMedia.md5);
            if (localMedia != null) {
                model.deleteLocalMediaWithMediaStore(deviceMediaModel, localMedia);
            }
        }
        for (LocalMedia localMedia : localMediaList) {
            if (makeSurePath) {
                // The recycler file is named by the media's localId, so localId 42 gives
                // recyclerPath + "42".
                String md5Path = recyclerPath + String.valueOf(localMedia.localId);
                File destFile = new File(md5Path);
                // When the copy fails, deletion is skipped so the original stays on the device.
                if (!recycleLocalMedia(model, localMedia, destFile)) {
                    continue;
                }
            }
            // Reached either after a successful recycle or when the recycler directory could not
            // be created.
            model.deleteLocalMediaWithMediaStore(deviceMediaModel, localMedia);
        }
    }

    /**
     * The copy is skipped when the source is missing or is already the destination. The recycler
     * row is inserted only when destFile exists, and points at destFile. False when the copy
     * failed, so the media stays on the device.
     */
    private static boolean recycleLocalMedia(LibModel model, LocalMedia localMedia, File destFile) {
        File srcFile = new File(localMedia.localPath);
        if (srcFile.exists()) {
            if (!FileUtils.isTheSameFile(srcFile, destFile) && !FileUtils.copyFile(srcFile, destFile)) {
                return false;
            }
        }
        if (destFile.exists()) {
            model.insertRecyclerMedia(localMedia, destFile.getAbsolutePath());
        }
        return true;
    }

    /**
     * Lists the local media that could be cleaned, together with their totals. An item qualifies
     * when it has a non-empty md5, a syncState of 2 and a cloud row with the same md5. Unlike
     * getCleanInfoSync, this ignores the keep-latest-week setting but requires the cloud match.
     */
    public static Observable<Pair<CleanInfo, List<LocalMedia>>> getCleanInfoDetail(final LibModel model) {
        return Observable.create(new Observable.OnSubscribe<Pair<CleanInfo, List<LocalMedia>>>() {
            @Override
            public void call(Subscriber<? super Pair<CleanInfo, List<LocalMedia>>> subscriber) {
                long totalSize = 0;
                long imageCount = 0;
                long videoCount = 0;

                List<LocalMedia> localMediaList = new ArrayList<>();

                List<LocalMedia> medias = model.queryLocalMedia();
                for (LocalMedia localMedia : medias) {
                    if (TextUtils.isEmpty(localMedia.md5)) {
                        continue;
                    }

                    if (localMedia.syncState == 2 &&
                            model.queryCloudMediaByMd5(localMedia.md5) != null) {
                        localMediaList.add(localMedia);

                        totalSize += localMedia.fileSize;
                        // Only a format exactly equal to "video" counts as video. Any other value,
                        // including null, is counted as an image.
                        if ("video".equals(localMedia.format)) {
                            videoCount++;
                        } else {
                            imageCount++;
                        }
                    }
                }

                subscriber.onNext(Pair.create(new CleanInfo(totalSize, imageCount, videoCount), localMediaList));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Computes the totals off the main thread, then sets shouldShow from the session's decision
     * for the summed size.
     */
    public static Observable<CleanInfo> getCleanInfo(final LibModel model, final SessionModel session) {
        return Observable.create(new Observable.OnSubscribe<CleanInfo>() {
            @Override
            public void call(Subscriber<? super CleanInfo> subscriber) {
                CleanInfo cleanInfo = getCleanInfoSync(model, session);
                cleanInfo.shouldShow = session.isCleanSizeShouldShow(cleanInfo.size);
                subscriber.onNext(cleanInfo);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    public static CleanInfo getCleanInfoSync(LibModel model, SessionModel session) {
        long totalSize = 0;
        long imageCount = 0;
        long videoCount = 0;

        boolean keepLatestWeek = session.shouldKeepLatestWeekWhenClean();
        // 7 * 24 * 3600 * 1000 = 604,800,000, which fits in an int, giving the millisecond instant
        // one week before now.
        long earlyThanOneWeek = System.currentTimeMillis() - 7 * 24 * 3600 * 1000;

        List<LocalMedia> medias = model.queryLocalMedia();
        for (LocalMedia localMedia : medias) {
            if (TextUtils.isEmpty(localMedia.md5)) {
                continue;
            }

            if (localMedia.syncState == 2) {
                // With the setting on, media generated within the last week are left out of the
                // totals. For example, a photo from three days ago is skipped, while one from ten
                // days ago is counted.
                if (keepLatestWeek && localMedia.generatedAt >= earlyThanOneWeek) {
                    continue;
                }

                totalSize += localMedia.fileSize;
                if ("video".equals(localMedia.format)) {
                    videoCount++;
                } else {
                    imageCount++;
                }
            }
        }
        return new CleanInfo(totalSize, imageCount, videoCount);
    }

    /**
     * Mutable result holder. The size field holds the summed fileSize, and shouldShow is set only
     * by getCleanInfo.
     */
    public static class CleanInfo {
        public boolean shouldShow = false;
        public long size = 0;
        public long imageCount = 0;
        public long videoCount = 0;

        public CleanInfo(long totalSize, long imageCount, long videoCount) {
            this.size = totalSize;
            this.imageCount = imageCount;
            this.videoCount = videoCount;
        }
    }

}
