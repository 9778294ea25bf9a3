/*
 * Builds the sync detail list from a backup row that is always present plus optional cloud and
 * local cards, and recomputes the row order on every count, type or bind call. Sync info and mode
 * are cached for binding and also pushed to the live backup holder, while progress events only go
 * to that holder. Each card holder's click streams feed that section's subjects, so subscribers of
 * getCloudClicks or getLocalClicks keep getting clicks when holders are recreated.
 */
package lorriren.ui.feature.syncdetail;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.R;
import lorriren.SyncEventSource;
import lorriren.model.data.Media;
import lorriren.model.data.SyncInfo;
import rx.subjects.PublishSubject;

/**
 * The rows of the sync detail page: the backup status row first, then a card for the media deleted
 * from the cloud and a card for the media deleted from the phone, each only while it holds media.
 * The clicks of each card's parts come out of that section's {@link Clicks}.
 */
class SyncDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are both the view types and the entries of rows(), so a row's type is read
     * straight from its position in that list.
     */
    private static final int TYPE_BACKUP = 0;
    private static final int TYPE_CLOUD = 1;
    private static final int TYPE_LOCAL = 2;

    final Activity activity;
    private final Clicks cloudClicks = new Clicks();
    private final Clicks localClicks = new Clicks();
    private MediaChangeItem cloudItem;
    private MediaChangeItem localItem;
    /**
     * The most recently created backup holder, null until the first one is created; pushed updates
     * skip it while it is null.
     */
    private BackupViewHolder backupHolder;
    /**
     * Kept so a newly bound backup row gets the latest sync info and mode; mode stays 0 until
     * setMode is called.
     */
    private SyncInfo syncInfo;
    private int mode;

    SyncDetailAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
    }

    /** A card's clicks: the card itself, its first and second action and its close button. */
    static class Clicks {
        final PublishSubject<List<Media>> cardClicks = PublishSubject.create();
        final PublishSubject<List<Media>> primaryClicks = PublishSubject.create();
        final PublishSubject<List<Media>> secondaryClicks = PublishSubject.create();
        final PublishSubject<List<Media>> ignoreClicks = PublishSubject.create();
    }

    static class MediaChangeItem {
        final String title;
        final String description;
        final List<Media> medias;
        final String actionText;
        final String action2Text;

        MediaChangeItem(String title, String description, List<Media> medias, String actionText, String action2Text) {
            this.title = title;
            this.description = description;
            this.medias = medias;
            this.actionText = actionText;
            this.action2Text = action2Text;
        }
    }

    Clicks getCloudClicks() {
        return cloudClicks;
    }

    Clicks getLocalClicks() {
        return localClicks;
    }

    /** Cloud-deleted media can be backed up again or deleted from the phone too. */
    void setCloudList(Context context, List<Media> medias) {
        // The list is copied, so later changes to the caller's list leave the card as it is, and
        // the title is formatted with the count. The item is only stored here, with no notify
        // call.
        cloudItem = new MediaChangeItem(
                context.getString(R.string.recommendations_card_cloudDeleted_title, medias.size()),
                context.getString(R.string.recommendations_card_cloudDeleted_description),
                new ArrayList<>(medias), context.getString(R.string.recommendations_card_recover),
                context.getString(R.string.delete));
    }

    /** The rows of media deleted from the phone can be ignored or removed. */
    void setLocalList(Context context, List<Media> medias) {
        // The local card has no description and uses ignore as its first action.
        localItem = new MediaChangeItem(
                context.getString(R.string.recommendations_card_localDeleted_title, medias.size()),
                null, new ArrayList<>(medias), context.getString(R.string.general_ignore),
                context.getString(R.string.delete));
    }

    void resetCloud() {
        cloudItem = null;
        // Removing a card shifts later rows: with both cards present, dropping the cloud one moves
        // the local card from position 2 to 1, so the whole list is rebound.
        notifyDataSetChanged();
    }

    void resetLocal() {
        localItem = null;
        notifyDataSetChanged();
    }

    /**
     * Upload progress is not cached, so events that arrive before a backup holder exists are
     * dropped.
     */
    void handleAction(SyncEventSource event) {
        if (backupHolder != null) {
            backupHolder.onUploadProgress(event);
        }
    }

    void setSyncInfo(SyncInfo syncInfo) {
        this.syncInfo = syncInfo;
        if (backupHolder != null) {
            backupHolder.setSyncInfo(syncInfo);
        }
    }

    void refreshSyncState() {
        if (backupHolder != null) {
            backupHolder.refresh();
        }
    }

    void setSyncEnabled(boolean enabled) {
        if (backupHolder != null) {
            backupHolder.setSyncEnabled(enabled);
        }
    }

    void setMode(int mode) {
        this.mode = mode;
        if (backupHolder != null) {
            backupHolder.setState(mode);
        }
    }

    private List<Integer> rows() {
        // The backup row is always first; with only the local card set the list is [0, 2], so
        // position 1 binds the local item.
        List<Integer> rows = new ArrayList<>(Collections.singletonList(TYPE_BACKUP));
        if (cloudItem != null) rows.add(TYPE_CLOUD);
        if (localItem != null) rows.add(TYPE_LOCAL);
        return rows;
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position);
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BACKUP) {
            // Each new backup holder replaces the stored one, so later pushes go to the newest.
            backupHolder = new BackupViewHolder(parent, this);
            return backupHolder;
        }
        MediaChangeViewHolder holder = new MediaChangeViewHolder(parent, this);
        // Any type other than backup and TYPE_CLOUD is wired to the local section.
        Clicks clicks = viewType == TYPE_CLOUD ? cloudClicks : localClicks;
        holder.itemClicks.subscribe(clicks.cardClicks::onNext);
        holder.actionClicks.subscribe(clicks.primaryClicks::onNext);
        holder.action2Clicks.subscribe(clicks.secondaryClicks::onNext);
        holder.cancelClicks.subscribe(clicks.ignoreClicks::onNext);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_BACKUP) {
            BackupViewHolder backup = (BackupViewHolder) holder;
            // With no sync info yet, only the mode is applied.
            if (syncInfo != null) {
                backup.setSyncInfo(syncInfo);
            }
            backup.setState(mode);
        } else {
            ((MediaChangeViewHolder) holder).bind(type == TYPE_CLOUD ? cloudItem : localItem);
        }
    }
}
