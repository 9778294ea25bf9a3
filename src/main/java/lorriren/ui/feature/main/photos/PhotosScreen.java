/*
 * Shows the main photo mosaic and adds a link for choosing a local folder; each click on the link
 * emits on clickSubject. On visibility changes it asks the mosaic delegate to set or remove the
 * item of view type 513, refreshes the scroll helper from the delegate's items and redraws the
 * mosaic. Local upload events go to the delegate together with the current groups, items, column
 * count and positions, and then the first row is redrawn. Before the base class shows groups, the
 * recent-only flag may be set from the age of the last media.
 */
package lorriren.ui.feature.main.photos;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.DataUpdateEvent;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.presentation.ServiceRegistry;
import lorriren.presentation.widget.mosaic.MediaGroup;
import lorriren.presentation.widget.mosaic.MosaicPresenter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.feature.main.MainActivity;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.month.MonthMosaicAdapter;
import lorriren.ui.widget.mosaic.month.MonthMosaicView;
import lorriren.util.ShareUtil;
import solid.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotosScreen extends PhotosBaseScreen {
    @BindView(R.id.set_local_dir_link) View setLocalDirView;
    private Activity activity;

    /**
     * Emits null on every link click, so subscribers learn only that a click happened.
     */
    public rx.subjects.PublishSubject<Void> clickSubject = rx.subjects.PublishSubject.create();

    public PhotosScreen(
            MainActivity activity,
            View rootView,
            MosaicPresenter mosaicPresenter,
            MosaicView mosaicView,
            MonthMosaicAdapter monthMosaicAdapter,
            MonthMosaicView monthMosaicView,
            rx.subjects.PublishSubject<Boolean> visibilitySubject
    ) {
        super(activity, rootView, mosaicPresenter, mosaicView, monthMosaicAdapter, monthMosaicView, visibilitySubject);

        shareBarMode = ShareBar.MODE_DEFAULT;
        this.activity = activity;
        // Must run before the link view is used below, or setLocalDirView would still be null.
        bindViews(rootView);

        setLocalDirView.setVisibility(View.VISIBLE);
        setLocalDirView.setOnClickListener(bo.a(this));
    }

    void onSetLocalDirClick(View view) {
        clickSubject.onNext(null);
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // When shown, the view type 513 item is removed; when hidden, it is set with an empty
            // path.
            updateMosaic(513);
        } else {
            refreshItem(513, "");
        }
        mosaic.refresh();
    }

    public void onDataUpdated(DataUpdateEvent event) {
    }

    public void onLocalMediaUploaded(LocalMediaUploadEvent event) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("PhotosScreen", "receive local media upload event: " + event.media.toString());
        }

        // Upload events can arrive while mosaic is still null, so they are dropped then.
        if (mosaic != null) {
            ((PhotosMosaicVHDelegate) mosaic.getDelegate()).onLocalMediaUploaded(event, mediaGroups, mosaic.items, mosaic.getColumnCount(), mosaic.positions);
            mosaic.refreshAt(0);
        }
    }

    @Override
    public void showMosaicItems(List<MediaGroup> groups) {
        SessionModel sessionModel = (SessionModel) ServiceRegistry.getInstance().get("session_model");
        // Only runs while the tip is unshown and there is at least one group; otherwise recentOnly
        // keeps its previous value.
        if (groups.size() > 0 && !sessionModel.hasShownTip()) {
            MediaGroup lastGroup = groups.get(groups.size() - 1);
            if (lastGroup.medias.size() > 0) {
                // 63072000000 ms = 730 days
                if (lastGroup.medias.get(lastGroup.medias.size() - 1).generatedAt > new Date().getTime() - 63072000000L) {
                    mosaic.setRecentOnly(true);
                } else {
                    mosaic.setRecentOnly(false);
                }
            }
        }
        super.showMosaicItems(groups);
    }

    public void refreshItem(int viewType, String path) {
        PhotosMosaicVHDelegate photosMosaicVHDelegate = (PhotosMosaicVHDelegate) mosaic.getDelegate();
        photosMosaicVHDelegate.setItem(viewType, path);
        // Keeps the scroll helper in step with the delegate's changed item list.
        scrollHelper.update(photosMosaicVHDelegate.getItems());
    }

    public void updateMosaic(int viewType) {
        PhotosMosaicVHDelegate photosMosaicVHDelegate = (PhotosMosaicVHDelegate) mosaic.getDelegate();
        photosMosaicVHDelegate.removeItem(viewType);
        scrollHelper.update(photosMosaicVHDelegate.getItems());
    }

    @Override
    protected void emitSelection() {
        // Emits a new list, so later changes to the mosaic's selection do not change what
        // subscribers received.
        selectionEmitter.onNext(new ArrayList<>(mosaic.getSelectedMedias()));
    }

    void onLocationClick(View v) {
        ShareUtil.share(activity, v, "");
    }

    @Override
    protected rx.functions.Action1<View> createClickAction() {
        return bp.a(this);
    }
}
