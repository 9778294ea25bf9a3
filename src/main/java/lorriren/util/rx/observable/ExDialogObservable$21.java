/*
 * On subscription, copies the given media keys into a list. If the list has items, it shows an
 * encrypt confirmation whose title depends on the count. ExDialogObservable$21$1 emits that list
 * when the user confirms. With no items, no dialog appears and the subscriber gets nothing.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.MediaKey;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$21 implements Observable.OnSubscribe<Collection<MediaKey>> {
  final Collection items;
  final Context context;

  ExDialogObservable$21(Collection items, Context context) {
    this.items = items;
    this.context = context;
  }

  public void call(Subscriber<? super Collection<MediaKey>> subscriber) {
    // The copy fixes the selection at subscribe time, so later changes to items don't change what
    // is emitted. A null items throws NullPointerException here.
    ArrayList selection = new ArrayList(this.items);
    if (selection.size() > 0) {
      String single = this.context.getString(R.string.encrypted_photo_single);
      String title = single;
      // One key keeps the single title; for example, two keys format encrypted_multiple_photo with
      // 2.
      if (selection.size() > 1)
        title = this.context.getString(R.string.encrypted_multiple_photo, new Object[] { Integer.valueOf(selection.size()) });
      new MaterialDialog.Builder(this.context).title(title).content(R.string.encrypt_media_content).positiveText(R.string.encrypted).negativeText(R.string.cancel).callback(new ExDialogObservable$21$1(this, subscriber, selection)).build().show();
    }
  }
}
