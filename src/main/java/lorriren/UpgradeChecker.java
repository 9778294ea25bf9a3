package lorriren;

import android.text.TextUtils;

import lorriren.model.AppModel;
import lorriren.model.UpdateModel;
import lorriren.model.data.AppUpdateInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.ObservableUtils;

/**
 * The main screen's upgrade prompt: the update that the "update_model" bean holds, and whether
 * its dialog is still to be shown (the app model's show-update-dialog flag, cleared once shown).
 */
public class UpgradeChecker {
    private final AppModel appModel = (AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    private final UpdateModel updateModel = (UpdateModel) App.getInstance().getBean("update_model");

    /** The update known now, on the main thread. */
    public Observable<AppUpdateInfo> checkUpdate() {
        return ObservableUtils.fromFunc(updateModel::getAppUpdateInfo)
                .subscribeOn(ObservableUtils.loadScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Each update the model is told of from now on, on the main thread. */
    public Observable<AppUpdateInfo> observeUpdate() {
        return updateModel.updateInfoEvent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** True for an update with a download link while its dialog has not been shown. */
    public boolean shouldPrompt(AppUpdateInfo info) {
        return info != null
                && !TextUtils.isEmpty(info.appLink)
                && appModel.getBooleanProperty(AppModel.Property.ShowUpdateDialog);
    }

    public void markPrompted() {
        appModel.setBooleanProperty(AppModel.Property.ShowUpdateDialog, false);
    }
}
