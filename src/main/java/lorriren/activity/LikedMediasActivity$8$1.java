/*
 * Runs the removal once the remove dialog emits the selection. It shows a progress dialog, asks
 * the presenter to remove a copy of that selection, and hands the outcome to a
 * ProgressDialogSubscriber. That subscriber carries success and failure messages, plus next and
 * error callbacks.
 */
package lorriren.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import lorriren.model.data.StreamMedia;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.Collection;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

class LikedMediasActivity$8$1 implements Action1<Collection<StreamMedia>> {
  final LikedMediasActivity$8 removeAction;
  final Activity activity;

  LikedMediasActivity$8$1(LikedMediasActivity$8 removeAction, Activity activity) {
    this.removeAction = removeAction;
    this.activity = activity;
  }
  
  @Override
  public void call(Collection<StreamMedia> selection) {
    ProgressDialog dialog = new ProgressDialog(activity);
    dialog.show();
    // Removal runs on the io scheduler and results come back on the main thread, where the dialog
    // and the screen are updated.
    removeAction.host.presenter.removeMedia(new ArrayList<>(selection))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressDialogSubscriber(activity, dialog)
            .success(R.string.remove_success)
            .fail(R.string.remove_fail)
            .next(new LikedMediasActivity$8$1$2(this))
            .error(new LikedMediasActivity$8$1$1(this)));
  }
}
