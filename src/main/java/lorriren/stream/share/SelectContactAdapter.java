/*
 * RecyclerView adapter for choosing contacts to share with. Rows are ListItem values, and each
 * row's type picks the view holder. rebuildRows regenerates the row list from the showSearch flag
 * and the installed-app checks, then notifies the view. setFriends stores the friend list and
 * rebuilds. The search row hands allFriends to a FuzzyGrepSearchBox, whose results return through
 * updateFriends and trigger another rebuild. Friend checkboxes add users to or remove them from
 * selectedFriends and publish the new count. getSelection wraps the two selection lists into a
 * Contact, and share rows emit on one of three subjects when clicked.
 */
package lorriren.stream.share;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader;
import lorriren.BeanKeys;
import lorriren.Contact;
import rx.subjects.PublishSubject;
import lorriren.ServiceLocator2;
import lorriren.ServiceLocator;
import lorriren.model.SessionModel;
import lorriren.model.data.MediaItem;
import lorriren.model.data.User;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.stream.R;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.FuzzyGrepSearchBox;

import java.util.ArrayList;
import java.util.List;

public class SelectContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Emits the sum of selected groups and selected friends each time a visible friend checkbox
     * changes. A PublishSubject reaches only subscribers present at emission, so a late subscriber
     * should read getSelectedCount for the current value.
     */
    public PublishSubject<Integer> selectionChanges = PublishSubject.create();
    /**
     * This subject and the two below each emit null when the matching share row is clicked. The
     * event itself is the signal; it carries no data.
     */
    public PublishSubject<Void> weixinSubject = PublishSubject.create();
    public PublishSubject<Void> qqSubject = PublishSubject.create();
    public PublishSubject<Void> qrSubject = PublishSubject.create();
    private final Activity activity;
    /**
     * getItemCount, getItemViewType and onBindViewHolder all index into this list, so it must
     * change only together with a notify call, as rebuildRows does.
     */
    private List<ListItem> rows = new ArrayList<>();
    private boolean expanded = false;
    /**
     * friends holds the search result and allFriends the full list given to setFriends; the search
     * box always searches allFriends. Both are null until setFriends runs.
     */
    private List<User> friends;
    private List<User> allFriends;

    /**
     * Membership uses contains and remove, so it relies on User equality. selectedGroups is
     * counted together with this list in selectedCount and getSelection.
     */
    private List<User> selectedFriends = new ArrayList<>();
    private List<MediaItem> selectedGroups = new ArrayList<>();
    /**
     * Cached sum of both selection lists, updated only in onCheckedChanged; it starts at 0.
     */
    private int selectedCount;
    private AvatarLoader avatarLoader;
    private SessionModel sessionModel;
    /**
     * Read by rebuildRows to decide whether the search row comes first; set once by the
     * constructor.
     */
    private boolean showSearch = true;
    /**
     * When true, friend rows with a search match show the extra info line; setFriends resets it to
     * false.
     */
    private boolean searchByName = false;

    /**
     * Applied as the hint of the search input on each bind only when non-empty; otherwise the
     * layout's own hint stays.
     */
    private String searchHint;

    /**
     * The session model is fetched from ServiceLocator and cast, so a differently typed bean under
     * that key throws here. No rows exist until setFriends or another rebuild, so the list starts
     * empty.
     */
    public SelectContactAdapter(Activity activity, boolean showSearch) {
        this.activity = activity;
        this.avatarLoader = new AvatarLoader(activity);
        this.sessionModel = (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
        this.showSearch = showSearch;
    }

    /**
     * Both friend lists point at the caller's list itself, not a copy, so later changes to it by
     * the caller are seen here.
     */
    public void setFriends(List<User> friends) {
        if (PatchProxy.isSupport(new Object[]{friends}, this, patchRedirect, false, 9932, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{friends}, this, patchRedirect, false, 9932, new Class[]{List.class}, Void.TYPE);
        } else {
            this.searchByName = false;
            this.allFriends = friends;
            this.friends = allFriends;
            rebuildRows();
        }
    }

    public int getSelectedCount() {
        // Returns the cached value without recomputing; it stays 0 until the first checkbox
        // change.
        return selectedCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 9933, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 9933, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // viewType is the ListItem.type returned by getItemViewType. All three share types map to
        // ShareViewHolder, which tells them apart by item.type in bind. Any other value throws, so
        // every new ListItem type needs a case here.
        switch (viewType) {
            case ListItem.TYPE_FRIEND_SECTION:
                return new SectionViewHolder(parent);
            case ListItem.TYPE_FRIEND:
                return new FriendViewHolder(parent);
            case ListItem.TYPE_EXPAND:
                return new ExpandViewHolder(parent);
            case ListItem.TYPE_SECTION_DIVIDER:
                return new DividerViewHolder(parent);
            case ListItem.TYPE_QUERY_FRIENDS:
                return new QueryFriendsViewHolder(parent);
            case ListItem.TYPE_WEIXIN_FRIEND:
            case ListItem.TYPE_QR_CODE_URL:
                return new ShareViewHolder(parent);
            case ListItem.TYPE_SHARE_SECTION:
                return new ShareSectionViewHolder(parent);
            case ListItem.TYPE_QQ_FRIEND:
                return new ShareViewHolder(parent);
            default:
                throw new IllegalArgumentException("unknown view type of " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 9934, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 9934, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The row at the same position decides both the payload cast and the listeners set below.
        ListItem item = rows.get(position);
        if (holder instanceof FriendViewHolder) {
            FriendViewHolder viewHolder = (FriendViewHolder) holder;
            User user = (User) item.payload;
            viewHolder.bind(user);
            // The checked state comes from selectedFriends, so a recycled holder shows the
            // selection of the user now bound to it.
            viewHolder.checkbox.setChecked(selectedFriends.contains(user));
            // A click anywhere on the row flips the checkbox. That runs the checkbox's change
            // listener, which updates the selection.
            viewHolder.itemView.setOnClickListener(v -> toggleCheckbox(viewHolder, v));
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(item);
        } else if (holder instanceof ExpandViewHolder) {
            // Tapping the expand row sets the expanded flag and rebuilds the whole list.
            holder.itemView.setOnClickListener(this::expandSection);
        } else if (holder instanceof QueryFriendsViewHolder) {
            FuzzyGrepSearchBox view = (FuzzyGrepSearchBox) holder.itemView;
            // The search box gets the full list on every bind, and its results come back through
            // updateFriends. Each result therefore causes a rebuild and another notify.
            view.setData(allFriends, null, (FuzzyGrepSearchBox.FuzzyGrepSearchBoxResultListener) this::updateFriends);
            ((QueryFriendsViewHolder) holder).input.requestFocus();
            if (!TextUtils.isEmpty(searchHint)) {
                ((QueryFriendsViewHolder) holder).input.setHint(searchHint);
            }
            // Setting a listener also marks the view clickable, even though the listener does
            // nothing.
            view.setOnClickListener(SelectContactAdapter::noop);
        } else if (holder instanceof ShareViewHolder) {
            ((ShareViewHolder) holder).bind(item);
        }
    }

    /**
     * Reads the current state and sets the opposite. setChecked fires the listener installed in
     * FriendViewHolder.bind, and that listener does the selection bookkeeping.
     */
    static final void toggleCheckbox(FriendViewHolder holder, View v) {
        boolean isChecked = holder.checkbox.isChecked();
        holder.checkbox.setChecked(!isChecked);
    }

    /**
     * Sets expanded and calls rebuildRows, which replaces the rows and notifies the view.
     */
    final void expandSection(View v) {
        expanded = true;
        rebuildRows();
    }

    /**
     * Takes the filtered list from the search box as the current friends and rebuilds the rows.
     */
    final void updateFriends(List<User> querd, List friendItems) {
        this.friends = querd;
        rebuildRows();
    }

    // Consumes clicks on the search box.
    static final void noop(View view) {
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 9935, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 9935, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            // The stored ListItem.type is what onCreateViewHolder switches on.
            return rows.get(position).type;
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9936, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9936, new Class[0], Integer.TYPE)).intValue();
        } else {
            return rows.size();
        }
    }

    public Contact getSelection() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9937, new Class[0], Contact.class)) {
            return (Contact) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9937, new Class[0], Contact.class);
        } else {
            // A new Contact is built from the current lists on each call, so it reflects every
            // selection made up to that moment.
            return Contact.of(selectedFriends, selectedGroups);
        }
    }

    /**
     * Rows are added in a fixed order: the search row if showSearch, then TYPE_WEIXIN_FRIEND, then
     * TYPE_QQ_FRIEND, each only if its app is reported installed. For example, with showSearch
     * true and only the QQ app installed, the list is the search row at 0 and the QQ row at 1.
     */
    private void rebuildRows() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9939, new Class[0], Void.TYPE);
            return;
        }
        this.rows.clear();
        if (this.showSearch) {
            this.rows.add(ListItem.queryItem());
        }
        // The install checks run on every rebuild, so a change in what is installed shows up at
        // the next rebuild.
        if (ServiceLocator2.get(StreamProxy.class).isWXAppInstalled()) {
            this.rows.add(ListItem.wechatItem());
        }
        if (ServiceLocator2.get(StreamProxy.class).isQQAppInstalled()) {
            this.rows.add(ListItem.qqItem());
        }

        // The whole list is replaced, so a full data-set notification is used rather than ranged
        // ones.
        notifyDataSetChanged();
    }

    /**
     * Section header row. The layout's root view is itself the TextView, so itemView is cast
     * directly, and bind writes ListItem.title into it.
     */
    static class SectionViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        TextView titleView;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section);
            titleView = (TextView) itemView;
        }

        void bind(ListItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 9944, new Class[]{ListItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 9944, new Class[]{ListItem.class}, Void.TYPE);
            } else {
                titleView.setText(item.title);
            }
        }
    }

    /**
     * Inner, not static, because bind and onCheckedChanged use the adapter's avatarLoader,
     * searchByName, selection lists and selectionChanges.
     */
    class FriendViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.contact_friend)
        TextView userInfo;
        @BindView(R.id.avatar)
        AvatarView avatar;

        FriendViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_friend);
            // Fills the four @BindView fields through
            // SelectContactAdapter$FriendViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        void bind(User user) {
            if (PatchProxy.isSupport(new Object[]{user}, this, patchRedirect, false, 9945, new Class[]{User.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user}, this, patchRedirect, false, 9945, new Class[]{User.class}, Void.TYPE);
                return;
            }
            name.setText(user.getDisplayName());
            // The info line appears only while searchByName is set and the user has a non-empty
            // searchMatch. It shows searchName through the formatted string; otherwise it is GONE
            // so the row collapses.
            if (searchByName && !TextUtils.isEmpty(user.searchMatch)) {
                userInfo.setVisibility(View.VISIBLE);
                userInfo.setText(itemView.getContext().getString(R.string.contacts_action_searchViaName, user.searchName));
            } else {
                userInfo.setVisibility(View.GONE);
            }
            avatarLoader.load(user, avatar, 2);
            checkbox.setChecked(false);
            // The listener captures this user, so each bind replaces the previous user's listener
            // on a recycled holder.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(user, buttonView, isChecked));
        }

        /**
         * Selection changes only while the checkbox is shown. The count is then recomputed from
         * both lists and published. For example, with 1 group and 2 friends selected, checking
         * another friend gives 1 + 3 = 4, and 4 is emitted.
         */
        final void onCheckedChanged(User user, CompoundButton buttonView, boolean isChecked) {
            if (checkbox.isShown()) {
                if (isChecked) {
                    selectedFriends.add(user);
                } else {
                    selectedFriends.remove(user);
                }
                selectedCount = selectedGroups.size() + selectedFriends.size();
                selectionChanges.onNext(selectedCount);
            }
        }
    }

    static class DividerViewHolder extends BaseViewHolder {
        DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section_divider);
        }
    }

    static class ExpandViewHolder extends BaseViewHolder {
        ExpandViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_expand);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onBindViewHolder casts this holder's itemView to FuzzyGrepSearchBox, so the root of
     * view_fuzzy_grep_searchbox must be that class.
     */
    static class QueryFriendsViewHolder extends BaseViewHolder {
        @BindView(R.id.search_input)
        EditText input;

        public QueryFriendsViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_fuzzy_grep_searchbox);
            ButterKnife.bind(this, itemView);
        }
    }

    class ShareSectionViewHolder extends BaseViewHolder {
        ShareSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_share_section);
        }
    }

    /**
     * One holder class serves all three share types. bind picks the label and icon from item.type.
     * A type outside those three leaves whatever text and icon the holder showed before.
     */
    class ShareViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.icon)
        RoundedImageView icon;

        ShareViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_invite_share);
            ButterKnife.bind(this, itemView);
        }

        void bind(ListItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 9958, new Class[]{ListItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 9958, new Class[]{ListItem.class}, Void.TYPE);
                return;
            }
            switch (item.type) {
                case ListItem.TYPE_WEIXIN_FRIEND:
                    name.setText(R.string.streams_action_shareViaWeixinFriend);
                    icon.setImageResource(R.drawable.btn_share_weixin);
                    break;
                case ListItem.TYPE_QQ_FRIEND:
                    name.setText(R.string.streams_action_shareViaQqFriend);
                    icon.setImageResource(R.drawable.circle_icon_qq);
                    break;
                case ListItem.TYPE_QR_CODE_URL:
                    name.setText(R.string.streams_info_wechatQRCode);
                    icon.setImageResource(R.drawable.share_qr_normal);
                    break;
            }
            // The click listener is replaced on each bind, so a recycled holder emits for the item
            // it now shows.
            itemView.setOnClickListener(v -> onClick(item, v));
        }

        final void onClick(ListItem item, View v) {
            // Dispatches by row type to the matching subject; any other type emits nothing.
            switch (item.type) {
                case ListItem.TYPE_WEIXIN_FRIEND:
                    weixinSubject.onNext(null);
                    break;
                case ListItem.TYPE_QQ_FRIEND:
                    qqSubject.onNext(null);
                    break;
                case ListItem.TYPE_QR_CODE_URL:
                    qrSubject.onNext(null);
                    break;

            }
        }
    }

    /**
     * Row descriptor whose fields are final. The type values double as RecyclerView view types, so
     * they must stay distinct. payload is cast to User for friend rows, and title is shown by
     * section rows.
     */
    static final class ListItem {
        public static ChangeQuickRedirect patchRedirect;
        public static final int TYPE_FRIEND_SECTION = 1;
        public static final int TYPE_FRIEND = 2;
        public static final int TYPE_EXPAND = 3;
        public static final int TYPE_SECTION_DIVIDER = 5;
        public static final int TYPE_QUERY_FRIENDS = 6;
        public static final int TYPE_SHARE_SECTION = 13;
        public static final int TYPE_WEIXIN_FRIEND = 9;
        public static final int TYPE_QQ_FRIEND = 10;
        public static final int TYPE_QR_CODE_URL = 12;

        public final int type;
        public final Object payload;
        public final String title;

        private ListItem(int type, Object payload, String title) {
            this.type = type;
            this.payload = payload;
            this.title = title;
        }

        /**
         * Each static factory passes null as the instance to PatchProxy and, when not patched,
         * returns a row with no payload and no title.
         */
        public static ListItem queryItem() {
            if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 9952, new Class[0], ListItem.class)) {
                return (ListItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 9952, new Class[0], ListItem.class);
            } else {
                return new ListItem(TYPE_QUERY_FRIENDS, null, null);
            }
        }

        public static ListItem wechatItem() {
            if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 9953, new Class[0], ListItem.class)) {
                return (ListItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 9953, new Class[0], ListItem.class);
            } else {
                return new ListItem(TYPE_WEIXIN_FRIEND, null, null);
            }
        }

        public static ListItem qqItem() {
            if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 9954, new Class[0], ListItem.class)) {
                return (ListItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 9954, new Class[0], ListItem.class);
            } else {
                return new ListItem(TYPE_QQ_FRIEND, null, null);
            }
        }
    }
}
