/*
 * For each subscription, this builds the invite dialog with a title, a message and OK/cancel
 * buttons, then shows it; InviteUserCallback holds the subscriber and emits the answer.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class InviteUserOnSubscribe implements Observable.OnSubscribe<Boolean> {
  final Context context;

  InviteUserOnSubscribe(Context context){
    this.context = context;
  }

  @Override
  public void call(Subscriber<? super Boolean> subscriber) {
    MaterialDialog dialog = new MaterialDialog.Builder(context)
        .title(R.string.invite)
        .content(R.string.invite_user_content)
        .positiveText(R.string.ok)
        .negativeText(R.string.cancel)
        .callback(new InviteUserCallback(this, subscriber))
        .build();
    dialog.show();
  }
}
