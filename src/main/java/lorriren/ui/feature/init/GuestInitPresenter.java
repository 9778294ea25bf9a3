package lorriren.ui.feature.init;

import java.util.List;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.ServiceLocator;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The guest first-run work behind GuestInitActivity: the device's media that the guest library does
 * not hold yet are imported into it. initProgress emits the number of media imported and completes
 * once the guest library is ready.
 */
public class GuestInitPresenter {
    public Observable<Integer> initProgress() {
        return Observable.fromCallable(() -> {
            if (ServiceLocator.getInstance().find("guest_lib_model") == null) {
                App.getInstance().initGuestModels();
            }
            LibModel libModel = ServiceLocator.getInstance().get("guest_lib_model");
            DeviceMediaModel deviceMediaModel = ServiceLocator.getInstance().get("guest_device_media_model");
            // MediaStore ids grow, so the media above the newest one imported before are the new ones.
            long lastImportedId = 0;
            for (LocalMedia media : libModel.queryLocalMedia()) {
                lastImportedId = Math.max(lastImportedId, media.localId);
            }
            List<LocalMedia> newMedia = deviceMediaModel.loadNewMediaList(lastImportedId);
            if (!newMedia.isEmpty()) {
                libModel.insertLocalMediaList(newMedia);
            }
            return newMedia.size();
        }).subscribeOn(Schedulers.io());
    }
}
