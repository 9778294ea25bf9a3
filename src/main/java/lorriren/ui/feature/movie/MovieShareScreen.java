/*
 * Wraps the movie share layout. It binds the preview, title, home button and share grid, and turns
 * user taps into PublishSubject emissions that MovieShareActivity subscribes to. The grid holds
 * five items in a fixed order, each pairing one entry of the movie_share_list string array with an
 * icon. A tap on a grid item emits that item's adapter position on shareTypeSelected, and the
 * activity uses it as the share target index.
 */
package lorriren.ui.feature.movie;

import android.content.Context;
import android.graphics.Bitmap;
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

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.BaseScreen;

import java.util.ArrayList;
import java.util.List;

public class MovieShareScreen extends BaseScreen {

    @BindView(R.id.movieImageView) public ImageView movieImageView;
    @BindView(R.id.movie_play_btn) public ImageView movieImageViewBtn;
    @BindView(R.id.title) public TextView titleTextView;
    @BindView(R.id.btn_home) public TextView homeBtn;
    @BindView(R.id.edit_toolbar) public View editToolbar;

    /**
     * PublishSubjects deliver only to current subscribers, so a click made before the activity
     * subscribes is not seen.
     */
    public rx.subjects.PublishSubject<Void> homeClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> cancelClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Integer> shareTypeSelected = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> playClicks = rx.subjects.PublishSubject.create();

    @BindView(R.id.share_list) public RecyclerView list;
    public ShareIconAdapter adapter;
    private Context context;

    public MovieShareScreen(View view) {
        ButterKnife.bind(this, view);
        context = view.getContext();

        // Five columns fit all five share items in a single row.
        GridLayoutManager iconLayoutManager = new GridLayoutManager(view.getContext(), 5);
        list.setLayoutManager(iconLayoutManager);
        adapter = new ShareIconAdapter();
        list.setAdapter(adapter);
        // The string array must have at least five entries, because indexes 0 through 4 are read.
        String[] name = context.getResources().getStringArray(R.array.movie_share_list);
        List<ShareItem> items = new ArrayList<>();
        ShareItem item = new ShareItem();
        item.title = name[0];
        item.iconRes = R.drawable.btn_share_weixin;
        items.add(item);

        item = new ShareItem();
        item.title = name[1];
        item.iconRes = R.drawable.btn_share_pengyouquan;
        items.add(item);

        item = new ShareItem();
        item.title = name[2];
        item.iconRes = R.drawable.btn_share_qq;
        items.add(item);

        item = new ShareItem();
        item.title = name[3];
        item.iconRes = R.drawable.btn_share_qzone;
        items.add(item);

        item = new ShareItem();
        item.title = name[4];
        item.iconRes = R.drawable.btn_share_more;
        items.add(item);

        adapter.setItems(items);

    }

    public void setPreviewBitmap(Bitmap bitmap) {
        movieImageView.setImageBitmap(bitmap);
    }

    public void setPreviewDrawable(Drawable drawable) {
        movieImageView.setImageDrawable(drawable);
    }

    public void hidePlayButton() {
        movieImageViewBtn.setVisibility(View.GONE);
    }

    public void setHomeText(String text) {
        homeBtn.setText(text);
    }

    @OnClick(R.id.btn_cancel) public void onBtnCancelClick() {
        cancelClicks.onNext(null);
    }

    @OnClick(R.id.btn_home) public void onBtnHomeClick() {
        homeClicks.onNext(null);
    }

    /**
     * The click is bound to the preview image view rather than to movie_play_btn.
     */
    @OnClick(R.id.movieImageView) public void onBtnPlayClick() {
        playClicks.onNext(null);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public class ShareIconAdapter extends RecyclerView.Adapter<ShareIconAdapter.ShareViewHolder> {
        private List<ShareItem> items = new ArrayList<>();
        /**
         * Starts at 0. It is used only to decide which two rows to refresh on a tap.
         */
        private int selectedIndex = 0;

        public class ShareViewHolder extends BaseViewHolder {
            @BindView(R.id.movie_share_icon) public ImageView shareIcon;
            @BindView(R.id.movie_share_name) public TextView shareName;

            public ShareViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_movie_share);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with selectedIndex 0, tapping the fourth item sets it to 3,
                        // refreshes rows 0 and 3, and emits 3 on shareTypeSelected.
                        int pos = selectedIndex;
                        selectedIndex = getAdapterPosition();
                        ShareIconAdapter.this.notifyItemChanged(pos);
                        ShareIconAdapter.this.notifyItemChanged(getAdapterPosition());
                        shareTypeSelected.onNext(selectedIndex);
                    }
                });
            }

            public void bind(ShareItem item) {
                shareName.setText(item.title);
                shareIcon.setImageResource(item.iconRes);
            }

        }

        /**
         * Clearing and copying means later changes to the caller's list do not reach the adapter.
         */
        public void setItems(List<ShareItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the label and icon resource of one grid entry.
     */
    static class ShareItem {
        public String title;
        public int iconRes;
    }
}
