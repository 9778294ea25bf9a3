/*
 * Feeds a RecyclerView of suggestion cards: a header at position 0, followed by feed cards and by
 * single- or triple-image introduction cards. setFeeds rebuilds the list of Item wrappers from
 * NewFeed data, addFeeds appends to it, and the remove methods drop one entry by id.
 * getItemViewType returns each Item's type, so onCreateViewHolder picks the matching holder and
 * onBindViewHolder fills it. Card actions are published as CardEvents on cardEvent, while the
 * header's badges read cleanInfo and duplication from the adapter. Each card starts an
 * ItemTouchHelper swipe once a horizontal drag passes a small threshold.
 */
package lorriren.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Feed;
import lorriren.model.data.Introduction;
import lorriren.model.data.Media;
import lorriren.model.data.NewFeed;
import lorriren.model.media.MediaLoader;
import lorriren.presenters.LibPresenters;
import lorriren.AvatarLoader;
import lorriren.ui.converter.SizeFormatter;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.CardStackView.CardEvent;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.LoadMoreRecyclerView.LoadMoreAdapter;
import lorriren.util.DateUtils;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SuggestionAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {
    /**
     * Card accepts, clicks and ignores are emitted here. As a PublishSubject it delivers only to
     * observers already subscribed when an event fires, and earlier events are not replayed.
     */
    public final PublishSubject<CardEvent> cardEvent = PublishSubject.create();
    /**
     * Supplied by the caller and used by the multi, single and triple holders' touch listeners to
     * start a swipe on that holder.
     */
    final ItemTouchHelper helper;
    Context context;
    /**
     * Read by the header holder on each bind. While it is null, the local-info badge keeps
     * whatever visibility it had.
     */
    LibPresenters.CleanInfo cleanInfo;
    /**
     * Count shown on the duplicate badge; a value of zero or less hides the badge.
     */
    int duplication;
    /**
     * After setFeeds, position 0 holds the header and the remaining entries are feeds and
     * introductions in the order received.
     */
    private List<Item> feedList;
    private RequestManager requestManager;
    private final AvatarLoader avatarLoader;
    private final MediaLoader mediaLoader;

    /**
     * Creates its own MediaLoader and AvatarLoader from context; the RequestManager and
     * ItemTouchHelper come from the caller.
     */
    public SuggestionAdapter(Context context, RequestManager requestManager, ItemTouchHelper helper) {
        this.context = context;
        this.requestManager = requestManager;
        this.feedList = new ArrayList<>();
        mediaLoader = new MediaLoader(context);
        avatarLoader = new AvatarLoader(context);

        this.helper = helper;
    }

    /**
     * Builds the dialog texts, with the title string formatted with the number 5. When the dialog
     * reports true on the main thread, it opens the forgot-password screen; false does nothing.
     * Called from the header's secret-media branch.
     */
    public void showForgotPasswordDialog() {
        String title = context.getString(R.string.password_forgot_content, 5);
        String later = context.getString(R.string.password_retry_later);
        String forgot = context.getString(R.string.password_retrieve);
        ExDialogObservable.showForgotPasswordDialog(context, title, later, forgot)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok)
                            NavUtils.gotoForgotSecretPassword(context);
                    }
                });
    }

    /**
     * Assumes the header sits at position 0, so only that row is rebound to pick up the new value.
     */
    public void setCleanInfo(LibPresenters.CleanInfo cleanInfo) {
        this.cleanInfo = cleanInfo;
        notifyItemChanged(0);
    }

    /**
     * Clears everything and re-adds the header first, so position 0 is the header after this call.
     * Each NewFeed becomes at most one Item, and an introduction wins over a suggestion when both
     * are set. Introductions with exactly one image become single cards, those with exactly three
     * become triple cards, and any other image count, or an entry with neither field, is skipped.
     * Example: entries with 1, 2 and 3 images give header, single, triple.
     */
    public void setFeeds(List<NewFeed> feeds) {
        feedList.clear();
        feedList.add(new Item(Item.TYPE_HEADER, null, null));
        List<Item> list = new ArrayList<>();
        for (NewFeed item : feeds) {
            if (item.introduction != null) {
                if (item.introduction.imageList.length == 1)
                    list.add(new Item(Item.TYPE_INTRODUCTION_SINGLE, null, item.introduction));
                else if (item.introduction.imageList.length == 3)
                    list.add(new Item(Item.TYPE_INTRODUCTION_TRIPLE, null, item.introduction));

            } else if (item.suggestion != null)
                list.add(new Item(Item.TYPE_FEED, item.suggestion, null));
        }

        feedList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Uses the same conversion as setFeeds but appends to the end without clearing or adding a
     * header. The header exists only if setFeeds ran before. The whole list is redrawn rather than
     * only the appended range.
     */
    public void addFeeds(List<NewFeed> feeds) {
        List<Item> list = new ArrayList<>();
        for (NewFeed item : feeds) {
            if (item.introduction != null) {
                if (item.introduction.imageList.length == 1)
                    list.add(new Item(Item.TYPE_INTRODUCTION_SINGLE, null, item.introduction));
                else if (item.introduction.imageList.length == 3)
                    list.add(new Item(Item.TYPE_INTRODUCTION_TRIPLE, null, item.introduction));

            } else if (item.suggestion != null)
                list.add(new Item(Item.TYPE_FEED, item.suggestion, null));
        }

        feedList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Removes the first entry whose feed has the same suggestionId. The header and introduction
     * entries have no feed and never match. If nothing matches, the list is untouched and no
     * notification is sent.
     */
    public void removeFeed(Feed feed) {
        int pos = -1;
        for (int i = 0; i < feedList.size(); i++) {
            Item item = feedList.get(i);
            if (item.feed != null && item.feed.suggestionId == feed.suggestionId) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            feedList.remove(pos);
            // Notifying after the list removal lets RecyclerView animate just that row, with the
            // rows below shifting up by one.
            notifyItemRemoved(pos);
        }
    }

    /**
     * Same lookup and removal as removeFeed, but matching introductionId among the introduction
     * entries.
     */
    public void removeIntroduction(Introduction introduction) {
        int pos = -1;
        for (int i = 0; i < feedList.size(); i++) {
            Item item = feedList.get(i);
            if (item.introduction != null && item.introduction.introductionId == introduction.introductionId) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            feedList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * viewType is the Item type returned by getItemViewType; any value outside the four Item
     * constants throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsLayoutIdRecyclerViewHolder holder;
        switch (viewType) {
            case Item.TYPE_FEED:
                holder = new SuggestionMultiViewHolder(this, context, parent);
                break;
            case Item.TYPE_INTRODUCTION_SINGLE:
                holder = new SuggestionSingleViewHolder(this, parent);
                break;
            case Item.TYPE_INTRODUCTION_TRIPLE:
                holder = new SuggestionTripleViewHolder(this, parent);
                break;
            case Item.TYPE_HEADER:
                holder = new SuggestionHeaderViewHolder(this, parent);
                break;
            default:
                throw new IllegalStateException("No view holder for this type");
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the same Item type. So
     * item.feed is set for multi holders and item.introduction for single and triple holders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = feedList.get(position);
        if (holder instanceof SuggestionMultiViewHolder) {
            ((SuggestionMultiViewHolder) holder).update(item.feed, cardEvent, mediaLoader, requestManager);
        } else if (holder instanceof SuggestionTripleViewHolder) {
            ((SuggestionTripleViewHolder) holder).update(item.introduction, cardEvent, requestManager);
        } else if (holder instanceof SuggestionSingleViewHolder) {
            ((SuggestionSingleViewHolder) holder).update(item.introduction, cardEvent, requestManager);
        } else if (holder instanceof SuggestionHeaderViewHolder) {
            ((SuggestionHeaderViewHolder) holder).update();
        }
    }

    @Override
    public int getItemCount() {
        return feedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return feedList.get(position).type;
    }

    /**
     * Emits an ignore event for the row at position without removing it from feedList. A negative
     * position, such as RecyclerView's NO_POSITION (-1) for a holder no longer in the adapter, is
     * ignored. Feed type 3 emits event 4, feed type 4 emits event 9, and other feed types emit
     * nothing; introductions always emit 4.
     */
    public void ignoreItem(int position) {
        if (position >= 0) {
            Item item = feedList.get(position);
            if (item.feed != null) {
                switch (item.feed.type) {
                    case 3:
                        cardEvent.onNext(new CardEvent(4, item.feed, null));
                        break;
                    case 4:
                        cardEvent.onNext(new CardEvent(9, item.feed, null));
                        break;
                }
            } else if (item.introduction != null) {
                cardEvent.onNext(new CardEvent(4, item.introduction, null));
            }
        }
    }

    /**
     * As with setCleanInfo, only the header row at position 0 is rebound.
     */
    public void setDuplicationValue(int duplication) {
        this.duplication = duplication;
        notifyItemChanged(0);
    }

    /**
     * Wraps one row: type picks the view holder, and exactly one of feed or introduction is set
     * for card rows, while the header row has neither.
     */
    static class Item {
        private static final int TYPE_FEED = 1;
        private static final int TYPE_INTRODUCTION_SINGLE = 2;
        private static final int TYPE_INTRODUCTION_TRIPLE = 3;
        private static final int TYPE_HEADER = 4;
        int type;
        Feed feed;
        Introduction introduction;

        public Item(int type, Feed feed, Introduction introduction) {
            this.type = type;
            this.feed = feed;
            this.introduction = introduction;
        }
    }

    /**
     * Shows the storage and duplicate badges and routes the six action buttons to other screens.
     * It holds the adapter so that each update reads the current cleanInfo and duplication.
     */
    public static class SuggestionHeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.clean_local_info)
        public TextView cleanLocalInfo;
        @Bind(R.id.clean_duplicate_info)
        public TextView cleanDuplicationInfo;
        final SuggestionAdapter adapter;

        public SuggestionHeaderViewHolder(final SuggestionAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_suggestion_header);
            this.adapter = adapter;

            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, including the rebind of position 0 triggered by setCleanInfo or
         * setDuplicationValue.
         */
        public void update() {
            if (adapter.cleanInfo != null) {
                if (adapter.cleanInfo.shouldShow) {
                    cleanLocalInfo.setVisibility(View.VISIBLE);
                    cleanLocalInfo.setText(SizeFormatter.getUsage(adapter.cleanInfo.size));
                } else {
                    cleanLocalInfo.setVisibility(View.GONE);
                }
            }

            if (adapter.duplication > 0) {
                cleanDuplicationInfo.setVisibility(View.VISIBLE);
                // Example: duplication 12 makes the badge visible with the text 12.
                cleanDuplicationInfo.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", adapter.duplication));
            } else {
                cleanDuplicationInfo.setVisibility(View.GONE);
            }
        }

        /**
         * The header's ViewBinder calls this from all six button listeners.
         */
        @OnClick({R.id.action_freespace, R.id.action_new_story, R.id.action_new_stream,
                R.id.action_recycler, R.id.action_duplication, R.id.action_secret_media})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.action_new_story:
                    NavUtils.gotoNewStory(view.getContext());
                    AnalyticKit.suggestionCreateStory();
                    break;
                case R.id.action_new_stream:
                    NavUtils.gotoNewStream(view.getContext());
                    AnalyticKit.suggestionCreateStream();
                    break;
                case R.id.action_freespace:
                    NavUtils.gotoClean(view.getContext());
                    AnalyticKit.suggestionReleaseButtonEnter();
                    // Hides the badge right away; it reappears only when update runs again with
                    // cleanInfo.shouldShow still true.
                    cleanLocalInfo.setVisibility(View.GONE);
                    break;
                case R.id.action_duplication:
                    NavUtils.gotoCleanDuplicate(view.getContext());
                    AnalyticKit.suggestionSamePhotoEnter();
                    // Hides the badge right away; it reappears only when update runs again with
                    // duplication above zero.
                    cleanDuplicationInfo.setVisibility(View.GONE);
                    break;
                case R.id.action_recycler:
                    NavUtils.gotoRecycler(view.getContext());
                    AnalyticKit.suggestionRecycleEnter();
                    break;
                case R.id.action_secret_media:
                    // Both models come from the App bean registry by name. The branch below opens
                    // the secret media screen directly when the profile has no password enabled,
                    // when its secret type is 2, or when the session is already unlocked.
                    AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
                    SessionModel sessionModel = (SessionModel) App.getInstance().getBean("session_model");

                    if (!appModel.getProfile().isPasswordEnabled()) {
                        NavUtils.gotoSecretMedia(view.getContext());
                    } else if (2 == appModel.getProfile().getSecretType()) {
                        NavUtils.gotoSecretMedia(view.getContext());
                    } else if (sessionModel.isPasswordStateUnlocked()) {
                        NavUtils.gotoSecretMedia(view.getContext());
                    } else if (sessionModel.isPasswordUnlockOverflowTimeValid()) {
                        adapter.showForgotPasswordDialog();
                    } else {
                        NavUtils.gotoUnlockSecretPassword(view.getContext(), 0);
                        AnalyticKit.suggestionSecretPhotoEnter();
                    }
                    break;
            }
        }
    }

    /**
     * Card for a Feed suggestion, showing up to four thumbnails, an optional avatar, and accept
     * and cancel actions. Its listeners are replaced on every bind, so they refer to the feed most
     * recently bound.
     */
    static class SuggestionMultiViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.card)
        View cardView;
        @Bind(R.id.title)
        TextView textTitle;
        @Bind(R.id.description)
        TextView description;

        @Bind(R.id.image1)
        ImageView image1;
        @Bind(R.id.image2)
        ImageView image2;
        @Bind(R.id.image3)
        ImageView image3;
        @Bind(R.id.image4)
        ImageView image4;

        @Bind(R.id.mask_layer_text)
        TextView count;

        @Bind(R.id.action)
        TextView action;
        @Bind(R.id.cancel)
        View cancel;

        @Bind(R.id.avatar)
        CircleAvatarView avatar;

        final SuggestionAdapter adapter;

        public SuggestionMultiViewHolder(final SuggestionAdapter adapter, Context context, ViewGroup parent) {
            super(parent, R.layout.item_suggestion_multi);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            // Stored after the views are bound; update uses it to build the description string.
            this.context = context;
        }

        private Context context;

        /**
         * A null feed returns early, leaving the holder showing whatever it was last bound to.
         */
        public void update(final Feed feed, final PublishSubject<CardEvent> subject, MediaLoader mediaLoader, RequestManager requestManager) {
            if (feed == null)
                return;

            // Type 4 feeds show the avatar, loaded from coverUrl through Glide, and use the
            // people-suggestion action label; every other type hides the avatar.
            if (feed.type == 4) {
                AnalyticKit.peopleCardShow();
                avatar.setVisibility(View.VISIBLE);
                requestManager.asDrawable()
                        .load(feed.coverUrl)
                        .into(avatar);
                action.setText(R.string.accept_people_suggestion);
            } else {
                avatar.setVisibility(View.GONE);
                action.setText(R.string.accept_suggestion);
            }

            textTitle.setText(feed.title);
            if (TextUtils.isEmpty(feed.reason)) {
                description.setText(context.getString(R.string.suggestion_time_label,
                        DateUtils.formatFeedTime(context, feed.createdAt), feed.mediaCount));
                // A createdAt of 0 leaves the description empty instead of showing a formatted
                // time.
                if (feed.createdAt == 0) {
                    description.setText("");
                } else {
                    description.setText(context.getString(R.string.suggestion_time_label,
                            DateUtils.formatFeedTime(context, feed.createdAt), feed.mediaCount));
                }
            } else {
                description.setText(feed.reason);
            }

            final int type;
            final int clickType;

            // Feed type 4 maps to event 7 for accept and 8 for a card click; any other feed type
            // maps to 3 and 6. Both are final so the listeners below can capture them.
            switch (feed.type) {
                case 4:
                    type = 7;
                    clickType = 8;
                    break;
                default:
                    type = 3;
                    clickType = 6;
            }

            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card's screen bounds are computed at click time, so they reflect any
                    // scrolling since the bind.
                    subject.onNext(new CardEvent(type, feed, getCardRect()));
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the holder's position may have
                    // changed since it was bound.
                    adapter.ignoreItem(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subject.onNext(new CardEvent(clickType, feed, getCardRect()));
                }
            });

            // Example: 7 media shows the overlay with the text 7; 4 or fewer hides it, since all
            // of them fit in the four slots.
            if (feed.mediaCount > 4) {
                count.setText(String.valueOf(feed.mediaCount));
                count.setVisibility(View.VISIBLE);
            } else {
                count.setVisibility(View.GONE);
            }

            List<Media> medias = feed.mediaList;
            // Only the first four media get a slot (image1 to image4). Slots without a media are
            // cleared.
            for (int i = 0; i < 4; i++) {
                ImageView imageView = null;
                switch (i) {
                    case 0:
                        imageView = image1;
                        break;
                    case 1:
                        imageView = image2;
                        break;
                    case 2:
                        imageView = image3;
                        break;
                    case 3:
                        imageView = image4;
                        break;
                }
                if (i > 4)
                    break;
                if (imageView == null)
                    continue;
                // Clearing through the RequestManager cancels any load still pending from an
                // earlier binding of this recycled view, which would otherwise fill the slot
                // later.
                if (i >= medias.size()) {
                    requestManager.clear(imageView);
                    imageView.setImageDrawable(null);
                    continue;
                }

                mediaLoader.loadMediaThumb(requestManager, feed.mediaList.get(i), imageView, 300);
            }

            // Records x on ACTION_DOWN and, on a move more than 25 pixels away horizontally,
            // starts one ItemTouchHelper swipe for the gesture. Example: down at x=100 then a move
            // to x=130 gives 30 and starts the swipe, while a move to x=120 gives 20 and does not.
            // Returning false leaves the event to normal click handling.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private boolean swipeStarted;

                // Starts a swipe once the finger has moved far enough horizontally
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = MotionEventCompat.getActionMasked(event);

                    if (!swipeStarted) {
                        final float x = MotionEventCompat.getX(event, 0);
                        final int xi = (int) x;
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                downX = xi;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (Math.abs(downX - xi) > 25) {
                                    adapter.helper.startSwipe(SuggestionMultiViewHolder.this);
                                    swipeStarted = true;
                                }
                                break;
                        }
                    }
                    // Checked outside the swipeStarted guard, so the flag also resets after a
                    // swipe has started and the next gesture can swipe again.
                    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                        swipeStarted = false;
                    }
                    return false;
                }
            });
        }

        /**
         * Returns cardView's screen coordinates as left, top, right, bottom. Example: a 600x400
         * card at (40, 300) gives Rect(40, 300, 640, 700).
         */
        final Rect getCardRect() {
            int[] location = new int[2];
            cardView.getLocationOnScreen(location);
            return new Rect(
                    location[0], location[1], location[0] + cardView.getWidth(), location[1] + cardView.getHeight());
        }
    }

    /**
     * Card for an introduction with one image. update reads imageList[0], which setFeeds and
     * addFeeds guarantee by creating this type only for one-image introductions.
     */
    static class SuggestionSingleViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.title)
        TextView textTitle;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.image)
        RoundedImageView image;
        @Bind(R.id.cancel)
        View cancel;
        @Bind(R.id.card)
        View cardView;

        final SuggestionAdapter adapter;

        public SuggestionSingleViewHolder(final SuggestionAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_suggestion_single);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        public void update(final Introduction introduction, final PublishSubject<CardEvent> subject, RequestManager requestManager) {
            textTitle.setText(introduction.title);
            description.setText(introduction.desc);

            Picasso.with(itemView.getContext()).load(introduction.imageList[0]).into(image);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.ignoreItem(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card clicks emit event 6 with the introduction and null bounds, unlike the
                    // feed card, which passes its rect.
                    subject.onNext(new CardEvent(6, introduction, null));
                }
            });

            // Same swipe-start logic as the multi card: more than 25 pixels of horizontal movement
            // from the down point starts one swipe per gesture, and UP or CANCEL rearms it.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private boolean swipeStarted;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = MotionEventCompat.getActionMasked(event);

                    if (!swipeStarted) {
                        final float x = MotionEventCompat.getX(event, 0);
                        final int xi = (int) x;
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                downX = xi;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (Math.abs(downX - xi) > 25) {
                                    adapter.helper.startSwipe(SuggestionSingleViewHolder.this);
                                    swipeStarted = true;
                                }
                                break;
                        }
                    }
                    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                        swipeStarted = false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Card for an introduction with three images. The three loads in update rely on imageList
     * having exactly three entries, the only length setFeeds and addFeeds map to this type.
     */
    static class SuggestionTripleViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.card)
        View cardView;
        @Bind(R.id.title)
        TextView textTitle;
        @Bind(R.id.description)
        TextView description;
        @Bind(R.id.image1)
        RoundedImageView image1;
        @Bind(R.id.image2)
        ImageView image2;
        @Bind(R.id.image3)
        RoundedImageView image3;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.cancel)
        View cancel;

        final SuggestionAdapter adapter;

        public SuggestionTripleViewHolder(final SuggestionAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_suggestion_tripple);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        public void update(final Introduction introduction, final PublishSubject<CardEvent> subject, RequestManager requestManager) {
            textTitle.setText(introduction.title);
            description.setText(introduction.desc);
            // The count shows imageCount from the data, not the length of imageList, so it can
            // exceed the three images shown.
            count.setText(String.valueOf(introduction.imageCount));

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.ignoreItem(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the single card, a click emits event 6 with the introduction and no
                    // bounds.
                    subject.onNext(new CardEvent(6, introduction, null));
                }
            });

            Picasso.with(itemView.getContext()).load(introduction.imageList[0]).into(image1);
            Picasso.with(itemView.getContext()).load(introduction.imageList[1]).into(image2);
            Picasso.with(itemView.getContext()).load(introduction.imageList[2]).into(image3);

            // Same swipe-start touch handling as the other two cards.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                private int downX;
                private boolean swipeStarted;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = MotionEventCompat.getActionMasked(event);

                    if (!swipeStarted) {
                        final float x = MotionEventCompat.getX(event, 0);
                        final int xi = (int) x;
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                downX = xi;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (Math.abs(downX - xi) > 25) {
                                    adapter.helper.startSwipe(SuggestionTripleViewHolder.this);
                                    swipeStarted = true;
                                }
                                break;
                        }
                    }
                    if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                        swipeStarted = false;
                    }
                    return false;
                }
            });
        }
    }
}
