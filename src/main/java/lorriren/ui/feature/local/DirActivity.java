/*
 * Shows the contents of one local directory in a mosaic grid and connects the grid's user actions
 * to dialog and directory handlers. onCreate builds a DirPresenter from the "dir_path" extra and a
 * DirScreen over the decor view, then binds each of the screen's request subjects. Each binding
 * gets a follow-up that clears the selection; delete and copy also reload the sections. The
 * directory's DirInfo is fetched once at creation and kept on the presenter. Its sync state is
 * pushed into the screen there and read back on leaving, so the switch value can be saved.
 * Sections are fetched again on every resume.
 */
package lorriren.ui.feature.local;

import android.content.Intent;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.data.DirInfo;
import lorriren.model.data.Media;
import lorriren.preview.cview.PhotoView;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.ui.base.BaseMvpActivity;
import lorriren.ui.event.ActivityEvent;
import lorriren.ui.feature.main.photos.PhotoListHost;
import lorriren.ui.feature.preview.PreviewHelper.PreviewCallback;
import lorriren.util.action.DialogActions;
import lorriren.util.action.DirEventBinder;
import lorriren.util.analytics.AnalyticsTracker;
import lorriren.util.analytics.entity.EAlbumDetail;
import rx.functions.Action1;
import solid.callback.Callback;

import java.util.List;

public class DirActivity extends BaseMvpActivity<DirPresenter, DirScreen> implements PhotoListHost {
    /**
     * One shared tracker serves both the entry-source call in onCreate and the album detail call
     * in onDestroy.
     */
    AnalyticsTracker analytics = AnalyticsTracker.getInstance();

    @Override
    public void onBackPressed() {
        // When the screen does not consume the press to leave select mode, the sync switch value
        // is saved before the activity closes. If loadDirInfo has not filled presenter.dirInfo,
        // the activity closes without saving.
        if (screen.handleBackPress()) {
            return;
        }
        if (presenter.dirInfo == null) {
            finish();
        } else {
            presenter.dirInfo.syncState = screen.getSyncState();
            // finish is called from the action passed to c rather than right after saveDirInfo, so
            // the activity stays open until that action runs.
            presenter.saveDirInfo(presenter.dirInfo).c(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir);

        Intent intent = getIntent();
        // The directory path feeds the presenter, and the screen then takes the path back from the
        // presenter for its toolbar title.
        String dirPath = intent.getStringExtra("dir_path");
        String from = intent.getStringExtra("from");
        analytics.trackFrom(from);

        // The presenter must exist before the screen, because the screen's constructor takes its
        // path and its section setting.
        presenter = new DirPresenter(this, dirPath);
        screen = new DirScreen(this, getWindow().getDecorView(), presenter.getDirPath(), presenter.shouldHideSections());

        // When the preview reports a change, the presenter's pending selection is handed to the
        // screen before the reload, so showSections can reapply it to the fresh list.
        bind(screen.mosaicAdapter.getItemClicks(), DialogActions.bindPreviewClick(
                this, presenter.getPreviewTarget(), new PreviewCallback() {
            @Override
            public void onChanged() {
                screen.setSelectionState(presenter.getPendingState());
                loadMosaic();
            }
        }, this));

        // Used after share and move: it only clears the selection and leaves the shown sections as
        // they are.
        Action1<List<Media>> reload = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                screen.resetSelection();
            }
        };

        // Used after delete and copy, which also fetch the sections again.
        Action1<List<Media>> reloadAndMosaic = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaList) {
                screen.resetSelection();
                loadMosaic();
            }
        };

        bind(screen.deleteRequests, DirEventBinder.bindDeleteAndReload(this, reloadAndMosaic));
        bind(screen.addToStreamRequests, DialogActions.bindAddToStream(this));
        bind(screen.shareRequests, DirEventBinder.bindShare(this, reload));

        bind(screen.moveRequests, DirEventBinder.bindMove(this, reload));
        bind(screen.copyRequests, DirEventBinder.bindCopyAndReload(this, reloadAndMosaic));

        // Runs last, after all bindings; until its callback stores dirInfo, a back press closes
        // the activity without saving.
        loadDirInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order matters here: the pending state is stored before loadMosaic, so showSections
        // applies it right after the new sections are set.
        if (presenter.shouldResetSelection()) {
            screen.resetSelection();
        }

        screen.setSelectionState(presenter.getPendingState());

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

    /**
     * Each call fetches the sections again and hands them to the screen, which also applies any
     * stored pending selection.
     */
    private void loadMosaic() {
        presenter.getMosaicSections()
                .b(new Callback<List<MosaicSection>>() {
                    @Override
                    public void onResult(List<MosaicSection> result) {
                        screen.showSections(result);
                    }
                });
    }

    private void loadDirInfo() {
        presenter.getDirInfo().b(new Callback<DirInfo>() {
            @Override
            public void onResult(DirInfo dirInfo) {
                // The screen gets the sync state before dirInfo is stored; onBackPressed only
                // writes the switch value back to a non-null dirInfo.
                screen.setSyncState(dirInfo.syncState);
                presenter.dirInfo = dirInfo;
            }
        });
    }

    @Override
    public PhotoView.PhotoViewInfo getPhotoViewInfo() {
        // The screen's provider returns the on-screen rect of a Media item in the grid and null
        // for anything else.
        return screen.getPhotoRectProvider();
    }
}
