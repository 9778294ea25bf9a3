/*
 * Receives media shared from other apps and lets the user pick a stream to upload it to. Without a
 * logged-in profile it opens the splash screen and finishes; otherwise it keeps the incoming
 * intent and, on each resume, shows a target-picking dialog whose selection uploads the intent's
 * URIs.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.presenters.Presenters;
import lorriren.ui.GlideActivity;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareToStreamDialog;

import rx.functions.Action1;

import lorriren.common.util.IntentUtils;

public class Share2StreamActivity extends GlideActivity {

    Intent intent;

    ShareToStreamDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate makes Android skip onResume, so the dialog below never runs
        // with a null intent.
        if (((AppModel) App.getInstance().getBean("app_model")).getProfile() == null) {
            SplashActivity.go(this);
            this.finish();
            return;
        }
        this.intent = this.getIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog is created in onResume, so each resume without a showing dialog builds and shows a new one.
        if (this.shareDialog != null && this.shareDialog.isShowing()) return;
        final ShareToStreamDialog dialog = new ShareToStreamDialog(0L,
                ShareTarget.ofShare(), this, this.getRequestManager(), false, false);
        this.shareDialog = dialog;
        dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
            @Override
            public void call(ShareMediaTarget target) {
                // A null target means nothing was picked, so no upload starts; URIs are read from
                // the saved intent only at this point.
                if (target == null) return;
                Presenters.upload2Stream(Share2StreamActivity.this, dialog, target, IntentUtils.getUris(dialog.getContext(), Share2StreamActivity.this.intent));

            }
        });
        dialog.show();
    }
}
