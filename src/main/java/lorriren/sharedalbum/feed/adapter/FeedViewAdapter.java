/*
 * Fills a RecyclerView with the rows of one shared-album feed, driven by a single FeedData. Each
 * row is one entry of feedData.items, and FeedData.getItemViewType picks the view type that
 * onCreateViewHolder maps to an inner holder class. Every holder reads adapter state during
 * binding: feedData, visibleMedia, albumInfo and the attached recyclerView's width. User actions
 * are not handled here; holders push them into the PublishSubjects passed to the constructor. The
 * order of calls matters. setFeedData must run before rows appear and before setOwner has any
 * effect. The adapter must be attached before width-dependent rows bind.
 */
package lorriren.sharedalbum.feed.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActionMenu;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.DateFormatter;
import lorriren.ExpandState;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.IconView;
import solid.ui.widget.RecyclerViewUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.commonuilib.widget.ExpandableTextView;
import lorriren.model.AppModel;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NUser;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.feed.FeedData;
import lorriren.sharedalbum.feed.FeedType;
import lorriren.ui.widget.MediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * While no FeedData is set, the adapter reports zero rows. Otherwise each row position indexes
 * feedData.items directly.
 */
public class FeedViewAdapter extends RecyclerView.Adapter {
    /**
     * Robust patch hook shared by the adapter's methods. Each method first calls
     * PatchProxy.isSupport with it, and when a patch applies, accessDispatch runs in place of the
     * method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LayoutInflater inflater;
    private final AppModel appModel;
    private final MediaLoader mediaPresenter;
    /**
     * Holds the media entries from feedData's 512 range and is maintained by refreshVisibleMedia.
     * It is only cleared and refilled, never reassigned, so the list sent with click events is
     * this same instance and reflects later refills.
     */
    private List<Media> visibleMedia = new ArrayList<>();
    /**
     * Set only through setOwner. isOwner compares its owner with the current uid to decide whether
     * MiddleVH shows the delete control.
     */
    private Stream albumInfo;
    private FeedData feedData;
    /**
     * Outgoing event channels: the adapter only calls onNext on these subjects and never
     * subscribes to them itself.
     */
    private PublishSubject<Pair<List<Media>, Media>> onMediaClick;
    private PublishSubject<View> onMoreClick;
    private PublishSubject<View> onFeedClick;
    private PublishSubject<Boolean> onLaudChange;
    private PublishSubject<View> onCommentClick;
    private PublishSubject<String> onDeleteFeed;
    PublishSubject<Pair<NSharedAlbumFeedCommentData, Integer>> onCommentMenuAction;
    PublishSubject<String> onCopyText;
    /**
     * Captured in onAttachedToRecyclerView. ContentVH, MiddleVH and FeedSingleMediaVH read its
     * width and padding while binding, so the adapter must be attached before those rows bind.
     */
    private RecyclerView recyclerView;
    private ClipboardManager clipboardManager;
    private Context context;

    public FeedViewAdapter(Context context, AppModel appModel, MediaLoader mediaLoader,
                           PublishSubject<Pair<List<Media>, Media>> onMediaClick, PublishSubject<View> onMoreClick,
                           PublishSubject<View> onFeedClick, PublishSubject<Boolean> onLaudChange,
                           PublishSubject<View> onCommentClick,
                           PublishSubject<String> onDeleteFeed,
                           PublishSubject<Pair<NSharedAlbumFeedCommentData, Integer>> onCommentMenuAction,
                           PublishSubject<String> onCopyText) {
        this.context = context;
        // A null appModel falls back to the AppModel bean from ServiceLocator. isOwner and both
        // current-user checks read the uid from it.
        this.appModel = appModel == null ? (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL) : appModel;
        // A null loader is replaced with a new MediaLoader on the same context. The parameter is
        // reassigned here and only then stored in mediaPresenter.
        mediaLoader = mediaLoader == null ? new MediaLoader(this.context) : mediaLoader;
        // getSystemService can return null. ContentVH checks for that before copying.
        this.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.mediaPresenter = mediaLoader;
        this.inflater = LayoutInflater.from(context);
        this.onMediaClick = onMediaClick;
        this.onMoreClick = onMoreClick;
        this.onFeedClick = onFeedClick;
        this.onLaudChange = onLaudChange;
        this.onCommentClick = onCommentClick;
        this.onDeleteFeed = onDeleteFeed;
        this.onCommentMenuAction = onCommentMenuAction;
        this.onCopyText = onCopyText;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8498, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8498, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // Maps view-type flags to holders. Types 8 and 16 share FeedMediaVH, which tells them
            // apart through the type passed to bindMedia. Any other value, including 1024 for a
            // missing feed, falls back to OwnerVH.
            switch (viewType) {
                case 2:
                    return new OwnerVH(parent);
                case 4:
                    return new ContentVH(parent);
                case 64:
                    return new MiddleVH(parent);
                case 8:
                case 16:
                    return new FeedMediaVH(parent);
                case 128:
                    return new LaudatorsVH(parent);
                case 256:
                    return new CommentVH(parent);
                case 32:
                    return new FeedSingleMediaVH(parent);
                default:
                    return new OwnerVH(parent);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is zero while feedData is
        // null, so feedData is non-null on every branch below. Owner, content, header and laudator
        // rows read whole-feed fields. Media and comment rows read their own entry in
        // feedData.items.
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8499, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8499, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder instanceof OwnerVH) {
            ((OwnerVH) holder).bindTime(feedData.createdAt);
        } else if (holder instanceof ContentVH) {
            ((ContentVH) holder).bindContent(feedData.content);
        } else if (holder instanceof FeedMediaVH) {
            Object feedListListItem = feedData.items.get(position);
            Object nextFeedListListItem = null;
            // The lookahead stays below getItemCount, so the last row has no next item and counts
            // as the end of its group.
            if (position + 1 < getItemCount()) {
                nextFeedListListItem = feedData.items.get(position + 1);
            }

            // A tile ends its group when nothing follows it or the next entry is not a Media. For
            // items [..., Media, Media, comment], only the second Media gets true, and only that
            // tile can show the more-count overlay.
            boolean lastInGroup = nextFeedListListItem == null || !(nextFeedListListItem instanceof Media);

            // Holders are chosen by view type, not by the entry's class. A non-Media entry here is
            // skipped, and the holder keeps whatever it showed before.
            if (feedListListItem instanceof Media) {
                ((FeedMediaVH) holder).bindMedia(mediaPresenter, visibleMedia, (Media) feedListListItem, feedData.moreCount, lastInGroup, getItemViewType(position));
            }
        } else if (holder instanceof FeedSingleMediaVH) {
            Object feedListListItem = feedData.items.get(position);
            if (feedListListItem instanceof Media) {
                ((FeedSingleMediaVH) holder).bindMedia(mediaPresenter, visibleMedia, (Media) feedListListItem);
            }
        } else if (holder instanceof MiddleVH) {
            ((MiddleVH) holder).bindHeader(feedData);
        } else if (holder instanceof LaudatorsVH) {
            ((LaudatorsVH) holder).bindLaudators(feedData.laudators);
        } else if (holder instanceof CommentVH) {
            Object feedListListItem = feedData.items.get(position);
            if (feedListListItem instanceof NSharedAlbumFeedCommentData) {
                // bindComment throws InvalidDataException for a null comment or an unnamed
                // commenter. The row is then blanked and its click listener removed, so a recycled
                // holder shows no stale text or menu.
                try {
                    ((CommentVH) holder).bindComment((NSharedAlbumFeedCommentData) feedListListItem);
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                    ((CommentVH) holder).tvComment.setText(null);
                    holder.itemView.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept for the holders' width calculations during binding.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8500, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8500, new Class[0], Integer.TYPE));
        } else {
            // Every row, including owner, header and laudator rows, takes one slot in
            // feedData.items, so the count is exactly that list's size.
            return feedData == null ? 0 : feedData.items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8501, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8501, new Class[]{Integer.TYPE}, Integer.TYPE));
        } else {
            // Type decisions belong to FeedData. 1024 is returned only while no feed is set.
            return feedData == null ? 1024 : feedData.getItemViewType(position);
        }
    }

    /**
     * Checked exception CommentVH uses to reject a comment it cannot render. onBindViewHolder
     * catches it and blanks the row.
     */
    class InvalidDataException extends Exception {
        public InvalidDataException(String totalItemsIsNull) {
            super(totalItemsIsNull);
        }
    }

    /**
     * Row whose inflated root is used directly as the creation-time text. No ButterKnife binding
     * is involved.
     */
    class OwnerVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OwnerVH(ViewGroup parent) {
            super(inflater.inflate(R.layout.item_feed_owner, parent, false));
        }

        public void bindTime(long createdTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, 8540, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(createdTime)}, this, changeQuickRedirect, false, 8540, new Class[]{Long.TYPE}, Void.TYPE);
            } else if (itemView instanceof TextView) {
                TextView tvTime = (TextView) itemView;
                // createdTime is multiplied by 1000, so it is taken as seconds. For example, 90
                // becomes 90000 ms before formatting.
                tvTime.setText(DateFormatter.formatFeedTime(context, createdTime * 1000));
            }
        }
    }

    /**
     * Shows the feed text in an ExpandableTextView and records its expand state into the shared
     * feedData. A long press opens a copy menu placed at the last touch-down point.
     */
    class ContentVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.tv_feed_content)
        ExpandableTextView textView;

        /**
         * Popup offsets that onContentTouch refreshes on every ACTION_DOWN, which arrives before
         * the long press fires.
         */
        int touchOffsetX;
        int touchOffsetY;

        public ContentVH(ViewGroup parent) {
            super(inflater.inflate(R.layout.item_feed_content, parent, false));
            // Creates FeedViewAdapter$ContentVH_ViewBinding, which fills textView. This must
            // happen before bindContent uses it.
            ButterKnife.bind(this, itemView);
        }

        public void bindContent(final String content) {
            if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 8519, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 8519, new Class[]{String.class}, Void.TYPE);
            } else {

                // Width is fixed to the RecyclerView's content width before setContent. For
                // example, 1080 with 24 px padding on each side gives 1032. recyclerView must
                // already be attached.
                textView.setWidth(recyclerView.getWidth() - recyclerView.getPaddingStart() - recyclerView.getPaddingEnd());
                textView.setContent(content);
                // The listener is replaced on each bind and writes into the adapter's current
                // feedData.
                textView.setExpandOrContractClickListener((statusState -> {
                    onExpandChanged(statusState);
                }));
                // showContentMenu returns true, so the long press is consumed and no click follows
                // it.
                itemView.setOnLongClickListener(v -> showContentMenu(content, v));
                // The touch listener only records coordinates and returns false, so the view's own
                // long-press and expand handling still get the event.
                itemView.setOnTouchListener(this::onContentTouch);
            }
        }

        void onExpandChanged(ExpandState statusState) {
            // Any state other than STATUS_EXPAND counts as collapsed. The flag lives on FeedData
            // rather than on the holder, so it persists when the holder is recycled.
            feedData.collapsed = statusState != ExpandState.STATUS_EXPAND;
            // Logs "1" when collapsed and "2" when expanded.
            Analytics2.logFeedEvent("clickExpandWords", feedData.collapsed ? "1" : "2");
        }

        boolean showContentMenu(String content, View target) {
            ActionMenu actionMenu = new ActionMenu(context, target);
            actionMenu.inflate(R.menu.menu_feed_content);
            actionMenu.setOnMenuItemClickListener(item -> onContentMenuItem(content, item));
            // Uses the offsets from the latest ACTION_DOWN recorded in onContentTouch.
            actionMenu.showWithOffset(touchOffsetX, touchOffsetY);
            // onCopyText receives the content as soon as the menu opens, whether or not copy is
            // chosen afterwards.
            onCopyText.onNext(content);
            return true;
        }

        boolean onContentMenuItem(String content, MenuItem item) {
            int id = item.getItemId();
            // Copy returns true even without a clipboard service, so the item counts as handled
            // but shows no toast. Any other item id is left unhandled.
            if (id == R.id.action_copy_content) {
                if (clipboardManager != null) {
                    // The clip is plain text with a null label and the unmodified feed content.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
                    ToastUtils.show(context, R.string.shared_album_feed_comment_copy_success);
                }
                return true;
            }
            return false;
        }


        boolean onContentTouch(View v, MotionEvent event) {
            Logger2.debug("Ep_FeedViewAdapter", "x=" + event.getX());
            Logger2.debug("Ep_FeedViewAdapter", "y=" + event.getY());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The x offset is the negative distance from the touch to the right edge: a width
                // of 1080 and a touch at x 300 give -780. The y offset is the touch depth from the
                // top, for example 120.
                touchOffsetX = -(itemView.getWidth() - (int) event.getX());
                touchOffsetY = (int) event.getY();
            }
            return false;
        }

    }

    /**
     * Grid tile for one media item of a multi-media group. The last tile of a group can instead
     * show a mask with the number of further media and send a more-click.
     */
    class FeedMediaVH extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.image_more)
        MediaView mediaView;

        @BindView(R.id.more_count_musk_layout)
        ViewGroup musk;

        @BindView(R.id.more_count)
        TextView countView;

        public FeedMediaVH(ViewGroup parent) {
            super(parent, R.layout.item_feed_media_with_count);
            // Creates FeedViewAdapter$FeedMediaVH_ViewBinding, which fills mediaView, musk and
            // countView for bindMedia.
            ButterKnife.bind(this, itemView);
        }

        public void bindMedia(MediaLoader mediaLoader, List<Media> mediaList, Media media, int moreCount, boolean isLastInGroup, int view_type) {
            if (PatchProxy.isSupport(new Object[]{mediaLoader, mediaList, media, new Integer(moreCount), new Byte(isLastInGroup ? (byte) 1 : (byte) 0), new Integer(view_type)}, this, changeQuickRedirect, false, 8525, new Class[]{MediaLoader.class, List.class, Media.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaLoader, mediaList, media, new Integer(moreCount), new Byte(isLastInGroup ? (byte) 1 : (byte) 0), new Integer(view_type)}, this, changeQuickRedirect, false, 8525, new Class[]{MediaLoader.class, List.class, Media.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // Tile height comes from the loader and the mask is stretched to match. Both are
                // reset on every bind because holders are recycled between tiles.
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                layoutParams.height = mediaLoader.getItemHeight();
                mediaView.setLayoutParams(layoutParams);

                layoutParams = musk.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                musk.setLayoutParams(layoutParams);

                mediaView.bindMedia(mediaLoader, media);

                // The overlay needs both a positive moreCount and the last-in-group flag. For
                // example, moreCount 5 on the last tile shows "5", sends clicks to onMoreClick,
                // and returns before the normal click setup.
                if (moreCount > 0) {
                    if (isLastInGroup) {
                        musk.setVisibility(View.VISIBLE);
                        countView.setText(String.valueOf(moreCount));
                        mediaView.setOnClickListener(this::onMoreClick);
                        return;
                    }
                }

                // Every other tile hides the mask, which undoes an overlay left by an earlier bind
                // of the same holder.
                musk.setVisibility(View.GONE);
                // Type 16 tiles ignore taps entirely. Type 8 tiles emit the visible media list
                // with the tapped item.
                if (view_type == 16) {
                    mediaView.setOnClickListener(null);
                    // In Android, setOnClickListener makes the view clickable even for a null
                    // listener, so clickable must be turned off after that call, not before.
                    mediaView.setClickable(false);
                } else
                    mediaView.setOnClickListener((v) -> onMediaClick(mediaList, media, v));
            }
        }

        void onMediaClick(List<Media> mediaList, Media media, View view) {
            // Emits the list captured at bind time, which is the adapter's visibleMedia, paired
            // with the tapped media.
            onMediaClick.onNext(Pair.create(mediaList, media));
        }

        void onMoreClick(View view) {
            onMoreClick.onNext(view);
        }

    }

    /**
     * Action row of the feed: publisher name, upload indicator, delete control, like toggle and
     * comment button. It binds from the whole FeedData rather than from one item.
     */
    class MiddleVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.tv_created_time)
        TextView tvCreatedTime;

        @BindView(R.id.uploading_feed_layout)
        View tvUploading;

        @BindView(R.id.delete_feed_layout)
        View deleteFeedLayout;

        @BindView(R.id.tv_btn_delete_feed)
        View btnDelete;

        @BindView(R.id.btn_laud)
        CheckedTextView btnLaud;

        @BindView(R.id.btn_comment)
        IconView btnComment;

        @BindView(R.id.tv_publisher)
        TextView tvPublisher;

        public MiddleVH(ViewGroup parent) {
            super(inflater.inflate(R.layout.item_feed_middle_relative_layout, parent, false));
            // Creates FeedViewAdapter$MiddleVH_ViewBinding, which fills all seven view fields used
            // in bindHeader.
            ButterKnife.bind(this, itemView);
        }

        public void bindHeader(FeedData item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8534, new Class[]{FeedData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8534, new Class[]{FeedData.class}, Void.TYPE);
            } else {
                String publisherName = "";
                if (item.creator != null) {
                    publisherName = item.creator.name;
                }

                // A null creator leaves the name empty, and an empty name hides the publisher
                // view.
                if (TextUtils.isEmpty(publisherName)) {
                    tvPublisher.setVisibility(View.GONE);
                } else {
                    // The name is capped at 30% of the RecyclerView's measured content width. For
                    // example, 1080 minus 24 px padding on each side is 1032, giving 309 px.
                    int maxWidth = (int) ((recyclerView.getMeasuredWidth() - recyclerView.getPaddingStart() - recyclerView.getPaddingEnd()) * 0.3f);
                    tvPublisher.setMaxWidth(maxWidth);
                    tvPublisher.setText(publisherName);
                    tvPublisher.setVisibility(View.VISIBLE);
                }

                // The time view stays hidden, although its text is still filled with the creation
                // time converted to milliseconds.
                tvCreatedTime.setVisibility(View.GONE);
                tvCreatedTime.setText(DateFormatter.formatDateTime(context, item.createdAt * 1000l));

                // The uploading indicator shows only while the feed is neither uploaded nor
                // published.
                tvUploading.setVisibility((item.uploaded || item.published) ? View.GONE : View.VISIBLE);

                // Delete is offered to the feed's creator and to the album owner given by
                // setOwner. With no album set, only the creator qualifies.
                deleteFeedLayout.setVisibility((isCurrentUser(item.creator) || isOwner(albumInfo)) ? View.VISIBLE : View.GONE);

                btnDelete.setOnClickListener(this::onDeleteClick);

                // The check mirrors item.lauded. Clicks are set on the button's parent, so the
                // whole container is the tap target.
                btnLaud.setChecked(item.lauded);
                ((ViewGroup) btnLaud.getParent()).setOnClickListener((v) -> onLaudClick(item, v));
                // The comment icon is reset on every bind because the holder may be reused.
                btnComment.showIconState(R.drawable.ic_feed_comment, true);
                btnComment.setOnClickListener(this::onCommentClick);
            }

        }

        void onDeleteClick(View view) {
            // Emits a fixed reason string, not a feed identifier.
            onDeleteFeed.onNext("delete from btn");
        }

        void onLaudClick(FeedData item, View view) {
            // Sends the negation of item.lauded at click time. The checked state on screen changes
            // only when bindHeader runs again with new data.
            onLaudChange.onNext(!item.lauded);
        }

        void onCommentClick(View view) {
            onCommentClick.onNext(view);
        }
    }

    /**
     * Row listing who liked the feed. Its root is used directly as a TextView.
     */
    class LaudatorsVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LaudatorsVH(ViewGroup parent) {
            super(inflater.inflate(R.layout.item_feed_laudators, parent, false));
        }

        public void bindLaudators(CharSequence laudatorsText) {
            if (PatchProxy.isSupport(new Object[]{laudatorsText}, this, changeQuickRedirect, false, 8533, new Class[]{CharSequence.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{laudatorsText}, this, changeQuickRedirect, false, 8533, new Class[]{CharSequence.class}, Void.TYPE);
            } else if (TextUtils.isEmpty(laudatorsText)) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                if (itemView instanceof TextView) {
                    TextView tvLaudators = (TextView) itemView;
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    // The text is two label characters, two spaces, then the names. A 7-character
                    // name list gives an 11-character string.
                    spanBuilder.append("点赞");
                    spanBuilder.append("  ");
                    spanBuilder.append(laudatorsText);
                    Drawable imageDrawable = context.getResources().getDrawable(R.drawable.ic_feed_no_laud);
                    // The icon is sized to 17 dp in pixels, square on both sides.
                    int imageDrawableOwnSize = DensityUtils.dpToPx(context, 17.0F);
                    imageDrawable.setBounds(0, 0, imageDrawableOwnSize, imageDrawableOwnSize);
                    ImageSpan imageSpan = new ImageSpan(imageDrawable);
                    // The image span covers characters 0 to 2, so the icon is drawn in place of
                    // the two label characters.
                    spanBuilder.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // Bold spans from 4 to 4 plus the name length, which covers exactly the names.
                    // For 7 characters that is 4 to 11.
                    spanBuilder.setSpan(styleSpan, 4, laudatorsText.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvLaudators.setText(spanBuilder);
                }
            }
        }
    }

    /**
     * One comment row. It shows the commenter, the reply target and the text, and a click opens a
     * copy, reply or delete menu at the last lift point.
     */
    class CommentVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.tv_comment)
        TextView tvComment;
        /**
         * Menu offsets written on ACTION_UP by the touch listener. Because the touch listener runs
         * before the view performs its click, the click that opens the menu sees the current lift
         * point.
         */
        int touchOffsetX;
        int touchOffsetY;

        public CommentVH(ViewGroup parent) {
            super(inflater.inflate(R.layout.item_feed_comment, parent, false));
            ButterKnife.bind(this, itemView);
        }

        public void bindComment(final NSharedAlbumFeedCommentData commentText) throws InvalidDataException {
            if (PatchProxy.isSupport(new Object[]{commentText}, this, changeQuickRedirect, false, 8512, new Class[]{NSharedAlbumFeedCommentData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{commentText}, this, changeQuickRedirect, false, 8512, new Class[]{NSharedAlbumFeedCommentData.class}, Void.TYPE);
            } else {
                // buildCommentText can throw before any listener is set, so the listeners from an
                // earlier bind stay until the caller clears them.
                tvComment.setText(buildCommentText(commentText));
                // A plain click, not a long press, opens the comment menu.
                itemView.setOnClickListener(view -> showCommentMenu(commentText, view));
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 8517, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 8517, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE));
                        } else {
                            Logger2.debug("Ep_FeedViewAdapter", "x=" + event.getX());
                            Logger2.debug("Ep_FeedViewAdapter", "y=" + event.getY());
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // Same offset formula as ContentVH: width 1080 and a lift at x 300
                                // give -780.
                                touchOffsetX = -(itemView.getWidth() - (int) event.getX());
                                touchOffsetY = (int) event.getY();
                            }
                            // Returning false lets the view go on to perform the click.
                            return false;
                        }
                    }
                });
            }

        }

        void showCommentMenu(NSharedAlbumFeedCommentData commentText, View view) {
            ActionMenu actionMenu = new ActionMenu(context, view);
            actionMenu.inflate(R.menu.menu_comment_action);
            actionMenu.setGravity(42);

            // Each item is looked up and changed only if the inflated menu contains it.
            MenuItem deleteCommentMenuItem = actionMenu.getMenu().findItem(R.id.delete_comment);
            MenuItem replyCommentMenuItem = actionMenu.getMenu().findItem(R.id.reply_comment);

            // Delete is shown only for the current user's own comments and reply only for other
            // users', so exactly one of the two appears.
            if (deleteCommentMenuItem != null) {
                deleteCommentMenuItem.setVisible(isCurrentUserStrict(commentText.creator));
            }
            if (replyCommentMenuItem != null) {
                replyCommentMenuItem.setVisible(!isCurrentUserStrict(commentText.creator));
            }

            actionMenu.setOnMenuItemClickListener(item -> onCommentMenuItem(commentText, item));
            Analytics2.logFeedEvent("clickComment", "show");

            actionMenu.showWithOffset(touchOffsetX, touchOffsetY);
        }

        boolean onCommentMenuItem(NSharedAlbumFeedCommentData commentText, MenuItem item) {
            int id = item.getItemId();
            // Copy, reply and delete all go out through onCommentMenuAction with the item id, and
            // the subscriber carries out the action. Other ids are not handled.
            if (id == R.id.copy_comment || id == R.id.reply_comment || id == R.id.delete_comment) {
                onCommentMenuAction.onNext(Pair.create(commentText, id));
                return true;
            }
            return false;
        }

        /**
         * The output is: bold commenter, a space, an optional reply word plus a space and the bold
         * target name, then three spaces and the content. Commenter A replying to B with "hi"
         * gives "A <reply> B   hi" with A and B in bold.
         */
        private SpannableStringBuilder buildCommentText(NSharedAlbumFeedCommentData commentText) throws InvalidDataException {
            if (PatchProxy.isSupport(new Object[]{commentText}, this, changeQuickRedirect, false, 8513, new Class[]{NSharedAlbumFeedCommentData.class}, SpannableStringBuilder.class)) {
                return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{commentText}, this, changeQuickRedirect, false, 8513, new Class[]{NSharedAlbumFeedCommentData.class}, SpannableStringBuilder.class);
            } else {
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
                // A null comment and an unnamed commenter are rejected. A null replyTo, or one
                // without a name, just leaves out the reply part.
                if (commentText == null) {
                    throw new InvalidDataException("commentText is null, skip data!");
                }
                if (commentText.creator == null || TextUtils.isEmpty(commentText.creator.name)) {
                    throw new InvalidDataException("name of commenter is null, skip data!");
                }
                ssBuilder.append(boldName(commentText.creator.name)).append(" ");
                if (commentText.replyTo != null && !TextUtils.isEmpty(commentText.replyTo.name)) {
                    ssBuilder.append(itemView.getContext().getString(R.string.shared_album_feed_comment_reply)).append(" ").append(boldName(commentText.replyTo.name));
                }
                ssBuilder.append("   ");
                // A null content is replaced with an empty string on the comment object itself, so
                // the data is modified as a side effect.
                commentText.content = commentText.content == null ? "" : commentText.content;
                ssBuilder.append(commentText.content);
                return ssBuilder;
            }
        }

        private SpannableStringBuilder boldName(String name) {
            if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 8514, new Class[]{String.class}, SpannableStringBuilder.class)) {
                return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 8514, new Class[]{String.class}, SpannableStringBuilder.class);
            } else {
                SpannableStringBuilder nameSSB = new SpannableStringBuilder();
                nameSSB.append(name);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // The bold span covers the whole name, from 0 to its length.
                nameSSB.setSpan(boldSpan, 0, nameSSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return nameSSB;
            }
        }
    }

    /**
     * Holder for a feed with one media item. It shows the media scaled to fit a box sized from the
     * list width.
     */
    class FeedSingleMediaVH extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.image)
        MediaView mediaView;

        int mediaWidth;
        int mediaHeight;

        public FeedSingleMediaVH(ViewGroup parent) {
            super(parent, R.layout.item_feed_single_media);
            ButterKnife.bind(this, itemView);
        }

        public void bindMedia(MediaLoader mediaLoader, List<Media> mediaList, Media media) {
            if (PatchProxy.isSupport(new Object[]{mediaLoader, mediaList, media}, this, changeQuickRedirect, false, 8529, new Class[]{MediaLoader.class, List.class, Media.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaLoader, mediaList, media}, this, changeQuickRedirect, false, 8529, new Class[]{MediaLoader.class, List.class, Media.class}, Void.TYPE);
            } else if (null != media) {
                // The box is the RecyclerView's content width, with a height of 80% of that. A
                // 1000 px width gives a 1000 by 800 box.
                mediaWidth = recyclerView.getMeasuredWidth() - recyclerView.getPaddingStart() - recyclerView.getPaddingEnd();
                mediaHeight = (int) (mediaWidth * 0.8);

                mediaView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mediaView.setMaxHeight(mediaHeight);
                // computeSize fits the media's displayed dimensions into that box while keeping
                // its aspect ratio.
                MediaSize mediaSize = computeSize(media, mediaHeight, mediaWidth);
                mediaView.clearFixedHeight();
                ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
                lp.width = mediaSize.width;
                lp.height = mediaSize.height;
                mediaView.setLayoutParams(lp);
                // The media is loaded at the same size the layout params were given.
                mediaView.bindMediaWithSize(mediaLoader, media, mediaSize.width, mediaSize.height);
                mediaView.setOnClickListener((v) -> onMediaClick(mediaList, media, v));
            }
        }

        void onMediaClick(List<Media> mediaList, Media media, View view) {
            onMediaClick.onNext(Pair.create(mediaList, media));
        }

        MediaSize computeSize(Media media, int maxHeight, int maxWidth) {
            if (PatchProxy.isSupport(new Object[]{media, new Integer(maxHeight), new Integer(maxWidth)}, this, changeQuickRedirect, false, 8530, new Class[]{Media.class, Integer.TYPE, Integer.TYPE}, MediaSize.class)) {
                return (MediaSize) PatchProxy.accessDispatch(new Object[]{media, new Integer(maxHeight), new Integer(maxWidth)}, this, changeQuickRedirect, false, 8530, new Class[]{Media.class, Integer.TYPE, Integer.TYPE}, MediaSize.class);
            } else {
                // Non-positive dimensions become Integer.MIN_VALUE. If either dimension is
                // missing, no scaling happens: width 1200 with height 0 is returned as (1200,
                // MIN_VALUE).
                int width = (getDisplayWidth(media) <= 0) ? Integer.MIN_VALUE : getDisplayWidth(media);
                int height = (getDisplayHeight(media) <= 0) ? Integer.MIN_VALUE : getDisplayHeight(media);
                if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE) {
                    float mediaRatio = height * 1f / width;
                    float viewRatio = maxHeight * 1f / maxWidth;
                    // Media wider than the box fill its width, and the rest fill its height. In a
                    // 1000x800 box, 4000x3000 (ratio 0.75, below 0.8) becomes 1000x750, while
                    // 3000x4000 (ratio 1.33) becomes 600x800.
                    if (mediaRatio < viewRatio) {
                        width = maxWidth;
                        height = (int) (width * mediaRatio);
                    } else {
                        height = maxHeight;
                        width = (int) (height / mediaRatio);
                    }
                }
                return new MediaSize(width, height);
            }
        }

        // orientations 5..8 are rotated by 90 degrees, so width and height swap
        int getDisplayWidth(Media media) {
            return media.orientation > 4 && media.orientation < 9 ? media.height : media.width;
        }

        int getDisplayHeight(Media media) {
            return media.orientation > 4 && media.orientation < 9 ? media.width : media.height;
        }

        /**
         * Result of computeSize. Either field can be Integer.MIN_VALUE when the media lacks that
         * dimension.
         */
        class MediaSize {
            int width;
            int height;

            public MediaSize(int width, int height) {
                this.width = width;
                this.height = height;
            }
        }

    }

    public boolean isFeedList() {
        // True only when a feed is set, it is published, and its type is FEED_LIST.
        return feedData != null && feedData.published && feedData.type == FeedType.FEED_LIST;
    }

    public void dispatchFeedClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8504, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8504, new Class[]{View.class}, Void.TYPE);
        } else {
            // Forwards a tap on the whole feed to onFeedClick.
            onFeedClick.onNext(v);
        }
    }

    public void setFeedData(FeedData feedData) {
        if (PatchProxy.isSupport(new Object[]{feedData}, this, changeQuickRedirect, false, 8503, new Class[]{FeedData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedData}, this, changeQuickRedirect, false, 8503, new Class[]{FeedData.class}, Void.TYPE);
        } else {
            // Replaces the whole feed, refills visibleMedia from its media range, then redraws
            // every row. With null, getItemCount becomes 0.
            this.feedData = feedData;
            refreshVisibleMedia();
            notifyDataSetChanged();
        }
    }

    public void appendMedia(List<Media> mediaList, int more) {
        if (PatchProxy.isSupport(new Object[]{mediaList, new Integer(more)}, this, changeQuickRedirect, false, 8505, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, new Integer(more)}, this, changeQuickRedirect, false, 8505, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else if (mediaList != null && feedData != null) {
            // The media range is replaced with mediaList and visibleMedia is rebuilt from it.
            // moreCount is updated before the full redraw, so the last tile shows the new count; a
            // value of 0 hides the overlay. A null list or missing feed does nothing.
            feedData.replaceItems(512, mediaList);
            refreshVisibleMedia();
            feedData.moreCount = more;
            notifyDataSetChanged();
        }
    }

    private void refreshVisibleMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8506, new Class[0], Void.TYPE);
        } else if (feedData != null) {
            // findRange gives a start and an exclusive end: (2, 7) copies items 2 to 6. A null
            // range leaves visibleMedia unchanged.
            Pair<Integer, Integer> pair = feedData.findRange(512);
            if (pair != null) {
                // An invalid range makes subList throw. The error is printed and the previous
                // visibleMedia is kept, because clear runs only after subList succeeds.
                try {
                    List mediaList = feedData.items.subList(pair.first, pair.second);
                    visibleMedia.clear();
                    visibleMedia.addAll(mediaList);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public Rect getMediaRect(RecyclerView recyclerView, Media media) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, media}, this, changeQuickRedirect, false, 8507, new Class[]{RecyclerView.class, Media.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{recyclerView, media}, this, changeQuickRedirect, false, 8507, new Class[]{RecyclerView.class, Media.class}, Rect.class);
        } else {
            Rect mediaRect = new Rect();

            // Gets the first and last positions shown on screen. The search below includes both
            // ends.
            Pair<Integer, Integer> pair = RecyclerViewUtils.getVisibleItemRange(recyclerView);

            if (visibleMedia == null) {
                refreshVisibleMedia();
            }

            if (visibleMedia != null && feedData != null && !CollectionUtils.isEmpty(feedData.items)) {
                for (int pos = pair.first; pos <= pair.second; pos++) {
                    // Each visible position is checked against the list bounds before use.
                    if (pos < feedData.items.size() && pos >= 0) {
                        Object object = feedData.items.get(pos);
                        // Media are matched by key, not by identity, and the first match ends the
                        // search.
                        if (object != null && object instanceof Media && ((Media) object).getKey().equals(media.getKey())) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);
                            if (null != viewHolder && null != viewHolder.itemView) {
                                View itemView = viewHolder.itemView;
                                int[] location = new int[2];
                                itemView.getLocationOnScreen(location);
                                // The rectangle covers the whole row in screen coordinates:
                                // location (0, 400) and a 360x360 row give (0, 400, 360, 760).
                                mediaRect.set(location[0], location[1], location[0] + itemView.getWidth(), location[1] + itemView.getHeight());
                            }
                            // If the matching row has no holder, an empty Rect is returned instead
                            // of null.
                            return mediaRect;
                        }
                    }
                }

                // null means the media is not in any row currently on screen.
                return null;
            } else {
                return null;
            }
        }
    }

    private boolean isOwner(Stream album) {
        if (PatchProxy.isSupport(new Object[]{album}, this, changeQuickRedirect, false, 8508, new Class[]{Stream.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{album}, this, changeQuickRedirect, false, 8508, new Class[]{Stream.class}, Boolean.TYPE));
        } else {
            // True when an album is set and its owner equals the current uid.
            return album != null && appModel.getUid() == album.owner;
        }
    }

    private boolean isCurrentUser(NUser creator) {
        if (PatchProxy.isSupport(new Object[]{creator}, this, changeQuickRedirect, false, 8509, new Class[]{NUser.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{creator}, this, changeQuickRedirect, false, 8509, new Class[]{NUser.class}, Boolean.TYPE));
        } else {
            // True when the creator is present and their id equals the current uid.
            return creator != null && appModel.getUid() == creator.id;
        }
    }

    private boolean isCurrentUserStrict(NUser creator) {
        if (PatchProxy.isSupport(new Object[]{creator}, this, changeQuickRedirect, false, 8510, new Class[]{NUser.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{creator}, this, changeQuickRedirect, false, 8510, new Class[]{NUser.class}, Boolean.TYPE));
        } else {
            // Unlike isCurrentUser, this reads creator.id without a null check, so the creator
            // must be non-null. showCommentMenu is only reachable for comments whose creator
            // passed buildCommentText.
            return appModel.getUid() == creator.id;
        }
    }

    public void setOwner(Stream albumInfo) {
        if (PatchProxy.isSupport(new Object[]{albumInfo}, this, changeQuickRedirect, false, 8511, new Class[]{Stream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumInfo}, this, changeQuickRedirect, false, 8511, new Class[]{Stream.class}, Void.TYPE);
        } else if (albumInfo != null && feedData != null) {
            this.albumInfo = albumInfo;
            // Only the rows in the 64 range, which MiddleVH draws with the delete control, need
            // redrawing when the album changes.
            Pair<Integer, Integer> pair = feedData.findRange(64);
            if (pair != null) {
                // The count is second minus first, treating second as an exclusive end as
                // refreshVisibleMedia does. A range of (4, 5) redraws one row.
                notifyItemRangeChanged(pair.first, pair.second - pair.first);
            }
        }
    }
}
