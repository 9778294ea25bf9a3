/*
 * A guest version of the directory screen: it shows a local directory's mosaic and connects its
 * actions, but needs three guest models registered in ServiceLocator and otherwise opens login.
 * Unlike DirActivity, it has no sync state to load or save, binds delete through bindDelete, has
 * no copy action, and ties the screen's media subject to a login action. Sections are fetched
 * again on every resume, and the presenter's pending selection is handed to the screen first.
 */
package lorriren.ui.feature.local;

import android.content.Intent;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.base.BaseMvpActivity;
import lorriren.ui.event.ActivityEvent;
import lorriren.ui.feature.main.photos.PhotoListHost;
import lorriren.ui.feature.preview.PreviewHelper.PreviewCallback;
import lorriren.util.IntentHelper;
import lorriren.util.action.DialogActions;
import lorriren.util.action.DirEventBinder;
import lorriren.util.action.LoginActions;
import lorriren.util.analytics.AnalyticsTracker;
import lorriren.util.analytics.entity.EAlbumDetail;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import solid.callback.Callback;

import java.util.List;

public class GuestDirActivity extends BaseMvpActivity<GuestDirPresenter, GuestDirScreen> implements PhotoListHost {

    AnalyticsTracker analytics = AnalyticsTracker.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three guest models must be registered; if any lookup returns null, the login screen
        // is opened and this activity is finished.
        if (ServiceLocator.getInstance().get("guest_lib_model") == null
                || ServiceLocator.getInstance().get("guest_device_media_model") == null
                || ServiceLocator.getInstance().get("guest_tag_model") == null) {
            IntentHelper.openLogin(this, false);
            finish();
        }

        setContentView(R.layout.activity_dir);

        Intent intent = getIntent();
        String dirPath = intent.getStringExtra("dir_path");
        String from = intent.getStringExtra("from");
        analytics.trackFrom(from);

        presenter = new GuestDirPresenter(dirPath);
        // Here shouldHideSections is asked of the activity, whereas DirActivity asks its
        // presenter.
        screen = new GuestDirScreen(this, getWindow().getDecorView(), presenter.getDirPath(), shouldHideSections());

        bind(screen.mosaicAdapter.getItemClicks(), DialogActions.bindPreviewClick(
                this, presenter.getPreviewTarget(), new PreviewCallback() {
            @Override
            public void onChanged() {
                // The pending state is passed to the screen before the reload, so it can be
                // applied to the new sections.
                screen.setPendingState(presenter.getPendingState());
                loadMosaic();
            }
        }, this));

        // After share and move the selection is only cleared.
        Action1<List<Media>> reload = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                screen.resetSelection();
            }
        };

        // After delete the selection is cleared and the sections are fetched again.
        Action1<List<Media>> reloadAndMosaic = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                screen.resetSelection();
                loadMosaic();
            }
        };

        bind(screen.deleteSubject, DirEventBinder.bindDelete(this, reloadAndMosaic));
        bind(screen.addToStreamSubject, DialogActions.bindGuestAddToStream(this));
        bind(screen.shareSubject, DirEventBinder.bindShare(this, reload));

        bind(screen.moveToSecretSubject, DirEventBinder.bindMove(this, reload));

        // The media subject is tied to the login action rather than to a media handler.
        bind(screen.mediaSubject, LoginActions.bindLogin(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter.shouldResetSelection()) {
            screen.resetSelection();
        }

        // Stored before loadMosaic, so the screen can apply it once the new sections arrive.
        screen.setPendingState(presenter.getPendingState());

        loadMosaic();
    }

    public void onEvent(ActivityEvent event) {
    }

    @Override
    protected void onDestroy() {
        String uDirId = presenter.getDirPath();
        analytics.trackAlbumDetail(EAlbumDetail.LocalDetailEnter, uDirId);
        super.onDestroy();
    }

    private void loadMosaic() {
        // Results are delivered on the main thread because setSections updates views.
        presenter.getMosaicSections()
                .a(AndroidSchedulers.mainThread())
                .b(new Callback<List<MosaicSection>>() {
                    @Override
                    public void onResult(List<MosaicSection> result) {
                        screen.setSections(result);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A true result means the press only left choice mode; otherwise the screen closes and
        // nothing is saved.
        boolean exitSelection = screen.exitChoiceModeIfActive();
        if (!exitSelection) {
            finish();
        }
    }

    @Override
    public PhotoView.PhotoViewInfo getPhotoViewInfo() {
        return screen.createTransitionProvider();
    }
}
