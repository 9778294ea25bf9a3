/*
 * On each subscription, builds and shows a new delete-stream confirmation dialog from the held
 * context. Its buttons go to a fresh ExDialogObservable$17$1 bound to that subscriber.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$17 implements Observable.OnSubscribe<Boolean> {
  final Context context;

  ExDialogObservable$17(Context context) {
    this.context = context;
  }

  public void call(Subscriber<? super Boolean> subscriber) {
    // Android dialogs must be shown on the main thread, so subscription has to happen there. This
    // call returns right after show().
    new MaterialDialog.Builder(this.context).content(R.string.delete_stream_prompt).positiveText(R.string.delete_stream).negativeText(R.string.cancel).callback(new ExDialogObservable$17$1(this, subscriber)).show();
  }
}
