/*
 * Builds the story-add screen on an existing root view. It binds the title, the media grid and the
 * ok and cancel buttons, pads the grid's bottom from system window insets, and sets up a
 * four-column grid with a MosaicDecoration and a StoryAddAdapter. An ItemTouchHelper lets the user
 * long-press and drag media tiles, handing each step to adapter.moveItem, while the add tile at
 * position 0 stays fixed. Button taps are exposed as public subjects alongside the adapter, which
 * the owner subscribes to and fills.
 */
package lorriren.music.feature;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subjects.PublishSubject;
import lorriren.common.compat.RecyclerViewOnApplySystemCompat;
import lorriren.music.R;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.mosaic.MosaicDecoration;

public class StoryAddScreen extends BaseScreen {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.list_media)
    public RecyclerViewOnApplySystemCompat list;

    /**
     * Each emits once per tap on btn_cancel or btn_ok, through the click methods at the end of the
     * class.
     */
    public PublishSubject<Void> cancelClicks = PublishSubject.create();
    public PublishSubject<Void> okClicks = PublishSubject.create();
    /**
     * Created in the constructor; the owner feeds resources into it and subscribes to its
     * subjects.
     */
    public StoryAddAdapter adapter;

    public StoryAddScreen(View root, MediaLoader loader) {
        // Must run first, because title and list stay null until ButterKnife fills them from root.
        ButterKnife.bind(this, root);

        // Lets grid content scroll into the bottom padding set below instead of being clipped at
        // its edge.
        list.setClipToPadding(false);

        // adjust navigation bar padding
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (PatchProxy.isSupport(new Object[]{v, insets}, this, changeQuickRedirect, false, 5274, new Class[]{View.class, WindowInsets.class}, WindowInsets.class)) {
                        return (WindowInsets) PatchProxy.accessDispatch(new Object[]{v, insets}, this, changeQuickRedirect, false, 5274, new Class[]{View.class, WindowInsets.class}, WindowInsets.class);
                    }
                    int systemBottom = insets.getSystemWindowInsetBottom();
                    // Replaces only the bottom padding with the system bottom inset and keeps the
                    // other sides; the insets are returned unconsumed.
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBottom);
                    return insets;
                }
            });
        } else {
            list.setOnFitSystemWindowsListener(new RecyclerViewOnApplySystemCompat.OnFitSystemWindowsListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFitSystemWindows(Rect insets) {
                    if (PatchProxy.isSupport(new Object[]{insets}, this, changeQuickRedirect, false, 5275, new Class[]{Rect.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{insets}, this, changeQuickRedirect, false, 5275, new Class[]{Rect.class}, Void.TYPE);
                        return;
                    }
                    list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), insets.bottom);
                }
            });
        }

        // Thumbnails and the decoration use a third of the screen width, e.g. 1080 px gives 360
        // px, while the grid itself has four columns.
        int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
        int space = root.getResources().getDimensionPixelSize(R.dimen.mosaic_divider);
        MosaicDecoration decoration = new MosaicDecoration(0, space, screenWidth / 3, 4);
        list.addItemDecoration(decoration);
        // The adapter receives this same decoration and passes it the resource list on each add.
        adapter = new StoryAddAdapter(decoration, loader, screenWidth / 3);
        GridLayoutManager grip = new GridLayoutManager(root.getContext(), 4);
        list.setLayoutManager(grip);
        list.setAdapter(adapter);

        ItemTouchHelper.Callback touchHelperCallback = new ItemTouchHelper.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Dragging starts on long press; swiping is off, so onSwiped is left empty.
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 5276, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 5276, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE)).intValue();
                }
                // The add tile at position 0 gets no movement flags, so it cannot be picked up.
                // Media tiles can be dragged in all four directions and have no swipe directions.
                return viewHolder.getAdapterPosition() == 0 ? 0 : makeMovementFlags(
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, viewHolder, target}, this, changeQuickRedirect, false, 5277, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, viewHolder, target}, this, changeQuickRedirect, false, 5277, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE)).booleanValue();
                }
                // Called as the dragged tile crosses other tiles; moveItem returns false for
                // target position 0, which keeps media from passing the add tile.
                return adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (PatchProxy.isSupport(new Object[]{c, recyclerView, viewHolder, new Float(dX), new Float(dY), new Integer(actionState), new Byte(isCurrentlyActive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5278, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.ViewHolder.class, Float.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{c, recyclerView, viewHolder, new Float(dX), new Float(dY), new Integer(actionState), new Byte(isCurrentlyActive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5278, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.ViewHolder.class, Float.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }

                // Enlarges the held tile to 120% while the user drags it and restores full scale
                // once it is released; super then draws as usual.
                if (isCurrentlyActive) {
                    viewHolder.itemView.setScaleX(1.2f);
                    viewHolder.itemView.setScaleY(1.2f);
                } else {
                    viewHolder.itemView.setScaleX(1f);
                    viewHolder.itemView.setScaleY(1f);
                }
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper touchHelper = new ItemTouchHelper(touchHelperCallback);
        touchHelper.attachToRecyclerView(list);
    }

    public void showTitle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 5271, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 5271, new Class[]{String.class}, Void.TYPE);
            return;
        }
        title.setText(text);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Void.TYPE);
            return;
        }
        // Debouncing of this tap happens in StoryAddScreen_ViewBinding before this method is
        // reached.
        okClicks.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5273, new Class[0], Void.TYPE);
            return;
        }
        cancelClicks.onNext(null);
    }
}
