/*
 * RecyclerView adapter that lists albums for backup, with an optional switch on each row. setItems
 * replaces the adapter's own copy of the items and refreshes the whole list. Binding decides the
 * divider lines from the row position and fills the title, subtitle and thumbnail of the album's
 * first media. It also wires the switch, which flips the album's backupFlag and publishes the
 * album on selectSubject for subscribers. Every view type gets the same ContentViewHolder and
 * layout.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.media.MediaStateResolver;
import lorriren.ui.widget.SwitchItemLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ui.widget.SquareImageView;

public class BackupDirSettingAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private final MediaStateResolver thumbnailLoader;
    private final RequestManager imageLoader;
    /**
     * A private list: setItems copies entries into it, so later changes to the caller's list do
     * not reach the adapter.
     */
    private List<BackupItem> items = new ArrayList<>();
    /**
     * Emits the album on each switch change, after its backupFlag has been flipped.
     */
    public PublishSubject<Album> selectSubject = PublishSubject.create();

    public BackupDirSettingAdapter(Context context, MediaStateResolver thumbnailLoader, RequestManager imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.thumbnailLoader = thumbnailLoader;
        this.imageLoader = imageLoader;
    }

    public void setItems(List<BackupItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so every row inflates the same layout.
        return new ContentViewHolder(inflater.inflate(R.layout.item_backup_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if (vh instanceof ContentViewHolder) {
            final ContentViewHolder holder = (ContentViewHolder) vh;
            if (position == 0) {
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.topLine.setVisibility(View.GONE);
            }
            // With 3 items, row 0 shows top and separator, row 1 the separator only, and row 2 the
            // bottom line only. With 1 item, row 0 fails the first test and hits the else-if,
            // showing top and bottom lines.
            if (position >= 0 && position < items.size() - 1) {
                holder.separateLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            } else if (position == items.size() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.separateLine.setVisibility(View.GONE);
            }
            final BackupItem item = items.get(position);
            // The title text is shown only when the album name is non-empty, but the text set is
            // item.title, not the name.
            if (!TextUtils.isEmpty(item.album.name)) {
                holder.title.setText(item.title);
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(item.subTitle)) {
                holder.subTitle.setText(item.subTitle);
            } else {
                holder.subTitle.setText("");
            }
            // The thumbnail is the album's first media, so the album needs at least one media or
            // get(0) throws. The image view's current width is passed as the size.
            thumbnailLoader.load(imageLoader, item.album.mediaList.get(0), holder.albumImage, holder.albumImage.getWidth());
            if (item.switchHidden) {
                holder.syncSwitcher.setSwitchVisibility(View.INVISIBLE);
                // The listener is cleared so a recycled holder keeps no listener from an earlier
                // row.
                holder.syncSwitcher.setOnCheckedChangeListener(null);
            } else {
                holder.syncSwitcher.setSwitchVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, so restoring the state does not
                // fire it and flip another album's flag.
                holder.syncSwitcher.setOnCheckedChangeListener(null);
                holder.syncSwitcher.setChecked(item.selected);
                holder.syncSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Toggle the album's backup flag between 1 and 2
                        if (item.album.backupFlag == 1) {
                            item.album.backupFlag = 2;
                        } else {
                            item.album.backupFlag = 1;
                        }
                        selectSubject.onNext(item.album);
                        // item.selected is flipped too, so a later rebind shows the switch as the
                        // user left it.
                        item.selected = !item.selected;
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type, which is 0 unless another value was given to the
        // constructor.
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.album_image)
        SquareImageView albumImage;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.sub_title)
        TextView subTitle;
        @Bind(R.id.bottom_separate)
        View separateLine;
        @Bind(R.id.bottom_line)
        View bottomLine;
        @Bind(R.id.sync_switch)
        SwitchItemLayout syncSwitcher;
        @Bind(R.id.top_line)
        View topLine;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row model holding the display texts, the switch state and visibility, and the album that the
     * switch updates.
     */
    public static class BackupItem {
        public String title;
        public String subTitle;
        public boolean selected;
        public boolean switchHidden;
        public Album album;
        public int viewType = 0;
        public static int defaultType = 1;

        public BackupItem(int viewType) {
            this.viewType = viewType;
        }
    }
}
