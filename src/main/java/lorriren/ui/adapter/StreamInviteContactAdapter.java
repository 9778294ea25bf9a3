/*
 * Turns a user list and a contact list into RecyclerView rows and passes invite taps to
 * subscribers. setContactList and setUserList store unmodifiable copies and then re-run filter
 * with the last key. filter rebuilds itemList with users first, then contacts, then the
 * placeholder when no contacts are held, and refreshes the whole list. getItemViewType reads each
 * Item's type, onCreateViewHolder picks a holder from that type, and onBindViewHolder fills the
 * holder and wires its invite button to the matching subject. Callers subscribe through
 * inviteContactEvent() and inviteUserEvent().
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.TraceKit;
import lorriren.AvatarLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.decor.HighlightSpanFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

/**
 * Shows one row per user and contact matching the current filter key, and one permission
 * placeholder row when there are no contacts, and reports invite taps through the two subjects.
 */
public class StreamInviteContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A PublishSubject does not replay, so a subscriber only receives taps made after it
     * subscribes.
     */
    PublishSubject<SingleContact> inviteContactEvent = PublishSubject.create();
    PublishSubject<User> inviteUserEvent = PublishSubject.create();
    /**
     * The unfiltered source that filter reads from. It is never mutated in place, only replaced by
     * the setters.
     */
    private List<SingleContact> allContactList;
    private List<User> allUserList;
    /**
     * The last key given to filter. It stays null until filter is first called, and filter treats
     * null as no filtering.
     */
    private String filterKey;
    /**
     * The rows on screen. Adapter positions index into this list, and filter replaces it as a
     * whole rather than editing it.
     */
    private List<Item> itemList;
    private AvatarLoader avatarLoader;
    private HighlightSpanFactory spanFactory;

    /**
     * All lists start empty, so getItemCount returns 0 until a setter or filter runs. The
     * highlight colour for matched text comes from R.color.accent.
     */
    public StreamInviteContactAdapter(Context ctx) {
        avatarLoader = new AvatarLoader(ctx);
        allContactList = Collections.emptyList();
        allUserList = Collections.emptyList();
        itemList = Collections.emptyList();
        spanFactory = new HighlightSpanFactory(ctx.getResources().getColor(R.color.accent));
    }

    /**
     * A null list keeps the previous contacts but still re-filters. Because the list is copied,
     * later changes to the caller's list show nothing until this is called again.
     */
    public void setContactList(List<SingleContact> list) {
        if (list != null) {
            allContactList = Collections.unmodifiableList(new ArrayList<>(list));
        }
        filter(filterKey);
    }

    /**
     * A null list keeps the previous users but still re-filters. The copy isolates the rows from
     * later edits to the caller's list.
     */
    public void setUserList(List<User> list) {
        if (list != null) {
            allUserList = Collections.unmodifiableList(new ArrayList<>(list));
        }
        filter(filterKey);
    }

    public Observable<SingleContact> inviteContactEvent() {
        return inviteContactEvent;
    }

    public Observable<User> inviteUserEvent() {
        return inviteUserEvent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type, in practice only the placeholder type 3, gets the placeholder holder.
        if (viewType == Item.TYPE_CONTACT) {
            return new ContactViewHolder(parent);
        } else if (viewType == Item.TYPE_USER) {
            return new UserViewHolder(parent);
        } else {
            return new ContactNeedCompetencePlaceHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is captured as final, so a click emits the item bound here. Each bind sets a
        // new listener, which replaces the one left on a recycled holder.
        final Item item = itemList.get(position);
        if (holder instanceof UserViewHolder) {
            UserViewHolder vh = (UserViewHolder) holder;
            vh.bind(avatarLoader, item.user);
            vh.inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inviteUserEvent.onNext(item.user);
                }
            });
        } else if (holder instanceof ContactViewHolder) {
            ContactViewHolder vh = (ContactViewHolder) holder;
            // The key is passed along so that the matched part of the name and mobile can be
            // highlighted.
            vh.bind(spanFactory, item.contact, filterKey);
            vh.inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inviteContactEvent.onNext(item.contact);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).type;
    }

    /**
     * A null or empty key keeps every user and contact. Otherwise the match is a case-sensitive
     * substring of a user's shown name, or of a contact's name or mobile. For example, key "138"
     * keeps mobile "13812345678".
     */
    public void filter(String key) {
        // The list is built fresh and swapped in at the end, so itemList never holds a half-built
        // result.
        List<Item> filteredList = new ArrayList<>();
        filterKey = key;
        for (User user : allUserList) {
            if (TextUtils.isEmpty(key) || user.getShowName().contains(key)) {
                filteredList.add(Item.ofUser(user));
            }
        }
        if (TextUtils.isEmpty(key)) {
            for (SingleContact contact : allContactList) {
                filteredList.add(Item.ofContact(contact));
            }
        } else {
            for (SingleContact contact : allContactList) {
                // With a non-empty key, contact.name and contact.mobile must be non-null, or
                // contains throws a NullPointerException.
                if (contact.name.contains(key) || contact.mobile.contains(key)) {
                    filteredList.add(Item.ofContact(contact));
                }
            }
        }
        // Without any contacts, show the placeholder asking for the contacts permission
        if (allContactList.size() == 0) {
            filteredList.add(Item.ofContactNeedCompetence());
        }
        itemList = filteredList;
        // A full refresh, so rows change without item animations.
        notifyDataSetChanged();
    }

    static class UserViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.extra)
        TextView extra;
        @Bind(R.id.invite)
        TextView inviteBtn;

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_invite_user_contact);
            ButterKnife.bind(this, itemView);
        }

        /**
         * extra is cleared so that a recycled row does not keep the text of the user it showed
         * before.
         */
        public void bind(AvatarLoader avatarLoader, User user) {
            avatarLoader.load(user, avatar, 3);
            name.setText(user.getShowName());
            TraceKit traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
            extra.setText("");
            name.setText(user.getShowName());
        }
    }

    static class ContactViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.extra)
        TextView extra;
        @Bind(R.id.invite)
        View inviteBtn;

        public ContactViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_invite_contact);
            ButterKnife.bind(this, itemView);
        }

        public void bind(HighlightSpanFactory spanFactory, SingleContact contact, String 
                filterKey) {

            // The plain text is set first, so when the key is empty any highlight spans left on a
            // recycled row are dropped. With a key, that text is replaced by highlighted spans.
            name.setText(contact.name);
            extra.setText(contact.mobile);
            if (!TextUtils.isEmpty(filterKey)) {
                name.setText(spanFactory.createSpan(contact.name, filterKey));
                extra.setText(spanFactory.createSpan(contact.mobile, filterKey));
            }
        }
    }

    /**
     * Its layout has no views to bind, so no ButterKnife call is made and onBindViewHolder leaves
     * it untouched.
     */
    class ContactNeedCompetencePlaceHolder extends AbsLayoutIdRecyclerViewHolder {

        public ContactNeedCompetencePlaceHolder(ViewGroup parent) {
            super(parent, R.layout.item_need_competence);
        }
    }

    /**
     * For type 1 only user is set, for type 2 only contact is set, and for type 3 both are null.
     */
    final static class Item {
        private static final int TYPE_USER = 1;
        private static final int TYPE_CONTACT = 2;
        private static final int TYPE_CONTACT_NEED_COMPETENCE = 3;

        /**
         * Returned as the RecyclerView view type and compared in onCreateViewHolder.
         */
        final int type;
        final User user;
        final SingleContact contact;

        static Item ofUser(User user) {
            return new Item(TYPE_USER, user, null);
        }

        static Item ofContact(SingleContact contact) {
            return new Item(TYPE_CONTACT, null, contact);
        }

        static Item ofContactNeedCompetence() {
            return new Item(TYPE_CONTACT_NEED_COMPETENCE, null, null);
        }

        private Item(int type, User user, SingleContact contact) {
            this.type = type;
            this.user = user;
            this.contact = contact;
        }
    }
}
