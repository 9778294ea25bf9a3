/*
 * Loads the server's duplicate media groups one page at a time and turns each group into a mosaic
 * section, and passes chosen media to the shared recycle routine. Each page is emitted once,
 * paired with its pagination, after work on an io thread.
 */
package lorriren.ui.presenter;

import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NDuplicate;
import lorriren.model.api.response.NDuplicateListResponse;
import lorriren.model.api.response.NMedia;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Pagination;
import lorriren.presenters.LibPresenters;
import lorriren.ui.data.media.TimeSectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CleanDuplicatePresenter {
    final Api api;
    private final LibModel libModel;
    private final DeviceMediaModel deviceMediaModel;

    public CleanDuplicatePresenter() {
        api = (Api) App.getInstance().getBean("api");
        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
    }

    public Observable<Pair<Pagination, List<MediaSection>>> loadDuplicateList(final String token) {
        return Observable.create(new Observable.OnSubscribe<Pair<Pagination, List<MediaSection>>>() {
            @Override
            public void call(Subscriber<? super Pair<Pagination,
                    List<MediaSection>>> subscriber) {
                // Asks the API for one page of duplicate groups, with a count argument of 30 and
                // the caller's paging token.
                NDuplicateListResponse response = api.getDuplicateMediaList(30, token);
                List<MediaSection> list = new ArrayList<>();
                for (NDuplicate duplicate : response.data) {
                    List<Media> mediaList = new ArrayList<>();
                    for (NMedia media : duplicate.mediaList) {
                        mediaList.add(media.toCloudMedia());
                    }
                    // The section header time comes from the first media's generatedAt; an empty
                    // group gets 0.
                    long time = mediaList.size() > 0 ? ((CloudMedia) mediaList.get(0)).generatedAt : 0;
                    list.add(new MediaSection(mediaList, new TimeSectionHeader(time), null, duplicate.bestMedia));
                }

                Pagination pagination;
                // A missing pagination block is read as the last page, so callers stop asking for
                // more.
                if (response.pagination != null) {
                    pagination = response.pagination.toPagination();
                } else {
                    pagination = new Pagination();
                    pagination.hasMore = false;
                }

                subscriber.onNext(Pair.create(pagination, list));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Delegates to the shared recycle routine, which receives the API and both session models.
     */
    public Observable<Integer> recycle(List<Media> mediaList) {
        return LibPresenters.recycleMedia(mediaList, api, libModel, deviceMediaModel);
    }
}
