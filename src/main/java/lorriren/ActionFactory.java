package lorriren;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import rx.Observable;

/** Actions on the chosen media that the older lists hand their menus to. */
public final class ActionFactory {
    private ActionFactory() {
    }

    /**
     * Deletes the phone's copies (file and library row) of the request's media, after asking when the
     * request wants a confirmation; onDone then gets the deleted media on the main thread.
     */
    public static CallAction<BulkRequest<Media>> createDeleteAction(Activity activity, CallAction<List<Media>> onDone,
                                                                     String from) {
        return request -> {
            Runnable delete = () -> Observable.fromCallable(() -> deleteLocalCopies(request.items))
                    .subscribeOn(Schedulers2.io())
                    .observeOn(Schedulers2.ui())
                    .subscribe(deleted -> {
                        if (onDone != null) {
                            onDone.call(deleted);
                        }
                    }, Throwable::printStackTrace);
            if (request.confirmRequired) {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.delete_selected_photo, String.valueOf(request.items.size())))
                        .setPositiveButton(R.string.delete, (dialog, which) -> delete.run())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                delete.run();
            }
        };
    }

    private static List<Media> deleteLocalCopies(List<Media> medias) {
        LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        DeviceMediaModel deviceMediaModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_DEVICE_MEDIA_MODEL);
        List<Media> deleted = new ArrayList<>();
        for (Media media : medias) {
            if (media instanceof LocalMedia) {
                libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, (LocalMedia) media);
                deleted.add(media);
            }
        }
        return deleted;
    }
}
