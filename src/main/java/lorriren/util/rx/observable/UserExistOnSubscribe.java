/*
 * Each subscription builds and immediately shows a title-only dialog with login and cancel
 * buttons. UserExistCallback receives the press and emits the Boolean to the subscriber.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class UserExistOnSubscribe implements Observable.OnSubscribe<Boolean> {
  final Context context;

  UserExistOnSubscribe(Context context) {
    this.context = context;
  }

  @Override public void call(Subscriber<? super Boolean> subscriber) {
    new MaterialDialog.Builder(context)
        .title(R.string.user_exist)
        .positiveText(R.string.login)
        .negativeText(R.string.cancel)
        .callback(new UserExistCallback(this, subscriber))
        .build()
        .show();
  }
}
