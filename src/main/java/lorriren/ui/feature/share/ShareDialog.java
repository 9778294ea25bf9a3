package lorriren.ui.feature.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import lorriren.R;
import lorriren.ShareAction;
import lorriren.presentation.share.ShareOutcome;
import lorriren.ui.feature.share.action.ShareOptions;
import rx.functions.Action1;

/**
 * Asks where to share: WeChat, the moments, QQ, Qzone (targets 0 to 3), or another app (ShareAction.MORE),
 * and hands the pick, sent in the given mode, to onPicked.
 */
public final class ShareDialog {

    /** What is shared: an item of the app. */
    public enum ShareTarget {
        APP
    }

    private ShareDialog() {
    }

    public static AlertDialog show(Activity activity, int mode, String title, ShareTarget target, ShareOptions options,
                                   Action1<ShareOutcome> onPicked, DialogInterface.OnCancelListener onCancel) {
        String[] names = activity.getResources().getStringArray(R.array.movie_share_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> onPicked.call(
                        new ShareOutcome(which < names.length - 1 ? which : ShareAction.MORE, mode)))
                .setOnCancelListener(onCancel);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
