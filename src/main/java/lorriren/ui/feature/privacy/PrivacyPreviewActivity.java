/*
 * Runs a full-screen viewer for private gallery media. onCreate switches the privacy service's
 * flag on and registers two broadcast receivers. It then reads the launch intent into a
 * PrivacyPreviewPresenter, builds a PrivacyPreviewScreen over the decor view, and subscribes to
 * the presenter's media stream on the main thread. Pressing home, opening recent apps or turning
 * the screen off finishes the activity and removes its task. onDestroy switches the privacy flag
 * back off and unregisters both receivers.
 */
package lorriren.ui.feature.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.common.util.Logger2;
import lorriren.model.data.Media;
import lorriren.presentation.module.service.GioneePrivacyService;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPreviewActivity extends BaseActivity2<PrivacyPreviewPresenter, PrivacyPreviewScreen> {
    private ScreenOffReceiver screenOffReceiver;
    private HomeKeyDownReceiver homeKeyDownReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Privacy mode is switched on before any content is shown, and onDestroy is the only place
        // in this class that switches it off again.
        ServiceLocator2.getService(GioneePrivacyService.class).setPrivacy(true);
        setContentView(R.layout.layout_privacy_preview);

        registerHomeKeyReceiver();
        registerScreenOffReceiver();

        Intent intent = getIntent();
        // Missing extras default to 0, so a plain launch gives imageOnly false, showAllMedias
        // false and sort type 0; any positive value turns a flag on.
        boolean imageOnly = intent.getIntExtra("gallery_type", 0) > 0;
        ArrayList<String> previewDirs = intent.getStringArrayListExtra("gallery_directories");
        boolean showAllMedias = intent.getIntExtra("gallery_all_medias", 0) > 0;
        int sortType = intent.getIntExtra("gallery_sort", 0);
        Uri uri = getIntent().getData();
        // Calling equals on the literal means an intent with no action simply gives false instead
        // of throwing.
        boolean fileManager = "amigo.intent.action.FILEMANAGER_PRIVACY_GALLERY"
                .equals(getIntent().getAction());
        Logger2.log("EP_PrivacyPreActivity", String.format("imageOnly=%s, previewDirs=%s, showAllMedias=%s and sortType=%s",
                imageOnly, previewDirs == null ? "null" : previewDirs.toString(),
                showAllMedias, sortType));

        presenter = new PrivacyPreviewPresenter(this, imageOnly, previewDirs, showAllMedias, sortType,
                fileManager, uri);
        screen = new PrivacyPreviewScreen(this, getWindow().getDecorView());
        loadMedias();
    }

    /**
     * Results are observed on the main thread, because the screen's views are touched when they
     * arrive.
     */
    private void loadMedias() {
        ((PrivacyPreviewPresenter) presenter).getPreviewMedias()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ShowMediasAction(this));
    }

    /**
     * first holds the list to show and second the media to open on. The screen finds that media by
     * key and falls back to a clamped position when the key is absent.
     */
    final void showMedias(Pair<List<Media>, Media> data) {
        ((PrivacyPreviewScreen) screen).scrollToMedia(data.first, data.second.getKey());
    }

    @Override
    public void onPause() {
        // The viewer is paused before the superclass call here, and onResume likewise resumes it
        // before calling super.
        screen.pauseViewer();
        super.onPause();
    }

    @Override
    public void onResume() {
        screen.resumeViewer();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; the superclass back handling is not used.
        finish();
    }

    @Override
    public void onDestroy() {
        // The screen releases its adapter and clears its activity reference, then the privacy flag
        // is reset. The receivers are unregistered only after super.onDestroy, and this relies on
        // onCreate having registered both, since unregisterReceiver throws for a receiver that is
        // not registered.
        screen.destroy();
        ServiceLocator2.getService(GioneePrivacyService.class).setPrivacy(false);
        super.onDestroy();

        unregisterHomeKeyReceiver();
        unregisterScreenOffReceiver();
    }

    private void registerScreenOffReceiver() {
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterScreenOffReceiver() {
        unregisterReceiver(screenOffReceiver);
    }

    private void registerHomeKeyReceiver() {
        homeKeyDownReceiver = new HomeKeyDownReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyDownReceiver, filter);
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyDownReceiver);
    }

    // Closes the private preview when the user presses home or opens recent apps.
    class HomeKeyDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // The system puts the cause in the "reason" extra; a missing reason or any value
                // other than the two checked leaves the activity open.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        finishAndRemoveTask();
                    } else if (reason.equals("recentapps")) {
                        finishAndRemoveTask();
                    }
                }
            }
        }
    }

    // Closes the private preview when the screen turns off.
    class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                finishAndRemoveTask();
            }
        }
    }
}
