/*
 * Drives a RecyclerView that lists share rows, User friends and ContactItem contacts, and tracks
 * which friends and contacts are checked. setSources, setQuerySources, the search box callback
 * refresh and the more-members tap all end in rebuildItems, which flattens the current lists into
 * typed ListItem rows and notifies the adapter. onCreateViewHolder maps each row type to a holder
 * and onBindViewHolder fills it and wires its clicks. Checkbox changes update the shared selected
 * lists and selectedCount, read back through getSelection and getSelectedCount, while share row
 * taps go out through the public PublishSubjects.
 */
package lorriren.ui.feature.share;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.ContactItem;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.model.InviteSelection;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sns.SnsManager;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.Navigator;
import lorriren.util.action.album.AlbumActions;
import lorriren.util.analytics.Analytics;
import lorriren.ImageLoader;
import tc.lorriren.wxapi.WeixinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * selectionCount is passed each new selection total from the row holders; shareWeixinClicks,
     * shareQqClicks and shareContactsClicks each get onNext(null) when the matching share row is
     * tapped.
     */
    public rx.subjects.PublishSubject<Integer> selectionCount = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> queryClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> shareWeixinClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> shareQqClicks = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> shareContactsClicks = rx.subjects.PublishSubject.create();
    private ImageLoader imageLoader;
    private SessionModel sessionModel;
    /**
     * Flattened row list that getItemCount, getItemViewType and onBindViewHolder read by position;
     * rebuildItems clears and refills it in full.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * allFriends and allContacts keep the full lists from setSources and feed the search box,
     * while friends and contacts hold what is displayed now, which may be a filtered subset.
     */
    private List<User> allFriends;
    private List<ContactItem> allContacts;
    private List<User> friends;
    private List<ContactItem> contacts;
    /**
     * Set to true by the more-members row and never reset here, so every later rebuild lists all
     * friends.
     */
    private boolean showAllFriends = false;

    /**
     * These selections survive rebuilds and filtering, so a friend checked before a search is
     * still in the list after it.
     */
    private List<User> selectedFriends = new ArrayList<>();
    private List<ContactItem> selectedContacts = new ArrayList<>();
    private int selectedCount;
    private final Activity activity;
    private boolean showInviteSection = true;
    private boolean queryMode = false;
    private String queryHint;

    public SelectContactAdapter(Activity activity, boolean showInviteSection) {
        this.activity = activity;
        imageLoader = new ImageLoader(activity);
        sessionModel = (SessionModel) ServiceLocator.instance().getService("session_model");
        this.showInviteSection = showInviteSection;
    }

    /**
     * Call this before setQuerySources, refresh or any rebuild, since rebuildItems reads
     * allContacts, which only this method assigns; it also turns query mode off so friend rows
     * hide their search line.
     */
    public void setSources(List<User> friends, List<ContactItem> contacts) {
        queryMode = false;
        // unmodifiableList wraps the caller's lists rather than copying them, so later changes by
        // the caller show through.
        allFriends = Collections.unmodifiableList(friends);
        allContacts = Collections.unmodifiableList(contacts);
        this.friends = this.allFriends;
        this.contacts = this.allContacts;
        rebuildItems();
    }

    public InviteSelection getSelection() {
        return InviteSelection.of(selectedFriends, selectedContacts);
    }

    /**
     * Turns query mode on so friend rows may show their search-match line; allFriends and
     * allContacts keep the values from setSources.
     */
    public void setQuerySources(List<User> querydFriends, List<ContactItem> querydContacts) {
        queryMode = true;
        this.friends = querydFriends;
        this.contacts = querydContacts;
        rebuildItems();
    }

    /**
     * These values serve both as ListItem types and as RecyclerView view types; onCreateViewHolder
     * throws for any value it does not map.
     */
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_FRIEND = 2;
    private static final int TYPE_MORE_MEMBERS = 3;
    private static final int TYPE_CONTACT = 4;
    private static final int TYPE_SECTION_DIVIDER = 5;
    private static final int TYPE_INVITE_SECTION = 6;
    private static final int TYPE_NEED_COMPETENCE = 8;
    private static final int TYPE_INVITE_WEIXIN = 9;
    private static final int TYPE_INVITE_QQ = 10;
    private static final int TYPE_INVITE_CONTACTS = 11;
    private static final int TYPE_INVITE_SECTION_TITLE = 12;

    /**
     * Example: invite section on, Weixin available, QQ not, 3 friends, 2 contacts gives search,
     * Weixin, contacts invite, divider, friend header, 3 friends, divider, contact header, 2
     * contacts, 12 rows in all.
     */
    private void rebuildItems() {
        items.clear();

        if (this.showInviteSection) {
            items.add(ListItem.inviteSection());
        }

        // Weixin and QQ availability is checked again on every rebuild, so those rows can appear
        // or vanish between rebuilds.
        if (WeixinManager.instance().isWeixinAvailable()) {
            items.add(ListItem.weixin());
        }

        if (SnsManager.instance().isQqAvailable()) {
            items.add(ListItem.qq());
        }

        items.add(ListItem.contactsInvite());

        items.add(ListItem.divider());

        // The friend header is added only when at least one friend is displayed.
        if (this.friends.size() > 0) {
            items.add(ListItem.section(activity.getString(R.string.app_user_section)));
        }
        if (showAllFriends) {
            for (User friend : this.friends) {
                items.add(ListItem.friend(friend));
            }
        } else {
            // With 6000 friends this lists the first 5000 and adds one more-members row; with 5000
            // or fewer every friend is listed and no extra row appears.
            int leastShowListSize = Math.min(5000, this.friends.size());
            for (int i = 0; i < leastShowListSize; i++) {
                User friend = this.friends.get(i);
                items.add(ListItem.friend(friend));
            }
            if (this.friends.size() > 5000) {
                items.add(ListItem.moreMembers());
            }
        }

        if (friends.size() > 0 && contacts.size() > 0) {
            items.add(ListItem.divider());
        }
        // The contact header depends on allContacts, not the displayed contacts, so it stays
        // during a search even when no contact matches; together with the next branch exactly one
        // header is added.
        if (allContacts.size() > 0) {
            items.add(ListItem.section(activity.getString(R.string.face_target_section_contact)));
        }
        // With no contacts at all the header is followed by the permission placeholder row instead
        // of contact rows.
        if (allContacts.size() == 0) {
            items.add(ListItem.section(activity.getString(R.string.face_target_section_contact)));
            items.add(ListItem.needCompetence());
        }
        for (ContactItem contact : this.contacts) {
            items.add(ListItem.contact(contact));
        }
        notifyDataSetChanged();
    }

    /**
     * The Weixin, QQ and contacts invite types share ShareViewHolder, which picks its label and
     * icon in bind from the item type.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case TYPE_CONTACT:
                holder = new ContactViewHolder(parent);
                break;
            case TYPE_INVITE_SECTION:
                holder = new QueryFriendsViewHolder(parent);
                break;
            case TYPE_INVITE_SECTION_TITLE:
                holder = new ShareSectionViewHolder(parent);
                break;
            case TYPE_FRIEND:
                holder = new FriendViewHolder(parent);
                break;
            case TYPE_INVITE_WEIXIN:
            case TYPE_INVITE_QQ:
            case TYPE_INVITE_CONTACTS:
                holder = new ShareViewHolder(parent);
                break;
            case TYPE_MORE_MEMBERS:
                holder = new ExpandViewHolder(parent);
                break;
            case TYPE_SECTION:
                holder = new SectionViewHolder(parent);
                break;
            case TYPE_SECTION_DIVIDER:
                holder = new DividerViewHolder(parent);
                break;
            case TYPE_NEED_COMPETENCE:
                holder = new ContactNeedCompetencePlaceHolder(parent);
                break;
            default:
                throw new IllegalArgumentException("unknown view type of " + viewType);
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListItem item = items.get(position);
        // bind resets the checkbox and attaches the selection listener before the state is
        // restored from selectedFriends.
        if (viewHolder instanceof FriendViewHolder) {
            FriendViewHolder holder = (FriendViewHolder) viewHolder;
            User member = (User) item.data;
            holder.bind(member);
            holder.checkbox.setChecked(selectedFriends.contains(member));
            // A tap anywhere on the row flips the checkbox, which fires the listener set in bind,
            // so row taps and checkbox taps share one selection path.
            holder.itemView.setOnClickListener(view -> {
                boolean checked = holder.checkbox.isChecked();
                holder.checkbox.setChecked(!checked);
            });
        } else if (viewHolder instanceof SectionViewHolder) {
            ((SectionViewHolder) viewHolder).bind(item);
        } else if (viewHolder instanceof ExpandViewHolder) {
            // The more-members row rebuilds the list with every friend shown.
            viewHolder.itemView.setOnClickListener(this::onShowAllFriends);
        } else if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) viewHolder;
            ContactItem contact = (ContactItem) item.data;
            holder.bind(contact);
            holder.checkbox.setChecked(selectedContacts.contains(contact));
            holder.itemView.setOnClickListener(view -> {
                boolean checked = holder.checkbox.isChecked();
                holder.checkbox.setChecked(!checked);
            });
        } else if (viewHolder instanceof QueryFriendsViewHolder) {
            // The search row's root view is cast to FuzzyGrepSearchBox and given the full source
            // lists, with refresh as its callback; the input also requests focus each time the row
            // is bound.
            FuzzyGrepSearchBox box = (FuzzyGrepSearchBox) viewHolder.itemView;
            box.setup(allFriends, allContacts, null, this::refresh);
            ((QueryFriendsViewHolder) viewHolder).input.requestFocus();
            if (!TextUtils.isEmpty(queryHint)) {
                ((QueryFriendsViewHolder) viewHolder).input.setHint(queryHint);
            }
            // consumes clicks on the search box
            box.setOnClickListener(view -> {
            });
        } else if (viewHolder instanceof ShareViewHolder) {
            ((ShareViewHolder) viewHolder).bind(item);
        } else if (viewHolder instanceof ContactNeedCompetencePlaceHolder) {
            ((ContactNeedCompetencePlaceHolder) viewHolder).requestPermissionBtn.setOnClickListener(this::onInviteClick);
        }
    }

    void onShowAllFriends(View view) {
        showAllFriends = true;
        rebuildItems();
    }

    /**
     * Takes raw lists from the search box callback, ignores albums and leaves queryMode unchanged.
     */
    void refresh(List friends, List contacts, List albums) {
        this.friends = friends;
        this.contacts = contacts;
        rebuildItems();
    }

    /**
     * Asks for the contacts permission through AlbumActions; the handler object passed in sends
     * each value to onGranted, which gives this activity to Navigator.openPermissionSettings.
     */
    void onInviteClick(View v) {
        AlbumActions.requestContactsPermission(this.activity).b(new solid.e.d() {
            @Override
            public void a_(Object value) {
                onGranted((Void) value);
            }

            public void onGranted(Void aVoid) {
                Navigator.openPermissionSettings(SelectContactAdapter.this.activity);
            }
        });
    }

    /**
     * The section layout's root view is itself the TextView, so no child lookup is needed.
     */
    static class SectionViewHolder extends BaseViewHolder {
        TextView titleView;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section);
            titleView = (TextView) this.itemView;
        }

        void bind(ListItem item) {
            this.titleView.setText(item.text);
        }
    }

    static class ExpandViewHolder extends BaseViewHolder {
        ExpandViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_expand);
            ButterKnife.bind(this, this.itemView);
        }
    }

    static class DividerViewHolder extends BaseViewHolder {
        DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section_divider);
        }
    }

    static class QueryFriendsViewHolder extends BaseViewHolder {
        @BindView(R.id.search_input)
        EditText input;

        public QueryFriendsViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_fuzzy_grep_searchbox);
            ButterKnife.bind(this, this.itemView);
        }
    }

    /**
     * An inner class, because bind and its handler read adapter state: queryMode, imageLoader,
     * selectedFriends and selectionCount.
     */
    class FriendViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar)
        AvatarView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.contact_friend)
        TextView userInfo;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        FriendViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_friend);
            ButterKnife.bind(this, this.itemView);
        }

        void bind(User member) {
            this.name.setText(member.getDisplayName());
            // The info line shows, built from searchName, only in query mode when searchMatch is
            // non-empty; otherwise it is hidden, so a reused row never keeps an earlier match
            // line.
            if (queryMode && !TextUtils.isEmpty(member.searchMatch)) {
                userInfo.setVisibility(View.VISIBLE);
                userInfo.setText(itemView.getContext().getString(R.string.contacts_action_searchViaName, member.searchName));
            } else {
                userInfo.setVisibility(View.GONE);
            }
            imageLoader.loadAvatar(member, this.avatar, 2);

            // The box is unchecked before the new listener is set; onBindViewHolder then restores
            // the real state.
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener((button, checked) -> onCheckedChanged(member, button, checked));
        }

        void onCheckedChanged(User member, CompoundButton button, boolean b) {
            // isShown is true only while the checkbox and all its ancestors are visible and
            // attached to a window; changes at other times are not recorded.
            if (checkbox.isShown()) {
                if (b) {
                    selectedFriends.add(member);
                } else {
                    // List.remove drops the first element equal to member by equals.
                    selectedFriends.remove(member);
                }
                // The total is recomputed from both lists, for example 2 contacts and 3 friends
                // give 5.
                selectedCount = selectedContacts.size() + selectedFriends.size();
                selectionCount.a_(selectedCount);
            }
        }
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    class ContactViewHolder extends BaseViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.phone)
        TextView phone;
        @BindView(R.id.checkbox)
        CheckBox checkbox;

        ContactViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_contact);
            ButterKnife.bind(this, this.itemView);
        }

        void bind(ContactItem contact) {
            this.name.setText(contact.name);
            this.phone.setText(contact.phone);
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener((button, checked) -> onCheckedChanged(contact, button, checked));
        }

        /**
         * Same rule as the friend handler, but it updates selectedContacts; the total still counts
         * both lists.
         */
        void onCheckedChanged(ContactItem contact, CompoundButton button, boolean b) {
            if (checkbox.isShown()) {
                if (b) {
                    selectedContacts.add(contact);
                } else {
                    selectedContacts.remove(contact);
                }
                selectedCount = selectedContacts.size() + selectedFriends.size();
                selectionCount.a_(selectedCount);
            }
        }
    }

    @Override public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    /**
     * Immutable row entry; data holds the User or ContactItem only for friend and contact rows,
     * text holds only a section title, and every other field is null. The private constructor
     * means rows come only from the factories below.
     */
    static final class ListItem {
        public final int type;
        public final Object data;
        public final String text;

        private ListItem(int type, Object data, String text) {
            this.type = type;
            this.data = data;
            this.text = text;
        }

        public static ListItem friend(User friend) {
            return new ListItem(TYPE_FRIEND, friend, null);
        }

        public static ListItem section(String text) {
            return new ListItem(TYPE_SECTION, null, text);
        }

        public static ListItem moreMembers() {
            return new ListItem(TYPE_MORE_MEMBERS, null, null);
        }

        public static ListItem contact(ContactItem item) {
            return new ListItem(TYPE_CONTACT, item, null);
        }

        public static ListItem divider() {
            return new ListItem(TYPE_SECTION_DIVIDER, null, null);
        }

        public static ListItem inviteSection() {
            return new ListItem(TYPE_INVITE_SECTION, null, null);
        }

        public static ListItem needCompetence() {
            return new ListItem(TYPE_NEED_COMPETENCE, null, null);
        }

        public static ListItem weixin() {
            return new ListItem(TYPE_INVITE_WEIXIN, null, null);
        }

        public static ListItem qq() {
            return new ListItem(TYPE_INVITE_QQ, null, null);
        }

        public static ListItem contactsInvite() {
            return new ListItem(TYPE_INVITE_CONTACTS, null, null);
        }
    }

    class ShareViewHolder extends BaseViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.icon)
        RoundedImageView icon;

        ShareViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_invite_share);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The title and icon come from the row type; the click listener set below closes over this
         * item and is replaced on each bind.
         */
        void bind(ListItem item) {
            switch (item.type) {
                case TYPE_INVITE_WEIXIN:
                    name.setText(R.string.weixin_friend);
                    icon.setImageResource(R.drawable.btn_share_weixin);
                    break;
                case TYPE_INVITE_QQ:
                    name.setText(R.string.qq_friend);
                    icon.setImageResource(R.drawable.btn_share_qq);
                    break;
                case TYPE_INVITE_CONTACTS:
                    name.setText(R.string.sharing_action_generateInviteCode);
                    icon.setImageResource(R.drawable.btn_share_contacts);
                    break;
            }
            itemView.setOnClickListener(view -> onClick(item, view));
        }

        /**
         * Weixin and QQ taps also log an analytics event with the source "Stream"; the contacts
         * invite tap only signals its subject.
         */
        void onClick(ListItem item, View view) {
            switch (item.type) {
                case TYPE_INVITE_WEIXIN:
                    shareWeixinClicks.onNext(null);
                    Analytics.shareWeixin("Stream");
                    break;
                case TYPE_INVITE_QQ:
                    shareQqClicks.onNext(null);
                    Analytics.shareQq("Stream");
                    break;
                case TYPE_INVITE_CONTACTS:
                    shareContactsClicks.onNext(null);
                    break;
            }
        }
    }

    class ShareSectionViewHolder extends BaseViewHolder {

        ShareSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_share_section);
        }
    }

    /**
     * Shown when allContacts is empty; its button's click is wired in onBindViewHolder.
     */
    class ContactNeedCompetencePlaceHolder extends BaseViewHolder {
        @BindView(R.id.request_permission_btn)
        View requestPermissionBtn;

        public ContactNeedCompetencePlaceHolder(ViewGroup parent) {
            super(parent, R.layout.item_need_competence);
            ButterKnife.bind(this, this.itemView);
        }
    }
}
