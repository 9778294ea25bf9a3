/*
 * Asks the user to confirm deleting a cluster, showing caller-supplied body text under a title
 * built from a resource template and the given count string. Each subscription shows a fresh
 * dialog. OK emits one null and then completes, while Cancel emits nothing.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class DeleteClusterOnSubscribe implements Observable.OnSubscribe<Void> {

    final Context context;
    final String numToDelete;
    final String content;

    DeleteClusterOnSubscribe(Context context, String numToDelete, String content) {
        this.context = context;
        this.numToDelete = numToDelete;
        this.content = content;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        // String.format fills the template's placeholder with numToDelete as text, so "3" yields a
        // title containing 3. Because the count arrives as a String, the template needs a string
        // specifier: a numeric one such as %d would throw when formatting.
        new MaterialDialog.Builder(context)
                .title(String.format(context.getString(R.string.confirm_delete_people_cluster),
                        numToDelete))
                .content(content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                    }
                })
                .build()
                .show();
    }
}
