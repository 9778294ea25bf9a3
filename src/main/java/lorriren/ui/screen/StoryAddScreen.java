/*
 * Sets up a three-column media grid in which each cell is a third of the screen width. It attaches
 * a spacing decoration, an adapter and a long-press drag helper to the list. Taps on the OK and
 * cancel buttons become events on two subjects that callers subscribe to. The view binding has to
 * happen first, because every later step uses the bound list.
 */
package lorriren.ui.screen;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;

import lorriren.model.media.MediaLoader;
import lorriren.ui.Screen;
import lorriren.ui.adapter.StoryAddAdapter;
import lorriren.ui.widget.mosaic.GridItemDecoration;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StoryAddScreen extends Screen {

    /**
     * Both subjects emit null, since a button tap carries no payload.
     */
    public PublishSubject<Void> cancelClickEvent = PublishSubject.create();
    public PublishSubject<Void> okClickEvent = PublishSubject.create();

    public StoryAddAdapter adapter;

    @Bind(R.id.list_media)
    public RecyclerView list;

    @Bind(R.id.title)
    public TextView title;

    public StoryAddScreen(View root, MediaLoader mediaLoader,
                          RequestManager requestManager) {

        // Must run before anything touches list or title, because those @Bind fields stay null
        // until binding.
        ButterKnife.bind(this, root);

        // Integer division drops any leftover pixels, so a 1080-pixel-wide display gives 360-pixel
        // cells.
        int itemSize = root.getResources().getDisplayMetrics().widthPixels / 3;
        int mosaicDivider = root.getResources().getDimensionPixelSize(
                R.dimen.mosaic_divider);
        // The adapter receives this same decoration instance that is added to the list, along with
        // the same item size.
        GridItemDecoration itemDecoration = new GridItemDecoration(
                0, mosaicDivider, itemSize, 3);
        list.addItemDecoration(itemDecoration);
        adapter = new StoryAddAdapter(itemDecoration, mediaLoader,
                requestManager, itemSize);
        list.setLayoutManager(new GridLayoutManager(root.getContext(), 3));
        list.setAdapter(adapter);

        // The callback reads screen.adapter on every move, so it is created only after adapter has
        // been assigned above.
        ItemTouchHelper.Callback callback = new StoryAddScreenItemTouchCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(list);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClick() {
        okClickEvent.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick() {
        cancelClickEvent.onNext(null);
    }
}
