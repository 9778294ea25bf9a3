/*
 * Subscribe action for an Observable<Integer> that shows a single-choice list of two sort orders,
 * with val$selectedIndex preselected.
 */
package lorriren.util.rx.observable;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$42 implements Observable.OnSubscribe<Integer> {
    final Activity val$activity;
    final int val$selectedIndex;

    ExDialogObservable$42(Activity activity, int selectedIndex) {
        this.val$activity = activity;
        this.val$selectedIndex = selectedIndex;
    }

    public void call(Subscriber<? super Integer> subscriber) {
        // The array order fixes the emitted numbers: index 0 is sort_stream_by_generate and 1 is
        // sort_stream_by_create. Reordering the array changes what each number means.
        new MaterialDialog.Builder(this.val$activity).items(new CharSequence[]{this.val$activity.getString(R.string.sort_stream_by_generate), this.val$activity.getString(R.string.sort_stream_by_create)}).title(R.string.sort_stream).itemsCallbackSingleChoice(this.val$selectedIndex, new ExDialogObservable$42$1(this, subscriber)).build().show();
    }
}
