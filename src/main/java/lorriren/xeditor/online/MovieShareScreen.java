/*
 * Wraps a share screen's content view: binds its views, fills a five-column grid with five share
 * targets, and exposes button and item clicks as PublishSubjects for callers to subscribe to. The
 * generated binding wires the @OnClick methods, each of which only forwards to its subject. The
 * inner adapter and holder reach the outer instance's shareSelections to report which item was
 * tapped.
 */
package lorriren.xeditor.online;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.subjects.PublishSubject;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.xeditor.R;
import lorriren.xeditor.R;

import java.util.ArrayList;
import java.util.List;

public class MovieShareScreen extends BaseScreen {

    @BindView(R.id.share_list) public RecyclerView list;
    @BindView(R.id.edit_toolbar) public View editToolbar;
    @BindView(R.id.movieImageView) public ImageView movieImageView;
    @BindView(R.id.movie_play_btn) public ImageView movieImageViewBtn;
    @BindView(R.id.title) public TextView titleTextView;
    @BindView(R.id.btn_home) public TextView homeBtn;

    /**
     * The Void subjects emit null, so subscribers only learn that a click happened.
     */
    public PublishSubject<Void> homeClicks = PublishSubject.create();
    public PublishSubject<Void> cancelClicks = PublishSubject.create();
    /**
     * Emits the adapter position of the tapped item: 0 to 4, in the order the share items are
     * added below.
     */
    public PublishSubject<Integer> shareSelections = PublishSubject.create();
    public PublishSubject<Void> playClicks = PublishSubject.create();

    public ShareIconAdapter shareAdapter;
    private Context context;

    public MovieShareScreen(View contentView) {
        ButterKnife.bind(this, contentView);
        context = contentView.getContext();

        // Five columns put all five share items in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(contentView.getContext(), 5);
        list.setLayoutManager(layoutManager);

        shareAdapter = new ShareIconAdapter();
        list.setAdapter(shareAdapter);

        // The array needs at least five entries; indices 0 to 4 pair with the icons in the order
        // below.
        String[] titles = context.getResources().getStringArray(R.array.movie_share_list);

        List<ShareItem> shareItems = new ArrayList<>();

        ShareItem weixin = new ShareItem();
        weixin.title = titles[0];
        weixin.iconRes = R.drawable.btn_share_weixin;
        shareItems.add(weixin);

        ShareItem pengyouquan = new ShareItem();
        pengyouquan.title = titles[1];
        pengyouquan.iconRes = R.drawable.btn_share_pengyouquan;
        shareItems.add(pengyouquan);

        ShareItem qq = new ShareItem();
        qq.title = titles[2];
        qq.iconRes = R.drawable.btn_share_qq;
        shareItems.add(qq);

        ShareItem qzone = new ShareItem();
        qzone.title = titles[3];
        qzone.iconRes = R.drawable.btn_share_qzone;
        shareItems.add(qzone);

        ShareItem more = new ShareItem();
        more.title = titles[4];
        more.iconRes = R.drawable.btn_share_more;
        shareItems.add(more);

        shareAdapter.setItems(shareItems);
    }

    public void setMovieImage(Drawable regionBitmap) {
        movieImageView.setImageDrawable(regionBitmap);
    }

    public void hidePlayButton() {
        movieImageViewBtn.setVisibility(View.GONE);
    }

    public void setHomeText(String text) {
        homeBtn.setText(text);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick() {
        cancelClicks.onNext(null);
    }

    @OnClick(R.id.btn_home)
    public void onBtnHomeClick() {
        homeClicks.onNext(null);
    }

    /**
     * The movie image itself is the play click target, not the play button view.
     */
    @OnClick(R.id.movieImageView)
    public void onBtnPlayClick() {
        playClicks.onNext(null);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    static class ShareItem {
        public String title;
        public int iconRes;
    }

    /**
     * A non-static inner class so its holders can emit on the enclosing screen's shareSelections.
     */
    public class ShareIconAdapter extends RecyclerView.Adapter<MovieShareScreen.ShareIconAdapter.ShareViewHolder> {
        private List<ShareItem> items = new ArrayList<>();
        /**
         * Starts at 0, so the first item counts as selected before any tap.
         */
        private int selectedPosition = 0;

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MovieShareScreen.ShareIconAdapter.ShareViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list have no effect.
         */
        public void setItems(List<ShareItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public class ShareViewHolder extends BaseViewHolder {

            @BindView(R.id.movie_share_icon) public ImageView shareIcon;
            @BindView(R.id.movie_share_name) public TextView shareName;

            public ShareViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_movie_share);
                ButterKnife.bind(this, itemView);
                this.itemView.setOnClickListener(v -> {
                    // Example: with 0 selected, tapping item 3 rebinds items 0 and 3 and emits 3.
                    int lastSelectionPosition = selectedPosition;
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(lastSelectionPosition);
                    notifyItemChanged(getAdapterPosition());
                    shareSelections.onNext(selectedPosition);
                });
            }

            public void bind(ShareItem item) {
                shareName.setText(item.title);
                shareIcon.setImageResource(item.iconRes);
            }
        }
    }
}
