/*
 * Shows phone contacts in a RecyclerView list for inviting, narrowed by a search text, and routes
 * invite taps to subjects. setContacts and setUsers copy their input and then call filter. filter
 * rebuilds items from the contacts, adds a placeholder row when no contacts exist and
 * READ_CONTACTS is missing, and refreshes the whole list. getItemViewType and onCreateViewHolder
 * pick a row layout from each item's type, and onBindViewHolder fills the row and wires its
 * button. The last query is kept in searchQuery, so later data updates apply it again and rows can
 * highlight it.
 */
package lorriren.stream;

import android.Manifest;
import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.TraceKit;
import lorriren.AvatarLoader;
import lorriren.ConnectionChecker;
import lorriren.ColorHighlighter;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.model.data.Contact;
import lorriren.model.data.Person;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.contact.ContactNeedCompetencePlaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamInviteContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both lists start empty and are only ever replaced by the setters, never changed in place.
     */
    private List<Contact> contacts;
    private List<Person> users;
    private PublishSubject<Contact> contactSubject = PublishSubject.k();
    private PublishSubject<Person> userSubject = PublishSubject.k();
    private PublishSubject<Void> placeholderSubject = PublishSubject.k();
    /**
     * Rows currently shown. filter rebuilds this list, and getItemCount, getItemViewType and
     * onBindViewHolder all read from it.
     */
    private List<ListItem> items;
    private AvatarLoader avatarLoader;
    private ColorHighlighter highlighter;
    private String searchQuery;
    private Activity activity;

    public void setContacts(List<Contact> contacts) {
        // A null argument keeps the previous list but still runs the filter again. The copy stops
        // later changes to the caller's list from reaching the adapter.
        if (contacts != null) {
            this.contacts = Collections.unmodifiableList(new ArrayList<>(contacts));
        }
        filter(this.searchQuery);
    }

    public void setUsers(List<Person> users) {
        if (users != null) {
            this.users = Collections.unmodifiableList(new ArrayList<>(users));
        }
        filter(this.searchQuery);
    }


    public Observable<Contact> getContactInvites() {
        return contactSubject;
    }

    public PublishSubject<Void> getPlaceholderClicks() {
        return placeholderSubject;
    }

    public StreamInviteContactAdapter(Activity activity) {
        this.activity = activity;
        avatarLoader = new AvatarLoader(activity);
        contacts = Collections.emptyList();
        users = Collections.emptyList();
        items = Collections.emptyList();
        // The highlight color is read once here, from colorAccent.
        highlighter = new ColorHighlighter(activity.getResources().getColor(R.color.colorAccent));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than contact or user, including the placeholder type 3, gets the
        // placeholder holder.
        if (viewType == TYPE_CONTACT) {
            return new ContactViewHolder(parent);
        }
        else if (viewType == TYPE_USER) {
            return new UserViewHolder(parent);
        }
        else {
            return new ContactNeedCompetencePlaceHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = items.get(position);
        if (holder instanceof UserViewHolder) {
            UserViewHolder userVH = (UserViewHolder) holder;
            userVH.bind(avatarLoader, item.user);
            // Listeners are set again on every bind because holders are reused across positions.
            // The lambda captures this position's item, so a tap hands this row's person to
            // userSubject.
            userVH.inviteBtn.setOnClickListener(v -> userSubject.a_(item.user));
        }
        else if (holder instanceof ContactViewHolder) {
            ContactViewHolder contactVH = (ContactViewHolder) holder;
            contactVH.bind(highlighter, item.contact, searchQuery);
            contactVH.inviteBtn.setOnClickListener(v -> contactSubject.a_(item.contact));
        }
        else if(holder instanceof ContactNeedCompetencePlaceHolder){
            ((ContactNeedCompetencePlaceHolder) holder).setClickListener(view -> {
                placeholderSubject.a_(null);
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null or empty query keeps every contact. Otherwise a contact stays if its name or phone
     * contains the query as a case-sensitive substring: query "55" keeps phone "0755123", but
     * query "ann" does not keep name "Anna".
     */
    public void filter(String query) {
        List<ListItem> newItems = new ArrayList<>();
        searchQuery = query;
        if (TextUtils.isEmpty(query)) {
            for (Contact contact: contacts) {
                newItems.add(ListItem.ofContact(contact));
            }
        } else {

            for (Contact contact: contacts) {

                if (contact.name.contains(query) || contact.phone.contains(query)) {
                    newItems.add(ListItem.ofContact(contact));
                }
            }
        }
        // No contacts and no permission to read them: show the placeholder asking for it
        if(contacts.size()==0&& ! ConnectionChecker.hasPermission(activity, Manifest.permission.READ_CONTACTS))
                {newItems.add(ListItem.ofPlaceholder());}
        items = newItems;
        // The list is replaced as a whole, so every row is redrawn rather than animated one by
        // one.
        notifyDataSetChanged();
    }


    private static final int TYPE_USER = 1;
    private static final int TYPE_CONTACT = 2;
    /**
     * Type of the placeholder row, produced only by ofPlaceholder.
     */
    private static final int TYPE_USER_NEED_COMPETENSE = 3;

    /**
     * Immutable row model. For contact rows user is null, and for the placeholder row both user
     * and contact are null.
     */
    static final class ListItem {
        final int type;
        final Person user;
        final Contact contact;

        private ListItem(int type, Person user, Contact contact) {
            this.type = type;
            this.user = user;
            this.contact = contact;
        }
        static ListItem ofContact(Contact contact) {
            return new ListItem(TYPE_CONTACT, null, contact);
        }
        static ListItem ofPlaceholder() {
            return  new ListItem(TYPE_USER_NEED_COMPETENSE,null,null);
        }
    }

    static class UserViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar) ImageView avatar;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.extra) TextView extra;
        @BindView(R.id.invite) TextView inviteBtn;

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_invite_user_contact);
            // Binding after super relies on itemView having been set by the super constructor.
            ButterKnife.bind(this, itemView);
        }

        public void bind(AvatarLoader avatarLoader, Person user) {
            // extra is cleared because a reused row may still show text from an earlier item.
            avatarLoader.load(user, avatar, 3);
            name.setText(user.getDisplayName());
            TraceKit tk = (TraceKit) ServiceLocator.getInstance().get("trace_kit");
            extra.setText("");
            name.setText(user.getDisplayName());
        }
    }

    static class ContactViewHolder extends BaseViewHolder {
        @BindView(R.id.name) TextView name;
        @BindView(R.id.extra) TextView extra;
        @BindView(R.id.invite) View inviteBtn;

        public ContactViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_invite_contact);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ColorHighlighter highlighter, Contact contact, String searchQuery) {
            // Plain text is set first and is replaced by highlighted text only when there is a
            // query. That way a reused row does not keep old highlighting after the query is
            // cleared.
            name.setText(contact.name);
            extra.setText(contact.phone);
            if (!TextUtils.isEmpty(searchQuery)) {
                name.setText(highlighter.highlight(contact.name, searchQuery));
                extra.setText(highlighter.highlight(contact.phone, searchQuery));
            }
        }
    }
}
