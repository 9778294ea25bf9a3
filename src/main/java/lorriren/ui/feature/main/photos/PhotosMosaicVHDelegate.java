/*
 * Supplies the mosaic adapter with section, header and footer view holders for the photos screen.
 * Each time a section is bound, it decides whether to show that section's backup button from the
 * select mode, the login state and each media's status and pending flag. Button taps go out on
 * backupClicks as a pair: the media keys, or null when logged out, together with the section's
 * adapter position. The header shares one HeaderInfo model, whose count updateHeader sets. The
 * footer opens settings when tapped and hides itself through the session model when closed.
 */
package lorriren.ui.feature.main.photos;

import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.model.SessionModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.ui.widget.mosaic.PhotoMosaicSectionViewHolder;

import java.util.HashSet;
import java.util.Set;

public class PhotosMosaicVHDelegate extends MosaicDelegate {

    /**
     * This one instance is passed to the header on every bind, so updateHeader changes what the
     * next header bind shows.
     */
    private final HeaderInfo headerModel = new HeaderInfo();
    public PublishSubject<Integer> headerClicks = PublishSubject.create();

    /**
     * The first element is null when the user is logged out. The second is the adapter position,
     * read at the moment of the tap.
     */
    public PublishSubject<Pair<Set<MediaKey>, Integer>> backupClicks = PublishSubject.create();
    public PhotoHeaderViewHolder headerViewHolder;
    private Set<String> keys;

    public PhotosMosaicVHDelegate(Context context, MosaicView mosaicView) {
        // Built once here, and createHeaderViewHolder returns this same instance every time.
        headerViewHolder = new PhotoHeaderViewHolder(context, mosaicView);
        keys = new HashSet<>();
    }

    @Override
    public Class getSectionViewHolderClass(int viewType) {
        return PhotoMosaicSectionViewHolder.class;
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return PhotoHeaderViewHolder.class;
    }

    @Override
    public Class getRelatedClass() {
        return FooterViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so every section gets the same layout.
        return new PhotoMosaicSectionViewHolder(parent, R.layout.item_photo_media_section);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return headerViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateRelatedViewHolder(ViewGroup parent) {
        return new FooterViewHolder(parent);
    }

    @Override
    public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder viewHolder, MosaicAdapter.MosaicItem mosaicItem) {
        // Base binding runs first, and the visibility and listener changes below are applied after
        // it.
        super.bindSectionViewHolder(adapter, viewHolder, mosaicItem);
        PhotoMosaicSectionViewHolder vh = (PhotoMosaicSectionViewHolder) viewHolder;

        // The checks run in order: choice mode hides the button even when logged out, and being
        // logged out shows it with no key set.
        if (adapter.getSelectMode() == SelectMode.Choice) {
            vh.tvOpenBackup.setVisibility(View.GONE);
        } else if (!AccountManager.getInstance().isLoggedIn()) {
            vh.tvOpenBackup.setVisibility(View.VISIBLE);
            vh.tvOpenBackup.setOnClickListener(view -> onOpenBackupClick(viewHolder, view));
        } else if (mosaicItem.section.mediaList.size() > 0) {
            // keys of the section's medias that can still be backed up
            Set<MediaKey> mediaKeys = new HashSet<>();
            // For example, take a section with one deleted item, one with status 12, and one
            // pending item while sync is enabled. Only the status-12 key is collected, so the
            // button is shown.
            for (Media media : mosaicItem.section.mediaList) {
                MediaItem2 mediaItem = (MediaItem2) media;
                if (mediaItem.isDeleted()) {
                    continue;
                }
                // Status 12 adds the key before the sync check is reached, and status 2 is always
                // skipped.
                if (mediaItem.status == 12) {
                    mediaKeys.add(media.getKey());
                    continue;
                }
                if (mediaItem.status == 2) {
                    continue;
                }
                // A key is added when sync is off or the item is not pending, so with sync on,
                // pending items are left out.
                if (!((SessionModel) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MODEL)).isSyncEnable() || !mediaItem.backupPending) {
                    mediaKeys.add(media.getKey());
                }
            }
            if (mediaKeys.size() > 0) {
                vh.tvOpenBackup.setVisibility(View.VISIBLE);
                // The listener captures the set built in this bind. Rebinding the holder replaces
                // it with a freshly computed set.
                vh.tvOpenBackup.setOnClickListener(view -> onSelectedBackupClick(mediaKeys, viewHolder, view));
            } else {
                vh.tvOpenBackup.setVisibility(View.GONE);
            }
        } else {
            vh.tvOpenBackup.setVisibility(View.GONE);
        }

        // INVISIBLE keeps these views' layout space, and clearing the item listener makes a tap on
        // the section itself do nothing.
        vh.flNewSuggestion.setVisibility(View.INVISIBLE);
        vh.tvSugguestion.setVisibility(View.INVISIBLE);
        vh.flOther.setVisibility(View.INVISIBLE);
        vh.itemView.setOnClickListener(null);
    }

    final void onOpenBackupClick(RecyclerView.ViewHolder viewHolder, View view) {
        Analytics2.logEvent("clickButton");
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item was removed
        // before the next layout.
        backupClicks.onNext(Pair.<Set<MediaKey>, Integer>create(null, viewHolder.getAdapterPosition()));
    }

    final void onSelectedBackupClick(Set<MediaKey> mediaKeys, RecyclerView.ViewHolder viewHolder, View view) {
        Analytics2.logEvent("clickButton");
        backupClicks.onNext(Pair.<Set<MediaKey>, Integer>create(mediaKeys, viewHolder.getAdapterPosition()));
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        ((PhotoHeaderViewHolder) viewHolder).bindState(headerModel, headerClicks);
    }

    public HeaderInfo getHeaderModel() {
        return headerModel;
    }

    public void updateHeader(int visibleCount) {
        // This only stores the count in the shared model that bindHeaderViewHolder hands to the
        // header.
        headerModel.setCount(visibleCount);
    }

    /**
     * An inner class, so each footer keeps a reference to its delegate. ButterKnife.bind attaches
     * the close handler through the generated binding.
     */
    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_lib_footer);
            ButterKnife.bind(this, itemView);
            // The close button sets its own listener, so taps on it are consumed there and do not
            // open settings.
            itemView.setOnClickListener(view -> onFooterClick(parent, view));
        }

        final void onFooterClick(ViewGroup parent, View view) {
            Navigator2.openSettings(parent.getContext());
        }

        @OnClick(R.id.close)
        public void onCloseClick() {
            ((SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL))
                    .setFooterHidden(true);
            // GONE hides the view, but the footer item stays in the adapter.
            itemView.setVisibility(View.GONE);
        }
    }
}
