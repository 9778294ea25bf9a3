/*
 * Static helpers for stream screens: loading a stream's media grouped into sections, acting on one
 * item's original file, and saving stream media into the library behind a progress dialog. Loading
 * runs on the io scheduler; the download and save helpers start on the calling thread and report
 * back through toasts, dialogs and a PublishSubject signal.
 */
package lorriren.presenters;

import android.app.ProgressDialog;
import android.content.Context;
import androidx.annotation.NonNull;

import lorriren.App;
import lorriren.download.DownloadKit;
import lorriren.model.StreamModel;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.functor.BooleanFilters;
import lorriren.util.functor.MediaAggregators;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import solid.infrastructure.NetworkMonitor;
import solid.util.Lists;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class StreamPresenters {
    /**
     * Queries synchronously on the io thread; sortedBy 1 groups by post day and creator, and any
     * other value groups by generation day with location.
     */
    public static Observable<List<MediaSection>> loadStreamMediaSection(
            final StreamModel streamModel,
            final long streamId, final int sortedBy) {
        return Observable.<List<MediaSection>>create(new Observable.OnSubscribe<List<MediaSection>>() {
            @Override
            public void call(Subscriber<? super List<MediaSection>> subscriber) {
                List<StreamMedia> medias = streamModel.queryMediaSync(streamId, sortedBy);
                // Copied into a List<Media> because the aggregators take Media, and a
                // List<StreamMedia> cannot be passed in its place.
                List<Media> result = new ArrayList<>(medias.size());
                result.addAll(medias);

                if (sortedBy == 1) {
                    subscriber.onNext(MediaAggregators.byPostDayAndCreator.call(result));
                } else {
                    subscriber.onNext(MediaAggregators.byGenerateDayWithLocation.call(result));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Picks an action from the original's state: a cloud-only original is downloaded subject to
     * the network, local or unsynced files just show their path, and states outside the four
     * listed do nothing.
     */
    public static void batchDownload(final Context context, final Media media) {
        int originalState = MediaUtils.getOriginalState(media);
        // 2: original only in the cloud, 1: original file present locally,
        // 4: local file not synced, 3: original not uploaded yet
        if (originalState == 2) {
            final DownloadKit downloadKit = (DownloadKit) App.getInstance().getBean("download_kit");
            NetworkMonitor monitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
            // Offline only shows a toast; on Wi-Fi the download starts at once; otherwise the
            // traffic warning dialog must return true before the same single-item download runs.
            if (!monitor.isOn()) {
                ToastUtils.show(context, R.string.network_bad_info);
            } else if (monitor.isWifi()) {
                downloadKit.downloadMedia(Collections.singletonList(media));
            } else {
                ExDialogObservable.showTrafficNotifyDialog(context)
                        .filter(BooleanFilters.TRUE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                downloadKit.downloadMedia(Collections.singletonList(media));
                            }
                        });
            }
       } else if (originalState == 1) {
            ToastUtils.shortShow(context, "原图位置：" + MediaLoader.getOriginalFile(media).getAbsolutePath());
        } else if (originalState == 4) {
            ToastUtils.shortShow(context, "本地未同步图片：" + MediaLoader.getOriginalFile(media).getAbsolutePath());
        } else if (originalState == 3) {
            ToastUtils.shortShow(context, "原图还未上传");
        }
    }

    /**
     * Signals subject when the save completes, or at once when the list is empty; these are the
     * only two paths that signal it.
     */
    public static void saveMediaToLib(@NonNull StreamModel streamModel, final Context context, long streamId,
                                      List<StreamMedia> medias, final PublishSubject<Void> subject) {
        if (Lists.isEmpty(medias)) {
            subject.onNext(null);
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        final int size = medias.size();
        // Opens at 1 of size before any progress arrives; each emitted Integer then replaces the
        // count, e.g. 3 with 5 items reads as 3 of 5.
        progressDialog.setMessage(context.getString(R.string.save_to_lib_progress, 1, size));
        progressDialog.show();
        ProgressDialogSubscriber<Integer> subscriber = new ProgressDialogSubscriber<>(context, progressDialog);
        subscriber.next(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                progressDialog.setMessage(context.getString(R.string.save_to_lib_progress, integer, size));
            }
        }).complete(new Action0() {
            @Override
            public void call() {
                subject.onNext(null);
            }
        });


        // Progress values are observed on the main thread so the dialog can be updated there.
        streamModel.saveMediaToLib(streamId, medias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
