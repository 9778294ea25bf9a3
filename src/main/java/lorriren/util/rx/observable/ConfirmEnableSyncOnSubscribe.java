/*
 * For each subscription, this builds and shows the enable-sync prompt with a title, body text and
 * two buttons. ConfirmEnableSyncCallback is wired to the subscriber, so a positive press emits
 * true.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ConfirmEnableSyncOnSubscribe implements Observable.OnSubscribe<Boolean> {
  final Context context;

  ConfirmEnableSyncOnSubscribe(Context context) {
    this.context = context;
  }

  @Override public void call(Subscriber<? super Boolean> subscriber) {
    // Unlike the disable-sync and mobile-upload prompts, this one does not set cancelable(false).
    new MaterialDialog.Builder(context)
        .title(R.string.turn_on_sync_wifi_title)
        .content(R.string.turn_on_sync_wifi_content)
        .positiveText(R.string.ok_enable_sync)
        .negativeText(R.string.cancel)
        .callback(new ConfirmEnableSyncCallback(this, subscriber))
        .show();
  }
}
