/*
 * Confirms deleting a set of media items and, on confirmation, emits a snapshot list of them. At
 * subscription the items are copied into a new list and the title is chosen by count. The delete
 * button emits that copy and then completes, while cancel emits nothing.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class DeleteMediaOnSubscribe implements Observable.OnSubscribe<Collection<Media>> {
    final Collection items;
    final Context context;

    DeleteMediaOnSubscribe(Collection items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super Collection<Media>> subscriber) {
        // The copy is taken at subscribe time, so later changes to the caller's collection do not
        // alter what is emitted. The elements of the raw collection are treated as Media.
        final List<Media> list = new ArrayList<>(items);
        // With an empty collection no dialog appears and the subscriber receives no events, not
        // even completion.
        if (list.size() > 0) {
            String singleTitle = context.getString(R.string.delete_photo_single);
            // Two or more items use the plural template filled with the count, so 5 items give a
            // title containing 5. Exactly one item uses the single-photo string.
            String title =
                    list.size() > 1 ? context.getString(R.string.delete_multiple_photo, list.size())
                            : singleTitle;
            new MaterialDialog.Builder(context).title(title)
                    .content(context.getString(R.string.delete_confirm_desciption))
                    .positiveText(R.string.delete)
                    .negativeText(R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            subscriber.onNext(list);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {

                        }
                    })
                    .build()
                    .show();
        }
    }
}
