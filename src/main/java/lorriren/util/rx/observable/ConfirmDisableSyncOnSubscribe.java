/*
 * Each time the Observable is subscribed, this builds and shows the disable-sync confirmation and
 * passes the subscriber to ConfirmDisableSyncCallback, which emits the user's choice.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ConfirmDisableSyncOnSubscribe implements Observable.OnSubscribe<Boolean> {
  final Context context;

  ConfirmDisableSyncOnSubscribe(Context context) {
    this.context = context;
  }

  @Override public void call(Subscriber<? super Boolean> subscriber) {
    // cancelable(false) stops back presses and outside taps from closing the dialog, so it closes
    // through its buttons.
    new MaterialDialog.Builder(context)
        .content(R.string.disable_sync_prompt)
        .positiveText(R.string.ok_disable_sync)
        .negativeText(R.string.cancel)
        .cancelable(false)
        .callback(new ConfirmDisableSyncCallback(this, subscriber))
        .show();
  }
}
