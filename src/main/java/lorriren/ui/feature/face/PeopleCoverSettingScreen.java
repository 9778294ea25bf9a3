/*
 * Holds the cover-picking views: a three-column grid of regions backed by PeopleCoverAdapter and a
 * progress bar. The constructor binds the views, pads the grid's bottom by the bottom system
 * window inset, and creates the adapter with the current cover id so that region starts marked.
 * The activity passes regions in through setRegions, toggles the bar with showProgress and
 * hideProgress, and reads picked ids from getSelectionStream.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.Observable;
import lorriren.common.compat.RecyclerViewOnApplySystemCompat;
import lorriren.model.data.Region2;
import lorriren.presentation.ui.BaseScreen;

import java.util.List;

public class PeopleCoverSettingScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.region_grid)
    RecyclerViewOnApplySystemCompat gridView;
    @BindView(R.id.progressBar)
    ProgressBar progress;
    public PeopleCoverAdapter adapter;
    private Context context;

    public PeopleCoverSettingScreen(Activity activity, View view, long coverRegionId) {
        ButterKnife.bind(this, view);
        context = activity;
        // Turning off clipping lets rows draw into the bottom padding added below, so they scroll
        // under the inset instead of being cut off at it.
        gridView.setClipToPadding(false);
        // Lollipop and later receive platform WindowInsets; older versions get the insets as a
        // Rect through the compat grid's own listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (PatchProxy.isSupport(new Object[]{v, insets}, this, patchRedirect, false, 11629, new Class[]{View.class, WindowInsets.class}, WindowInsets.class)) {
                        return (WindowInsets) PatchProxy.accessDispatch(new Object[]{v, insets}, this, patchRedirect, false, 11629, new Class[]{View.class, WindowInsets.class}, WindowInsets.class);
                    }
                    // Only the bottom padding changes: left, top and right keep their current
                    // values. With a 48 px bottom inset the grid's bottom padding becomes 48. The
                    // insets are returned as received.
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getSystemWindowInsetBottom());
                    return insets;
                }
            });
        } else {
            gridView.setOnFitSystemWindowsListener(new RecyclerViewOnApplySystemCompat.OnFitSystemWindowsListener() {
                @Override
                public void onFitSystemWindows(Rect insets) {
                    if (PatchProxy.isSupport(new Object[]{insets}, this, patchRedirect, false, 11630, new Class[]{Rect.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{insets}, this, patchRedirect, false, 11630, new Class[]{Rect.class}, Void.TYPE);
                        return;
                    }
                    gridView.setPadding(gridView.getPaddingLeft(), gridView.getPaddingTop(),
                            gridView.getPaddingRight(), insets.bottom);
                }
            });
        }

        // Three regions per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        gridView.setLayoutManager(layoutManager);
        adapter = new PeopleCoverAdapter(context, coverRegionId);
        gridView.setAdapter(adapter);
    }

    /**
     * Typed as Observable so callers see only the subscribing side of the adapter's subject. Only
     * ids picked after subscribing arrive.
     */
    public Observable<Long> getSelectionStream() {
        return adapter.selectionSubject;
    }

    public void setRegions(List<Region2> regions) {
        if (PatchProxy.isSupport(new Object[]{regions}, this, patchRedirect, false, 11626, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{regions}, this, patchRedirect, false, 11626, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The adapter copies the list and redraws all rows.
        adapter.setItems(regions);
    }

    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11627, new Class[0], Void.TYPE);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11628, new Class[0], Void.TYPE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }
}
