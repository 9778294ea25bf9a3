package lorriren.sharedalbum.smartaddphoto;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import lorriren.AccountManager;
import lorriren.ResponseUnwrapper;
import lorriren.sharedalbum.R;

/**
 * Offers the person's photos that the album can add now: true once the user has added them to the
 * album, false when the user declines. With no such photos there is nothing to offer: true.
 */
final class SmartPhotosDialogFlow {
    private SmartPhotosDialogFlow() {
    }

    static Observable<Boolean> show(Context context, long streamId, long[] mediaIds) {
        if (mediaIds.length == 0) {
            return Observable.just(true);
        }
        PublishSubject<Boolean> answer = PublishSubject.create();
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.smart_photos_dialog_content, mediaIds.length))
                .positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive((dialog, which) -> answer.onNext(true))
                .onNegative((dialog, which) -> answer.onNext(false))
                .cancelListener(dialog -> answer.onNext(false))
                .show();
        return answer.take(1).observeOn(Schedulers.io()).map(add -> add && post(streamId, mediaIds));
    }

    private static boolean post(long streamId, long[] mediaIds) {
        List<Long> ids = new ArrayList<>();
        for (long id : mediaIds) {
            ids.add(id);
        }
        ResponseUnwrapper.unwrap(AccountManager.api().postFeed(streamId, "", ids));
        return true;
    }
}
