/*
 * Lets a logged-in user pick a stream and send the URIs taken from the launching intent to it,
 * while a logged-out launch finishes at once with an error. The stream picker is rebuilt on every
 * resume and dismissed on destroy, so at most one picker is open.
 */
package lorriren.ui.feature.share;

import android.net.Uri;
import android.os.Bundle;

import lorriren.R;
import lorriren.launch.ActivityResultParser;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.model.StreamInfo;
import lorriren.ui.base.BaseActivity;

import java.util.List;

import solid.f.ag;
import solid.f.j;

public class Share2StreamActivity extends BaseActivity {

    private List<Uri> shareUris;

    private SelectStreamDialog dialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AppModel manager = (AppModel) ServiceLocator.getInstance().get("app_model");

        if (manager.isLoggedIn()) {
            shareUris = j.a(this, getIntent());
        } else {
            // Finishing inside onCreate means onResume does not run, so no picker is built and
            // shareUris stays null.
            finish();
            ag.b(this, R.string.error_not_login);
        }
    }

    @Override protected void onResume() {
        super.onResume();

        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new SelectStreamDialog(-1L, this, false);
        dialog.onStreamSelected().c(new rx.functions.Action1<StreamInfo>() {
            @Override
            public void call(StreamInfo stream) {
                ActivityResultParser.shareToStream(Share2StreamActivity.this, stream.id, shareUris, false);
            }
        });
        dialog.show();
    }

    @Override protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
