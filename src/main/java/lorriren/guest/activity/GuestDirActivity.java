/*
 * Shows the media of one directory in guest mode as a list of sections. The directory comes from
 * the "dir_path" intent extra. Tapping an item opens a guest preview; closing it restores the
 * presenter's pending selection and reloads. Delete reloads the sections, while share and
 * slideshow only leave selection mode. Sections are reloaded on every resume, so changes made
 * elsewhere show up on return.
 */
package lorriren.guest.activity;

import android.os.Bundle;

import lorriren.App;
import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.common.actions.GuestEvents;
import lorriren.guest.presenter.GuestDirPresenter;
import lorriren.guest.screen.GuestDirScreen;
import lorriren.model.data.Media;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.feature.preview.GuestPreviewDialog;
import lorriren.ui.widget.mosaic.MediaSection;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.presentation.ServiceLocator;
import solid.rx.ActionSubscriber;

import java.util.List;

public class GuestDirActivity extends MvpGlideActivity<GuestDirPresenter, GuestDirScreen> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If any of the three guest models is not registered, initGuestModels is called before the
        // layout, presenter and screen are set up.
        if(ServiceLocator.getInstance().peek("guest_lib_model") == null
                || ServiceLocator.getInstance().peek("guest_device_media_model") == null
                || ServiceLocator.getInstance().peek("guest_tag_model") == null) {
            App.getInstance().initGuestModels();
        }

        setContentView(R.layout.activity_dir);

        // The path is passed to the presenter as read, including null when the extra is absent.
        String dirPath = getIntent().getStringExtra("dir_path");
        presenter = new GuestDirPresenter(dirPath);
        // The screen is built with the presenter's directory and this activity's request manager,
        // so the presenter must exist first.
        screen = new GuestDirScreen(this, getWindow().getDecorView(), presenter.getDir(), getRequestManager());

        connect(screen.adapter.viewEvent(), GuestActions.previewAction(this, presenter.getMediaSource(), new GuestPreviewDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // The pending selection is reapplied before the reload, so showSections draws the
                // reloaded items with the earlier selection.
                screen.setPendingSelection(presenter.getPendingSelection());
                loadDirItems();
            }
        }, screen.createRectProvider()));

        // These two actions receive the affected media but ignore it; they only reset or refresh
        // the screen.
        final Action1<List<Media>> leaveSelectionAction = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaItems) {
                screen.leaveSelection();
            }
        };

        final Action1<List<Media>> reloadAction = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> mediaItems) {
                loadDirItems();
            }
        };

        connect(screen.deleteSubject, GuestEvents.recycleAction(this, reloadAction));
        connect(screen.shareSubject, GuestEvents.shareAction(this, leaveSelectionAction));
        connect(screen.slideshowSubject, GuestEvents.slideshowAction(this, leaveSelectionAction));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same order as after a preview closes: restore the selection, then fetch the sections
        // again.
        screen.setPendingSelection(presenter.getPendingSelection());
        loadDirItems();
    }

    private void loadDirItems() {
        // Sections are delivered on the main thread because showSections updates views.
        presenter.loadSections().observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<List<MediaSection>>() {
            @Override
            public void onResult(List<MediaSection> sections) {
                screen.showSections(sections);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first leaves selection mode when it is active; the activity finishes only when
        // there was no selection to exit.
        if (!screen.exitSelectionIfActive()) {
            finish();
        }
    }
}
