/*
 * Shows media directories as rows with a thumbnail, title, subtitle and sync switch, and reports
 * switch taps to subscribers. setData replaces the backing list and redraws. onBindViewHolder then
 * draws connector lines by position, loads the first media's thumbnail through MediaLoader and
 * wires the switch. A tap flips the directory's backupStatus between 1 and 2, emits the directory
 * on changeSyncStateEvent, toggles the row's isSync and redraws every row.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.MediaDir;
import lorriren.model.media.MediaLoader;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import solid.ui.widget.SquareImageView;

import tc.lorriren.R;

public class BackupDirAdapter extends RecyclerView.Adapter {

    private final LayoutInflater layoutInflater;
    private final MediaLoader mediaLoader;
    private final RequestManager requestManager;
    /**
     * Owned by the adapter; setData copies entries into it instead of keeping the caller's list.
     */
    private List<BackupDirItem> backupDirItemList;

    /**
     * Emits the MediaDir whose switch was tapped, with backupStatus already flipped; a
     * PublishSubject only reaches observers subscribed at that moment.
     */
    public PublishSubject<MediaDir> changeSyncStateEvent;

    public BackupDirAdapter(Context context, MediaLoader mediaLoader, RequestManager requestManager) {
        this.backupDirItemList = new ArrayList<>();
        this.changeSyncStateEvent = PublishSubject.create();

        layoutInflater = LayoutInflater.from(context);
        this.mediaLoader = mediaLoader;
        this.requestManager = requestManager;
    }

    public void setData(List<BackupDirItem> itemList) {
        backupDirItemList.clear();
        backupDirItemList.addAll(itemList);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not used here, so every row gets the item_backup_content layout; the types
        // from getItemViewType only split RecyclerView's recycling pools.
        return new ContentViewHolder(layoutInflater.inflate(R.layout.item_backup_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ContentViewHolder) {
            final ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            // Only the first row shows the top line.
            if (i == 0) {
                contentViewHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.topLine.setVisibility(View.GONE);
            }
            // Rows before the last show the separator and the last row shows the bottom line
            // instead; with 3 items, positions 0 and 1 get separators and position 2 the bottom
            // line, and a single row takes the second branch at position 0.
            if (i >= 0 && i < backupDirItemList.size() - 1) {
                contentViewHolder.separateLine.setVisibility(View.VISIBLE);
                contentViewHolder.bottomLine.setVisibility(View.GONE);
            } else if (i == backupDirItemList.size() - 1) {
                contentViewHolder.bottomLine.setVisibility(View.VISIBLE);
                contentViewHolder.separateLine.setVisibility(View.GONE);
            }
            final BackupDirItem item = backupDirItemList.get(i);
            // The title text comes from item.title but is shown only when the directory path is
            // non-empty; an empty path blanks it.
            if (!TextUtils.isEmpty(item.dir.path)) {
                contentViewHolder.title.setText(item.title);
            } else {
                // Setting an empty string clears text left over from a recycled row.
                contentViewHolder.title.setText("");
            }
            if (!TextUtils.isEmpty(item.subtitle)) {
                contentViewHolder.subTitle.setText(item.subtitle);
            } else {
                contentViewHolder.subTitle.setText("");
            }
            // The thumbnail is the directory's first media, so dir.mediaList needs at least one
            // entry; getWidth is the view's current laid-out width and is 0 before the first
            // layout.
            mediaLoader.loadMediaThumb(requestManager, item.dir.mediaList.get(0), contentViewHolder.albumImage, contentViewHolder.albumImage.getWidth());
            contentViewHolder.syncSwitcher.setChecked(item.isSync);
            // A new listener on each bind captures this row's item, replacing the one left by the
            // row that last used this holder.
            contentViewHolder.syncSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 becomes 2 and any other value becomes 1, for example 2 gives 1 and
                    // 0 gives 1.
                    if (item.dir.backupStatus == 1) {
                        item.dir.backupStatus = 2;
                    } else {
                        item.dir.backupStatus = 1;
                    }
                    changeSyncStateEvent.onNext(item.dir);
                    item.isSync = !item.isSync;
                    // Redrawing all rows makes the switch show the toggled isSync on the next
                    // bind.
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        final BackupDirItem item = backupDirItemList.get(position);
        // Returns whatever type the item was built with; nothing here checks it against
        // typeContent.
        return item.type;
    }

    @Override
    public int getItemCount() {
        return backupDirItemList.size();
    }

    public static class BackupDirItem {
        /**
         * Static but not final, so it can be reassigned at runtime.
         */
        public static int typeContent = 1;
        public int type = 0;
        public String title;
        public String subtitle;
        public boolean isSync;
        public MediaDir dir;

        public BackupDirItem(int type) {
            this.type = type;
        }
    }

    /**
     * Its fields are package-private so the view binder can assign them when ButterKnife.bind
     * runs.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.top_line)
        View topLine;

        @Bind(R.id.bottom_line)
        View bottomLine;

        @Bind(R.id.bottom_separate)
        View separateLine;

        @Bind(R.id.album_image)
        SquareImageView albumImage;

        @Bind(R.id.title)
        TextView title;

        @Bind(R.id.sub_title)
        TextView subTitle;

        @Bind(R.id.sync_switch)
        SwitchCompat syncSwitcher;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
