/*
 * On subscription, copies the given media into a list. If the list has items, it shows a decrypt
 * confirmation whose message depends on the count. Unlike the encrypt dialogs, the text goes in
 * the content and there is no title. ExDialogObservable$22$1 emits the list when the user
 * confirms.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$22 implements Observable.OnSubscribe<Collection<Media>> {
  final Collection items;
  final Context context;

  ExDialogObservable$22(Collection items, Context context) {
    this.items = items;
    this.context = context;
  }

  public void call(Subscriber<? super Collection<Media>> subscriber) {
    // The copy fixes the selection at subscribe time; a null items throws NullPointerException
    // here.
    ArrayList selection = new ArrayList(this.items);
    if (selection.size() > 0) {
      String single = this.context.getString(R.string.decrypted_photo_single);
      String message = single;
      // One item keeps the single message; for example, five items format decrypted_multiple_photo
      // with 5.
      if (selection.size() > 1)
        message = this.context.getString(R.string.decrypted_multiple_photo, new Object[] { Integer.valueOf(selection.size()) });
      new MaterialDialog.Builder(this.context).content(message).positiveText(R.string.decrypted).negativeText(R.string.cancel).callback(new ExDialogObservable$22$1(this, subscriber, selection)).build().show();
    }
  }
}
