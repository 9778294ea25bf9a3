/*
 * Each subscription shows a title-only yes/no dialog from the init_retry string, with
 * RetryInitCallback passing the answer to the subscriber.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class RetryInitOnSubscribe implements Observable.OnSubscribe<Boolean> {
  final Context context;

  RetryInitOnSubscribe(Context context) {
    this.context = context;
  }

  @Override public void call(Subscriber<? super Boolean> subscriber) {
    new MaterialDialog.Builder(context)
        .title(R.string.init_retry)
        .positiveText(R.string.yes)
        .negativeText(R.string.no)
        .callback(new RetryInitCallback(this, subscriber))
        .build()
        .show();
  }
}
