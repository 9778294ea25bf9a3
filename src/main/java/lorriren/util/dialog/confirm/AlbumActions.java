package lorriren.util.dialog.confirm;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import lorriren.R;
import rx.Observable;

/**
 * The slim screens' confirmations: each emits true for the positive button and false for the
 * negative one or a cancel, then completes.
 */
public final class AlbumActions {

    private AlbumActions() {
    }

    /**
     * Without backup: asks to turn backup on along with auto slim (true: both on). With backup:
     * asks to confirm turning auto slim off (true: off).
     */
    public static Observable<Boolean> confirmAutoSlim(Context context, boolean uploadEnabled) {
        return uploadEnabled
                ? confirm(context, R.string.slim_confirm_off, R.string.slim_confirm_off_button)
                : confirm(context, R.string.slim_confirm_backup, R.string.slim_confirm_backup_button);
    }

    /**
     * Asks to turn auto slim on (true: on), with backup when it is off; the message says whether
     * slimmed photos stay in the cloud's album.
     */
    public static Observable<Boolean> confirmAutoOptimize(Context context, boolean uploadEnabled, boolean keepSlimPhoto) {
        if (!uploadEnabled) {
            return confirm(context, R.string.slim_confirm_backup, R.string.slim_confirm_backup_button);
        }
        return confirm(context, keepSlimPhoto ? R.string.slim_confirm_on_keep : R.string.slim_confirm_on, R.string.slim_confirm_on_button);
    }

    /** Asks to confirm that slimmed photos are no longer kept (true: no longer kept). */
    public static Observable<Boolean> confirmKeepSlimPhotoOff(Context context) {
        return confirm(context, R.string.slim_confirm_keep_photo_off, R.string.slim_confirm_off_button);
    }

    private static Observable<Boolean> confirm(Context context, int messageRes, int positiveRes) {
        return Observable.create(subscriber -> {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(messageRes)
                    .setPositiveButton(positiveRes, (d, which) -> subscriber.onNext(true))
                    .setNegativeButton(R.string.cancel, (d, which) -> subscriber.onNext(false))
                    .setOnCancelListener(d -> subscriber.onNext(false))
                    .setOnDismissListener(d -> subscriber.onCompleted())
                    .create();
            dialog.show();
        });
    }

    /** Tells once that the saved movie is in the album; emits when the note is closed. */
    public static Observable<Void> prompt(Context context) {
        return Observable.create(subscriber -> new AlertDialog.Builder(context)
                .setMessage(R.string.movie_suggestion_save_content)
                .setPositiveButton(R.string.general_confirm, null)
                .setOnDismissListener(d -> {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                })
                .show());
    }
}
