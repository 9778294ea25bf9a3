/*
 * On subscription, asks the user to confirm removing a collection of stream media, with the
 * collection's size in the title. A confirmed click relays the collection through
 * ExDialogObservable$19$1. A null or empty collection shows no dialog, so the subscriber then
 * receives nothing.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.StreamMedia;

import java.util.Collection;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$19 implements Observable.OnSubscribe<Collection<StreamMedia>> {
  final Collection media;
  final Context context;

  ExDialogObservable$19(Collection media, Context context) {
    this.media = media;
    this.context = context;
  }

  public void call(Subscriber<? super Collection<StreamMedia>> subscriber) {
    // For example, three items give the remove_photo_title string formatted with 3.
    if ((this.media != null) && (this.media.size() > 0))
      new MaterialDialog.Builder(this.context).title(this.context.getString(R.string.remove_photo_title, new Object[] { Integer.valueOf(this.media.size()) })).content(R.string.remove_photo_content).positiveText(R.string.remove).negativeText(R.string.cancel).callback(new ExDialogObservable$19$1(this, subscriber)).build().show();
  }
}
