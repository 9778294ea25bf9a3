/*
 * On subscription, copies the given media into a list. If the list has items, it shows a
 * local-media delete confirmation whose title depends on the count. ExDialogObservable$25$1 emits
 * the list when the user confirms. With no items, no dialog appears and the subscriber gets
 * nothing.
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

final class ExDialogObservable$25 implements Observable.OnSubscribe<Collection<Media>> {
  final Collection items;
  final Context context;

  ExDialogObservable$25(Collection items, Context context) {
    this.items = items;
    this.context = context;
  }

  public void call(Subscriber<? super Collection<Media>> subscriber) {
    // The copy fixes the selection at subscribe time, so later changes to items don't change what
    // is emitted. A null items throws NullPointerException here.
    ArrayList selection = new ArrayList(this.items);
    if (selection.size() > 0) {
      String single = this.context.getString(R.string.remove_single_local_media);
      String title = single;
      // One item keeps the single title; for example, six items format remove_local_media with 6.
      if (selection.size() > 1)
        title = this.context.getString(R.string.remove_local_media, new Object[] { Integer.valueOf(selection.size()) });
      new MaterialDialog.Builder(this.context).title(title).content(R.string.remove_local_photo_content).positiveText(R.string.delete).negativeText(R.string.cancel).callback(new ExDialogObservable$25$1(this, subscriber, selection)).build().show();
    }
  }
}
