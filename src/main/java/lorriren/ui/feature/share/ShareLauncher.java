package lorriren.ui.feature.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lorriren.AppInfo;
import lorriren.R;
import lorriren.ShareAction;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

/** Opens the bottom share sheet: the apps that take the share intent, in a grid under a title. */
public class ShareLauncher {

    /** Which slots lead the grid before the apps (see AppGridAdapter.getItemViewType). */
    public enum ShareLayoutMode {
        APP, APP_WITH_LINK, APP_WITH_STREAM, APP_WITH_ALL
    }

    /**
     * Shows the sheet with every app that handles the intent; the app picked comes back to the
     * callback as a ShareAction holding a copy of the intent aimed at that app.
     */
    public static BottomSheetDialog show(Activity activity, Intent intent, String title, Action1<ShareAction> callback) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.screen_bottom_share, null);
        BottomShareScreen screen = new BottomShareScreen(activity, view, () -> intent, ShareLayoutMode.APP);
        PackageManager packageManager = activity.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            apps.add(new AppInfo(info, packageManager));
        }
        screen.setItems(apps);
        screen.setTitle(title);
        screen.getActionSubject().subscribe(action -> {
            dialog.dismiss();
            callback.call(action);
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
