/*
 * Feeds a RecyclerView of invite rows built from contact and user lists. setContacts, setUsers and
 * direct filter calls all go through applyFilter, which rebuilds items from the contacts that
 * match the current query and adds a permission placeholder when there are no contacts at all.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then read items by position. Invite
 * taps on contact rows go to contactInviteSubject, which callers reach through
 * getContactInviteSubject, and the placeholder's button starts a contacts permission request.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.ContactItem;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.kit.TraceKit;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.common.Highlighter;
import lorriren.Navigator;
import lorriren.ImageLoader;
import lorriren.util.permission.request.PermissionRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.rx.ValueSubscriber;

public class StreamInviteContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gets, through a_, the ContactItem of each contact row whose invite button is tapped; outside
     * code only sees it as an Observable.
     */
    private PublishSubject<ContactItem> contactInviteSubject = PublishSubject.k();
    private PublishSubject<User> userInviteSubject = PublishSubject.k();
    private ImageLoader avatarLoader;
    private Highlighter highlighter;
    /**
     * Copied, read-only snapshots of the last lists given to setContacts and setUsers; items is
     * the list the RecyclerView actually reads, and applyFilter replaces it as a whole.
     */
    private List<ContactItem> contacts;
    private List<User> users;
    private List<InviteItem> items;
    /**
     * Last text passed to applyFilter, possibly null; it is also handed to ContactViewHolder.bind
     * for highlighting.
     */
    private String query;
    private Activity activity;

    /**
     * Every list starts empty and applyFilter is not run here, so getItemCount is 0, with no
     * placeholder, until setContacts, setUsers or applyFilter is called.
     */
    public StreamInviteContactAdapter(Activity activity) {
        this.activity = activity;
        this.avatarLoader = new ImageLoader(activity);
        this.contacts = Collections.emptyList();
        this.users = Collections.emptyList();
        this.items = Collections.emptyList();
        this.highlighter = new Highlighter(activity.getResources().getColor(R.color.accent));
    }

    /**
     * Stores a copy so later changes to the caller's list cannot reach the adapter; a null
     * argument keeps the previous contacts, but the rows are still rebuilt with the current query.
     */
    public void setContacts(List<ContactItem> contacts) {
        if (contacts != null) {
            this.contacts = Collections.unmodifiableList(new ArrayList<>(contacts));
        }
        applyFilter(this.query);
    }

    /**
     * Same copy and null rule as setContacts, followed by the same rebuild.
     */
    public void setUsers(List<User> users) {
        if (users != null) {
            this.users = Collections.unmodifiableList(new ArrayList<>(users));
        }
        applyFilter(this.query);
    }

    public Observable<ContactItem> getContactInviteSubject() {
        return contactInviteSubject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == InviteItem.ITEM_TYPE_CONTACT ? new ContactViewHolder(parent) :
                viewType == InviteItem.ITEM_TYPE_USER ? new UserViewHolder(parent) : new ContactNeedCompetencePlaceHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteItem inviteItem = items.get(position);
        if (holder instanceof UserViewHolder) {
            UserViewHolder h = (UserViewHolder) holder;
            h.bind(avatarLoader, inviteItem.user);
            h.inviteBtn.setOnClickListener(view -> onUserInviteClick(inviteItem, view));
        } else if (holder instanceof ContactViewHolder) {
            ContactViewHolder h = (ContactViewHolder) holder;
            h.bind(highlighter, inviteItem.contact, query);
            h.inviteBtn.setOnClickListener(view -> onContactInviteClick(inviteItem, view));
        } else if (holder instanceof ContactNeedCompetencePlaceHolder) {
            ContactNeedCompetencePlaceHolder h = (ContactNeedCompetencePlaceHolder) holder;
            h.requestPermissionBtn.setOnClickListener(view -> onRequestPermissionClick(view));
        }
    }

    void onUserInviteClick(InviteItem item, View view) {
        userInviteSubject.a_(item.user);
    }

    void onContactInviteClick(InviteItem item, View view) {
        contactInviteSubject.a_(item.contact);
    }

    /**
     * Subscribes to PermissionRequester.requestContacts; each value it delivers opens the app's
     * system settings screen through Navigator, using the activity held by the adapter.
     */
    void onRequestPermissionClick(View view) {
        PermissionRequester.requestContacts(activity).subscribe(new ValueSubscriber<Void>() {
            @Override
            public void onNext(Void empty) {
                openSettings(empty);
            }

            public void openSettings(Void empty) {
                Navigator.openAppSettings(StreamInviteContactAdapter.this.activity);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        InviteItem item = items.get(position);
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Runs on every data change and every filter change. An empty or null query keeps all contacts
     * in order; otherwise a contact stays when its name or extra contains the query as a
     * case-sensitive substring, so query "an" keeps "Dan" but not "ANNA". If there are contacts
     * but none match, items ends up empty and no placeholder is shown.
     */
    public void applyFilter(String query) {
        List<InviteItem> filtered = new ArrayList<>();
        this.query = query;
        if (TextUtils.isEmpty(query)) {
            for (ContactItem contact: contacts) {
                filtered.add(InviteItem.ofContact(contact));
            }
        } else {
            for (ContactItem contact : contacts) {
                // Both name and extra must be non-null here, or contains throws.
                if (contact.name.contains(query) || contact.extra.contains(query)) {
                    filtered.add(InviteItem.ofContact(contact));
                }
            }
        }
        // no contacts at all: show the permission request placeholder
        if (contacts.size() == 0) {
            filtered.add(InviteItem.ofEmpty());
        }
        // The new list is swapped in before notifyDataSetChanged, so the RecyclerView redraws
        // every row from the rebuilt items.
        items = filtered;
        notifyDataSetChanged();
    }

    /**
     * One row of the list: viewType picks the holder, and only the field that matches that type is
     * set. ofEmpty leaves both user and contact null, so code handling a placeholder must not read
     * them.
     */
    static final class InviteItem {
        public static final int ITEM_TYPE_USER = 1;
        public static final int ITEM_TYPE_CONTACT = 2;
        public static final int ITEM_TYPE_CONTACT_NEED_PERMISSION = 3;
        final User user;
        final ContactItem contact;
        final int viewType;

        private InviteItem(int viewType, User user, ContactItem contact) {
            this.viewType = viewType;
            this.user = user;
            this.contact = contact;
        }

        static InviteItem ofContact(ContactItem contact) {
            return new InviteItem(ITEM_TYPE_CONTACT, null, contact);
        }

        static InviteItem ofEmpty() {
            return new InviteItem(ITEM_TYPE_CONTACT_NEED_PERMISSION, null, null);
        }
    }

    static class ContactViewHolder extends BaseViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.extra)
        TextView extra;

        @BindView(R.id.invite)
        View inviteBtn;

        public ContactViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_invite_contact);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Plain text is set first so that a recycled holder drops highlighting left from an
         * earlier query; with a non-empty query both lines are then replaced by the Highlighter's
         * marked-up text.
         */
        public void bind(Highlighter highlighter, ContactItem contact, String query) {
            name.setText(contact.name);
            extra.setText(contact.extra);
            if (!TextUtils.isEmpty(query)) {
                name.setText(highlighter.highlight(contact.name, query));
                extra.setText(highlighter.highlight(contact.extra, query));
            }
        }
    }

    static class UserViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.extra)
        TextView extra;

        @BindView(R.id.invite)
        TextView inviteBtn;

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_invite_user_contact);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ImageLoader loader, User user) {
            loader.loadAvatar(user, avatar, 3);
            name.setText(user.getName());
            TraceKit traceKit = (TraceKit) ServiceLocator.getInstance().get("trace_kit");
            // extra is cleared on every bind, so a recycled holder shows no text left from another
            // row.
            extra.setText("");
            name.setText(user.getName());
        }
    }

    /**
     * A non-static inner class, so each placeholder keeps a reference to its adapter; its only
     * bound view is the button that onBindViewHolder wires up.
     */
    class ContactNeedCompetencePlaceHolder extends BaseViewHolder {

        @BindView(R.id.request_permission_btn)
        View requestPermissionBtn;

        public ContactNeedCompetencePlaceHolder(ViewGroup parent) {
            super(parent, R.layout.item_need_competence);
            ButterKnife.bind(this, itemView);
        }
    }
}
