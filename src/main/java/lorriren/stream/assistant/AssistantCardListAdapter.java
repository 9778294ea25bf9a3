/*
 * Backs a load-more RecyclerView list of assistant cards. setCards wraps each Card in a CardItem
 * whose view type is the card's style. setLoading appends or removes one shared placeholder item
 * of type 65006, and onCreateViewHolder and onBindViewHolder use that type to choose a
 * MosaicViewHolder for the placeholder or a NormalCardViewHolder for a card. A card holder fills
 * in its title and photo count, loads the cover and avatars on the io scheduler, shows them on the
 * main thread and routes clicks and primary actions through UrlRouter. Many methods first ask
 * PatchProxy whether a redirect exists for their numeric id and, if one does, return the
 * dispatched result instead of running their own body.
 */
package lorriren.stream.assistant;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.SimpleSubscriber2;
import lorriren.ErrorActions;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.MediaMapper;
import lorriren.FeedItem;
import lorriren.SchemaExtra;
import lorriren.UrlRouter;
import lorriren.StatParams;
import lorriren.AvatarLoader2;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;
import lorriren.common.util.CollectionUtils;
import lorriren.model.FaceModel;
import lorriren.model.LibraryModel;
import lorriren.model.MediaModel;
import lorriren.model.RecommendModel;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.model.data.Resource;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.feed.PrimaryActionsBinder;
import lorriren.stream.R;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.mosaic.MosaicViewHolder;
import lorriren.util.schema.SchemaKit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssistantCardListAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    /**
     * Read by the card holders for resources, and used as the routing context in openCard.
     */
    protected final Context context;

    private final PublishSubject<FeedItem> actionSubject = PublishSubject.create();

    private final PublishSubject<Card> cardSubject = PublishSubject.create();

    private Set<Card> selectedCards = new HashSet<>();

    /**
     * This is a single shared instance. CardItem does not override equals, so items.indexOf finds
     * this exact object, which lets setLoading tell whether the placeholder is already listed.
     */
    private final CardItem loadMoreItem = CardItem.placeholder();
    /**
     * Holds one CardItem per card, in setCards order, plus the placeholder that setLoading(true)
     * appends at the end.
     */
    protected final List<CardItem> items;
    /**
     * One media loader, face model, library model and avatar loader serve every card holder this
     * adapter creates.
     */
    private final MediaLoader mediaLoader;
    private final FaceModel faceModel;
    private final LibraryModel libModel;
    private final AvatarLoader2 avatarLoader;

    /**
     * Becomes the first argument of the SchemaExtra that newStat builds.
     */
    private final String source;

    protected final UrlRouter schemaKit;

    /**
     * Services are resolved from ServiceLocator at construction time. Each lookup is cast, so a
     * bean of another type under those keys fails here with a ClassCastException.
     */
    public AssistantCardListAdapter(Context context, String source) {
        this.context = context;
        this.source = source;

        schemaKit = UrlRouter.of((SchemaKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT));
        items = new ArrayList<>();
        mediaLoader = new MediaLoader(context);

        faceModel = (FaceModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL);
        libModel = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        avatarLoader = new AvatarLoader2(context);
    }

    /**
     * Replaces the whole list and redraws everything with notifyDataSetChanged. Because clear also
     * drops the placeholder, a list that was showing it loses it until setLoading(true) is called
     * again. The argument must not be null, because the loop iterates it directly.
     */
    public void setCards(List<Card> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 9607, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 9607, new Class[]{List.class}, void.class);
            return;
        }
        this.items.clear();
        List<CardItem> itemList = new ArrayList<>();
        for (Card item : items) {
            itemList.add(CardItem.of(item));
        }
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside [0, size), and also for the placeholder, whose CardItem
     * holds no card. For example, with two cards plus the placeholder, getCard(2) and getCard(5)
     * both give null.
     */
    public Card getCard(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, patchRedirect, false, 9608, new Class[]{int.class}, Card.class)) {
            return (Card) PatchProxy.accessDispatch(new Object[]{pos}, this, patchRedirect, false, 9608, new Class[]{int.class}, Card.class);
        }
        int count = items.size();
        if (pos >= 0 && pos < count) {
            return items.get(pos).card;
        }
        return null;
    }

    /**
     * Keeps at most one placeholder. true appends it only if indexOf found none, and false removes
     * it only if present, notifying at the index it had. Example: with three cards,
     * setLoading(true) inserts it at 3 and notifies position 3; setLoading(false) then finds index
     * 3, removes it and notifies a removal at 3.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9609, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9609, new Class[]{boolean.class}, void.class);
            return;
        }
        super.setLoading(isLoading);
        int index = items.indexOf(loadMoreItem);
        if (isLoading) {
            if (index == -1) {
                items.add(loadMoreItem);
                notifyItemInserted(items.size() - 1);
            }
        } else {
            if (index >= 0) {
                items.remove(loadMoreItem);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, patchRedirect, false, 9612, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, patchRedirect, false, 9612, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            RecyclerView.ViewHolder viewHolder;
            // 65006 is the placeholder's type. Any other value, meaning any card style, gets the
            // normal card layout.
            switch (viewType) {
                case 65006:
                    viewHolder = new MosaicViewHolder(parent);
                    break;
                default:
                    viewHolder = new NormalCardViewHolder(parent);
            }
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 9613, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 9613, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The placeholder's CardItem has a null card, so the mosaic branch below only shows the
        // root and never reads item.card.
        CardItem item = items.get(position);
        if (holder instanceof MosaicViewHolder) {
            MosaicViewHolder mosaicVH = (MosaicViewHolder) holder;
            mosaicVH.root.setVisibility(View.VISIBLE);
        } else if (holder instanceof NormalCardViewHolder) {
            NormalCardViewHolder normalVH = (NormalCardViewHolder) holder;
            normalVH.bind(item.card);
        }
    }


    @Override
    public int getItemCount() {
        // Counts the placeholder as well when it is present, so one extra row shows while loading.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9614, new Class[0], Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9614, new Class[0], Integer.TYPE)).intValue():this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored in the CardItem: the card's style for a card, or 65006 for the
        // placeholder.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 9615, new Class[]{Integer.TYPE}, Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 9615, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue():this.items.get(position).viewType;
    }

    /**
     * Builds routing statistics from the adapter's source, the card's statKey and the given
     * action, tagged with the card's target type and id. openCard passes a null action.
     */
    private SchemaExtra newStat(Card card, String action) {
        return PatchProxy.isSupport(new Object[]{card, action}, this, patchRedirect, false, 9616, new Class[]{Card.class, String.class}, SchemaExtra.class)?(SchemaExtra) PatchProxy.accessDispatch(new Object[]{card, action}, this, patchRedirect, false, 9616, new Class[]{Card.class, String.class}, SchemaExtra.class):(new SchemaExtra(this.source, card.statKey, action)).withTargetType(card.getTargetType()).withTargetId(card.getTargetId());
    }

    public static class CardItem {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Chooses the holder class in onCreateViewHolder.
         */
        public int viewType;
        /**
         * Null only for the placeholder.
         */
        public Card card;

        // 65006 is the view type of the loading placeholder
        public static CardItem placeholder() {
            if (PatchProxy.isSupport(new Object[0], (Object)null, patchRedirect, true, 9619, new Class[0], CardItem.class)) {
                return (CardItem) PatchProxy.accessDispatch(new Object[0], (Object)null, patchRedirect, true, 9619, new Class[0], CardItem.class);
            } else {
                // The null card is why onBindViewHolder must never bind the placeholder as a
                // normal card.
                return new CardItem(65006, (Card)null);
            }
        }

        public static CardItem of(Card card) {
            // Copies card.style as the view type, so card must not be null.
            return PatchProxy.isSupport(new Object[]{card}, (Object)null, patchRedirect, true, 9620, new Class[]{Card.class}, CardItem.class)?(CardItem)PatchProxy.accessDispatch(new Object[]{card}, (Object)null, patchRedirect, true, 9620, new Class[]{Card.class}, CardItem.class):new CardItem(card.style, card);
        }

        public CardItem(int viewType, Card card) {
            this.viewType = viewType;
            this.card = card;
        }
    }

    /**
     * This holder is an inner class so it can read the adapter's context, models, loaders and
     * newStat. Each bind cancels the previous card's loads, which are kept in the item view's tag.
     */
    public class NormalCardViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Filter predicate that drops people the face model did not find.
         */
        static final Boolean isPresent(Person p) {
            return p != null;
        }

        /**
         * The model is cast to LibraryModel, so callers must pass one; loadCover passes the
         * adapter's libModel.
         */
        static final Media toMedia(MediaModel model, Resource resource) {
            return MediaMapper.toMedia(resource, (LibraryModel) model);
        }

        static final Resource toResource(String id, String magic) {
            return Resource.ofString(id);
        }

        /**
         * Filter predicate that drops a null Media, so the cover subscriber then receives nothing.
         */
        static final Boolean isMediaPresent(Media media) {
            return media != null;
        }

        @BindView(R.id.card_photo_count)
        public TextView cardPhotoCountView;
        @BindView(R.id.card_photo)
        public ImageView cardPhotoView;
        @BindView(R.id.title)
        public TextView titleView;
        @BindView(R.id.avatar_layout)
        public LinearLayout avatarLayout;
        @BindView(R.id.relation_people)
        public View relationPeopleView;

        /**
         * Inflates the style-0 card layout, then fills the annotated fields through ButterKnife.
         * The fields stay null until that call runs.
         */
        public NormalCardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_header_assistant_card_style_0);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A recycled holder may still have cover or avatar loads running for its previous card, so
         * those are cancelled before new ones start. The new CompositeSubscription is stored for
         * the next bind to cancel. The click and action listeners are replaced on every bind and
         * capture this card.
         */
        public void bind(Card card) {
            if (PatchProxy.isSupport(new Object[]{card}, this, patchRedirect, false, 9621, new Class[]{Card.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{card}, this, patchRedirect, false, 9621, new Class[]{Card.class}, Void.TYPE);
                return;
            }
            // The tag holds the subscriptions of the last bind. A first bind finds no
            // CompositeSubscription and skips the cancel.
            Object tag = itemView.getTag();
            if (tag instanceof CompositeSubscription) {
                ((CompositeSubscription) tag).unsubscribe();
            }
            this.titleView.setText(card.title);
            this.cardPhotoCountView.setText(String.valueOf(card.resourceCount));
            CompositeSubscription subscription = new CompositeSubscription();
            subscription.add(this.loadCover(this.cardPhotoView, card, libModel));
            subscription.add(this.loadAvatars(this.avatarLayout, card, faceModel, avatarLoader));
            itemView.setTag(subscription);
            // Each primary action goes to handleCardAction, together with the card captured here.
            new PrimaryActionsBinder(itemView).bindActions(card.primaryActions, card.status, act -> handleCardAction(card, act));
            itemView.setOnClickListener(view -> openCard(card, view));
        }

        /**
         * Does nothing when the action has no URL. Otherwise it routes the URL with StatParams
         * whose last flag is true when the card lists related people, and the router's callback
         * reports the action through recordAction.
         */
        final void handleCardAction(Card card, Card.CardAction act) {
            if (!TextUtils.isEmpty(act.actionUrl)) {
                StatParams p = new StatParams("card", "list", card.statKey, !CollectionUtils.isEmpty(card.relatedPeople));
                UrlRouter schemaKit = UrlRouter.of((SchemaKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT));
                UrlRouter.RouteCallback callback = (position, related) -> recordAction(act, card, position, related);
                schemaKit.route(itemView.getContext(), act.actionUrl, p, callback);
            }
        }

        /**
         * Any action type other than "ignore" (in any letter case) is reported to RecommendModel
         * with code 5 and its URL. A "share_medias" action is also reported with code 6 and no
         * URL, so it produces two reports.
         */
        static final void recordAction(Card.CardAction act, Card card, String actionType, boolean star) {
            if (!"ignore".equalsIgnoreCase(act.actionType)) {
                RecommendModel recomModel = (RecommendModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
                recomModel.reportCardAction(card.id, 5, act.actionUrl);
                switch (act.actionType) {
                    case "share_medias":
                        recomModel.reportCardAction(card.id, 6, (String) null);
                        break;
                    default:
                }
            }
        }

        /**
         * Handles a click on the whole item: if the card has an actionUrl, it is routed with the
         * adapter context and a SchemaExtra from newStat with no action.
         */
        final void openCard(Card card, View view) {
            if (!TextUtils.isEmpty(card.actionUrl)) {
                UrlRouter schemaKit = UrlRouter.of((SchemaKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT));
                schemaKit.route(AssistantCardListAdapter.this.context, card.actionUrl, AssistantCardListAdapter.this.newStat(card, (String) null));
            }
        }

        /**
         * Uses the id of the card's first resource as the cover, resolves it to Media through
         * loadMedia and passes it to mediaLoader on the main thread. The returned Subscription
         * lets bind cancel the load. If no Media is found, nothing is emitted and coverView is
         * left untouched.
         */
        private Subscription loadCover(ImageView coverView, Card card, LibraryModel libraryModel) {
            if (PatchProxy.isSupport(new Object[]{coverView, card, libraryModel}, this, patchRedirect, false, 9622, new Class[]{ImageView.class, Card.class, LibraryModel.class}, Subscription.class)) {
                return (Subscription) PatchProxy.accessDispatch(new Object[]{coverView, card, libraryModel}, this, patchRedirect, false, 9622, new Class[]{ImageView.class, Card.class, LibraryModel.class}, Subscription.class);
            } else {
                String cover = card.resources.get(0).id;
                return this.loadMedia(libraryModel, cover).subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object media) {
                        this.display((Media) media);
                    }

                    public void display(Media media) {
                        if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 9635, new Class[]{Media.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 9635, new Class[]{Media.class}, Void.TYPE);
                        } else {
                            mediaLoader.load(media, coverView);
                        }
                    }
                });
            }
        }

        /**
         * Looks up each related person in the face model on the io scheduler, drops those not
         * found and keeps the first three that were found. These reach showAvatars on the main
         * thread as one list. Example: related people A, B, C, D, E where B is unknown gives A, C,
         * D. Errors are swallowed by ErrorActions.ignore, so showAvatars is skipped and the row is
         * left as it was.
         */
        private Subscription loadAvatars(LinearLayout avatarLayout, Card card, FaceModel faceModel, AvatarLoader2 avatarLoader) {
            if (PatchProxy.isSupport(new Object[]{avatarLayout, card, faceModel, avatarLoader}, this, patchRedirect, false, 9623, new Class[]{LinearLayout.class, Card.class, FaceModel.class, AvatarLoader2.class}, Subscription.class)) {
                return (Subscription) PatchProxy.accessDispatch(new Object[]{avatarLayout, card, faceModel, avatarLoader}, this, patchRedirect, false, 9623, new Class[]{LinearLayout.class, Card.class, FaceModel.class, AvatarLoader2.class}, Subscription.class);
            } else {
                // Resources are fetched here, on the calling thread, and used later when the list
                // arrives.
                Resources res = AssistantCardListAdapter.this.context.getResources();
                return Observable.from(card.relatedPeople).map(person -> findRelatedPerson(faceModel, person)).filter(NormalCardViewHolder::isPresent).take(3).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> showAvatars(avatarLayout, res, avatarLoader, list), ErrorActions.ignore());
            }
        }

        static final Person findRelatedPerson(FaceModel model, Card.CardPerson cardPerson) {
            return model.queryPeople(cardPerson.id);
        }

        /**
         * The row is always cleared first, so rebinding a recycled holder never stacks avatars
         * from an earlier card. An empty list hides both the row and relationPeopleView. Otherwise
         * both are shown, and one square CircleAvatarView per person is added, sized by
         * R.dimen.dp26 with a right margin of R.dimen.dp2.
         */
        final void showAvatars(LinearLayout avatarLayout, Resources res, AvatarLoader2 avatarLoader, List<Person> list) {
            if (CollectionUtils.isEmpty(list)) {
                avatarLayout.removeAllViews();
                avatarLayout.setVisibility(View.GONE);
                relationPeopleView.setVisibility(View.GONE);
            } else {
                avatarLayout.removeAllViews();
                avatarLayout.setVisibility(View.VISIBLE);
                relationPeopleView.setVisibility(View.VISIBLE);
                int size = res.getDimensionPixelSize(R.dimen.dp26);
                int margin = res.getDimensionPixelSize(R.dimen.dp2);
                for (int i = 0; i < list.size(); ++i) {
                    CircleAvatarView avatarView = new CircleAvatarView(avatarLayout.getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.rightMargin = margin;
                    avatarLayout.addView(avatarView, lp);
                    this.loadAvatar(avatarView, avatarLoader, list.get(i));
                }
            }
        }

        /**
         * Passes the same third argument, 3, for every avatar.
         */
        private void loadAvatar(CircleAvatarView avatarView, AvatarLoader2 avatarLoader, Person person) {
            if (PatchProxy.isSupport(new Object[]{avatarView, avatarLoader, person}, this, patchRedirect, false, 9624, new Class[]{CircleAvatarView.class, AvatarLoader2.class, Person.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{avatarView, avatarLoader, person}, this, patchRedirect, false, 9624, new Class[]{CircleAvatarView.class, AvatarLoader2.class, Person.class}, Void.TYPE);
            } else {
                avatarLoader.load(person, avatarView, 3);
            }
        }

        /**
         * Wraps the single id, builds a Resource from it and maps that to Media through
         * MediaMapper, all on the io scheduler. A null Media is filtered out, so the stream
         * completes empty; any result is observed on the main thread. Nothing runs until loadCover
         * subscribes.
         */
        private Observable<Media> loadMedia(MediaModel mediaModel, String resourceId) {
            return PatchProxy.isSupport(new Object[]{mediaModel, resourceId}, this, patchRedirect, false, 9625, new Class[]{MediaModel.class, String.class}, Observable.class)?(Observable)PatchProxy.accessDispatch(new Object[]{mediaModel, resourceId}, this, patchRedirect, false, 9625, new Class[]{MediaModel.class, String.class}, Observable.class):Observable.just(resourceId).map(id -> toResource(resourceId, id)).map(resource -> toMedia(mediaModel, resource)).filter(NormalCardViewHolder::isMediaPresent).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
    /**
     * This is the field read by the PatchProxy.isSupport calls in the adapter's own methods.
     * CardItem, NormalCardViewHolder and the cover subscriber each declare their own field.
     */
    public static ChangeQuickRedirect patchRedirect;
}
