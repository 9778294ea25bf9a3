/*
 * Asks whether to change a person's default name, inserting that name into the prompt text. The
 * modify button emits true and the keep button emits false, and the stream completes after either
 * one, so the caller always learns the choice once a button is tapped.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ModifyNameOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final Context context;
    final String defaultName;

    ModifyNameOnSubscribe(Context context, String defaultName) {
        this.context = context;
        this.defaultName = defaultName;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        // Builder.show() builds and displays the dialog in one step, whereas the other dialogs
        // here call build() and then show(). The same dialog results either way.
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.confirm_people_name_prompt, defaultName))
                .positiveText(R.string.modify_default_name)
                .negativeText(R.string.not_modify_default_name)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                })
                .show();
    }
}
