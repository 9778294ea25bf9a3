/*
 * Each subscription builds and shows a new exit-stream confirmation dialog. The subscriber is
 * passed to ExDialogObservable$18$1 so that a positive click reaches it.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$18 implements Observable.OnSubscribe<Boolean> {
  final Context context;

  ExDialogObservable$18(Context context) {
    this.context = context;
  }

  public void call(Subscriber<? super Boolean> subscriber) {
    // Nothing is emitted until a button is pressed; this call returns right after show().
    new MaterialDialog.Builder(this.context).content(R.string.exit_stream_prompt).positiveText(R.string.exit_stream).negativeText(R.string.cancel).callback(new ExDialogObservable$18$1(this, subscriber)).show();
  }
}
