/*
 * Shows a feed of cards in a RecyclerView. Each card becomes a FeedItem whose style picks the
 * holder: 6 or 7 for a single cover image and 8 for a grid of thumbnails. Both share a title,
 * subtitle, cancel icon and up to three footer action buttons. Clicks go out as CardEvent values
 * on the public events subject, and whole-card and footer-action clicks also open a URL through
 * the SchemaKit. For each RecyclerView the adapter is attached to, it adds a MosaicDecoration
 * whose callback queues image requests per reported position and clears them all on flush.
 */
package lorriren.ui.feature.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.LibraryModel;
import lorriren.model.data.Card;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Resource;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.event.CardEvent;
import lorriren.ImageLoader;
import lorriren.presentation.media.MediaLoader;
import lorriren.util.schema.SchemaKit;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicDecoration;
import lorriren.SchemaExtra;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.SquareGridLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import rx.Observable;

public class FeedAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {

	/**
	 * Card event stream: type 0 comes from the title button, 6 from a whole-card click, and 7 from
	 * a footer action together with its index. A PublishSubject only delivers events emitted after
	 * a subscriber has joined.
	 */
	public final rx.subjects.PublishSubject<CardEvent> events = rx.subjects.PublishSubject.create();

	protected final Context context;
	private final String pageName;
	protected final SchemaKit schemaKit;

	/**
	 * Source of every position. getItemCount, getItemViewType and getCard all read it, so each
	 * change must be followed by a notify call.
	 */
	protected final List<FeedItem> items;

	private final ThumbnailLoader thumbnailLoader;
	private final RequestManager requestManager;

	public FeedAdapter(Context context, String pageName) {
		this.context = context;
		this.pageName = pageName;
		// The locator value is cast, so construction fails with ClassCastException if another type
		// is registered under this key.
		this.schemaKit = (SchemaKit) ServiceLocator.getInstance().get("schema_kit");
		this.items = new ArrayList<>();
		// A single loader serves every grid holder and also the mosaic cell tasks, which read its
		// data source.
		this.thumbnailLoader = new ThumbnailLoader(context, 8, LibraryModel.getInstance());
		// Glide request manager for this context; cover binders and mosaic tasks clear their
		// targets through it.
		this.requestManager = com.bumptech.glide.Glide.with(context);
	}

	/**
	 * Adds the cards after the existing items rather than replacing them, redraws the whole list,
	 * and then posts a mosaic refresh to each attached RecyclerView so it runs on that view's
	 * message queue rather than inside this call.
	 */
	public void addCards(List<Card> cards) {
		List<FeedItem> newItems = new ArrayList<>();
		for (Card card : cards) {
			FeedItem item = FeedItem.fromCard(card);
			newItems.add(item);
		}
		items.addAll(newItems);
		notifyDataSetChanged();
		for (RecyclerView recyclerView : mosaics.keySet()) {
			Runnable runnable = () -> refreshMosaic(recyclerView);
			recyclerView.post(runnable);
		}
	}

	/**
	 * The map is checked again when the posted refresh runs, because the view may have been
	 * detached, and its entry removed, since the post.
	 */
	void refreshMosaic(RecyclerView recyclerView) {
		if (mosaics.get(recyclerView) != null) {
			mosaics.get(recyclerView).refresh(recyclerView);
		}
	}

	public void appendCards(List<Card> cards) {
		List<FeedItem> newItems = new ArrayList<>();
		for (Card card : cards) {
			FeedItem item = FeedItem.fromCard(card);
			newItems.add(item);
		}
		items.addAll(newItems);
		notifyDataSetChanged();
		for (RecyclerView recyclerView : mosaics.keySet()) {
			recyclerView.post(() -> refreshMosaicOnScroll(recyclerView));
		}
	}

	void refreshMosaicOnScroll(RecyclerView recyclerView) {
		if (mosaics.get(recyclerView) != null) {
			mosaics.get(recyclerView).refresh(recyclerView);
		}
	}

	/**
	 * Returns null for an out-of-range position instead of throwing, and also for items built
	 * without a card, such as the loading and end items.
	 */
	public Card getCard(int position) {
		int count = items.size();
		if (position >= 0 && position < count) {
			FeedItem item = items.get(position);
			return item.card;
		}
		return null;
	}

	/**
	 * Holds one decoration per attached RecyclerView, so a single adapter can serve several lists.
	 * Entries are added on attach and removed on detach.
	 */
	private final Map<RecyclerView, MosaicDecoration> mosaics = new HashMap<>();

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		// Reuses an existing entry, so a repeated attach does not stack a second decoration. Each
		// new decoration gets its own queue, so tasks never cross between lists.
		MosaicDecoration mosaic = mosaics.get(recyclerView);
		if (mosaic == null) {
			MosaicTaskQueue taskQueue = new MosaicTaskQueue(context, requestManager);
			mosaic = MosaicDecoration.create(taskQueue, 6);
			mosaics.put(recyclerView, mosaic);
			recyclerView.addItemDecoration(mosaic);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);

		// remove both returns and forgets the entry, so a later attach builds a fresh decoration
		// and a fresh queue.
		MosaicDecoration mosaic = mosaics.remove(recyclerView);
		if (mosaic != null) {
			recyclerView.removeItemDecoration(mosaic);
		}
	}

	/**
	 * Finds the first item whose card id equals event.longValue; with no match, nothing happens.
	 * intValue 1 sets status 3 and redraws the item, so bindActions then shows a save action as
	 * already saved and disabled. intValue 2 removes the item, and any other value is ignored.
	 */
	public void handleCardUpdate(Card.IntLongPair event) {
		int count = items.size();
		int pos = -1;
		Card card = null;
		for (int i = 0; i < count; i++) {
			FeedItem item = items.get(i);
			if (item.card != null && item.card.id == event.longValue) {
				pos = i;
				card = item.card;
				break;
			}
		}
		if (pos < 0 || card == null) {
			return;
		}

		switch (event.intValue) {
			case 1:
				card.status = 3;
				notifyItemChanged(pos);
				break;
			case 2:
				// After the removal, the range update rebinds the items that shifted up into pos
				// and the positions after it.
				items.remove(pos);
				notifyItemRemoved(pos);
				// getItemCount() here is already the size after the removal.
				notifyItemRangeChanged(pos, getItemCount(), null);
				break;
		}
	}

	protected void emitCardClick(Card card) {
		events.onNext(new CardEvent(0, card, null));
	}

	protected void emitCardAction(Card card) {
		events.onNext(new CardEvent(6, card, null));
	}

	/**
	 * position is the index of the footer action within the card, not an adapter position.
	 */
	protected void emitCardActionAt(Card card, int position) {
		events.onNext(new CardEvent(7, card, position));
	}

	/**
	 * Styles 6 and 7 share the cover layout and 8 uses the thumbnail grid. Any other style throws,
	 * including the loading and end styles from FeedItem, so only cards of these three styles may
	 * be added.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AbsFlexibleActionsViewHolder holder
				;
		switch (viewType) {
			case 6:
			case 7:
				holder = new StyleFlexibleActionsViewHolder(parent);
				break;
			case 8:
				holder = new StyleMultiImageViewHolder(parent);
				break;
			default:
				throw new IllegalArgumentException("unknown style");
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Dispatch goes by holder class rather than view type. Both branches call the shared bind,
		// which ends with the style-specific part.
		FeedItem item = items.get(position);
		if (viewHolder instanceof StyleFlexibleActionsViewHolder) {
			StyleFlexibleActionsViewHolder holder = (StyleFlexibleActionsViewHolder) viewHolder;
			holder.bind(item.card);
		} else if (viewHolder instanceof StyleMultiImageViewHolder) {
			StyleMultiImageViewHolder holder = (StyleMultiImageViewHolder) viewHolder;
			holder.bind(item.card);
		} else {
			throw new IllegalArgumentException("unknown style");
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The card's style is the view type, so RecyclerView only recycles holders between items
		// of the same style.
		return items.get(position).style;
	}

	/**
	 * A deferred action built by the mosaic callback. Both creators start an image request when
	 * they build the task, and execute then cancels or clears that request.
	 */
	private interface Task {

		void execute();
	}

	/**
	 * Holder for styles 6 and 7: it adds a single cover image, filled through a CoverBinder over
	 * the cover container, to the shared views.
	 */
	protected final class StyleFlexibleActionsViewHolder extends AbsFlexibleActionsViewHolder {

		@BindView(R.id.cover_container)
		View coverContainer;

		private final CoverBinder binder;

		StyleFlexibleActionsViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_style_flexable_actions);
			// coverContainer has already been bound by the super constructor, so the binder can
			// only be created after super returns.
			binder = new CoverBinder(coverContainer, requestManager);
		}

		@Override
		void bindStyle(Card card) {
			binder.bindCover(card);
		}
	}

	protected final class StyleMultiImageViewHolder extends AbsFlexibleActionsViewHolder {

		@BindView(R.id.grid_container)
		SquareGridLayout gridLayout;

		private final MultiImageBinder binder;

		public StyleMultiImageViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_style_multi_image);
			// Shows at most six cells, in the grid view that the super constructor has already
			// bound.
			this.binder = new MultiImageBinder(6, gridLayout, thumbnailLoader);
		}

		@Override
		void bindStyle(Card card) {
			binder.bindCard(card);
		}
	}

	/**
	 * Base holder for both styles. bind fills the title, subtitle, cancel icon, footer actions and
	 * click listeners, and then delegates to bindStyle for the style-specific views.
	 */
	abstract class AbsFlexibleActionsViewHolder extends BaseViewHolder {

		@BindView(R.id.title)
		TextView titleView;

		@BindView(R.id.subtitle)
		TextView subtitleView;

		@BindView(R.id.title_btn)
		ImageView titleBtn;

		@BindView(R.id.footer)
		LinearLayout footerView;

		private final SecondaryActionsBinder secondaryActions;
		private final PrimaryActionsBinder primaryActions;

		public AbsFlexibleActionsViewHolder(ViewGroup parent, int layoutId) {
			super(parent, layoutId);
			// ButterKnife picks the binding for the runtime class, so a subclass's extra views are
			// bound here too, before the subclass constructor body runs.
			ButterKnife.bind(this, itemView);
			// Both binders are built once per holder and reused on every bind.
			secondaryActions = new SecondaryActionsBinder(titleBtn);
			primaryActions = new PrimaryActionsBinder(footerView, schemaKit);
		}

		public void bind(Card card) {

			titleView.setText(card.title);

			// subtitle
			if (TextUtils.isEmpty(card.subtitle)) {
				subtitleView.setVisibility(View.GONE);
			} else {
				// VISIBLE is set again because a recycled holder may have hidden the subtitle for
				// an earlier card.
				subtitleView.setVisibility(View.VISIBLE);
				subtitleView.setText(card.subtitle);
			}

			// Listeners are replaced on every bind, so a recycled holder never fires for its
			// previous card. The cancel icon only emits a click event, while a tap on the whole
			// item emits an action event and opens the card's action URL.
			secondaryActions.bindCancel(view -> onCardClick(card, view), card.secondaryActions);
			primaryActions.bindActions(card, card.statKey);
			itemView.setOnClickListener(view -> onCardAction(card, view));

			bindStyle(card);
		}

		abstract void bindStyle(Card card);

		void onCardClick(Card card, View view) {
			emitCardClick(card);
		}

		/**
		 * The event is emitted before the URL is opened.
		 */
		void onCardAction(Card card, View view) {
			emitCardAction(card);
			schemaKit.action(context, card.actionUrl);
		}
	}

	/**
	 * Shows up to three footer buttons, one for each primary action of the card.
	 */
	final class PrimaryActionsBinder {

		@BindViews({R.id.footer_action0, R.id.footer_action1, R.id.footer_action2})
		List<TextView> buttons;

		private final LinearLayout footer;
		private final SchemaKit schemaKit;

		PrimaryActionsBinder(LinearLayout footer, SchemaKit schemaKit) {
			this.footer = footer;
			this.schemaKit = schemaKit;
			ButterKnife.bind(this, footer);
		}

		void bindActions(Card card, String stateKey) {
			List<Card.CardAction> actions = card.primaryActions;

			if (solid.util.CollectionUtils.isEmpty(actions)) {
				// With no actions, the whole footer is hidden and the buttons are left as they
				// were.
				footer.setVisibility(View.GONE);
			} else {
				footer.setVisibility(View.VISIBLE);

				// Button i shows action i, so a card may carry at most three actions; buttons.get
				// throws for an index past 2.
				for (int i = 0; i < actions.size(); i++) {
					Card.CardAction action = actions.get(i);

					TextView button = buttons.get(i);
					button.setVisibility(View.VISIBLE);

					// A save action on a card with status 3 shows the saved label and is disabled.
					// It does not get a new listener, because a disabled view does not receive
					// clicks.
					if ("save".equalsIgnoreCase(action.actionType) && card.status == 3) {
						button.setText(R.string.recommendSingleImage_navBar_didSave);
						button.setEnabled(false);
					} else {
						button.setText(action.actionName);
						button.setEnabled(true);
						bindClick(button, action.actionUrl, stateKey, card, i);
					}
				}

				// Hides the unused buttons. For example, two actions leave button 2 hidden, even
				// on a recycled holder that showed three before.
				for (int i = actions.size(); i < buttons.size(); i++) {
					buttons.get(i).setVisibility(View.GONE);
				}

				// A single action is centred; two or three are aligned to the end.
				if (actions.size() == 1) {
					footer.setGravity(Gravity.CENTER);
				} else {
					footer.setGravity(Gravity.END);
				}
			}
		}

		/**
		 * An empty URL clears the listener, so a recycled button cannot fire the previous card's
		 * action.
		 */
		private void bindClick(TextView button, final String actionUrl, final String statKey, Card card, int position) {
			if (TextUtils.isEmpty(actionUrl)) {
				button.setOnClickListener(null);
			} else {
				button.setOnClickListener(view -> onActionClick(card, position, actionUrl, statKey, view));
			}
		}

		/**
		 * The button index is emitted with the event before the URL is opened.
		 */
		void onActionClick(Card card, int position, String actionUrl, String statKey, View view) {
			emitCardActionAt(card, position);
			schemaKit.action(context, actionUrl);
		}
	}

	/**
	 * A static class, so it receives the request manager instead of reaching into the adapter.
	 */
	final static class CoverBinder {

		private final RequestManager requestManager;
		private final int screenWidth;

		@BindView(R.id.cover)
		ImageView cover;

		@BindView(R.id.btn_play)
		View playBtn;

		@BindView(R.id.badge)
		ImageView badge;

		/**
		 * The views are bound first. The screen width is read once here and reused for every cover
		 * this holder shows.
		 */
		private CoverBinder(View container, RequestManager requestManager) {
			ButterKnife.bind(this, container);
			this.requestManager = requestManager;
			this.screenWidth = screenWidth(container.getContext());
		}

		void bindCover(Card card) {
			int coverHeight = coverHeight(card, screenWidth);
			// The height is written into the layout params before loading, so the target below can
			// report it as the request size.
			cover.getLayoutParams().height = coverHeight;

			RequestManager requestManager = this.requestManager;
			// The previous request for this view is kept under the R.id.target tag. Clearing it
			// stops a late image for the old card from landing in a recycled view.
			com.bumptech.glide.request.target.Target tag = (com.bumptech.glide.request.target.Target) cover.getTag(R.id.target);
			if (tag != null && requestManager != null) {
				requestManager.clear(tag);
			}
			// getSize answers at once with the screen width and the computed height, so the load
			// does not wait for the view to be measured.
			com.bumptech.glide.request.target.DrawableImageViewTarget target = new com.bumptech.glide.request.target.DrawableImageViewTarget(cover) {
				@Override
				public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
					callback.onSizeReady(screenWidth, cover.getLayoutParams().height);
				}
			};
			ImageLoader.load(cover.getContext(), card.coverUrl, ImageLoader.options().placeholder(R.drawable.media_bg).build(), target, null);
			cover.setTag(R.id.target, target);

			// Only playType 5 shows the play button.
			if (card.playType == 5) {
				playBtn.setVisibility(View.VISIBLE);
			} else {
				playBtn.setVisibility(View.GONE);
			}

			// badgeFor returns -1 when there is no badge to show.
			int badgeResId = badgeFor(card);
			if (badgeResId == -1) {
				badge.setVisibility(View.GONE);
			} else {
				badge.setVisibility(View.VISIBLE);
				badge.setImageResource(badgeResId);
			}
		}

		/**
		 * Compares the badge string ignoring case, and the first match wins. A null or unlisted
		 * value returns -1.
		 */
		private int badgeFor(Card card) {
			if ("gif".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_gif;
			} else if ("story".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_music;
			} else if ("movie".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_movie;
			} else if ("multi-image".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_slide;
			} else if ("single-image".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_signleimage;
			} else if ("multi-image".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_multiimage;

			} else if ("moment".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_moment;
			} else if ("filter".equalsIgnoreCase(card.badge)) {
				return R.drawable.ic_badge_filter;
			} else {
				return -1;
			}
		}

		private static int screenWidth(Context context) {
			return context.getResources().getDisplayMetrics().widthPixels;
		}

		/**
		 * With a screen width of 1080, a missing cover width gives 810 and a square or portrait
		 * cover gives 1080. A 1600x900 cover gives 900/1600*1080 = 607.5, which is truncated to
		 * 607.
		 */
		private static int coverHeight(Card card, int screenWidth) {
			int height;
			if (card.coverWidth <= 0) {
				// no size provided
				height = (int) (screenWidth * 3.0F / 4.0F);
			} else {
				if (card.coverHeight >= card.coverWidth) {
					height = screenWidth;
				} else {
					height = (int) (card.coverHeight * 1.0F / card.coverWidth * screenWidth);
				}
			}
			return height;
		}

		/**
		 * Starts a cover request at the same size bindCover uses, into a target that ignores the
		 * result, and returns a task that clears it. removeCallback stays empty because getSize
		 * answers immediately.
		 */
		private static Task createCoverTask(Context context, RequestManager requestManager, Card card) {

			int screenWidth = screenWidth(context);
			int coverHeight = coverHeight(card, screenWidth);

			com.bumptech.glide.request.target.BaseTarget<Drawable> target = new com.bumptech.glide.request.target.BaseTarget<Drawable>() {
				@Override
				public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
					callback.onSizeReady(screenWidth, coverHeight);
				}

				@Override
				public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
				}

				@Override
				public void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback) {
				}
			};
			// No placeholder is set, since no view is attached to this target.
			ImageLoader.load(context, card.coverUrl, ImageLoader.options().build(), target, null);

			return () -> requestManager.clear(target);
		}
	}

	final static class MultiImageBinder {

		private final int maxCount;
		private final SquareGridLayout gridLayout;
		private final ThumbnailLoader loader;

		MultiImageBinder(int maxCount, SquareGridLayout gridLayout, ThumbnailLoader loader) {
			this.maxCount = maxCount;
			this.gridLayout = gridLayout;
			this.loader = loader;

			// Three columns with 1dp spacing. createCellTasks computes its cell size from the same
			// column count and spacing, so the two must change together.
			gridLayout.setColumnCount(3);
			gridLayout.setSpacing(gridLayout.getResources().getDimensionPixelSize(R.dimen.dp1));
		}

		/**
		 * Reuses existing cells by index and adds views only when the grid has fewer than needed.
		 * Cells are never removed, only hidden.
		 */
		void bindCard(Card card) {
			int visibleCount = visibleCount(maxCount, card);
			int childCount = gridLayout.getChildCount();

			int i = 0;
			for (; i < visibleCount; i++) {

				String id = card.resources.get(i).id;
				MultiImageCellView cellView;
				boolean isLoodedId;
				if (i < childCount) {
					cellView = (MultiImageCellView) gridLayout.getChildAt(i);
					cellView.setVisibility(View.VISIBLE);

					// The resource id tag records what the cell already shows. If it matches, the
					// running load is kept rather than restarted.
					String lastId = (String) cellView.imageView.getTag(R.id.resource_id);

					isLoodedId = TextUtils.equals(lastId, id);
					if (!isLoodedId) {
						loader.release(cellView.imageView);
					}
				} else {
					cellView = new MultiImageCellView(gridLayout.getContext());
					gridLayout.addView(cellView);
					isLoodedId = false;
				}

				if (!isLoodedId) {
					loader.loadThumbnail(id, cellView.imageView);
				}

				// The last visible cell counts the resources not shown, plus itself. For example,
				// 10 resources with 6 visible put 5 on the sixth cell.
				if (i == visibleCount - 1 && card.resourceCount > visibleCount) {
					cellView.setMoreCount(card.resourceCount - visibleCount + 1);
				} else {
					cellView.setMoreCount(0);
				}
			}

			// Extra cells are released, their count is reset and they are hidden, so they stay in
			// the grid for later reuse.
			for (; i < childCount; i++) {
				MultiImageCellView cellView = (MultiImageCellView) gridLayout.getChildAt(i);
				loader.release(cellView.imageView);
				cellView.setMoreCount(0);
				cellView.setVisibility(View.GONE);
			}
		}

		/**
		 * Capped at maxCount. A card with no resources gives 0, and every cell is hidden.
		 */
		private static int visibleCount(int maxCount, Card card) {
			return Math.min(maxCount, card.resources.size());
		}

		private static List<Task> createCellTasks(Context context, RequestManager requestManager, ThumbnailLoader loader, Card card, int maxCount) {
			List<Task> tasks = new ArrayList<>();

			// The full screen width is used as the grid width here.
			int cellSize = SquareGridLayout.computeCellSize(context.getResources().getDisplayMetrics().widthPixels, 3,
					context.getResources().getDimensionPixelSize(R.dimen.dp1));

			int visibleCount = visibleCount(maxCount, card);

			for (int i = 0; i < visibleCount; i++) {
				Task task = ThumbnailLoader.createCellTask(context, requestManager, loader, card.resources.get(i).id, cellSize);
				tasks.add(task);
			}

			return tasks;
		}
	}

	/**
	 * Loads thumbnails in two steps: it resolves a resource id to a media item off the main
	 * thread, then draws the item through MediaLoader's load. Per-view state lives in the view
	 * tags.
	 */
	private static final class ThumbnailLoader extends MediaLoader {

		private final LibraryModel dataSource;

		public ThumbnailLoader(Context context, int minCellSize, LibraryModel dataSource) {
			super(context);
			this.dataSource = dataSource;
		}

		/**
		 * Undoes loadThumbnail: it stops a pending lookup, clears both tags so the next bind
		 * reloads, and clears any Glide request on the view.
		 */
		public void release(ImageView imageView) {
			rx.Subscription subscription = (rx.Subscription) imageView.getTag(R.id.subscription);
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
			imageView.setTag(R.id.resource_id, null);
			imageView.setTag(R.id.subscription, null);
			com.bumptech.glide.Glide.with(imageView).clear(imageView);
		}

		/**
		 * The placeholder appears at once. The tags can be set after subscribe, because the result
		 * is delivered on the main thread after this method returns.
		 */
		public void loadThumbnail(String resourceId, ImageView imageView) {
			imageView.setImageResource(R.drawable.media_bg);
			rx.Subscription subscription = loadResource(dataSource, resourceId).subscribe(item -> load(item, imageView));
			imageView.setTag(R.id.resource_id, resourceId);
			imageView.setTag(R.id.subscription, subscription);
		}

		/**
		 * The item is dropped when Resource.ofString or getMedia returns null; the stream then
		 * just completes and the placeholder stays. The lookup runs on the IO scheduler and the
		 * result arrives on the main thread.
		 */
		private static Observable<MediaItem2> loadResource(LibraryModel dataSource, String resourceId) {
			Observable<String> resourceIdObservable = Observable.just(resourceId);
			return resourceIdObservable
					.map(value -> Resource.ofString(resourceId))
					.filter(resource -> resource != null)
					.map(resource -> resource.mediaId)
					.map(dataSource::getMedia)
					.filter(item -> item != null)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
		}

		/**
		 * Does the same lookup as loadThumbnail, but loads into a view-less square target of
		 * cellSize whose ready callback ignores the drawable. The returned task unsubscribes and
		 * clears that target.
		 */
		private static Task createCellTask(Context context, RequestManager requestManager, ThumbnailLoader loader, String resourceId, int cellSize) {

			com.bumptech.glide.request.target.Target target = new com.bumptech.glide.request.target.BaseTarget<Drawable>() {
				@Override
				public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
					callback.onSizeReady(cellSize, cellSize);
				}

				@Override
				public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
				}

				@Override
				public void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback) {
				}
			};

			Observable<MediaItem2> mediaItemObservable = loadResource(loader.dataSource, resourceId);
			rx.Subscription subscription = mediaItemObservable
					.subscribe(item -> {
							RequestBuilder request = loader.load(context, item);
							// load can return no request for an item, in which case nothing is
							// loaded.
							if (request != null) {
								request.into(target);
							}
					});

			return () -> cancelTarget(subscription, requestManager, target);
		}

		/**
		 * The target is cleared even when the lookup has finished, because the Glide request may
		 * still be running.
		 */
		static void cancelTarget(rx.Subscription subscription, RequestManager requestManager, com.bumptech.glide.request.target.Target target) {

			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}

			requestManager.clear(target);
		}
	}

	/**
	 * Callback for a single decoration. onBind queues the tasks for a position, so its requests
	 * start right away, and onFlush runs and empties the queue in FIFO order, clearing them.
	 */
	private final class MosaicTaskQueue implements MosaicDecoration.Callback {

		private final Context context;
		private final RequestManager requestManager;

		private final Queue<Task> pending = new LinkedList<>();

		private MosaicTaskQueue(Context context, RequestManager requestManager) {
			this.context = context;
			this.requestManager = requestManager;
		}

		@Override
		public void onBind(int position, boolean hasEnoughSpace) {

			// Types other than 6, 7 and 8 queue nothing.
			switch (getItemViewType(position)) {
				case 6:
				case 7: {
					Task task = CoverBinder.createCoverTask(context, requestManager, getCard(position));
					pending.offer(task);
					break;
				}

				// Although this case has no break, it is the last one, so nothing falls through.
				case 8: {
					List<Task> tasks = MultiImageBinder.createCellTasks(context, requestManager, thumbnailLoader, getCard(position), 6);
					for (Task task : tasks) {
						pending.offer(task);
					}
				}
			}
		}

		@Override
		public void onFlush() {
			Task task;
			while ((task = pending.poll()) != null) {
				// Each task runs inside its own try, so a failure is printed and the rest still
				// run. The queue is empty when the loop ends.
				try {
					task.execute();
				} catch (Throwable error) {
					error.printStackTrace();
				}
			}
		}
	}

	/**
	 * Pairs a view type with its card. fromCard copies the card's style, while the loading and end
	 * factories carry no card.
	 */
	public static class FeedItem {

		public int style; // feed卡片样式
		public Card card; // 卡片数据

		public FeedItem(int style, Card card) {
			this.style = style;
			this.card = card;
		}

		public static FeedItem createLoadingItem() {
			return new FeedItem(65004, null);
		}

		public static FeedItem createEndItem() {
			return new FeedItem(65005, null);
		}

		public static FeedItem fromCard(Card card) {
			return new FeedItem(card.style, card);
		}
	}

	/**
	 * Drives the title button that serves as the card's cancel icon.
	 */
	static final class SecondaryActionsBinder {

		private final ImageView iconView;

		SecondaryActionsBinder(ImageView iconView) {
			this.iconView = iconView;
		}

		/**
		 * A null action makes the icon INVISIBLE, which keeps its space. Otherwise the cancel icon
		 * is shown and clicks are forwarded to the action.
		 */
		void bindCancel(rx.functions.Action1<View> cancelAction, List<Card.CardAction> secondaryActions) {

			if (cancelAction == null) {
				iconView.setVisibility(View.INVISIBLE);
			} else {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageResource(R.drawable.icon_cardcancel_selector);
				// The method reference adapts the Rx Action1 to a click listener and passes the
				// clicked view through.
				iconView.setOnClickListener(cancelAction::call);
			}
		}
	}
}
