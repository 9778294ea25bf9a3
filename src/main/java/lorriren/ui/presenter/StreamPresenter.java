/*
 * Drives the screen for a single stream: its constructor takes the shared stream, app, sync,
 * share, trace, async and activity-monitor services from the app's bean registry, and its methods
 * mostly hand the stream id to those services and return their observables. The stream itself is
 * cached only when the observable from loadStream emits, which also copies its sort order into
 * sortBy. The rename, pin, secret and share-remind updates write into that cached stream once the
 * model call succeeds, as do the shortcut methods when they read its name, so loadStream must have
 * emitted first. Event streams are narrowed to this stream's id before the UI sees them.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.RequestManager;

import lorriren.activity.PickActivity;
import lorriren.activity.SchemaActivity;
import lorriren.download.DownloadKit;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.User;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.model.media.MediaLoader;
import lorriren.presenters.Presenters;
import lorriren.presenters.StreamPresenters;
import lorriren.service.SyncManager;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.TraceKit;
import lorriren.ui.data.EditStreamInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;
import lorriren.util.SchemaUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.annotation.NonNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import solid.infrastructure.ActivityMonitor;
import solid.infrastructure.NetworkMonitor;
import solid.rx.IgnoreErrorSubscriber;
import solid.rx.ObservableUtils;
import solid.util.ShortcutUtils;
import solid.util.ToastUtils;
import solid.util.Lists;

import tc.lorriren.R;

public class StreamPresenter {
    /**
     * Shared model from the "session_stream_model" bean; most reads and writes for this stream go
     * through it.
     */
    final StreamModel streamModel;
    private final AppModel appModel;
    private final ShareBucket shareBucket;
    final SyncManager syncManager;
    private final ActivityMonitor activityMonitor;
    private final TraceKit traceKit;
    private final AsyncKit asyncKit;

    private final Context context;
    final Activity activity;
    /**
     * Fixed for the presenter's life; each query, update and event filter in this class uses it.
     */
    final long streamId;
    /**
     * Null until loadStream emits; getStream, isMyStream, setSortBy and pickFromLibrary treat null
     * as "not loaded yet", the update callbacks and shortcut methods do not check it.
     */
    Stream stream;
    /**
     * Handed to StreamPresenters.saveMediaToLib so the UI can subscribe and react when media has
     * been saved to the library.
     */
    public PublishSubject<Void> savedToLibEvent = PublishSubject.create();
    /**
     * Starts at 0 and is overwritten by the stream's own sortBy on load; loadMediaSection reads it
     * to order the sections.
     */
    int sortBy = 0;

    public StreamPresenter(Activity activity, long streamId) {
        this.activity = activity;
        this.context = activity;
        this.streamId = streamId;
        appModel = (AppModel) lorriren.App.getInstance().getBean("app_model");
        traceKit = (TraceKit) lorriren.App.getInstance().getBean("trace_kit");
        streamModel = (StreamModel) lorriren.App.getInstance().getBean("session_stream_model");
        asyncKit = (AsyncKit) lorriren.App.getInstance().getBean("session_async_kit");
        shareBucket = (ShareBucket) lorriren.App.getInstance().getBean("share_bucket");
        syncManager = (SyncManager) lorriren.App.getInstance().getBean("sync_spirit");
        activityMonitor = (ActivityMonitor) lorriren.App.getInstance().getBean("activity_monitor");
    }

    public Observable<Boolean> debugMediaChangeEvent() {
        return traceKit.extraMediaInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the ids equal to this stream's id, so changes in other streams do not refresh
     * this screen.
     */
    public Observable<Long> mediaChangeEvent() {
        return streamModel.streamMediaChangeEvent().filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return aLong == streamId;
            }
        });
    }

    public Observable<LocalMediaUploadEvent> mediaUploadEvent() {
        // onBackpressureDrop discards upload events the subscriber cannot keep up with instead of
        // buffering them, then delivery moves to the main thread for UI updates.
        return syncManager.mediaUploadEvent.onBackpressureDrop().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Long> memberChangeEvent() {
        return streamModel.streamMemberDirtyEvent().filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                return aLong == streamId;
            }
        });
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * False while the stream is not loaded; otherwise true only when its owner equals the
     * signed-in user's id.
     */
    public boolean isMyStream() {
        if (stream == null) {
            return false;
        }
        return stream.owner == appModel.getUid();
    }

    public int getSortBy() {
        return sortBy;
    }

    /**
     * Keeps three copies in step: the field used by loadMediaSection, the cached stream when
     * loaded, and the model's stored value.
     */
    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
        if (stream != null) {
            stream.sortBy = sortBy;
        }
        streamModel.updateStreamSortedBy(streamId, sortBy);
    }

    public long getUid() {
        return appModel.getUid();
    }

    /**
     * Returns saved edit info only when it exists and belongs to this stream; info saved for
     * another stream id yields null.
     */
    public EditStreamInfo getRestoreEditInfo() {
        EditStreamInfo info = (EditStreamInfo) shareBucket.takeObject("share.edit_stream");
        if (info == null) {
            return null;
        }
        if (info.streamId != streamId) {
            return null;
        }
        return info;
    }

    public void gotoSetting() {
        NavUtils.gotoStreamSettings(activity, streamId);
    }

    public void gotoPreview(List<Media> mediaList, boolean modify, Set<MediaKey> selectedMedias, Media media) {
        NavUtils.gotoStreamPreview(activity, shareBucket, streamId, mediaList, modify, selectedMedias, media.getKey(), false);
    }

    /**
     * Queries the stream's current media first so the picker receives them along with the stream's
     * secret flag, which defaults to false when the stream is not loaded; query errors are ignored
     * and no picker opens.
     */
    public void pickFromLibrary() {
        streamModel.queryMedia(streamId).observeOn(AndroidSchedulers.mainThread()).subscribe(new IgnoreErrorSubscriber<List<StreamMedia>>() {
            @Override
            public void onNext(List<StreamMedia> streamMedias) {
                PickActivity.startActivity(activity,
                        activity.getString(R.string.add_photo_to_stream), true, streamMedias,
                        StreamPresenter.this.stream != null ? StreamPresenter.this.stream.secret : false);
            }
        });
    }

    public List<MediaKey> parsePickResult(int requestCode, int resultCode, Intent data) {
        return Presenters.parsePickResult(requestCode, resultCode, data);
    }

    /**
     * Uses the activity and stream id passed in, not this presenter's fields.
     */
    public Observable<Object> uploadKeysAndAddToStream(Activity activity, long streamId, List<MediaKey> pickedKeys) {
        return asyncKit.uploadKeysAndAddToStream(activity, streamId, pickedKeys);
    }

    public Observable<Integer> removeMedia(List<StreamMedia> list) {
        return asyncKit.removeMediaFromStream(streamId, list);
    }

    public Observable<Object> forwardMedia(ShareMediaTarget target, List<StreamMedia> list) {
        return asyncKit.forwardToTarget(activity, target, streamId, list);
    }

    /**
     * Each emitted stream marks the stream as initialized, raises cloud and per-stream sync
     * triggers with the user-load reason, adopts its sortBy and replaces the cached stream;
     * nothing happens until the returned observable is subscribed.
     */
    public Observable<Stream> loadStream() {
        return streamModel.loadStream(streamId).doOnNext(new Action1<Stream>() {
            @Override
            public void call(Stream stream) {
                streamModel.setInited(streamId);
                StreamPresenter.this.syncManager.setCloudChanged(TriggerReason.USER_LOAD_STREAM);
                StreamPresenter.this.syncManager.setStreamChanged(streamId, TriggerReason.USER_LOAD_STREAM);
                sortBy = stream.sortBy;
                StreamPresenter.this.stream = stream;
            }
        });
    }

    public Observable<List<User>> loadMembers() {
        return streamModel.queryMemberList(streamId);
    }

    public Observable<List<MediaSection>> loadMediaSection() {
        return StreamPresenters.loadStreamMediaSection(streamModel, streamId, sortBy);
    }

    /**
     * Uses the stream id argument, not the presenter's own streamId.
     */
    public Observable<NStreamPeoples> loadStreamPeopleRecommend(long streamId) {
        return streamModel.loadStreamPeopleRecommend(streamId);
    }

    public Observable<Set<Long>> loadLocalMediaIdSet() {
        // A null or empty array gives an empty set; repeated ids in the array collapse into one
        // entry.
        return streamModel.queryLocalMedia(streamId).map(new Func1<long[], Set<Long>>() {
            @Override
            public Set<Long> call(long[] longs) {
                Set<Long> ids = new HashSet<>();
                if (longs == null || longs.length == 0) {
                    return ids;
                }
                for (long id : longs) {
                    ids.add(id);
                }
                return ids;
            }
        });
    }

    public void saveToLib(List<StreamMedia> streamMedias) {
        StreamPresenters.saveMediaToLib(streamModel, context, streamId, streamMedias, savedToLibEvent);
    }

    /**
     * With no network only a toast is shown; on a non-Wi-Fi connection the download starts only if
     * the traffic dialog returns true; on Wi-Fi it starts at once.
     */
    public void batchDownload(final List<StreamMedia> list) {
        final DownloadKit downloadKit = (DownloadKit) lorriren.App.getInstance().getBean("download_kit");
        NetworkMonitor networkMonitor = (NetworkMonitor) lorriren.App.getInstance().getBean("network_monitor");

        if (!networkMonitor.isOn()) {
            ToastUtils.show(activity, R.string.network_bad_info);

        } else if (!networkMonitor.isWifi()){
            ExDialogObservable.showTrafficNotifyDialog(activity)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                downloadKit.downloadMedia(list);
                            }
                        }
                    });

        } else {
            downloadKit.downloadMedia(list);
        }
    }

    /**
     * Subscribing with an empty subscriber is what starts the check; results are not used here.
     */
    public void checkLocalMediaState() {
        streamModel.checkLocalMediaState(streamId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObservableUtils.<Object>emptySubscriber());
    }

    /**
     * On success it also raises a cloud-sync trigger for the name change, besides writing the new
     * name into the cached stream.
     */
    public Observable<Void> updateName(final String name) {
        return streamModel.updateStreamName(streamId, name).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                syncManager.setCloudChanged(TriggerReason.USER_MODIFY_STREAM_NAME);
                stream.name = name;
            }
        });
    }

    public Observable<Void> updatePin(final boolean pin) {
        return streamModel.updateStreamPin(streamId, pin).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stream.pin = pin;
            }
        });
    }

    public Observable<Void> updateSecret(final boolean secret) {
        return streamModel.updateStreamSecret(streamId, secret).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stream.secret = secret;
            }
        });
    }

    public Observable<Void> closeShareRemind() {
        return streamModel.closeShareRemind(streamId).doOnNext(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stream.shareReminded = true;
            }
        });
    }

    /**
     * Fire-and-forget: the empty subscriber starts the update and discards its result.
     */
    public void updateReadAsync() {
        streamModel.updateStreamRead(streamId).subscribe(ObservableUtils.emptySubscriber());
    }

    public Observable<Void> deleteStream() {
        return streamModel.deleteStream(streamId);
    }

    public Observable<Void> exitStream() {
        return streamModel.exitStream(streamId);
    }

    /**
     * Closes every tracked activity whose intent carries a "stream_id" extra equal to this stream;
     * an intent without the extra reads as 0 and matches only if this stream's id is 0.
     */
    public void closeStreamUi() {
        activityMonitor.closeByIntent(new ActivityMonitor.IntentMatcher() {
            @Override
            public boolean match(@NonNull Intent intent) {
                long targetStreamId = intent.getLongExtra("stream_id", 0L);
                return streamId == targetStreamId;
            }
        });
    }

    /**
     * Shows the toast before the cover is known; with no cover media the launcher icon is used,
     * otherwise the shortcut is added only once a non-null thumbnail is loaded, and cover query
     * errors are ignored.
     */
    public void addShortcut(final RequestManager requestManager) {
        ToastUtils.shortShow(activity, String.format(activity.getString(R.string.toast_add_shortcut), stream.name));

        streamModel.queryCover(streamId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<StreamMedia>>() {
                    @Override
                    public void onNext(List<StreamMedia> streamMedias) {
                        if (Lists.isEmpty(streamMedias)) {
                            Bitmap shortcutBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                            addShortcut(shortcutBitmap);

                        } else {
                            MediaLoader mediaLoader = new MediaLoader(activity);
                            mediaLoader.loadStreamShortcutThumb(requestManager, streamMedias, new MediaLoader.BitmapLoadListener() {
                                @Override
                                public void onBitmapLoadSuccess(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        addShortcut(bitmap);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Passes the same name, action, target class, schema data and flag that addShortcut uses, so
     * the shortcut it removes is the one this presenter created.
     */
    public void deleteShortcut() {
        ShortcutUtils.deleteShortcut(activity, stream.name, Intent.ACTION_MAIN, SchemaActivity.class.getName(),
                null, SchemaUtils.ofStream(stream.id), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * The shortcut opens SchemaActivity with the stream's schema as data, with CLEAR_TOP so an
     * existing task is reused rather than stacked.
     */
    private void addShortcut(Bitmap bitmap) {
        ShortcutUtils.addShortcut(activity, stream.name, bitmap, Intent.ACTION_MAIN, SchemaActivity.class.getName(),
                null, SchemaUtils.ofStream(stream.id), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
