/*
 * Builds a share sheet from a view that is already inflated. It binds the list and title views,
 * sets up a four-column grid backed by AppGridAdapter with the provider's intent, and spaces the
 * cells evenly across the screen width. The constructor has to finish first: setItems and
 * getActionSubject forward to gridAdapter, which exists only after setupGrid. setTitle hides the
 * title when it is empty.
 */
package lorriren.ui.feature.share;

import android.app.Activity;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AppInfo;
import rx.Observable;
import lorriren.R;
import lorriren.ShareAction;
import lorriren.common.compat.CompatDisplay;

import java.util.List;

public class BottomShareScreen {
    public static ChangeQuickRedirect redirectPatch;

    @BindView(R.id.list)
    RecyclerView appGridView;

    @BindView(R.id.title)
    TextView dialogTitle;

    private final ShareIntentProvider shareProvider;
    private AppGridAdapter gridAdapter;
    private final Activity activity;
    private ShareLauncher.ShareLayoutMode displayType;

    /**
     * Static, so every instance shares the same column count; it is used for both the grid and the
     * spacing math.
     */
    private static int columns = 4;
    private int itemSpacing;

    public BottomShareScreen(Activity activity, View view, ShareIntentProvider shareProvider, ShareLauncher.ShareLayoutMode type) {
        this.activity = activity;
        this.shareProvider = shareProvider;
        this.displayType = type;
        // Must run before setupGrid, which uses appGridView.
        ButterKnife.bind(BottomShareScreen.this, view);
        // Leftover width is split into equal left and right gaps per cell. Example: width 1080 and
        // icon width 200 give (1080 - 800) / 8 = 35 px each side. The int cast truncates, and
        // icons wider than the screen give a negative gap.
        itemSpacing = (int) ((CompatDisplay.getWidth(activity.getWindowManager().getDefaultDisplay())
            - activity.getResources().getDimension(R.dimen.share_icon_width) * columns) / (columns * 2.0f));
        setupGrid();
    }

    private void setupGrid() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14824, new Class[0], Void.TYPE);
            return;
        }
        appGridView.setLayoutManager(new GridLayoutManager(activity, columns));
        // The provider's intent is read once here, and the adapter keeps it for every later tap.
        gridAdapter = new AppGridAdapter(activity, shareProvider.getIntent(), displayType);
        appGridView.setAdapter(gridAdapter);

        // Horizontal offsets only, which gives each of the four cells itemSpacing on both sides.
        appGridView.addItemDecoration(new GridSpacingDecoration());
    }

    public void setItems(List<AppInfo> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, redirectPatch, false, 14825, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, redirectPatch, false, 14825, new Class[]{List.class}, Void.TYPE);
            return;
        }
        gridAdapter.setItems(items);
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, redirectPatch, false, 14826, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, redirectPatch, false, 14826, new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
    }

    public Observable<ShareAction> getActionSubject() {
        if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14827, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14827, new Class[0], Observable.class);
        }
        // Subscribe after construction. Events sent before a subscriber joins are not replayed.
        return gridAdapter.getActionSubject();
    }

    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect redirectPatch;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, redirectPatch, false, 14828,
                new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, redirectPatch, false, 14828,
                    new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            // No top or bottom offset; vertical spacing comes from the cell layouts.
            outRect.left = itemSpacing;
            outRect.right = itemSpacing;
        }
    }
}
