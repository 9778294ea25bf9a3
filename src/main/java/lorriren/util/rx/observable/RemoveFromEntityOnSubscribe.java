/*
 * Confirms removing media from an entity and, when the user presses remove, emits a copy of the
 * given list and then completes. Title and body are fixed resources and the list is copied at
 * subscribe time. Cancel emits nothing.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class RemoveFromEntityOnSubscribe implements Observable.OnSubscribe<List<Media>> {
    final List items;
    final Context context;

    RemoveFromEntityOnSubscribe(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super List<Media>> subscriber) {
        // The raw list is copied into a typed list, so later edits to the caller's list do not
        // change what is emitted.
        final List<Media> list = new ArrayList<>(items);
        // An empty list shows no dialog and sends no events, which leaves the subscriber waiting.
        if (list.size() > 0) {
            String title = context.getString(R.string.remove_media_from_entity_confirm_title);
            String content = context.getString(R.string.remove_media_from_entity_confirm_content);

            new MaterialDialog.Builder(context).title(title)
                    .content(content)
                    .positiveText(R.string.remove)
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
