package lorriren.ui.feature.main.photos;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import rx.subjects.PublishSubject;

/**
 * The photos tab's screen: the library's grid, its bottom bar while choosing, and its pinned bar,
 * which asks to turn the backup on while it is off (action 513).
 */
public class PhotosPresenter extends PhotosBaseScreen {
    /** Chosen media that the encrypt action hides. */
    public final PublishSubject<List<Media>> hideClicks = PublishSubject.create();
    public final PublishSubject<List<Media>> createClicks = PublishSubject.create();
    public final PublishSubject<Void> tipClicks = PublishSubject.create();
    public final PublishSubject<List<Media>> autoBackupClicks = PublishSubject.create();
    public final PublishSubject<List<Media>> uploadClicks = PublishSubject.create();
    public final PublishSubject<List<Media>> moveClicks = PublishSubject.create();
    private final View rootView;
    private boolean started;

    public PhotosPresenter(Activity activity, Fragment fragment, View rootView, MosaicAdapter adapter,
                           MosaicView mosaicView, PublishSubject<Boolean> selectionModeSubject) {
        super(activity, fragment, rootView, adapter, mosaicView, selectionModeSubject);
        this.rootView = rootView;
        bottomBarHost = BottomBarType.PHOTOS;
    }

    /** Sets the grid and its bars up once the tab's view is in the activity. */
    public void start() {
        if (!started) {
            started = true;
            setupViews(rootView);
            initBottomBar();
        }
    }

    public void refresh() {
        refreshAdapter(false);
    }

    public List<Media> getMediaList() {
        return adapter.getMediaList();
    }

    public void setEnabled(boolean enabled) {
        setBackupEnabled(enabled);
    }

    public void setBackupEnabled(boolean enabled) {
        if (enabled) {
            pinnedBarHelper.dismiss(513);
        } else {
            pinnedBarHelper.showAction(513, R.string.library_pinnedBar_isNotSyncing_title, R.string.ok_enable_sync);
        }
    }

    public void dismissTip(int action) {
        pinnedBarHelper.dismiss(action);
    }

    /** Scrolls the grid back to the row and offset it showed. */
    public void restoreState(int position, int offset) {
        RecyclerView.LayoutManager layoutManager = mosaicView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void onEncryptClicked() {
        hideClicks.onNext(new ArrayList<>(adapter.getSelectedMedia()));
    }
}
