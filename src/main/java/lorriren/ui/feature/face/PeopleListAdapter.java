/*
 * Turns a list of Person records into the rows of a three-column staggered grid. Each build adds
 * an optional full-width header chosen by mode, then one cell per person, then placeholders that
 * fill the last row, then a footer for some modes. The type in each PeopleListItem serves as the
 * view type, which decides the holder that onCreateViewHolder makes. setMode must be called before
 * setPeople, because the rebuild reads mode. Taps on a person cell go to clickSubject and, in pick
 * mode, move the highlight. A tap on an unnamed person's name starts a relation dialog chain that
 * replaces that item in place.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import rx.functions.Action1;
import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.Analytics2;
import lorriren.AvatarLoader2;
import lorriren.BeanKeys;
import lorriren.ColorUtils3;
import lorriren.DefaultErrorHandler;
import lorriren.IndicatorHelper;
import rx.schedulers.Schedulers;
import lorriren.Navigator2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import solid.infrastructure.NetworkMonitor;
import lorriren.common.util.DialogUtils;
import lorriren.model.AppModel;
import lorriren.model.SessionModel2;
import lorriren.model.data.Person;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.notify.InlineCard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PeopleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * This is the same object as activity. onPersonClick casts it to Activity and sharePeopleAlbum
     * casts it to AppCompatActivity, so the name-tap path needs an AppCompatActivity.
     */
    private final Context context;

    /**
     * The placeholder padding in rebuildItems assumes the grid has exactly this many columns.
     */
    private static final int STAGGERED_GRID_COLUMN_NUM = 3;

    /**
     * Private copy of the last list given to setPeople, so later changes to the caller's list
     * do not reach it.
     */
    private List<Person> memberAdapter = new LinkedList<>();
    /**
     * This is the number shown in the footer, which is hidden when the value is zero or below.
     */
    private int moreCount;

    private AvatarLoader2 avatarLoader;
    /**
     * Positions in this list are adapter positions, including any header row, and selectedPosition
     * and replaceItem index into it.
     */
    private List<PeopleListItem> items = new ArrayList<>();

    /**
     * rebuildItems reads this, so set the mode before calling setPeople.
     */
    private int mode = MODE_DEFAULT;
    /**
     * DEFAULT adds only the footer. PICK adds no header and no footer but highlights the tapped
     * cell. TAGSELF_AT_PEOPLEVIEW adds a conditional header plus the footer. TAGSELF_AT_DELETION
     * adds an info header and no footer.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_PICK = 1;
    private static final int MODE_TAGSELF_AT_PEOPLEVIEW = 2;
    private static final int MODE_TAGSELF_AT_DELETION = 3;

    /**
     * Every person cell tap in any mode emits the tapped Person here, after any pick-mode
     * highlight update.
     */
    public PublishSubject<Person> clickSubject = PublishSubject.create();
    /**
     * A value of -1 means nothing is selected. Because it is an adapter position, it is offset by
     * any header row.
     */
    private int selectedPosition = -1;


    /**
     * The person field is null for placeholder, footer and header rows, and only TYPE_PEOPLE_ITEM
     * rows carry a Person.
     */
    static final class PeopleListItem {
        public final Person person;
        public final int type;

        private PeopleListItem(Person person, int type) {
            this.person = person;
            this.type = type;
        }

        public static PeopleListItem ofPerson(Person person) {
            return new PeopleListItem(person, TYPE_PEOPLE_ITEM);
        }

        public static PeopleListItem placeholder() {
            return new PeopleListItem(null, TYPE_PLACEHOLDER);
        }

        public static PeopleListItem morePeopleFooter() {
            return new PeopleListItem(null, TYPE_MORE_PEOPLE_FOOTER);
        }
    }

    /**
     * These values are returned directly by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_PEOPLE_ITEM = 0;
    private static final int TYPE_PLACEHOLDER = 2;
    private static final int TYPE_MORE_PEOPLE_FOOTER = 13;
    private static final int TYPE_TAGSELF_HEADER = 14;
    private static final int TYPE_TAGSELF_INFO_HEADER = 15;

    public PeopleListAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.avatarLoader = new AvatarLoader2(activity);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * This returns null for a type not listed, although every type that rebuildItems adds is
     * covered.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PEOPLE_ITEM) {
            return new PeopleViewHolder(parent);
        } else if (viewType == TYPE_PLACEHOLDER) {
            return new PlaceholderViewHolder(parent);
        } else if (viewType == TYPE_MORE_PEOPLE_FOOTER) {
            return new MorePeopleFooterPlaceholder(parent);
        } else if (viewType == TYPE_TAGSELF_HEADER) {
            return new TagSelfHeaderViewHolder(parent);
        } else if (viewType == TYPE_TAGSELF_INFO_HEADER) {
            return new TagSelfInfoViewHolder(parent);
        }

        return null;
    }

    /**
     * The checks run in this order: the app flag, the session flag, the network, and at least
     * three persons. Only after all of them pass is the user looked for. If the signed-in user is
     * among the persons, the session flag is switched off, so later rebuilds also skip the header.
     * A uid of 0 never matches. With two persons the method returns false before the loop, and the
     * flag is left as it is.
     */
    private boolean canShowTagSelfHeader(List<Person> persons) {
        AppModel appModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        if (!appModel.isTagSelfEnabled()) {
            return false;
        }

        SessionModel2 sessionModel = ServiceLocator.getInstance().getSessionBean(BeanKeys.BEAN_SESSION_MODEL);
        if (!sessionModel.shouldShowTagSelf()) {
            return false;
        }

        NetworkMonitor networkMonitor = ServiceLocator.getInstance().get(BeanKeys.BEAN_NETWORK_MONITOR);
        if (!networkMonitor.isOn()) {
            return false;
        }

        if (persons.size() < 3) {
            return false;
        }

        long userId = appModel.getUid();
        for (Person person : persons) {
            if (userId != 0 && person.userId == userId) {
                sessionModel.setShowTagSelf(false);
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast only holds when the RecyclerView uses a StaggeredGridLayoutManager, and any
        // other manager throws ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (holder instanceof PeopleViewHolder) {
            PeopleViewHolder people = (PeopleViewHolder) holder;
            layoutParams.setFullSpan(false);
            people.itemView.setLayoutParams(layoutParams);
            people.bind(items.get(position), avatarLoader);
            // The highlight is refreshed only in pick mode. In other modes it stays in the
            // unselected state that the constructor set.
            if (mode == MODE_PICK) {
                people.setSelected(position == selectedPosition);
            }
        } else if (holder instanceof MorePeopleFooterPlaceholder) {
            // The footer row is always in items for the footer modes, so with moreCount 0 it still
            // occupies a position but is GONE.
            if(moreCount>0){
                layoutParams.setFullSpan(true);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(layoutParams);
                ((MorePeopleFooterPlaceholder) holder).morePeopleInfo.setText(String.valueOf(moreCount));
                holder.itemView.setOnClickListener(this::onMoreClick);
            }else{
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof TagSelfHeaderViewHolder) {
            ((TagSelfHeaderViewHolder) holder).updateVisibility();
        }
    }

    void onMoreClick(final View view) {
        PeopleAddActivity.start(context);
        Analytics2.onEvent("clickMorePeople");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The caller's list is copied into memberAdapter, and the items are rebuilt from that copy.
     */
    public void setPeople(List<Person> peopleList, int moreCount) {
        this.memberAdapter.clear();
        memberAdapter.addAll(peopleList);
        this.moreCount=moreCount;
        // This only rebuilds items and sends no adapter change notification itself.
        rebuildItems(memberAdapter);
    }

    /**
     * Rows are built in a fixed order: header, persons, placeholders, footer. For example, in
     * TAGSELF_AT_PEOPLEVIEW mode with 4 persons and the header allowed, the rows are the header, 4
     * people, 2 placeholders and the footer, 8 items in all.
     */
    public void rebuildItems(List<Person> members) {
        items.clear();

        switch (mode) {
            case MODE_TAGSELF_AT_PEOPLEVIEW: {
                if (canShowTagSelfHeader(members)) {
                    items.add(new PeopleListItem(null, TYPE_TAGSELF_HEADER));
                }
                break;
            }
            case MODE_TAGSELF_AT_DELETION: {
                items.add(new PeopleListItem(null, TYPE_TAGSELF_INFO_HEADER));
                break;
            }
        }

        for (int i = 0, size = members.size(); i < size; i++) {
            items.add(PeopleListItem.ofPerson(members.get(i)));
        }

        // fill the last row up with placeholders
        int position = members.size();
        // Rounds up to whole rows. With 7 items, (7 + 2) / 3 = 3 rows, so the target is 9 and two
        // placeholders are added. With 9 items none are needed. With 0 items there are 0 rows and
        // no placeholders. A header spans the full width, so it does not count toward position.
        int rawRows = (position + STAGGERED_GRID_COLUMN_NUM - 1) / STAGGERED_GRID_COLUMN_NUM;
        int targetSize = rawRows * STAGGERED_GRID_COLUMN_NUM;
        if (targetSize > position) {
            for (int i = position; i < targetSize; i++) {
                items.add(PeopleListItem.placeholder());
            }
        }

        // PICK and TAGSELF_AT_DELETION fall through with no footer.
        switch (mode) {
            case MODE_DEFAULT:
            case MODE_TAGSELF_AT_PEOPLEVIEW:
                items.add(PeopleListItem.morePeopleFooter());
                break;
        }
    }

    /**
     * This returns the internal list itself, so a caller's edits change what the next rebuild
     * uses.
     */
    public List<Person> getPeople() {
        return memberAdapter;
    }

    public int getRegionPersonCount() {
        return moreCount;
    }

    public PublishSubject<Person> getClickSubject() {
        return clickSubject;
    }

    /**
     * The returned action forwards to onPersonClick. Subscribing it to clickSubject turns cell
     * taps into navigation.
     */
    public Action1<Person> createClickAction() {
        return new Action1<Person>() {
            @Override
            public void call(Person person) {
                onPersonClick(person);
            }
        };
    }

    /**
     * A null person or an id of 0 is ignored, with no analytics and no navigation.
     */
    void onPersonClick(Person person) {
        if (person != null && person.id != 0) {
            Analytics2.onEvent("clickPeople", person.id, "people_list");
            Analytics2.onAlbumEvent("clickAlbum", person.id, "intelligent", "people");
            Navigator2.openPeople((Activity) context, person.id, false, -1, "list");
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The item captured when the cell was bound is passed on, so onAddRelation can find its row.
     */
    private void sharePeopleAlbum(PeopleListItem item, Person person) {
        PeopleDialogs.showRelationDialog((androidx.appcompat.app.AppCompatActivity) context, person, "peopleAlbum", p -> onAddRelation(item, p));
    }

    /**
     * First the row is swapped for the person returned by the dialog. The current user, or a
     * person who already has a relation, gets action.call(null), which changes nothing. Anyone
     * else gets a second relation dialog for the new item, and the callback replaces that new item
     * again when a Person comes back.
     */
    void onAddRelation(PeopleListItem item, Person person) {
        PeopleListItem newItem = replaceItem(item, person);

        boolean me = AccountManager.getInstance().getUserId() == person.userId;
        boolean hasRelation = !TextUtils.isEmpty(person.relation);

        Action1<Person> action = new Action1<Person>() {
            @Override
            public void call(Person person) {
                if (person != null) {
                    replaceItem(newItem, person);
                }
            }
        };
        if (me || hasRelation) {
            action.call(null);
        } else {
            showRelationDialog((Activity) context, newItem, action);
            Analytics2.onEvent("showAddRelationship", "tag_people");
        }
    }

    /**
     * A null person means nothing changed, so the row is left as it is.
     */
    void refreshItem(PeopleListItem item, Person person) {
        if (person == null) {
            return;
        }

        replaceItem(item, person);
    }

    /**
     * When no relations are available, the callback gets null at once and no dialog is shown.
     * Selecting a relation updates it on the io scheduler and delivers the updated person to the
     * callback on the main thread. On an error, DefaultErrorHandler handles it and the callback is
     * not called. Cancelling passes null.
     */
    private void showRelationDialog(final Activity activity,
                                    final PeopleListItem item,
                                    final Action1<Person> callback) {
        String[] relations = AccountManager.getInstance().getRelations();
        if (relations == null || relations.length == 0) {
            if (callback != null) {
                callback.call(null);
            }
            return;
        }

        final Person person = item.person;
        PeopleRelationDialog.RelationListener listener = new PeopleRelationDialog.RelationListener() {
            @Override
            public void onSelect(final String relation) {
                ActivityResultParser.updateRelation(person.id, relation)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Person>() {
                            @Override
                            public void call(Person person) {
                                if (callback != null) {
                                    callback.call(person);
                                }
                                Analytics2.onEvent("addRelationship", relation);
                            }
                        }, new DefaultErrorHandler());
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.call(null);
                }
            }
        };

        PeopleRelationDialog relationDialog = new PeopleRelationDialog(activity, person, listener);
        DialogUtils.show(activity, relationDialog);
    }

    /**
     * PeopleListItem does not override equals, so indexOf matches by identity. If the old item is
     * no longer in items, for example after a rebuild, indexOf gives -1 and items.set throws
     * IndexOutOfBoundsException.
     */
    private PeopleListItem replaceItem(PeopleListItem oldItem, Person person) {
        int position = items.indexOf(oldItem);
        PeopleListItem newItem = PeopleListItem.ofPerson(person);
        items.set(position, newItem);
        notifyItemChanged(position);

        return newItem;
    }

    class PlaceholderViewHolder extends BaseViewHolder {
        public PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_placeholder);
        }
    }

    class PeopleViewHolder extends BaseViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.avatar)
        CircleAvatarView avatar;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.circle_selected)
        View avastarSelected;

        public PeopleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_people);
            ButterKnife.bind(this, itemView);
            // New holders start unselected, and in pick mode onBindViewHolder then sets the real
            // state.
            setSelected(false);
            // On API 23 and later the avatar is clipped to a circle whose corner radius is half
            // its width, and it is raised by the dp3 dimension.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                avatar.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 2);
                    }
                });
                avatar.setElevation(avatar.getResources().getDimensionPixelSize(R.dimen.dp3));
                avatar.setClipToOutline (true);
            }
        }

        public void setSelected(boolean selected) {
            if (selected) {
                avastarSelected.setVisibility(View.VISIBLE);
                name.setTextColor(ColorUtils3.getColor(name.getContext(), R.color.colorAccent));
            } else {
                avastarSelected.setVisibility(View.GONE);
                name.setTextColor(ColorUtils3.getColor(name.getContext(), R.color.textColorPrimary));
            }
        }

        /**
         * Holders are reused across persons, so both branches reset the text colour and the name
         * click listener. Otherwise an earlier unnamed person's listener or grey colour would
         * carry over. This method assumes item.person is not null.
         */
        public void bind(final PeopleListItem item, AvatarLoader2 avatarLoader) {
            final Person person = item.person;
            if (!TextUtils.isEmpty(person.name)) {
                name.setText(person.name);
                name.setOnClickListener(null);
                name.setTextColor(ColorUtils3.getColor(name.getContext(), R.color.textColorPrimary));
            } else {
                name.setText(name.getResources().getString(R.string.general_unnamed));
                name.setTextColor(ColorUtils3.getColor(name.getContext(), R.color.textColorSecondary));
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharePeopleAlbum(item, person);
                    }
                });
            }

            if (TextUtils.isEmpty(person.coverUrl)) {
                avatar.setImageResource(R.drawable.blank);
            } else {
                avatarLoader.load(person.coverUrl, avatar, 1);
            }
            avatar.setAlpha(1f);

            itemView.setOnClickListener(v -> onItemClick(person, v));

            // INVISIBLE rather than GONE keeps the count's space, so cells stay aligned.
            if (person.count != 0) {
                num.setText(String.valueOf(person.count));
                num.setVisibility(View.VISIBLE);
            } else {
                num.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * In pick mode, notifying both the old and new positions makes onBindViewHolder redraw the
         * old cell unhighlighted and the new one highlighted. The position is read at tap time
         * with getAdapterPosition.
         */
        void onItemClick(Person person, View v) {
            if (mode == MODE_PICK) {
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = getAdapterPosition();
                notifyItemChanged(selectedPosition);
            }
            clickSubject.onNext(person);
        }
    }

    class MorePeopleFooterPlaceholder extends BaseViewHolder {
        @BindView(R.id.more_people_info)
        TextView morePeopleInfo;

        public MorePeopleFooterPlaceholder(ViewGroup parent) {
            super(parent, R.layout.add_more_people);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The full-span layout and the impression event happen once, when the holder is created, not
     * on each bind. onOk closes the card for this session through dismiss. onCancel opens the
     * tag-self screen.
     */
    class TagSelfHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.inline_card)
        InlineCard inlineCard;

        IndicatorHelper indicatorHelper;
        SessionModel2 sessionModel;


        public TagSelfHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_tagself_header);
            ButterKnife.bind(this, itemView);
            sessionModel = ServiceLocator.getInstance().getSessionBean(BeanKeys.BEAN_SESSION_MODEL);

            inlineCard.setTitle(R.string.people_inlineCard_tagSelfAtPeopleView_title);
            inlineCard.setDescription(R.string.people_inlineCard_tagSelfAtPeopleView_subtitle);
            inlineCard.setSubmitText(R.string.people_action_tagSelf);
            inlineCard.setVisibility(View.VISIBLE);

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);

            Analytics2.onCategoryEvent("people", "selfInlineCardImpression", true);
            inlineCard.setOnActionListener(new InlineCard.ActionListener() {
                @Override
                public void onOk() {
                    Analytics2.trackEvent(Analytics2.Category.PEOPLE, "closeSelfInlineCard");
                    dismiss();
                }

                @Override
                public void onCancel() {
                    Analytics2.trackEvent(Analytics2.Category.PEOPLE, "clickTagSelf");
                    PeopleTagSelfActivity.start(context, false);
                }
            });

            indicatorHelper = IndicatorHelper.of(inlineCard);
        }

        /**
         * Clearing the session flag makes canShowTagSelfHeader return false on later rebuilds, and
         * it makes updateVisibility hide the card when the row is bound again.
         */
        public void dismiss() {
            sessionModel.setShowTagSelf(false);
            indicatorHelper.hide();
        }

        public void updateVisibility() {
            if (!sessionModel.shouldShowTagSelf()) {
                inlineCard.setVisibility(View.GONE);
            }
        }
    }


    /**
     * This header binds no data. It only spans the full grid width.
     */
    class TagSelfInfoViewHolder extends BaseViewHolder {
        public TagSelfInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_tagself_header_info);

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
