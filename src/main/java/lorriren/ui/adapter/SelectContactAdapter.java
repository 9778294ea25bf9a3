/*
 * Builds a flat list of typed rows for a RecyclerView in which the user picks friends and phone
 * contacts, next to share-channel rows. update or updateResult sets the friend and contact lists,
 * and populateItems rebuilds items from them and refreshes the whole view. onCreateViewHolder and
 * onBindViewHolder dispatch on Item.type. Checkbox listeners inside the holders edit the adapter's
 * selectedFriendList and selectedContactList and publish the total on selectionCount, and
 * getShareMediaTarget reads those lists. update must run before anything triggers populateItems,
 * because that method dereferences friendList and originalContactList.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.App;
import lorriren.model.SessionModel;
import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.AvatarLoader;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SelectContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Collapse limit for friend rows. With 5001 friends and expandFriend false, populateItems adds
     * 5000 friend rows followed by one expand row.
     */
    private static final int COLLAPSE_FAVORITE_SIZE = 5000;
    /**
     * Read-only views of the lists last passed to update. The search box always filters these, and
     * the contact header and placeholder depend on originalContactList rather than on the filtered
     * list.
     */
    private List<User> originalFriendList;
    private List<SingleContact> originalContactList;
    /**
     * The lists currently shown. Search results and updateResult replace them, while the originals
     * stay as they are.
     */
    List<User> friendList;
    List<SingleContact> contactList;
    /**
     * Emits the combined friend and contact selection size after each counted checkbox change. The
     * Void subjects below carry null and only signal taps on the load-contact button and the share
     * rows.
     */
    public PublishSubject<Integer> selectionCount = PublishSubject.create();
    public PublishSubject<Void> loadContactEvent = PublishSubject.create();
    public PublishSubject<Void> weixinShareEvent = PublishSubject.create();
    public PublishSubject<Void> qqShareEvent = PublishSubject.create();
    public PublishSubject<Void> shareCodeEvent = PublishSubject.create();
    /**
     * Row model rebuilt by populateItems. The index in this list is the adapter position used by
     * getItemViewType and onBindViewHolder.
     */
    private List<Item> items = new ArrayList<>();
    AvatarLoader avatarLoader;
    /**
     * Set to true by tapping the expand row. Nothing in this class sets it back, so later rebuilds
     * keep all friends visible.
     */
    boolean expandFriend = false;
    /**
     * Selections are never cleared by populateItems, so they survive searches and rebuilds.
     * onBindViewHolder restores each checkbox from these lists.
     */
    List<User> selectedFriendList = new ArrayList<>();
    List<SingleContact> selectedContactList = new ArrayList<>();
    private String searchHint;
    private boolean showSearchBox = true;
    /**
     * False after update and true after updateResult. It decides whether friend rows show the
     * extra user-info line.
     */
    boolean showUserDetail = false;
    int selectedCount;
    private SessionModel sessionModel;

    public SelectContactAdapter(Context context, boolean showSearchBox) {
        this.context = context;
        avatarLoader = new AvatarLoader(this.context);
        // The session model is used only by populateItems, to choose between the two placeholder
        // rows shown when there are no contacts.
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        this.showSearchBox = showSearchBox;
    }

    /**
     * Resets detail mode and stores the inputs as unmodifiable views, used both as the originals
     * and as the shown lists. It then rebuilds the rows.
     */
    public void update(@NonNull List<User> friendList, @NonNull List<SingleContact> contactList) {
        showUserDetail = false;
        originalFriendList = Collections.unmodifiableList(friendList);
        originalContactList = Collections.unmodifiableList(contactList);
        this.friendList = originalFriendList;
        this.contactList = originalContactList;
        populateItems();
    }


    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Maps each Item type to a holder. The three share types share ShareViewHolder, which tells
     * them apart at bind time through item.type. The divider and need-competence holders get no
     * further binding in onBindViewHolder. An unknown type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsLayoutIdRecyclerViewHolder holder;
        switch (viewType) {
            case Item.ITEM_TYPE_SECTION:
                holder = new FriendSectionViewHolder(parent);
                break;

            case Item.ITEM_TYPE_FRIEND:
                holder = new FriendViewHolder(this, parent);
                break;

            case Item.ITEM_EXPAND_FRIEND:
                holder = new FriendExpandViewHolder(parent);
                break;

            case Item.ITEM_TYPE_CONTACT:
                holder = new ContactViewHolder(this, parent);
                break;

            case Item.ITEM_SECTION_DIVIDER:
                holder = new FriendSectionDividerViewHolder(parent);
                break;

            case Item.ITEM_SEARCH_BOX:
                holder = new QueryFriendsViewHolder(parent);
                break;

            case Item.ITEM_TYPE_LOAD_CONTACT:
                holder = new ContactPlaceHolder(this, parent);
                break;

            case Item.ITEM_TYPE_NEED_COMPETENCE:
                holder = new ContactNeedCompetencePlaceHolder(this, parent);
                break;
            case Item.ITEM_WEIXIN_SHARE:
            case Item.ITEM_QQ_SHARE:
            case Item.ITEM_SHARE_CODE:
                holder = new ShareViewHolder(this, parent);
                break;
            case Item.ITEM_SHARE_SECTION:
                holder = new ShareSectionViewHolder(this, parent);
                break;
            default:
                throw new IllegalArgumentException("unknown view type of " + viewType);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The item at the position decides what to bind. The holder type, chosen by
        // onCreateViewHolder from the same item's type, selects the branch.
        final Item item = items.get(position);
        if (holder instanceof FriendViewHolder) {
            final FriendViewHolder holder1 = (FriendViewHolder) holder;
            final User entry = (User) item.entry;
            holder1.bind(entry);
            // bind has just cleared the box and attached a listener for this user. This line
            // restores the state from selectedFriendList, so a recycled row shows the correct
            // check.
            holder1.checkbox.setChecked(selectedFriendList.contains(entry));
            // A tap anywhere on the row flips the checkbox. The selection itself is then updated
            // by the checkbox listener, not by this handler.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = holder1.checkbox.isChecked();
                    holder1.checkbox.setChecked(!checked);

                }
            });
        } else if (holder instanceof FriendSectionViewHolder) {
            ((FriendSectionViewHolder) holder).bind(item);
        } else if (holder instanceof FriendExpandViewHolder) {
            // Tapping the expand row lifts the collapse limit and rebuilds, so every friend in
            // friendList gets a row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandFriend = true;
                    populateItems();
                }
            });
        } else if (holder instanceof ContactViewHolder) {
            final ContactViewHolder holder1 = (ContactViewHolder) holder;
            final SingleContact entry = (SingleContact) item.entry;
            holder1.bind(entry);
            holder1.checkbox.setChecked(selectedContactList.contains(entry));
            // The same row-wide toggle as for friends. The contact listener installed by bind
            // records the change.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = holder1.checkbox.isChecked();
                    holder1.checkbox.setChecked(!checked);
                }
            });
        } else if (holder instanceof QueryFriendsViewHolder) {
            // The holder's root view must be a FuzzyGrepSearchBox. It always receives the
            // unfiltered original lists. Each query result replaces the shown lists and rebuilds
            // the rows, without changing showUserDetail or the selections.
            FuzzyGrepSearchBox itemView = (FuzzyGrepSearchBox) holder.itemView;
            itemView.setData(originalFriendList, originalContactList, new FuzzyGrepSearchBox.OnQueryChangeListener() {
                @Override
                public void onQueryChange(List<User> friendList, List<SingleContact> contactList) {
                    SelectContactAdapter.this.friendList = friendList;
                    SelectContactAdapter.this.contactList = contactList;
                    populateItems();
                }
            });
            ((QueryFriendsViewHolder) holder).input.requestFocus();
            // The hint is applied only when one was set and is non-empty; otherwise the layout's
            // own hint stays.
            if (!TextUtils.isEmpty(searchHint)) {
                ((QueryFriendsViewHolder) holder).input.setHint(searchHint);
            }

            // intentionally empty click handler on the search box
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof ContactPlaceHolder) {
            ((ContactPlaceHolder) holder).onBind();
        } else if (holder instanceof ShareViewHolder) {
            ((ShareViewHolder) holder).update(item);
        }
    }

    /**
     * A friend row. bind fills the name, the optional info line and the avatar, then ties the
     * checkbox to the adapter's friend selection.
     */
    static class FriendViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.contact_friend)
        TextView userInfo;
        @Bind(R.id.avatar)
        AvatarView avatar;
        @Bind(R.id.checkbox)
        CheckBox checkbox;
        final SelectContactAdapter adapter;

        FriendViewHolder(SelectContactAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_select_friend);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        void bind(final User user) {
            name.setText(user.getShowName());
            // The info line appears only in detail mode and only when screenName is non-empty. Its
            // text is built from user.name through the name_info format string.
            if (adapter.showUserDetail && !TextUtils.isEmpty(user.screenName)) {
                userInfo.setVisibility(View.VISIBLE);
                userInfo.setText(itemView.getContext().getString(R.string.name_info, user.name));
            } else {
                userInfo.setVisibility(View.GONE);
            }
            adapter.avatarLoader.load(user, avatar, 2);
            // The box is cleared before the new listener is attached. onBindViewHolder then sets
            // the true state.
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only changes made while the checkbox is shown on screen alter the selection.
                    // setChecked calls on a row that is not attached or not visible leave the
                    // lists and the count alone.
                    if (checkbox.isShown()) {
                        if (isChecked) {
                            adapter.selectedFriendList.add(user);
                        } else {
                            adapter.selectedFriendList.remove(user);
                        }
                        // The count is recomputed from both list sizes instead of being
                        // incremented. For example, 2 selected friends and 3 selected contacts
                        // publish 5.
                        adapter.selectedCount = adapter.selectedContactList.size() + adapter.selectedFriendList.size();
                        adapter.selectionCount.onNext(adapter.selectedCount);
                    }
                }
            });
        }
    }

    /**
     * A contact row, mirroring FriendViewHolder but for a SingleContact and the adapter's contact
     * selection.
     */
    static class ContactViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.phone)
        TextView phone;
        @Bind(R.id.checkbox)
        CheckBox checkbox;
        final SelectContactAdapter adapter;

        ContactViewHolder(SelectContactAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_select_contact);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        void bind(final SingleContact contact) {
            name.setText(contact.name);
            phone.setText(contact.mobile);
            // The box is cleared before the new listener exists. onBindViewHolder then restores it
            // from selectedContactList.
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same visibility guard as for friends, so only changes on a shown row
                    // edit selectedContactList.
                    if (checkbox.isShown()) {
                        if (isChecked) {
                            adapter.selectedContactList.add(contact);
                        } else {
                            adapter.selectedContactList.remove(contact);
                        }
                        // The same total as the friend listener, so selectionCount reflects both
                        // kinds of row whichever one changed.
                        adapter.selectedCount = adapter.selectedContactList.size() + adapter.selectedFriendList.size();
                        adapter.selectionCount.onNext(adapter.selectedCount);
                    }
                }
            });
        }
    }

    /**
     * A section header whose root view is itself the TextView. bind writes the item's section text
     * into it.
     */
    static class FriendSectionViewHolder extends AbsLayoutIdRecyclerViewHolder {
        TextView section;

        FriendSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section);
            section = (TextView) itemView;
        }

        void bind(Item item) {
            section.setText(item.section);
        }
    }

    /**
     * The expand row has no bound fields. Its click handler is attached in onBindViewHolder.
     */
    static class FriendExpandViewHolder extends AbsLayoutIdRecyclerViewHolder {
        FriendExpandViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_expand);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FriendSectionDividerViewHolder extends AbsLayoutIdRecyclerViewHolder {
        FriendSectionDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section_divider);
        }
    }

    /**
     * The search-box row. onBindViewHolder focuses input and sets its hint on each bind.
     */
    static class QueryFriendsViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.search_input)
        EditText input;

        public QueryFriendsViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_fuzzy_grep_searchbox);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A static row shown under the contact header when there are no contacts and
     * sessionModel.canLoadContact() is true.
     */
    static class ContactNeedCompetencePlaceHolder extends AbsLayoutIdRecyclerViewHolder {
        final SelectContactAdapter adapter;

        public ContactNeedCompetencePlaceHolder(SelectContactAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_need_competence);
            this.adapter = adapter;
        }
    }

    /**
     * A share-section header with a static layout. onBindViewHolder sets nothing on it.
     */
    static class ShareSectionViewHolder extends AbsLayoutIdRecyclerViewHolder {
        final SelectContactAdapter adapter;

        ShareSectionViewHolder(SelectContactAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_share_section);
            this.adapter = adapter;
        }
    }

    /**
     * Shown under the contact header when there are no contacts and canLoadContact() is false. Its
     * button asks the host to load contacts.
     */
    static class ContactPlaceHolder extends AbsLayoutIdRecyclerViewHolder {
        final SelectContactAdapter adapter;
        @Bind(R.id.choose_contact)
        Button chooseContactButton;

        public ContactPlaceHolder(SelectContactAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_no_contact);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        /**
         * The click listener is replaced on each bind. A tap emits null on loadContactEvent.
         */
        public void onBind() {
            chooseContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.loadContactEvent.onNext(null);
                }
            });
        }
    }

    /**
     * One layout serves three share rows. update picks the label and icon from item.type, and a
     * click emits on the matching subject.
     */
    static class ShareViewHolder extends AbsLayoutIdRecyclerViewHolder {
        final SelectContactAdapter adapter;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.icon)
        RoundedImageView icon;

        ShareViewHolder(SelectContactAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_stream_invite_share);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        void update(final Item item) {
            switch (item.type) {
                case Item.ITEM_WEIXIN_SHARE:
                    name.setText(R.string.weixin_friend);
                    icon.setImageResource(R.drawable.btn_share_weixin);
                    break;
                case Item.ITEM_QQ_SHARE:
                    name.setText(R.string.qq_friend);
                    icon.setImageResource(R.drawable.btn_share_qq);
                    break;
                case Item.ITEM_SHARE_CODE:
                    name.setText(R.string.share_new_invite_code);
                    icon.setImageResource(R.drawable.btn_share_contacts);
                    break;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item captured at this bind, so a recycled holder acts on its
                    // latest row. The Weixin and QQ rows also log an analytics event with the
                    // source "Stream".
                    switch (item.type) {
                        case Item.ITEM_WEIXIN_SHARE:
                            adapter.weixinShareEvent.onNext(null);
                            AnalyticKit.shareStreamToWeichat("Stream");
                            break;
                        case Item.ITEM_QQ_SHARE:
                            adapter.qqShareEvent.onNext(null);
                            AnalyticKit.shareStreamToQQ("Stream");
                            break;
                        case Item.ITEM_SHARE_CODE:
                            adapter.shareCodeEvent.onNext(null);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Built from everything selected, including entries hidden by the current search filter.
     */
    public ShareMediaTarget getShareMediaTarget() {
        return ShareMediaTarget.toFeed(selectedFriendList, selectedContactList);
    }

    /**
     * Shows the given lists in detail mode, so friend info lines can appear. The originals are
     * left unchanged, so the contact header logic and the search box still work from the lists
     * passed to update.
     */
    public void updateResult(List<User> friendList, List<SingleContact> contactList) {
        showUserDetail = true;
        this.friendList = friendList;
        this.contactList = contactList;
        populateItems();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row's Item type doubles as the RecyclerView view type that onCreateViewHolder switches
     * on.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * One row of the list. type selects the holder; entry holds the User or SingleContact for
     * friend and contact rows, and section holds header text. Fields not used by a type are null.
     */
    private static final class Item {
        static final int ITEM_TYPE_SECTION = 1;
        static final int ITEM_TYPE_FRIEND = 2;
        static final int ITEM_EXPAND_FRIEND = 3;
        static final int ITEM_TYPE_CONTACT = 4;
        static final int ITEM_SECTION_DIVIDER = 5;
        static final int ITEM_SEARCH_BOX = 6;
        static final int ITEM_TYPE_LOAD_CONTACT = 7;
        static final int ITEM_TYPE_NEED_COMPETENCE = 8;
        static final int ITEM_WEIXIN_SHARE = 9;
        static final int ITEM_QQ_SHARE = 10;
        static final int ITEM_SHARE_CODE = 11;
        static final int ITEM_SHARE_SECTION = 12;
        public final int type;
        public final Object entry;
        public final String section;

        public static Item ofFriend(User user) {
            return new Item(ITEM_TYPE_FRIEND, user, null);
        }

        public static Item ofSection(String section) {
            return new Item(ITEM_TYPE_SECTION, null, section);
        }

        public static Item ofExpandFriend() {
            return new Item(ITEM_EXPAND_FRIEND, null, null);
        }

        public static Item ofContact(SingleContact contact) {
            return new Item(ITEM_TYPE_CONTACT, contact, null);
        }

        public static Item ofSectionDivider() {
            return new Item(ITEM_SECTION_DIVIDER, null, null);
        }

        public static Item ofSearchBox() {
            return new Item(ITEM_SEARCH_BOX, null, null);
        }

        public static Item ofLoadContact() {
            return new Item(ITEM_TYPE_LOAD_CONTACT, null, null);
        }

        public static Item ofNeedCompetence() {
            return new Item(ITEM_TYPE_NEED_COMPETENCE, null, null);
        }

        public static Item ofWeixinShare() {
            return new Item(ITEM_WEIXIN_SHARE, null, null);
        }

        public static Item ofQQShare() {
            return new Item(ITEM_QQ_SHARE, null, null);
        }

        public static Item ofShareCode() {
            return new Item(ITEM_SHARE_CODE, null, null);
        }

        public static Item ofShareSection() {
            return new Item(ITEM_SHARE_SECTION, null, null);
        }

        private Item(int type, Object entry, String section) {
            this.type = type;
            this.entry = entry;
            this.section = section;
        }
    }

    /**
     * Rebuilds every row in a fixed order: the search box if enabled, three share rows, a divider,
     * the app-user header and friend rows, a divider when both lists are non-empty, the contact
     * header with a placeholder if there are no contacts, then the contact rows.
     */
    final void populateItems() {
        items.clear();
        if (showSearchBox) {
            items.add(Item.ofSearchBox());
        }
        items.add(Item.ofWeixinShare());
        items.add(Item.ofQQShare());
        items.add(Item.ofShareCode());

        items.add(Item.ofSectionDivider());
        // The friend header depends on the filtered list, so a search that matches no friends
        // hides it.
        if (friendList.size() > 0) {
            items.add(Item.ofSection(context.getString(R.string.app_user_section)));
        }
        if (expandFriend) {
            for (User user : friendList) {
                items.add(Item.ofFriend(user));
            }
        } else {
            // Adds at most COLLAPSE_FAVORITE_SIZE rows. With 3 friends this adds 3 rows and no
            // expand row.
            for (int i = 0; i < Math.min(COLLAPSE_FAVORITE_SIZE, friendList.size()); i++) {
                User user = friendList.get(i);
                items.add(Item.ofFriend(user));
            }
            if (friendList.size() > COLLAPSE_FAVORITE_SIZE) {
                items.add(Item.ofExpandFriend());
            }
        }

        // This divider appears only when both filtered lists are non-empty.
        if (friendList.size() > 0 && contactList.size() > 0) {
            items.add(Item.ofSectionDivider());
        }

        // The contact header depends on originalContactList, so it stays visible even when a
        // search filters out all contacts. This condition and the next one are complementary, so
        // exactly one contact header is added.
        if (originalContactList.size() > 0) {
            items.add(Item.ofSection(context.getString(R.string.face_target_section_contact)));
        }

        if (originalContactList.size() == 0) {
            items.add(Item.ofSection(context.getString(R.string.face_target_section_contact)));
            // With no contacts, one placeholder follows the header: the load-contact button row
            // when canLoadContact() is false, otherwise the need-competence row.
            if (!sessionModel.canLoadContact()) {
                items.add(Item.ofLoadContact());
            } else {
                items.add(Item.ofNeedCompetence());
            }
        }

        // Contact rows come from the filtered list. After update with an empty contact list there
        // are none, so only the header and the placeholder remain.
        for (SingleContact contact : contactList) {
            items.add(Item.ofContact(contact));
        }
        // The whole list was rebuilt without diffing, so every row is refreshed.
        notifyDataSetChanged();
    }
}
