/*
 * Shows the assistant feed: a single header row with account, storage and cleanup status, a backup
 * row, optional cards for media deleted locally or in the cloud, and the recommendation cards
 * loaded by FeedAdapter. The header, backup and two change rows each use one holder built in the
 * constructor, which onCreateViewHolder hands back for their view types. Header state (account,
 * clean size, duplicate flag) lives in adapter fields that the inner header holder reads when it
 * is rebound. The items list is ordered as a leading loading item, a trailing end item, then the
 * change cards, then feed cards, and rebuildCards restores that order before every batch of feed
 * cards. Card events from the parent's stream go to handleCardAction, which reports statistics and
 * forwards close events on events2.
 */
package lorriren.ui.feature.main.mineassists;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.RecommendModel;
import lorriren.model.ShinkaiConfig;
import lorriren.SyncEventSource;
import lorriren.model.data.Profile;
import lorriren.model.data.Card;
import lorriren.model.data.ErrorReporter;
import lorriren.model.data.SyncInfo;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.event.CardEvent;
import lorriren.FileSizeFormatter;
import lorriren.presentation.slim.MediaSlimer.SlimInfo;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.feed.FeedAdapter;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics2;
import lorriren.AvatarLoader;
import lorriren.xeditor.shinkai.ShinkaiActivity;
import rx.subjects.PublishSubject;

import java.util.List;

public class MineAssistAdapter extends FeedAdapter {

    static final int TYPE_HEADER = 65004;
    static final int TYPE_BACKUP = 65005;
    static final int TYPE_LOCAL_CHANGE = 65007;
    static final int TYPE_CLOUD_CHANGE = 65008;

    private Profile account;
    /**
     * Receives only card-close events, re-created by handleCardAction with action 0 and no extra
     * payload.
     */
    public final PublishSubject<CardEvent> events2 = PublishSubject.create();
    private Fragment fragment;

    private StyleHeaderViewHolder headerHolder;
    private MediaChangeViewHolder localChangeHolder;
    private MediaChangeViewHolder cloudChangeHolder;
    private BackupViewHolder backupHolder;
    private AvatarLoader imageLoader;

    /**
     * Both markers are created lazily by ensureCards or replaced by rebuildCards; a null means the
     * marker has not been added yet.
     */
    private FeedItem trailingCard;
    private FeedItem leadingCard;
    private MediaChangeCard localChangeCard;
    private MediaChangeCard cloudChangeCard;

    /**
     * Stays null until setCleanState runs; while null, refreshCleanState leaves the clean-size
     * label as it is.
     */
    private SlimInfo cleanState;
    private boolean hasDuplicates;

    public static class MediaChangeCard extends FeedItem {
        public List<? extends Media> medias;
        public String title;
        public String subtitle;
        public String secondaryButtonText;
        public String primaryButtonText;

        /**
         * The FeedItem is built with a null second argument, so change cards carry only their
         * media list and texts.
         */
        public MediaChangeCard(int type, List<? extends Media> medias,
                        String title, String subtitle,
                        String secondaryButtonText,
                        String primaryButtonText) {
            super(type, null);
            this.title = title;
            this.subtitle = subtitle;
            this.secondaryButtonText = secondaryButtonText;
            this.primaryButtonText = primaryButtonText;
            this.medias = medias;
        }

        /**
         * The title formats the media count into the string resource, e.g. a list of 3 gives that
         * resource with 3 filled in; the subtitle is always empty.
         */
        public static MediaChangeCard createLocalChange(Context context, List<? extends Media> medias) {
            return new MediaChangeCard(TYPE_LOCAL_CHANGE, medias,
                    String.format(context.getString(R.string.found_deleted_photos_in_local), medias.size()),
                    "",
                    context.getString(R.string.recommendation_card_removeCloudMedia_secondaryButton),
                    context.getString(R.string.recommendation_card_removeCloudMedia_primaryButton));
        }

        public static MediaChangeCard createCloudChange(Context context, List<? extends Media> medias) {
            return new MediaChangeCard(TYPE_CLOUD_CHANGE, medias,
                    String.format(context.getString(R.string.found_deleted_photos_in_cloud), medias.size()),
                    "",
                    context.getString(R.string.recommendation_card_recoverCloudMedia_secondaryButton),
                    context.getString(R.string.recommendation_card_recoverCloudMedia_primaryButton));
        }

        /**
         * Only the media list and title change; the button texts set at creation stay as they
         * were.
         */
        public void updateLocalChange(Context context, List<? extends Media> medias) {
            this.medias = medias;
            this.title = String.format(context.getString(R.string.found_deleted_photos_in_local), medias.size());
        }

        public void updateCloudChange(Context context, List<? extends Media> medias) {
            this.medias = medias;
            this.title = String.format(context.getString(R.string.found_deleted_photos_in_cloud), medias.size());
        }
    }

    public class StyleHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.clean_local_info)
        public TextView cleanLocalInfo;
        @BindView(R.id.clean_duplicate_info)
        public View cleanDuplicationInfo;
        @BindView(R.id.shinkai_info)
        public View shinkaiInfo;
        @BindView(R.id.action_shinkai)
        public View shinkaiLayout;

        @BindView(R.id.name) TextView nameTextView;
        @BindView(R.id.avatar) ImageView avatarView;
        @BindView(R.id.volume_info) TextView volumeInfoTextView;
        @BindView(R.id.volume_progress) ProgressBar volumeProgress;

        /**
         * Binding happens right after inflation, so the fields below are usable for the rest of
         * the constructor.
         */
        public StyleHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mine_assist_header);
            ButterKnife.bind(this, this.itemView);

            ShinkaiConfig model = ((AppModel) ServiceLocator.getInstance().get("app_model")).getShinkaiConfig();
            // A missing config or one with zero items hides the action entirely; the info badge is
            // shown only when the config has items and tip 3 is marked shown.
            boolean hasModel = model != null && model.items.length != 0;
            if (!hasModel) {
                shinkaiLayout.setVisibility(View.GONE);
            } else if (ServiceLocator.getInstance().getTipStore().isTipShown(3)) {
                shinkaiInfo.setVisibility(View.VISIBLE);
            }
        }

        @OnClick({
                R.id.achievement_item,
                R.id.action_duplication,
                R.id.action_recycler,
                R.id.action_freespace,
                R.id.avatar_item,
                R.id.action_shinkai,
                R.id.clean_duplicate_info,
                R.id.clean_local_info
        }) public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_recycler:
                    lorriren.util.NavUtils.gotoRecycler(v.getContext());
                    Analytics.clickRecycler();
                    break;
                // The badge is hidden at once, but the next rebind runs refreshCleanState, which
                // shows it again if cleanState still reports a positive size.
                case R.id.action_freespace:
                    Analytics2.trackAssist("clickOptimizer");
                    lorriren.util.NavUtils.gotoClean(v.getContext());
                    Analytics.clickOptimizer();
                    cleanLocalInfo.setVisibility(View.GONE);
                    break;
                case R.id.action_duplication:
                    Analytics2.trackAssist("clickCleaner");
                    lorriren.util.NavUtils.gotoCleanDuplicate(v.getContext());
                    Analytics.clickCleaner();
                    // Goes through the adapter so the header row is rebound and the duplicate
                    // badge hidden there; the setter notifies only if the flag was true.
                    setHasDuplicates(false);
                    break;
                case R.id.achievement_item:
                    Analytics2.trackAssist("clickAddSpace");
                    Navigator.openAddSpace(MineAssistAdapter.this.fragment.getActivity(), 0);
                    Analytics.clickAddSpace();
                    break;
                case R.id.avatar_item:
                    lorriren.util.NavUtils.gotoProfile(v.getContext(), lorriren.AccountManager.getAppModel().getUid());
                    break;
                case R.id.action_shinkai:
                    Analytics2.track("photoEditMakotoShinkai", "clickAssitantShinkaiButton");
                    // Clearing tip 3 here keeps the constructor from showing the badge again when
                    // the header is created later.
                    ServiceLocator.getInstance().getTipStore().setTipShown(false, 3);
                    shinkaiInfo.setVisibility(View.GONE);
                    ShinkaiActivity.start(v.getContext());
                    break;
            }
        }

        /**
         * Runs on every rebind of the header; the duplicate badge always follows hasDuplicates,
         * while the clean label is touched only once cleanState exists.
         */
        public void refreshCleanState() {
            if (cleanState != null) {
                if (cleanState.getCleanableSize() > 0) {
                    cleanLocalInfo.setVisibility(View.VISIBLE);
                    cleanLocalInfo.setText(FileSizeFormatter.format(cleanState.getCleanableSize()));
                } else {
                    cleanLocalInfo.setVisibility(View.GONE);
                }
            }
            if (hasDuplicates) {
                cleanDuplicationInfo.setVisibility(View.VISIBLE);
            } else {
                cleanDuplicationInfo.setVisibility(View.GONE);
            }
            refreshAccount();
        }

        /**
         * Does nothing until an account has been set, leaving the views as inflated.
         */
        public void refreshAccount() {
            if (account != null) {
                String name = account.name;
                nameTextView.setText(name);

                imageLoader.loadAvatar(account, avatarView, 1);

                volumeInfoTextView.setText(String.format("%s / %s",
                        FileSizeFormatter.formatUsed(account.usage),
                        FileSizeFormatter.formatTotal(account.quota)));
                // The percentage is computed in float and cut to int, then raised to at least 5 so
                // a small usage still shows a sliver: usage 300 of quota 1000 gives 30, usage 1 of
                // 1000 gives 0.1, then 0, then 5.
                volumeProgress.setProgress(Math.max(5,
                        (int) ((float) (account.usage * 100L) / account.quota)));
            }
        }
    }

    /**
     * The fixed holders are inflated against the RecyclerView before any binding, so they exist
     * for the setters below even before the list first lays out.
     */
    public MineAssistAdapter(Context context, RecommendModel recommendModel, Fragment fragment, RecyclerView recyclerView) {
        super(context, "feed");
        this.fragment = fragment;
        this.imageLoader = new AvatarLoader(context);
        headerHolder = new StyleHeaderViewHolder(recyclerView);
        localChangeHolder = new MediaChangeViewHolder(recyclerView, this);
        cloudChangeHolder = new MediaChangeViewHolder(recyclerView, this);
        backupHolder = new BackupViewHolder(recyclerView, this);
        // Every card event from FeedAdapter's stream goes through handleCardAction with the model
        // given here.
        events.subscribe(event -> handleCardAction(recommendModel, event));
    }

    /**
     * Actions other than the three handled cases are ignored.
     */
    void handleCardAction(RecommendModel recommendModel, CardEvent event) {
        switch (event.action) {
            case 0: // card closed
                sendCardStat(event.card.statKey, "card_close");
                events2.onNext(new CardEvent(0, event.card, null));
                break;
            case 6: // card clicked
                sendCardStat(event.card.statKey, "card_click");
                // Reports the click to the recommendation model with action code 4 alongside the
                // local statistic.
                recommendModel.reportCardAction(event.card.id, 4, null);
                Analytics2.track("recommendation", "click", "statKey", event.card.statKey);
                break;
            case 7: { // primary action clicked
                // event.index selects which primary action was pressed; an empty statAction means
                // the click is not tracked.
                String statAction = event.card.primaryActions.get(event.index).statAction;
                if (!TextUtils.isEmpty(statAction)) {
                    Analytics2.track("recommendation", statAction, "statKey", event.card.statKey);
                }
                break;
            }
        }
    }

    /**
     * Logs the event and submits it right away; a null or empty card id sends nothing.
     */
    private static void sendCardStat(String cardId, String action) {
        if (!TextUtils.isEmpty(cardId)) {
            lorriren.AccountManager.getErrorLogService().log(ErrorReporter.create(cardId, action));
            lorriren.AccountManager.getErrorLogService().submit(0);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Refreshes the header views directly instead of notifying the adapter, so the change shows
     * even without a rebind.
     */
    public void setAccount(Profile account) {
        this.account = account;
        headerHolder.refreshAccount();
    }

    /**
     * Only position 0 is notified; the header reads cleanState when it is rebound.
     */
    public void setCleanState(SlimInfo cleanState) {
        this.cleanState = cleanState;
        notifyItemChanged(0);
    }

    /**
     * Skipping unchanged values avoids rebinding the header when the flag is set to what it
     * already was.
     */
    public void setHasDuplicates(boolean hasDuplicates) {
        if (this.hasDuplicates != hasDuplicates) {
            this.hasDuplicates = hasDuplicates;
            notifyItemChanged(0);
        }
    }

    /**
     * ensureCards runs first so the list markers exist before the backup holder changes mode.
     */
    public void updateBackup(int type) {
        ensureCards();
        backupHolder.setMode(type);
    }

    /**
     * Both markers are replaced with new objects, so old references are dropped and the change
     * cards are put back straight after the end item.
     */
    private void rebuildCards() {
        items.clear();
        leadingCard = FeedItem.createLoadingItem();
        items.add(leadingCard);
        trailingCard = FeedItem.createEndItem();
        items.add(trailingCard);
        if (localChangeCard != null) {
            items.add(localChangeCard);
        }
        if (cloudChangeCard != null) {
            items.add(cloudChangeCard);
        }
    }

    /**
     * Fills in only the missing markers: on an empty list the loading item goes to 0 and the end
     * item to 1; with items present the end item is inserted at 1.
     */
    private void ensureCards() {
        if (leadingCard == null) {
            leadingCard = FeedItem.createLoadingItem();
            items.add(leadingCard);
        }
        if (trailingCard == null) {
            trailingCard = FeedItem.createEndItem();
            items.add(items.size() > 0 ? 1 : 0, trailingCard);
        }
    }

    public void setBackupItem(SyncInfo item) {
        ensureCards();
        backupHolder.setBackupState(item);
    }

    public void setBackupUpload(SyncEventSource upload) {
        ensureCards();
        backupHolder.onUploadChanged(upload);
    }

    /**
     * The backup holder is refreshed only while the trailing item is actually in the list.
     */
    public void refreshBackup() {
        if (trailingCard != null && items.indexOf(trailingCard) != -1) {
            backupHolder.refresh();
        }
    }

    /**
     * Rebuilding first means each batch replaces the earlier feed cards instead of adding to them.
     */
    @Override public void addCards(List<Card> newCards) {
        rebuildCards();
        super.addCards(newCards);
    }

    public void handleCardClick(Card.IntLongPair card) {
        handleCardUpdate(card);
    }

    /**
     * Clicks on a removed row or on items without a card, such as the markers, are ignored.
     */
    public void onItemClick(int position) {
        if (position != RecyclerView.NO_POSITION) {
            FeedItem item = items.get(position);
            if (item != null && item.card != null) {
                emitCardClick(item.card);
            }
        }
    }

    //show local change
    public void showLocalChange(Context context, List<? extends Media> medias) {
        // An existing card is updated in place, so it keeps its position in the list.
        if (localChangeCard != null) {
            localChangeCard.updateLocalChange(context, medias);
        } else {
            localChangeCard = MediaChangeCard.createLocalChange(context, medias);
            // The card goes right after the end item; if that marker exists but is not in the
            // list, indexOf returns -1 and the card goes to 0; with no marker it goes to 1, or 0
            // on an empty list.
            int index = 0;
            if (trailingCard != null) {
                index = items.indexOf(trailingCard) + 1;
            } else if (items.size() >= 1) {
                index = 1;
            }
            items.add(index, localChangeCard);
        }
    }

    public void hideLocalChange() {
        if (localChangeCard != null) {
            items.remove(localChangeCard);
            localChangeCard = null;
        }
    }

    public void showCloudChange(Context context, List<? extends Media> medias) {
        if (cloudChangeCard != null) {
            cloudChangeCard.updateCloudChange(context, medias);
        } else {
            cloudChangeCard = MediaChangeCard.createCloudChange(context, medias);
            // Placement prefers the slot after the local change card, so the two change cards stay
            // next to each other, local first.
            int index = 0;
            if (localChangeCard != null) {
                index = items.indexOf(localChangeCard) + 1;
            } else if (trailingCard != null) {
                index = items.indexOf(trailingCard) + 1;
            } else if (items.size() >= 1) {
                index = 1;
            }
            items.add(index, cloudChangeCard);
        }
    }

    public void hideCloudChange() {
        if (cloudChangeCard != null) {
            items.remove(cloudChangeCard);
            cloudChangeCard = null;
        }
    }

    /**
     * The change, header and backup types map to their single prebuilt holder; all other types get
     * a new holder from FeedAdapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return headerHolder;
            case TYPE_LOCAL_CHANGE:
                return localChangeHolder;
            case TYPE_CLOUD_CHANGE:
                return cloudChangeHolder;
            case TYPE_BACKUP:
                return backupHolder;
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedItem item = items.get(position);
        if (holder instanceof StyleHeaderViewHolder) {
            ((StyleHeaderViewHolder)holder).refreshCleanState();
        } else if (holder instanceof BackupViewHolder) {
            ((BackupViewHolder)holder).refresh();
        } else if (holder instanceof MediaChangeViewHolder) {
            ((MediaChangeViewHolder)holder).bind((MediaChangeCard) item);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public MediaChangeViewHolder getLocalChangeHolder() {
        return localChangeHolder;
    }

    public MediaChangeViewHolder getCloudChangeHolder() {
        return cloudChangeHolder;
    }
}
