/*
 * Adds a stricter grid filter and a sticker request for a picked photo. Both entry points,
 * stickerAction and makeActiveAction, end in request. It resolves the photo to a library item on
 * the io scheduler, calls the server and publishes the item with the JSON answer on the main
 * thread. A failure shows a toast and never reaches detailRequests.
 */
package lorriren.ui.feature.pick;

import android.app.Activity;
import android.util.Pair;

import java.io.File;
import java.util.List;
import java.util.Map;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.DetailRequest;
import lorriren.DetailRequests;
import lorriren.GsonHelper;
import lorriren.R;
import lorriren.ResponseUnwrapper;
import lorriren.ServiceLocator;
import lorriren.common.util.MediaParams;
import lorriren.common.util.ToastUtils;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import retrofit.mime.TypedString;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The feed picker's data: the older picker's grid (only the photos in the cloud when asked), and for the
 * picked photo the server's sticker call ({@code Api.getSticker}), with the given sticker ids or with an
 * active make's type and parameters as parts. Its answer, as the spec that the single-image page shows,
 * goes out through {@link #detailRequests()} with the photo.
 */
public class RouteConstants extends PickPresenter {
    /**
     * A PublishSubject gives subscribers only the answers that arrive after they subscribe, so the
     * screen must subscribe before a request fires.
     */
    private final PublishSubject<Pair<MediaItem2, String>> detailRequests = PublishSubject.create();
    private final List<String> stickerIds;
    private final boolean onlyCloud;

    RouteConstants(Activity activity, List<Media> preselectedMedia, Media scrollTarget, boolean showSecret,
                   boolean restricted, boolean videoFilter, boolean gifFilter, List<String> stickerIds,
                   boolean onlyCloud) {
        super(activity, preselectedMedia, scrollTarget, showSecret, restricted, videoFilter, gifFilter);
        this.stickerIds = stickerIds;
        this.onlyCloud = onlyCloud;
    }

    @Override
    protected boolean isShown(Media media) {
        // With onlyCloud set, a LocalMedia photo is dropped even when it is neither a video nor a
        // GIF.
        return super.isShown(media) && (!onlyCloud || media instanceof CloudMedia);
    }

    public Observable<Pair<MediaItem2, String>> detailRequests() {
        return detailRequests;
    }

    public Action1<Media> stickerAction() {
        // With no make type, the request carries no parts beyond the sticker ids.
        return media -> request(media, null, null);
    }

    public Action1<MediaParams<Media, String, Map<String, List<String>>>> makeActiveAction() {
        return params -> request(params.first, params.second, params.third);
    }

    /** A photo not in the cloud goes as its file. */
    private void request(Media media, String makeType, Map<String, List<String>> makeParams) {
        LibraryModel library = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        Observable.fromCallable(() -> {
            // A LocalMedia becomes a new library item; any other media is looked up by the id in
            // its key.
            MediaItem2 item = media instanceof LocalMedia ? library.createFromLocal((LocalMedia) media)
                    : library.findMedia(media.getKey().getMediaId());
            // The file is attached only when the item's mediaId is 0, and stickerIds goes with
            // every request.
            DetailRequest request = DetailRequests.create(item.mediaId, 0,
                    item.mediaId == 0 ? new File(item.path) : null, stickerIds);
            // A make adds a "type" part, then one part per value under its key. For example, a key
            // with values [a, b] adds two parts of that name, and an empty list adds none.
            if (makeType != null) {
                request.addPart("type", new TypedString(makeType));
                if (makeParams != null) {
                    for (Map.Entry<String, List<String>> param : makeParams.entrySet()) {
                        for (String value : param.getValue()) {
                            request.addPart(param.getKey(), new TypedString(value));
                        }
                    }
                }
            }
            // An exception from the lookup, the file or the call goes to the toast handler below.
            return Pair.create(item, GsonHelper.toJson(ResponseUnwrapper.unwrap(AccountManager.api().getSticker(request)).data));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailRequests::onNext, error -> ToastUtils.show(activity, R.string.general_fail));
    }
}
