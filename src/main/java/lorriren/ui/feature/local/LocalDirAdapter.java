/*
 * Backs a grid of local album cells, holding the current AlbumItem list and binding each position
 * in one of two modes chosen once at construction. In normal mode a cell shows its cover and
 * title, and when showState is set also a cloud icon. Tapping that icon asks for confirmation,
 * flips the LocalDir's syncState and publishes it on stateChanges. In guest mode the icon stays
 * closed and a tap opens the backup dialog. In either mode, a tap on the cell publishes the
 * album's LocalDir on itemClicks, which the screens expose as Observables.
 */
package lorriren.ui.feature.local;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.MediaPathModel;
import lorriren.model.data.LocalDir;
import lorriren.model.data.Media;
import lorriren.presentation.image.loader.MosaicContext;
import lorriren.ui.widget.RatioRoundedImageView;
import lorriren.util.dialog.CleanDialog;
import lorriren.util.prompt.album.AlbumActions;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class LocalDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    private final MosaicContext imageLoader;
    /**
     * These are hot subjects: a click emitted while nothing is subscribed is lost, not replayed.
     */
    public PublishSubject<LocalDir> itemClicks = PublishSubject.create();
    public PublishSubject<LocalDir> stateChanges = PublishSubject.create();
    private List<AlbumItem> items = new ArrayList<>();
    private boolean guest;

    /**
     * View-ready form of one LocalDir; media keeps the original object, so sync changes write back
     * to it.
     */
    public static class AlbumItem {
        public List<Media> mediaList;
        public String title;
        public LocalDir media;
        public boolean synced;
        public boolean isLocked;
        public int count;
        public boolean showState;
    }

    public LocalDirAdapter(Context context, boolean guest, MediaPathModel mediaPathModel, MosaicContext imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.guest = guest;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the contents into the adapter's own list, so later edits to the caller's list do not
     * change what is shown, then redraws every cell.
     */
    public void setItems(List<AlbumItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is ignored and every holder is a LocalDirViewHolder, which is why onBindViewHolder
     * can cast without checking.
     */
    public LocalDirViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LocalDirViewHolder(context, parent, inflater);
    }

    public void bindHolder(LocalDirViewHolder holder, int position) {
        AlbumItem item = items.get(position);
        if (!guest) {
            holder.bindAlbum(item);
        } else {
            holder.bindGuestAlbum(item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LocalDirViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static, so its callbacks reach the adapter's context, imageLoader and subjects.
     */
    public class LocalDirViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_image)
        RatioRoundedImageView albumImage;
        @BindView(R.id.sync_state_image)
        ImageView stateImageView;
        @BindView(R.id.album_content)
        TextView albumContent;

        public LocalDirViewHolder(Context context, ViewGroup parent, LayoutInflater inflater) {
            super(inflater.inflate(R.layout.item_local_dir, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void bindAlbum(AlbumItem item) {
            albumContent.setText(item.title);

            List<Media> mediaList = item.mediaList;
            imageLoader.loadCover(mediaList.get(0), albumImage);

            // Listeners are set on every bind because a recycled holder would otherwise keep the
            // previous item's lambda.
            itemView.setOnClickListener(view -> onItemTap(item, view));
            if (!item.showState) {
                stateImageView.setVisibility(View.INVISIBLE);
            } else {
                stateImageView.setVisibility(View.VISIBLE);
                // syncState 1 shows the open cloud; 2 or any other value shows the closed one.
                if (item.media.syncState == 1) {
                    stateImageView.setImageResource(R.drawable.cloud_open);
                } else {
                    stateImageView.setImageResource(R.drawable.cloud_close);
                }
            }
            stateImageView.setOnClickListener(view -> onStateClick(item, view));
        }

        void onItemTap(AlbumItem albumItem, View v) {
            itemClicks.onNext(albumItem.media);
        }

        /**
         * The current syncState picks the prompt: 1 asks to close, anything else asks to open. The
         * state changes only in the confirmed callbacks.
         */
        void onStateClick(AlbumItem item, View v) {
            if (item.media.syncState == 1) {
                AlbumActions.confirmCloseDir(context).c(result -> onCloseConfirmed(item, result));
            } else {
                AlbumActions.confirmOpenDir(context).c(result -> onOpenConfirmed(item, result));
            }
        }

        void onOpenConfirmed(AlbumItem item, Void aVoid) {
            // Mutates the shared LocalDir, so later binds and subscribers to stateChanges both see
            // 1; the icon is updated directly instead of rebinding the cell.
            item.media.syncState = 1;
            stateImageView.setImageResource(R.drawable.cloud_open);
            stateChanges.onNext(item.media);
        }

        void onCloseConfirmed(AlbumItem item, Void aVoid) {
            item.media.syncState = 2;
            stateImageView.setImageResource(R.drawable.cloud_close);
            stateChanges.onNext(item.media);
        }

        public void bindGuestAlbum(AlbumItem item) {
            albumContent.setText(item.title);

            List<Media> mediaList = item.mediaList;
            // Guest cells tolerate an empty mediaList and leave the image as it was.
            if (mediaList.size() > 0) {
                imageLoader.loadCover(mediaList.get(0), albumImage);
            }

            stateImageView.setImageResource(R.drawable.cloud_close);
            itemView.setOnClickListener(view -> onItemClick(item, view));
            stateImageView.setOnClickListener(CleanDialog.asClickListener(CleanDialog.build(itemView.getContext(), R.string.guest_imageAlert_spaceReward_content, 0, "backup")));
        }

        void onItemClick(AlbumItem item, View v) {
            itemClicks.onNext(item.media);
        }
    }
}
