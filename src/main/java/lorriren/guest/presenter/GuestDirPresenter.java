package lorriren.guest.presenter;

import android.text.TextUtils;

import lorriren.BeanKeys;
import lorriren.ShareBucket;
import lorriren.model.DeviceMediaModel;
import lorriren.model.MediaPathModel;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.presenters.Presenters;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.functor.MediaAggregators;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/** One folder of the guest's device (the "guest_device_media_model" bean): its name and its media, grouped in days. */
public class GuestDirPresenter {
    private final String dirPath;
    private List<Media> medias = new ArrayList<>();

    public GuestDirPresenter(String dirPath) {
        this.dirPath = dirPath;
    }

    /** The folder's name, as the folder list shows it. */
    public String getDir() {
        return ServiceLocator.getInstance().<MediaPathModel>get("media_path_model").getPathName(dirPath);
    }

    /** The folder's media, newest load first, grouped in days. */
    public Observable<List<MediaSection>> loadSections() {
        DeviceMediaModel model = ServiceLocator.getInstance().get("guest_device_media_model");
        return Presenters.loadDirMediaList(model, dirPath).map(list -> {
            medias = list;
            return MediaAggregators.byGenerateDay.call(list);
        });
    }

    /** The media of the last load, which a preview pages through. */
    public Func0<List<Media>> getMediaSource() {
        return () -> medias;
    }

    /** The selection that a preview of this folder left in the share bucket, null when none. */
    public EditDirInfo getPendingSelection() {
        EditDirInfo info = (EditDirInfo) ServiceLocator.getInstance().<ShareBucket>get(BeanKeys.BEAN_SHARE_BUCKET)
                .takeObject("share.media.locadir.inedit");
        return info != null && TextUtils.equals(info.dirPath, dirPath) ? info : null;
    }
}
