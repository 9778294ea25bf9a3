package lorriren.common.ui.dialog;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import rx.Observable;

/** The questions the backup settings ask before they change what is backed up. */
public class BackupService {

    /**
     * Asks before backup is turned off: true when the user turns it off, false when backup stays.
     * Back and outside taps do not close the question.
     */
    public static Observable<Boolean> confirmDisableBackup(Activity activity) {
        return Observable.create(subscriber -> new MaterialDialog.Builder(activity)
                .content(R.string.disable_sync_prompt)
                .positiveText(R.string.ok_disable_sync)
                .negativeText(R.string.cancel)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                })
                .onNegative((dialog, which) -> {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                })
                .show());
    }
}
