package lorriren.common.actions;

import android.app.Activity;

import lorriren.App;
import lorriren.R;
import lorriren.model.UpdateModel;
import lorriren.model.data.AppUpdateInfo;
import lorriren.model.data.UpdateResponse;
import rx.functions.Action1;
import solid.util.ToastUtils;

/** The check for a newer app that a settings item runs. */
public final class UpdateActions {
    private UpdateActions() {
    }

    /**
     * Asks the update model; a found update with its details goes to the callback, none is told
     * with a toast.
     */
    public static Action1<Object> checkUpdate(final Activity activity, final Action1<UpdateResponse> callback) {
        return ignored -> {
            final UpdateModel updateModel = (UpdateModel) App.getInstance().getBean("update_model");
            updateModel.manualCheckUpdate().subscribe(found -> {
                AppUpdateInfo info = updateModel.getAppUpdateInfo();
                if (found && info != null) {
                    UpdateResponse response = new UpdateResponse();
                    response.needUpdate = true;
                    response.title = info.title;
                    response.description = info.desc1;
                    response.appLink = info.appLink;
                    callback.call(response);
                } else {
                    ToastUtils.show(activity, R.string.no_update);
                }
            }, error -> ToastUtils.show(activity, R.string.no_update));
        };
    }
}
