/*
 * Sets up the story-add screen: a three-column grid of StoryAddAdapter cells, drag-to-reorder
 * through an ItemTouchHelper, a title text, and OK and Cancel buttons that emit on okClicks and
 * cancelClicks. The same MosaicLayout instance is passed to list.a and also given to the adapter.
 * The adapter feeds that layout the resource list on each addResources.
 */
package lorriren.ui.feature.story;

import android.graphics.Canvas;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.presentation.media.display.MosaicContext;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.ui.base.BaseScreen;

public class StoryAddScreen extends BaseScreen {

    public rx.subjects.PublishSubject<Void> cancelClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> okClicks = rx.subjects.PublishSubject.create();

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.list_media)
    public RecyclerView list;

    public StoryAddAdapter adapter;

    public StoryAddScreen(View view, MosaicContext presenter) {
        super();
        ButterKnife.bind(this, view);

        // Each cell is one third of the display width, matching the three grid columns. On a
        // 1080-pixel-wide display thumbSize is 360, and the adapter also uses that value as the
        // image resize size.
        int thumbSize = view.getResources().getDisplayMetrics().widthPixels / 3;
        int divider = view.getResources().getDimensionPixelSize(R.dimen.mosaic_divider);
        MosaicLayout mosaicLayout = new MosaicLayout(0, divider, thumbSize, 3);

        list.a(mosaicLayout);
        adapter = new StoryAddAdapter(mosaicLayout, presenter, thumbSize);
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // A holder whose e() is 0 gets no flags and so cannot be dragged. Every other
                // holder may be dragged up, down, left or right, with 0 passed as the second value
                // to b.
                return viewHolder.e() != 0 ? b(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) : 0;
            }

            @Override
            public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Delegates to moveItem, whose false result for target 0 rejects any drop onto the
                // add tile.
                return adapter.moveItem(viewHolder.e(), target.e());
            }

            @Override
            public void b(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Enlarges the cell by 20% while it is actively dragged and restores normal scale
                // otherwise, before the default drawing runs.
                if (isCurrentlyActive) {
                    viewHolder.itemView.setScaleX(1.2f);
                    viewHolder.itemView.setScaleY(1.2f);
                } else {
                    viewHolder.itemView.setScaleX(1.0f);
                    viewHolder.itemView.setScaleY(1.0f);
                }

                super.b(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean a() {
                return true;
            }

            @Override
            public void a(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean b() {
                return false;
            }
        };
        ItemTouchHelper ith = new ItemTouchHelper(callback);
        ith.attachToRecyclerView(list);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick() {
        okClicks.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick() {
        cancelClicks.onNext(null);
    }
}
