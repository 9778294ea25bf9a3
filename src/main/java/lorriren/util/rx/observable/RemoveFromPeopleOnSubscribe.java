/*
 * Confirms removing selected media from a person, naming that person in both the title and the
 * body. The remove button emits a copy of the media list and then completes. Items are snapshotted
 * at subscription, an empty list shows nothing, and cancel sends no events.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.Media;
import lorriren.model.data.Person;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class RemoveFromPeopleOnSubscribe implements Observable.OnSubscribe<List<Media>> {
    final List items;
    final Person people;
    final Context context;

    RemoveFromPeopleOnSubscribe(List items, Person people, Context context) {
        this.items = items;
        this.people = people;
        this.context = context;
    }

    @Override
    public void call(final Subscriber<? super List<Media>> subscriber) {
        // A fresh copy is made for each subscription, so the emitted list is independent of the
        // caller's list even if that list changes later.
        final List<Media> list = new ArrayList<>(items);
        if (list.size() > 0) {
            // A null person falls back to an empty name so that both templates still format; the
            // title then shows a blank where the name would be.
            String name = "";
            if (people != null) {
                name = people.name;
            }
            String title = context.getString(R.string.remove_media_from_people_confirm_title, name);
            String content =
                    context.getString(R.string.remove_media_from_people_confirm_content, name);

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
