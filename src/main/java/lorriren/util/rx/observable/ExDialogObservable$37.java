/*
 * Subscribe action for an Observable<Void> that shows a dialog offering to add the given user as a
 * friend. The title is the stream_add_friend format string with val$user in its placeholder.
 * Button presses go to ExDialogObservable$37$1, which holds this call's subscriber.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$37 implements Observable.OnSubscribe<Void> {
    final Context val$context;
    final String val$user;

    ExDialogObservable$37(Context context, String user) {
        this.val$context = context;
        this.val$user = user;
    }

    public void call(Subscriber subscriber) {
        new MaterialDialog.Builder(this.val$context).title(String.format(this.val$context.getString(R.string.stream_add_friend), new Object[]{this.val$user})).content(this.val$context.getString(R.string.stream_add_friend_info)).positiveText(R.string.stream_add_friend_positive).negativeText(R.string.stream_add_friend_nagetive).callback(new ExDialogObservable$37$1(this, subscriber)).build().show();
    }
}
