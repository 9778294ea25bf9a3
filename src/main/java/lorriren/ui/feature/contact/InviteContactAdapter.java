/*
 * Feeds a RecyclerView with one row per contact and publishes the contact whose invite button is
 * tapped. setContacts() keeps a read-only copy of the list, passes it to the search box when one
 * has been set, and then calls filter() again with the last query. filter() and the search box
 * callback both rebuild the row list and refresh the whole adapter. onBindViewHolder() uses the
 * stored query to colour matching text in each row. The adapter must be given its search box
 * through setSearchBox() before setContacts(), or the contacts never reach the search box.
 */
package lorriren.ui.feature.contact;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ColorHighlighter;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.model.data.Contact;
import lorriren.model.data.Person;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.FuzzyGrepSearchBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteContactAdapter extends RecyclerView.Adapter {
    /**
     * Subject rather than plain callback, so callers subscribe through getInviteClicks() and get
     * one event per tap carrying that row's contact.
     */
    private PublishSubject<Contact> inviteClicks = PublishSubject.create();

    private List<Contact> contacts;
    private ColorHighlighter highlighter;
    /**
     * Rows currently shown, derived from contacts by filter() or by the search box callback;
     * getItemCount, getItemViewType and onBindViewHolder all index into this list.
     */
    private List<ContactRow> items;
    private Activity activity;
    private FuzzyGrepSearchBox searchBox;
    private String query;

    public InviteContactAdapter(Activity activity) {
        this.activity = activity;

        contacts = Collections.emptyList();
        items = Collections.emptyList();

        highlighter = new ColorHighlighter(
                activity.getResources().getColor(R.color.colorAccent));

    }

    public void setContacts(List<Contact> contacts) {
        // A null or empty list leaves the previous contacts in place, so the filter below reruns
        // on the old data.
        if (contacts != null && contacts.size() > 0) {
            // The copy keeps later changes to the caller's list out of the adapter.
            this.contacts = Collections.unmodifiableList(new ArrayList<>(contacts));

            if (searchBox != null) {
                // The callback receives the contacts the search box matched and replaces the rows
                // with exactly those, in that order.
                searchBox.setSource(null, this.contacts, null, (seq, filterQuery, pattern) -> {
                    List<ContactRow> newRows = new ArrayList<>(filterQuery.size());
                    for (Contact contact : filterQuery) {
                        newRows.add(ContactRow.of(contact));
                    }
                    items = newRows;
                    notifyDataSetChanged();
                });
            }
        }
        // Reapplies the current query so the new contacts appear filtered as before; with no query
        // every contact is shown.
        filter(query);
    }

    public Observable<Contact> getInviteClicks() {
        return inviteClicks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ContactRow.TYPE_CONTACT) {
            return new ContactViewHolder(parent);
        } else if (viewType == ContactRow.TYPE_NO_PERMISSION) {
            return new ContactNeedCompetencePlaceHolder(parent);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactRow item = items.get(position);
        if (holder instanceof ContactViewHolder) {
            ContactViewHolder h = (ContactViewHolder) holder;
            h.bind(highlighter, item.contact, query);
            // The listener is set again on every bind, so a recycled holder reports the contact it
            // now shows, not the one it showed before.
            h.inviteBtn.setOnClickListener(v -> inviteClicks.onNext(item.contact));
        }
    }

    @Override
    public int getItemViewType(int position) {
        ContactRow item = items.get(position);
        return item.viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSearchBox(FuzzyGrepSearchBox searchBox) {
        this.searchBox = searchBox;
    }

    /**
     * Stores the query first so that rows bound after the refresh are highlighted with it.
     */
    public void filter(String query) {
        List<ContactRow> newRows = new ArrayList<>();
        this.query = query;

        if (TextUtils.isEmpty(query)) {
            for (Contact contact : contacts) {
                newRows.add(ContactRow.of(contact));
            }
        } else {
            // plain substring match on name or extra text
            for (Contact contact : contacts) {
                // String.contains is case-sensitive: the query "an" matches "Dan" but not "Ann".
                if (contact.name.contains(query) || contact.extra.contains(query)) {
                    newRows.add(ContactRow.of(contact));
                }
            }
        }

        items = newRows;
        notifyDataSetChanged();
    }

    /**
     * Immutable row model; the view type stored here is what getItemViewType returns for the row.
     */
    static final class ContactRow {
        final static int TYPE_CONTACT = 1;
        final static int TYPE_NO_PERMISSION = 2;

        final int viewType;
        final Person section;
        final Contact contact;

        private ContactRow(int viewType, Person currentPerson, Contact contact) {
            this.viewType = viewType;
            this.section = currentPerson;
            this.contact = contact;
        }

        /**
         * Rows built here always have the contact view type and no section.
         */
        static ContactRow of(Contact contact) {
            return new ContactRow(TYPE_CONTACT, null, contact);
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
         * The plain text is set first, so with an empty highlight the row shows the unmarked name
         * and extra text; otherwise both fields are replaced by highlighted versions.
         */
        public void bind(ColorHighlighter highlighter, Contact contact, String highlight) {
            name.setText(contact.name);
            extra.setText(contact.extra);

            if (!TextUtils.isEmpty(highlight)) {
                name.setText(highlighter.highlight(contact.name, highlight));
                extra.setText(highlighter.highlight(contact.extra, highlight));
            }
        }
    }

}
