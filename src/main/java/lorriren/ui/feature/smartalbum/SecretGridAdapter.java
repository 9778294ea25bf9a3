/*
 * Shows tag groups as a grid that setTagGroups starts with one backup status header, followed by
 * one cover tile per group. setTagGroups rebuilds the shared items list, and onCreateViewHolder
 * maps view type 3 to the header and type 0 to a tile. onBindViewHolder fills whichever holder it
 * gets and passes other types to TagGridAdapter. setSyncStatus stores the backup state and pending
 * count and refreshes position 0, where the header sits. Tapping a tile opens its album.
 */
package lorriren.ui.feature.smartalbum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Navigator2;
import lorriren.R;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.TagGroup;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.List;

public class SecretGridAdapter extends TagGridAdapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only by the header bind: zero selects the will-sync prompt, and any other value lets
     * syncCount choose the text.
     */
    private int backupState;
    /**
     * Pending count shown in the header while nonzero; zero with a nonzero backupState shows the
     * did-sync prompt.
     */
    private int syncCount;

    public SecretGridAdapter(Context context, MosaicConfig mosaicConfig) {
        super(context, mosaicConfig, 101, false, false);
    }

    @Override public void setTagGroups(List<TagGroup> tagGroups) {
        // A redirect accepted by PatchProxy replaces the body below; a null list is ignored and
        // leaves the current items untouched.
        if (PatchProxy.isSupport(new Object[]{tagGroups}, this, patchRedirect, false, 15090, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagGroups}, this, patchRedirect, false, 15090, new Class[]{List.class}, Void.TYPE);
        } else if (tagGroups != null) {
            // The header item goes in first after clearing, which keeps it at position 0 for
            // setSyncStatus. An empty list leaves only that header, plus whatever onDataChanged
            // adds.
            this.items.clear();
            this.items.add(new TagGridAdapter.TagItem(3, null, null, null, 1, 2));
            onDataChanged();
            for (TagGroup tagGroup : tagGroups) {
                // Each group becomes a type 0 item carrying its media, album and album title; the
                // album must be non-null because its title is read here.
                this.items.add(new TagGridAdapter.TagItem(0, tagGroup.media, tagGroup.album, tagGroup.album.title, 1, 1));
            }
            // The member adapter gets the same list, and one full refresh follows all the changes.
            this.memberAdapter.setTagGroups(tagGroups);
            notifyDataSetChanged();
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 builds the header and type 0 a secret cover tile; any other type falls through to
        // the parent adapter.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15091, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15091, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : viewType == 3 ? new SecretHeaderViewHolder(parent)
                : viewType == 0 ? new SecretTagViewHolder(parent) : super.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15092, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15092, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Read before the type checks so the click lambda below captures the item bound at this
        // position.
        TagGridAdapter.TagItem item = this.items.get(position);
        if (holder instanceof SecretTagViewHolder) {
            ((SecretTagViewHolder) holder).bind(item.media, item.album);
            ((SecretTagViewHolder) holder).itemView.setOnClickListener(view -> onTagClick(item, view));
        } else if (holder instanceof SecretHeaderViewHolder) {
            SecretHeaderViewHolder secretHeaderViewHolder = (SecretHeaderViewHolder) holder;
            // Example: state 0 shows the will-sync prompt whatever the count; state 1 with count 0
            // shows did-sync; state 1 with count 7 formats 7 into the is-syncing prompt.
            if (this.backupState == 0) {
                secretHeaderViewHolder.backupPromptText.setText(R.string.safe_pinnedBar_willSyncEncryptedMedia_title);
            } else if (this.syncCount == 0) {
                secretHeaderViewHolder.backupPromptText.setText(R.string.safe_pinnedBar_didSyncEncryptedMedia_title);
            } else {
                secretHeaderViewHolder.backupPromptText.setText(this.context.getString(R.string.safe_pinnedBar_isSyncingEncryptedMedia_title, new Object[]{Integer.valueOf(this.syncCount)}));
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Ignores the clicked view and opens the item's album, passing "list" to the navigator.
     */
    final void onTagClick(TagGridAdapter.TagItem item, View view) {
        Navigator2.openAlbum(this.context, item.album, "list");
    }

    /**
     * Only the header depends on these values, so only position 0 is refreshed rather than the
     * whole grid.
     */
    public void setSyncStatus(int state, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state), new Integer(count)}, this, patchRedirect, false, 15093, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state), new Integer(count)}, this, patchRedirect, false, 15093, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.backupState = state;
        this.syncCount = count;
        notifyItemChanged(0);
    }

    static class SecretHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.secret_backup_prompt)
        TextView backupPromptText;

        public SecretHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_secret_header);
            ButterKnife.bind(this, this.itemView);
        }
    }

    /**
     * Not static, because loadCover reaches the enclosing adapter's imageLoader.
     */
    class SecretTagViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Cover to load, kept from the last bind; null means a placeholder is shown instead.
         */
        public Media media;
        /**
         * Album cover type from the last bind, consulted only when media is null.
         */
        private int coverType;
        @BindView(R.id.description)
        TextView descriptionTextView;
        @BindView(R.id.image)
        RatioRoundedImageView image;

        public SecretTagViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_secret_tag_cover);
            ButterKnife.bind(this, this.itemView);
        }

        public void bind(Media media, Album album) {
            if (PatchProxy.isSupport(new Object[]{media, album}, this, patchRedirect, false, 15096, new Class[]{Media.class, Album.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{media, album}, this, patchRedirect, false, 15096, new Class[]{Media.class, Album.class}, Void.TYPE);
                return;
            }
            // Media and cover type are stored first because loadCover reads them from fields, not
            // parameters.
            this.media = media;
            this.coverType = album.coverType;
            this.descriptionTextView.setText(album.title);
            // Holders are recycled, so the title is made visible on every bind.
            this.descriptionTextView.setVisibility(View.VISIBLE);
            loadCover();
        }

        private void loadCover() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15098, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15098, new Class[0], Void.TYPE);
                return;
            }
            // Every branch sets the scale type, since a recycled holder may still carry the
            // previous tile's setting. Without media, coverType 101 gets a centered placeholder
            // and any other value gets a cropped default image.
            if (this.media == null) {
                if (this.coverType == 101) {
                    this.image.setScaleType(ImageView.ScaleType.CENTER);
                    this.image.setImageResource(R.drawable.album_list_photocover);
                } else {
                    this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.image.setImageResource(R.drawable.default_image);
                }
            } else {
                this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                SecretGridAdapter.this.imageLoader.load(this.media, this.image);
            }
            DensityUtils.setBackground((View) this.image, (Drawable) null);
        }
    }
}
