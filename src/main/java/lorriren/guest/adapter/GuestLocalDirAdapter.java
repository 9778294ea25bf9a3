/*
 * Shows local albums to a guest user, one row per AlbumItem supplied through setAlbums. Each row
 * is bound from the adapter's own album list. A row shows the title, a thumbnail of the album's
 * first media item loaded through MediaLoader, an icon resolved from the cover path by
 * MediaPathModel, and a fixed sync-state icon. Taps on a row are published on clickSubject as the
 * album's cover directory. Taps on the state icon start the join action for backup.
 */
package lorriren.guest.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import rx.subjects.PublishSubject;

import lorriren.R;
import app.glide.asset.ImageLoader2;
import lorriren.common.action.GuestActions;
import lorriren.model.MediaPathModel;
import lorriren.model.data.MediaDir;
import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GuestLocalDirAdapter extends RecyclerView.Adapter {

    /**
     * bindAlbum reads title, items and cover. items and cover must be non-null, because
     * items.size() and cover.path are dereferenced.
     */
    public static class AlbumItem {
        public int count;
        public String title;
        public List<Media> items;
        public MediaDir cover;
        public boolean selected;
        public boolean hidden;
    }

    /**
     * Inflates item_local_dir without attaching it to the parent, then binds its four annotated
     * views through ButterKnife.
     */
    public static class GuestLocalDirViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.album_image) RatioRoundedImageView albumImage;
        @Bind(R.id.sync_state_image) ImageView stateImageView;
        @Bind(R.id.album_icon) ImageView albumIcon;
        @Bind(R.id.album_content)TextView albumContent;

        public GuestLocalDirViewHolder(ViewGroup parent, LayoutInflater mInflater) {
            super(mInflater.inflate(R.layout.item_local_dir, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Emits the cover MediaDir of an album whenever its row is tapped. Subscribers receive only
     * taps made after they subscribe.
     */
    public PublishSubject<MediaDir> clickSubject = PublishSubject.create();
    public PublishSubject<MediaDir> selectSubject = PublishSubject.create();

    /**
     * Owned by the adapter. setAlbums replaces its contents instead of keeping the caller's list,
     * so later changes to that list show only after another setAlbums call.
     */
    private List<AlbumItem> albums = new ArrayList<>();

    private Context context;
    private boolean selectable;
    private MediaPathModel pathProvider;

    private final LayoutInflater mInflater;
    private final MediaLoader imageLoader;
    private final RequestManager requestManager;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((GuestLocalDirViewHolder) holder, position);
    }

    public GuestLocalDirAdapter(Context context, boolean selectable, MediaPathModel pathProvider, MediaLoader mediaStateResolver, RequestManager itemCallback) {
        this.context = context;
        this.pathProvider = pathProvider;
        this.selectable = selectable;
        this.imageLoader = mediaStateResolver;
        this.requestManager = itemCallback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAlbums(List<AlbumItem> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    /**
     * viewType is ignored, because every row uses the same layout.
     */
    public GuestLocalDirViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new GuestLocalDirViewHolder(parent, mInflater);
    }

    public void bindAlbum(GuestLocalDirViewHolder holder, int position) {
        AlbumItem album = albums.get(position);
        holder.albumContent.setText(album.title);
        List<Media> items = album.items;
        // An album with no items gets no thumbnail request. Otherwise the first item is loaded at
        // the image view's current width.
        if (items.size() > 0) {
            imageLoader.loadMediaThumb(requestManager, items.get(0),holder.albumImage, holder.albumImage.getWidth());
        }

        String path = pathProvider.getPathIcon(album.cover.path);
        // A null or empty icon path shows the default picture icon directly. Any other path is
        // loaded with that same icon as the fallback.
        if (TextUtils.isEmpty(path)) {
            holder.albumIcon.setImageResource(R.drawable.icon_picture);
        } else {
            ImageLoader2.load(context, path, ImageLoader2.defaultOptions().fallback(R.drawable.icon_picture), holder.albumIcon);
        }

        // The state icon is the same for every album, regardless of its content.
        holder.stateImageView.setImageResource(R.drawable.cloud_close);

        // Listeners are set again on every bind, so a recycled holder reports the album now at
        // this position and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubject.onNext(album.cover);
            }
        });

        // The join action is wrapped as a click listener, and the host view's context must be an
        // Activity. 0 is passed where the header variant passes an icon drawable.
        holder.stateImageView.setOnClickListener(
                GuestActions.clickListener(
                        GuestActions.joinAction((Activity) holder.itemView.getContext(), R.string.guest_login_scene_backup, R.string.guest_login_scene_backup_description, 0, "backup"))
        );
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


}
