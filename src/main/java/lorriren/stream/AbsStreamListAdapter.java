/*
 * Feeds a RecyclerView from a flat list of ListItem rows of three kinds: stream rows, a
 * pending-streams stack and a header card stack, each bound by its own holder. setItems replaces
 * the whole list, getItemViewType picks the holder, and onBindViewHolder dispatches on the
 * holder's class. User actions leave the adapter only through the four public PublishSubjects,
 * which callers subscribe to. Stream rows fill in their text from caches or from background loads.
 * Each load's Subscription is kept as a view tag, so a recycled row cancels the previous load
 * before starting a new one.
 */
package lorriren.stream;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.ErrorActions;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.MediaMapper;
import lorriren.TimeUtils;
import lorriren.SchemaExtra;
import lorriren.DateFormatter;
import lorriren.ActivitySubscriber;
import lorriren.UrlRouter;
import lorriren.StreamInviter;
import lorriren.StatParams;
import lorriren.AvatarLoader2;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.model.AppModel;
import lorriren.model.FaceModel;
import lorriren.model.LibraryModel;
import lorriren.model.RecommendModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Card;
import lorriren.model.data.Feed;
import lorriren.model.data.Media;
import lorriren.model.data.Pagination;
import lorriren.model.data.Person;
import lorriren.model.data.Resource;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.model.UserModel;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.feed.PrimaryActionsBinder;
import lorriren.stream.baby.BabyFormatter;
import lorriren.stream.widget.CardStackView;
import lorriren.ui.feature.stream.GroupHeaderView;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for streams.
 */
public abstract class AbsStreamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Immutable row model in which viewType decides which other field matters. Each factory fills
     * only the field its type reads and leaves the others null.
     */
    protected static final class ListItem {
        public final int viewType;
        public final StreamItem streamItem;
        public final List<Feed> pendingStreams;
        public final Pair<List<Card>, Pagination> headerCards;
        public final String title;

        private ListItem(int viewType, StreamItem streamItem,
                         List<Feed> pendingStreams,
                         Pair<List<Card>, Pagination> headerCards,
                         String title) {
            this.viewType = viewType;
            this.streamItem = streamItem;
            this.pendingStreams = pendingStreams;
            this.headerCards = headerCards;
            this.title = title;
        }

        public static ListItem ofStream(StreamItem streamItem) {
            return new ListItem(TYPE_STREAM, streamItem, null, null, null);
        }

        public static ListItem ofPendingStreams(List<Feed> pendingStreams) {
            return new ListItem(TYPE_PENDING_STREAMS, null, pendingStreams, null, null);
        }

        public static ListItem ofHeaderCards(Pair<List<Card>, Pagination> headerCards) {
            return new ListItem(TYPE_HEADER_CARDS, null, null, headerCards, null);
        }

        /**
         * With stable ids on, RecyclerView matches rows across updates by this value. Stream rows
         * use their stream id. The header-card row always gets -2 and the pending row -3, so each
         * of those should appear at most once per list to keep ids distinct. Any other type gets
         * -1.
         */
        public long getStableId() {
            long stableId;
            switch (viewType) {
                case TYPE_STREAM:
                    stableId = streamItem.stream.id;
                    break;
                case TYPE_HEADER_CARDS:
                    stableId = -2;
                    break;
                case TYPE_PENDING_STREAMS:
                    stableId = -3;
                    break;
                default:
                    stableId = -1;
                    break;
            }
            return stableId;
        }

    }

    /**
     * Events for subscribers, in order: card-stack actions from the pending row, the clicked
     * Stream, a null event from the header card stack when swapCard gets no card, and the first
     * card of every header page passed to bindPage.
     */
    public final PublishSubject<CardStackView.CardAction> pendingStreamsSubject;
    public final PublishSubject<Stream> streamClickSubject;
    public final PublishSubject<Void> headerClickSubject;
    public final PublishSubject<Card> cardClickSubject;
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder and getStableId.
     */
    private static final int TYPE_STREAM = 2;
    private static final int TYPE_PENDING_STREAMS = 3;
    private static final int TYPE_HEADER_CARDS = 10;
    private Context context;
    private final UserModel userModel;
    private final SessionStreamModel streamModel;
    private final AppModel appModel;
    private final LibraryModel libraryModel;
    private final FaceModel faceModel;
    private final AvatarLoader2 avatarLoader;
    /**
     * Owned by the adapter. setItems copies into this list, so later changes to the caller's list
     * are not seen until the next setItems.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Models are fetched from the ServiceLocator once per adapter. setHasStableIds(true) makes
     * RecyclerView call getItemId, which delegates to ListItem.getStableId.
     */
    public AbsStreamListAdapter(Context context) {
        this.pendingStreamsSubject = PublishSubject.create();
        this.streamClickSubject = PublishSubject.create();
        this.headerClickSubject = PublishSubject.create();
        this.cardClickSubject = PublishSubject.create();
        this.context = context;
        this.userModel = (UserModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_USER_MODEL);
        this.streamModel = (SessionStreamModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        this.appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        this.libraryModel = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        this.faceModel = (FaceModel) ServiceLocator.getInstance().lookup(BeanKeys.BEAN_SESSION_FACE_MODEL);
        this.avatarLoader = new AvatarLoader2(this.context);
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_STREAM) {
            holder = new StreamViewHolder(viewGroup);
        } else if (viewType == TYPE_PENDING_STREAMS) {
            holder = new PendingStreamsViewHolder(viewGroup);
        } else if (viewType == TYPE_HEADER_CARDS) {
            // The header holder receives headerClickSubject at creation, because swapCard emits on
            // it later without going through the adapter.
            holder = new HeaderCardViewHolder(viewGroup, headerClickSubject);
        } else {
            throw new IllegalArgumentException("unknown view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than viewType, so the holder chosen in
        // onCreateViewHolder decides which binder runs.
        ListItem item = items.get(position);
        if (holder instanceof TextHeaderViewHolder) {
            ((TextHeaderViewHolder) holder).bindItem(item);
        } else if (holder instanceof StreamViewHolder) {
            StreamItem streamItem = item.streamItem;
            ((StreamViewHolder) holder).bind(context, userModel, appModel, streamModel, streamItem);
            // The listener is replaced on every bind and captures this bind's position, which
            // onStreamClick passes to notifyItemChanged.
            holder.itemView.setOnClickListener(v -> onStreamClick(streamItem, position, v));
        } else if (holder instanceof PendingStreamsViewHolder) {
            ((PendingStreamsViewHolder) holder).bindPending(item.pendingStreams, pendingStreamsSubject);
        } else if (holder instanceof HeaderCardViewHolder) {
            ((HeaderCardViewHolder) holder).bindPage(item.headerCards, faceModel, avatarLoader, libraryModel);
        }
    }


    /**
     * Emits the stream first. If the row still counts as new, it then clears the flag on the item
     * and rebinds that row so bind hides newFlag.
     */
    final void onStreamClick(StreamItem streamItem, int position, View v) {
        streamClickSubject.onNext(streamItem.stream);
        if (streamItem.hasNew(streamModel, appModel)) {
            streamItem.clearNew();
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getStableId();
    }

    /**
     * Full replace: the list is cleared, refilled in the caller's order, and every row is
     * refreshed through notifyDataSetChanged.
     */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for any position outside 0..size-1. For example, with 3
     * items, both getItem(3) and getItem(-1) give null.
     */
    public ListItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    static class PendingStreamsViewHolder extends BaseViewHolder {

        @BindView(R.id.card_stack)
        CardStackView stackView;
        @BindView(R.id.pending_container)
        View pendingContainer;

        public PendingStreamsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_card_stack_view);
            ButterKnife.bind(this, itemView);
        }

        /**
         * pendingStreams must be non-null. An empty list hides the whole container and leaves the
         * stack untouched. A non-empty list shows the container and hands the subject to the
         * stack, so its card actions reach pendingStreamsSubject.
         */
        public void bindPending(List<Feed> pendingStreams, PublishSubject<CardStackView.CardAction> subject) {
            if (pendingStreams.size() > 0) {
                pendingContainer.setVisibility(View.VISIBLE);
                stackView.showPendingStack(pendingStreams, subject);
            } else {
                pendingContainer.setVisibility(View.GONE);
            }
        }
    }

    static class TextHeaderViewHolder extends BaseViewHolder {

        TextView textView;

        void bindItem(ListItem item) {
            textView.setText(item.title);
        }

        protected TextHeaderViewHolder() {
            super(null, 0);
        }
    }

    static class StreamViewHolder extends BaseViewHolder {

        @BindView(R.id.image)
        GroupHeaderView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.updateDes)
        TextView info;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.new_flag)
        View newFlag;
        /**
         * StreamViewHolder is a static class and cannot reach the adapter's fields, so it fetches
         * its own AppModel here.
         */
        private final AppModel appModel;
        /**
         * Holds appModel.getUid(). It is used to skip that id among a one-to-one stream's
         * members.
         */
        private long lastOpenedTime;

        public StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_new);
            ButterKnife.bind(this, itemView);
            appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
            lastOpenedTime = appModel.getUid();
        }

        /**
         * Sets every view the row shows, because holders are recycled: title, avatar, info text,
         * new flag, time and background. The info text may arrive later from a background load
         * tied to the info view.
         */
        void bind(final Context context, UserModel userModel, AppModel appModel, SessionStreamModel streamModel, StreamItem streamItem) {
            final Stream stream = streamItem.stream;
            String name = stream.getName();
            // TextUtils.isEmpty is true for both null and empty names, so either one falls back to
            // the unnamed label.
            if (!TextUtils.isEmpty(name)) {
                title.setText(name);
            } else {
                title.setText(R.string.general_unnamed);
            }

            if (streamItem.stream.isOneToOne()) {
                // Picks the first member whose id differs from lastOpenedTime. For example,
                // members {7, 42} with lastOpenedTime 7 give 42. If every member equals it, or
                // there are no members, headId stays 0.
                long headId = 0;
                for (long id : stream.members) {
                    if (id != lastOpenedTime) {
                        headId = id;
                        break;
                    }
                }
                long[] head = new long[]{headId};
                image.setHeadUsers(head, 1);
            } else if (streamItem.stream.isGroup()) {
                // Group avatars prefer the cover URL, then the baby drawable for baby streams,
                // then the member heads.
                if (!TextUtils.isEmpty(streamItem.stream.coverUrl)) {
                    image.setHeads(streamItem.stream.coverUrl);

                } else if (streamItem.stream.isBaby()) {
                    image.setHeads(R.drawable.ic_baby_head);
                } else {
                    image.setHeadUsers(stream.members, 0);
                }
            } else if (streamItem.stream.isAssistant()) {
                // A stream that is neither one-to-one, group nor assistant leaves image as its
                // previous binding set it.
                image.setHeads(R.drawable.ic_assistant);
            }

            // Cancels any load still running from this view's previous binding, so a late result
            // cannot write another stream's text into info.
            unsubscribeTag(info);

            if (streamItem.latestUpdate != null) {
                info.setVisibility(View.VISIBLE);

                // For update type 6 with a nonzero add2StreamId, the line shows the name of the
                // stream that id refers to, loaded off the main thread. Type 6 with a zero id
                // shows the update's content directly.
                if (streamItem.latestUpdate.type == 6) {
                    if (streamItem.latestUpdate.add2StreamId != 0) {
                        Observable<Stream> observable =
                                Observable
                                        .fromCallable(() -> loadAddedStream(streamModel, streamItem))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread());
                        Subscription subscription = observable.subscribe(new SimpleSubscriber2<Stream>() {
                            @Override
                            public void onNext(Stream stream) {
                                showTitle(stream);
                            }

                            public void showTitle(Stream stream) {
                                info.setText(stream.getName());
                            }
                        });
                        // Clears the old text until the name arrives. observeOn(mainThread) posts
                        // the result to the main looper, so it cannot land before this line runs.
                        info.setText("");
                        // Stored under R.id.subscription so that unsubscribeTag on the next bind
                        // can cancel it.
                        info.setTag(R.id.subscription, subscription);
                    } else {
                        info.setText(streamItem.latestUpdate.content);
                    }
                } else {
                    // render update to text
                    info.setText("");
                    // Other types show the author with the content, formatted as HTML from
                    // stream_latest_updates_no_time. For baby streams, BabyFormatter's name built
                    // from the current user and the author replaces the display name.
                    long userId = streamItem.latestUpdate.userId;

                    // A cached user is rendered immediately. Otherwise the user loads in the
                    // background, the text stays empty until then, and the subscription is tagged
                    // for cancellation like the type 6 case.
                    User user = userModel.loadUserFromCache(userId);
                    if (user != null) {
                        if (stream.isBaby()) {
                            String babyName = BabyFormatter.formatName(stream, AccountManager.getInstance().getCurrentUser(), user);
                            Spanned spanned = Html.fromHtml(context.getString(R.string.stream_latest_updates_no_time, babyName, streamItem.latestUpdate.content));
                            info.setText(spanned);
                        } else {
                            Spanned spanned = Html.fromHtml(context.getString(R.string.stream_latest_updates_no_time, user.getDisplayName(), streamItem.latestUpdate.content));
                            info.setText(spanned);
                        }
                    } else {
                        Subscription subscription = userModel.loadUser(userId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SimpleSubscriber2<User>() {
                                    @Override
                                    public void onNext(User user) {
                                        showUser(user);
                                    }

                                    public void showUser(User user) {
                                        if (stream.isBaby()) {
                                            String babyName = BabyFormatter.formatName(stream, AccountManager.getInstance().getCurrentUser(), user);
                                            Spanned spanned = Html.fromHtml(context.getString(R.string.stream_latest_updates_no_time, babyName, streamItem.latestUpdate.content));
                                            info.setText(spanned);
                                        } else {
                                            Spanned spanned = Html.fromHtml(context.getString(R.string.stream_latest_updates_no_time, user.getDisplayName(), streamItem.latestUpdate.content));
                                            info.setText(spanned);
                                        }

                                    }
                                });
                        info.setTag(R.id.subscription, subscription);
                    }
                }

                // The new flag is evaluated only when there is a latest update. createdAt passes
                // through TimeUtils.toMillis before DateFormatter formats it.
                if (streamItem.hasNew(streamModel, appModel)) {
                    newFlag.setVisibility(View.VISIBLE);
                } else {
                    newFlag.setVisibility(View.GONE);
                }
                time.setVisibility(View.VISIBLE);
                time.setText(DateFormatter.format(context, TimeUtils.toMillis(streamItem.latestUpdate.createdAt)));
            } else {
                // Without an update, a dateOrdered of 0 hides the time, and any other value goes
                // to DateFormatter unchanged. info then gets a placeholder, with a different one
                // for assistant streams.
                if (streamItem.stream.dateOrdered != 0) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(DateFormatter.format(context, streamItem.stream.dateOrdered));
                } else {
                    time.setVisibility(View.GONE);
                }
                if (streamItem.stream.isAssistant()) {
                    info.setText(R.string.streams_label_emptySuggestion_title);
                } else {
                    info.setText(R.string.streams_section_emptyStreamsCreated_subtitle);
                }
                info.setVisibility(View.VISIBLE);
                newFlag.setVisibility(View.GONE);
            }

            // The themed getDrawable overload exists only from API 21 (LOLLIPOP), so older
            // versions use the unthemed call. Pinned streams get bg_stream_pin and all others get
            // bg4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DensityUtils.setBackground(itemView, context.getResources().getDrawable(streamItem.stream.pin ? R.drawable.bg_stream_pin : R.drawable.bg4, context.getTheme()));
            } else {
                DensityUtils.setBackground(itemView, context.getResources().getDrawable(streamItem.stream.pin ? R.drawable.bg_stream_pin : R.drawable.bg4));
            }
        }

        // Loads the stream that the latest update added content to
        static final Stream loadAddedStream(SessionStreamModel streamModel, StreamItem streamItem) throws Exception {
            // Blocks until getStream emits. bind calls this through fromCallable on
            // Schedulers.io(), so the wait happens off the main thread. If getStream fails or
            // completes empty, first() throws and the error reaches the subscriber.
            return streamModel.getStream(streamItem.latestUpdate.add2StreamId).toBlocking().first();
        }
    }

    /**
     * Safe to call on a view with no tag, which is a no-op. An active subscription is cancelled,
     * and the tag is cleared either way. Anything stored under R.id.subscription must be a
     * Subscription, or the cast throws.
     */
    private static void unsubscribeTag(View view) {
        Subscription subscription = (Subscription) view.getTag(R.id.subscription);
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            view.setTag(R.id.subscription, null);
        }
    }

    /**
     * An inner, non-static class, so it reads the adapter's streamModel, faceModel, avatarLoader,
     * libraryModel and cardClickSubject directly. It keeps the last bound page and the card in
     * front between binds, which lets swapCard animate from the old front card to a new one.
     */
    class HeaderCardViewHolder extends BaseViewHolder {

        @BindView(R.id.background_card)
        FrameLayout backgroundCardLayout;
        @BindView(R.id.front_card)
        FrameLayout frontCardLayout;
        @BindView(R.id.more)
        View moreView;
        /**
         * Compared with equals in bindPage, so a page equal to the last one is not rebuilt.
         */
        private Pair<List<Card>, Pagination> lastPage;
        private LayoutInflater inflater;
        private lorriren.presentation.media.MediaLoader mediaPresenter;
        /**
         * The card currently in front, paired with its view. swapCard needs the view to slide it
         * out.
         */
        private Pair<Card, View> frontCardPair;
        private Context context;
        private Resources resources;
        private PublishSubject<Void> headerClickSubject;

        public HeaderCardViewHolder(ViewGroup parent, PublishSubject<Void> headerClickSubject) {
            super(parent, R.layout.item_stream_header_assistant_card_stack);
            lastPage = null;
            frontCardPair = null;
            ButterKnife.bind(this, itemView);
            // The parent's context must be an Activity, or this cast throws ClassCastException.
            inflater = ((Activity) parent.getContext()).getLayoutInflater();
            mediaPresenter = new lorriren.presentation.media.MediaLoader(parent.getContext());
            context = frontCardLayout.getContext();
            resources = context.getResources();

            this.headerClickSubject = headerClickSubject;
            moreView.setOnClickListener(v -> onMoreClick(v));
        }

        final void onMoreClick(View v) {
            StreamInviter.open(context);
        }

        /**
         * page.first must hold at least one card, because get(0) is read without a check. A new
         * page with exactly two cards also requests the next page with its pagination cursor. That
         * result goes to streamModel.cardPageListener, not back into this method.
         */
        public void bindPage(Pair<List<Card>, Pagination> page, FaceModel faceModel, AvatarLoader2 avatarLoader, LibraryModel libraryModel) {
            cardClickSubject.onNext(page.first.get(0));
            if (lastPage == null || !lastPage.equals(page)) {
                lastPage = page;
                if (lastPage.first.size() == 2) {
                    loadPage(lastPage.second.next);
                }
                Card card = lastPage.first.get(0);
                if (frontCardPair == null || frontCardPair.first.equals(card)) {
                    View frontCard = createCard(card, faceModel, avatarLoader, libraryModel);
                    if (frontCard != null) {
                        frontCardPair = Pair.create(card, frontCard);
                        // removeAllViews leaves the new card as the only child, even if an earlier
                        // swap's outgoing view is still animating.
                        frontCardLayout.removeAllViews();
                        frontCardLayout.addView(frontCard, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    // The other path: swapCard builds the new card behind the shown one and
                    // animates the old view out.
                    swapCard(frontCardPair.first, frontCardPair.second, card);
                }
            }
        }

        private View createCard(Card card, FaceModel faceModel, AvatarLoader2 avatarLoader, LibraryModel libraryModel) {
            // Inflated against frontCardLayout so its layout params resolve, but not attached.
            // Callers add the view at the index they need.
            View cardView = inflater.inflate(R.layout.item_stream_header_assistant_card_style_0, frontCardLayout, false);

            TextView titleTextView = (TextView) cardView.findViewById(R.id.title);
            titleTextView.setText(card.title);

            // load photo/text
            ImageView cardPhotoImageView = (ImageView) cardView.findViewById(R.id.card_photo);
            TextView cardPhotoTextView = (TextView) cardView.findViewById(R.id.card_photo_count);
            // The count is shown as a plain number; for example, resourceCount 12 becomes "12".
            cardPhotoTextView.setText(String.valueOf(card.resourceCount));

            loadCardPhoto(cardPhotoImageView, card, libraryModel);

            // some people related
            LinearLayout avatarLayout = (LinearLayout) cardView.findViewById(R.id.avatar_layout);
            View peopleIcon = cardView.findViewById(R.id.relation_people);
            loadAvatars(avatarLayout, peopleIcon, card, faceModel, avatarLoader);

            // Builds the action buttons from primaryActions and status. A tap on one goes to
            // onCardAction together with this card.
            new PrimaryActionsBinder(cardView).bindActions(card.primaryActions, card.status, cardAction -> onCardAction(card, cardAction));

            // card content click
            itemView.setOnClickListener(v -> openCardUrl(card, v));
            return cardView;
        }

        final void onCardAction(Card card, Card.CardAction cardAction) {
            String actionUrl = cardAction.actionUrl;
            // An action without a URL is neither routed nor reported.
            if (TextUtils.isEmpty(actionUrl)) {
                return;
            }

            UrlRouter urlRouter = (UrlRouter) ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT);
            // The last StatParams argument is true when the card lists related people. The
            // router's callback receives a position string and a flag and passes them to
            // recordAction.
            StatParams statParams = new StatParams("card", "preview", card.statKey, !CollectionUtils.isEmpty(card.relatedPeople));
            urlRouter.route(itemView.getContext(), actionUrl, statParams,
                    (cardPosition, hasRelatedPersonAvatar) -> recordAction(cardAction, card, cardPosition, hasRelatedPersonAvatar));
        }

        final static void recordAction(Card.CardAction cardAction, Card card, String cardPosition, boolean hasRelatedPersonAvatar) {
            // Actions of type ignore, in any letter case, report nothing. Every other type reports
            // code 5 with its URL, and share_medias also reports code 6 with no URL.
            if (!"ignore".equalsIgnoreCase(cardAction.actionType)) {
                RecommendModel recommendModel = (RecommendModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
                recommendModel.reportCardAction(card.id, 5, cardAction.actionUrl);

                switch (cardAction.actionType) {
                    case "share_medias":
                        recommendModel.reportCardAction(card.id, 6, null);
                        break;
                    default:
                        break;
                }
            }
        }

        final void openCardUrl(Card card, View view) {
            // Opens the card's own actionUrl with a schema that has a null action type. An empty
            // URL makes the click a no-op.
            if (!TextUtils.isEmpty(card.actionUrl)) {
                UrlRouter urlRouter = (UrlRouter) ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT);
                urlRouter.open(context, card.actionUrl, buildSchema(card, null));
            }
        }


        private void swapCard(Card lastCard, final View lastCardView, Card card) {
            // A null card produces a null event on headerClickSubject, and the current front card
            // stays where it is.
            if (card == null) {
                headerClickSubject.onNext(null);
            } else {
                View cardView = createCard(card, faceModel, avatarLoader, libraryModel);
                if (cardView != null) {
                    frontCardPair = Pair.create(card, cardView);
                    // Index 0 places the new card beneath the old one, because FrameLayout draws
                    // later children on top. The new card grows from 95% to full size while the
                    // old card slides down by its own height. The old view is removed when that
                    // animation ends.
                    frontCardLayout.addView(cardView, 0, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    cardView.setScaleX(0.95f);
                    cardView.setScaleY(0.95f);
                    cardView.animate().scaleX(1f).scaleY(1f);
                    lastCardView.animate().translationY(lastCardView.getHeight()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            frontCardLayout.removeView(lastCardView);
                        }
                    });
                }
            }
        }

        /**
         * The subscription is not kept, so the load runs to completion even if the holder is
         * rebound. Errors go to an ActivitySubscriber built on this holder's context.
         */
        private void loadPage(String nextCursor) {
            Observable<Pair<List<Card>, Pagination>> pageOb = streamModel.loadCards(nextCursor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            pageOb.subscribe(streamModel.cardPageListener::onPageLoaded, new ActivitySubscriber(context)::onError);
        }

        /**
         * Tags the opened URL with the source streams_assist, the card's statKey, the given action
         * type, and the card's target type and id.
         */
        private SchemaExtra buildSchema(Card card, String actionType) {
            return new SchemaExtra("streams_assist", card.statKey, actionType)
                    .withTargetType(card.getTargetType())
                    .withTargetId(card.getTargetId());
        }

        private void loadCardPhoto(ImageView cardPhotoImageView, Card card, LibraryModel libraryModel) {
            // Uses only the card's first resource, so card.resources must be non-empty. A resource
            // that maps to no Media shows nothing.
            loadMedia(libraryModel, card.resources.get(0).id).subscribe(new SimpleSubscriber2<Media>() {
                @Override
                public void onNext(Media media) {
                    showMedia(media);
                }

                public void showMedia(Media media) {
                    mediaPresenter.load(media, cardPhotoImageView);
                }
            });
        }

        /**
         * Maps the id to a Resource and then to a Media via MediaMapper, both on the io scheduler.
         * A null Media is dropped, so onNext never receives null, and the result is delivered on
         * the main thread.
         */
        private Observable<Media> loadMedia(final LibraryModel libraryModel, final String streamId) {
            return Observable
                    .just(streamId)
                    .map(resourceId -> Resource.ofString(streamId))
                    .map(resource -> MediaMapper.toMedia(resource, libraryModel))
                    .filter(media -> media != null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        private void loadAvatars(LinearLayout avatarLayout, View peopleIcon, Card card, FaceModel faceModel, AvatarLoader2 avatarLoader) {
            Resources res = frontCardLayout.getContext().getResources();
            // Looks up each related person in faceModel, drops the unknown ones and keeps at most
            // three. For example, six related people of whom four are known yield the first three
            // known. toList still emits when nothing matches, so an empty list reaches showAvatars
            // and hides the row.
            Observable
                    .from(card.relatedPeople)
                    .map(cardPerson -> faceModel.queryPeople(cardPerson.id))
                    .filter(person -> person != null)
                    .take(3)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(people -> showAvatars(avatarLayout, peopleIcon, res, avatarLoader, people), ErrorActions.errorAction());
        }

        final void showAvatars(LinearLayout avatarLayout, View peopleIcon, Resources res, AvatarLoader2 avatarLoader, List<Person> people) {
            // An empty list hides both the avatar row and the people icon.
            if (CollectionUtils.isEmpty(people)) {
                avatarLayout.setVisibility(View.GONE);
                peopleIcon.setVisibility(View.GONE);
            } else {
                peopleIcon.setVisibility(View.VISIBLE);
                // Each person gets a new dp26-square CircleAvatarView with a dp2 right margin,
                // appended to avatarLayout in list order.
                int avatarSize = res.getDimensionPixelSize(R.dimen.dp26);
                int avatarRightMargin = res.getDimensionPixelSize(R.dimen.dp2);
                for (int i = 0; i < people.size(); i++) {
                    CircleAvatarView avatarView = new CircleAvatarView(avatarLayout.getContext());
                    LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                    avatarLayoutParams.rightMargin = avatarRightMargin;
                    avatarLayout.addView(avatarView, avatarLayoutParams);
                    bindAvatar(avatarView, avatarLoader, people.get(i));
                }
            }
        }

        private void bindAvatar(CircleAvatarView avatarView, AvatarLoader2 loader, Person person) {
            loader.load(person, avatarView, 3);
        }
    }
}
