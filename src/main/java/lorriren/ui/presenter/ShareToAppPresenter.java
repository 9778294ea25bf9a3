/*
 * Builds the list of installed activities that can receive the multiple-image share intent, so
 * they can be shown as share targets. loadAppList queries the package manager with the intent from
 * getShareIntent and wraps each match with its label and icon. It emits that list once. The query
 * runs on the io scheduler and the result is delivered on the Android main thread.
 */
package lorriren.ui.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import lorriren.App;
import lorriren.ui.data.DisplayResolveInfo;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareToAppPresenter {

    public Intent getShareIntent() {
        return ShareUtils.getShareMultipleImageIntent();
    }

    public Observable<List<DisplayResolveInfo>> loadAppList() {
        return Observable.create(new Observable.OnSubscribe<List<DisplayResolveInfo>>() {
            @Override
            public void call(Subscriber<? super List<DisplayResolveInfo>> subscriber) {
                List<DisplayResolveInfo> ret = new ArrayList<>();
                PackageManager pm = App.getInstance().getPackageManager();
                // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
                // are the ones an implicit start with this intent could launch. No matches give an
                // empty list, not an error.
                List<ResolveInfo> list = pm.queryIntentActivities(getShareIntent(), PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo ri : list) {
                    DisplayResolveInfo displayInfo = new DisplayResolveInfo();
                    displayInfo.ri = ri;
                    displayInfo.label = ri.loadLabel(pm);
                    displayInfo.icon = ri.loadIcon(pm);
                    ret.add(displayInfo);
                }
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
