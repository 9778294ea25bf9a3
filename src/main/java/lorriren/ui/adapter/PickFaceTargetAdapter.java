/*
 * Feeds a RecyclerView where the user picks a face target from people, users and contacts.
 * setPeopleAndUserList copies the three source lists and setFilterKey stores a substring filter,
 * and both rebuild the flat itemList through refreshItemList. getItemViewType and
 * onCreateViewHolder map each Item's type to a holder, and onBindViewHolder fills the row and
 * wires its click to the selectEvent subject. Callers observe picks through selectEvent().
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
import lorriren.model.data.Contact;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Person;
import lorriren.model.data.User;
import lorriren.AvatarLoader;
import lorriren.ui.converter.FaceLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.util.Lists;
import solid.util.StringUtils;

import tc.lorriren.R;

public class PickFaceTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private AvatarLoader avatarLoader;
    private FaceLoader faceLoader;

    /**
     * These source lists belong to the adapter. setPeopleAndUserList copies elements into them, so
     * later changes to the caller's lists show only after another call.
     */
    private List<Person> peopleList;
    private List<User> userList;
    private List<Contact> contactList;
    /**
     * These are the rows actually shown, rebuilt from the source lists and filterKey. RecyclerView
     * positions index straight into this list.
     */
    private List<Item> itemList;
    /**
     * It emits one FaceTarget per row click. A PublishSubject delivers only to subscribers present
     * at the time of the click.
     */
    PublishSubject<FaceTarget> selectEvent = PublishSubject.create();
    /**
     * A null key matches every named entry in match. Only a non-empty key adds the trailing row.
     */
    String filterKey;


    public PickFaceTargetAdapter(Context context) {
        this.context = context;
        this.avatarLoader = new AvatarLoader(App.getInstance());
        this.faceLoader = new FaceLoader(App.getInstance());
        peopleList = new ArrayList<>();
        userList = new ArrayList<>();
        contactList = new ArrayList<>();
        itemList = new ArrayList<>();
    }


    /**
     * All three lists are replaced and the rows rebuilt at once. No argument may be null, since
     * addAll is called on each.
     */
    public void setPeopleAndUserList(List<Person> peopleList, List<User> userList, List<Contact> contacts) {
        this.peopleList.clear();
        this.userList.clear();
        this.contactList.clear();

        this.peopleList.addAll(peopleList);
        this.userList.addAll(userList);
        this.contactList.addAll(contacts);

        refreshItemList();
    }

    public void setFilterKey(String filterKey) {
        // TextUtils.equals treats two nulls as equal, so setting null again does not rebuild. Null
        // and empty still differ here and do trigger a rebuild.
        boolean changed = !TextUtils.equals(filterKey, this.filterKey);
        if (changed) {
            this.filterKey = filterKey;
            refreshItemList();
        }
    }

    /**
     * The return type is Observable, so callers see the subject only as something to subscribe to.
     */
    public Observable<FaceTarget> selectEvent() {
        return selectEvent;
    }

    /**
     * The rows are rebuilt from scratch, then notifyDataSetChanged rebinds every visible row.
     * Example: with filter "an", people [Hannah, Bob], no users and contacts [Dan], the rows are
     * people header, Hannah, contact header, Dan, blank header, last row.
     */
    private void refreshItemList() {
        itemList.clear();

        List<Person> peopleList2 = new ArrayList<>();
        for (Person people : peopleList) {
            // An entry with a null name never matches, so it is dropped even when no filter is
            // set.
            if (match(people.name, filterKey)) {
                peopleList2.add(people);
            }
        }

        List<User> userList2 = new ArrayList<>();
        for (User user : userList) {
            // Users are matched on getShowName, the same text their row displays.
            if (match(user.getShowName(), filterKey)) {
                userList2.add(user);
            }
        }

        List<Contact> contactList2 = new ArrayList<>();
        for (Contact contact : contactList) {
            if (match(contact.name, filterKey)) {
                contactList2.add(contact);
            }
        }

        // people section
        if (peopleList2.size() > 0) {
            itemList.add(Item.ofSection(context.getString(R.string.face_target_section_people)));
            for (Person people : peopleList2) {
                itemList.add(Item.ofPeople(people));
            }
        }

        // user section
        if (userList2.size() > 0) {
            itemList.add(Item.ofSection(context.getString(R.string.face_target_section_user)));
            for (User user : userList2) {
                itemList.add(Item.ofUser(user));
            }
        }

        // contact section
        if (contactList2.size() > 0) {
            itemList.add(Item.ofSection(context.getString(R.string.face_target_section_contact)));
            for (Contact contact : contactList2) {
                itemList.add(Item.ofContact(contact));
            }
        }
        // This checks the unfiltered contactList, so the placeholder appears only when no contacts
        // exist at all and the filter is empty.
        if (contactList.size() == 0 && StringUtils.isEmpty(filterKey)) {
            itemList.add(Item.ofContactNeedCompetence());
        }

        // last
        if (!TextUtils.isEmpty(filterKey)) {
            if (itemList.size() > 0) {
                itemList.add(Item.ofSection(""));
            }
            itemList.add(Item.ofLast());
        }

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the Item.TYPE_* constant returned by getItemViewType. Any other value
        // throws.
        switch (viewType) {
            case Item.TYPE_SECTION: {
                holder = new SectionItemViewHolder(parent);
                break;
            }
            case Item.TYPE_PEOPLE: {
                holder = new PeopleItemViewHolder(parent);
                break;
            }
            case Item.TYPE_USER: {
                holder = new UserItemViewHolder(parent);
                break;
            }
            case Item.TYPE_CONTACT: {
                holder = new ContactItemViewHolder(parent);
                break;
            }
            case Item.TYPE_LAST: {
                holder = new LastItemViewHolder(parent);
                break;
            }
            case Item.TYPE_CONTACT_NEED_COMPETENCE: {
                // This placeholder holder is the only one given the adapter reference.
                holder = new ContactNeedCompetencePlaceHolder(this, parent);
                break;
            }
            default: {
                throw new IllegalArgumentException("unknown face target view type of " + viewType);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each click listener captures the Item bound here, so a tap reports the entity this bind
        // showed. The placeholder holder matches no branch below and keeps its layout as inflated.
        final Item item = itemList.get(position);
        if (holder instanceof SectionItemViewHolder) {
            SectionItemViewHolder sectionItemViewHolder = (SectionItemViewHolder) holder;

            sectionItemViewHolder.section.setText(item.section);
            // Clearing the listener keeps header rows unclickable.
            sectionItemViewHolder.itemView.setOnClickListener(null);
        } else if (holder instanceof PeopleItemViewHolder) {
            PeopleItemViewHolder peopleItemViewHolder = (PeopleItemViewHolder) holder;
            // Person rows load their cover image through FaceLoader, while user rows load through
            // AvatarLoader with the User object itself.
            this.faceLoader.load(item.people.coverUrl, peopleItemViewHolder.avatar, 3);
            peopleItemViewHolder.name.setText(item.people.name);
            peopleItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectEvent.onNext(new FaceTarget(item.people));
                }
            });
        } else if (holder instanceof UserItemViewHolder) {
            UserItemViewHolder userItemViewHolder = (UserItemViewHolder) holder;
            this.avatarLoader.load(item.user, userItemViewHolder.avatar, 3);
            userItemViewHolder.name.setText(item.user.getShowName());
            userItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectEvent.onNext(new FaceTarget(item.user));
                }
            });
        } else if (holder instanceof ContactItemViewHolder) {
            ContactItemViewHolder contactItemViewHolder = (ContactItemViewHolder) holder;
            contactItemViewHolder.name.setText(item.contact.name);

            // Only the first number is shown. When the contact has no numbers, extra is cleared.
            if (Lists.notEmpty(item.contact.numbers)) {
                contactItemViewHolder.extra.setText(item.contact.numbers.get(0));
            } else {
                contactItemViewHolder.extra.setText("");
            }
            contactItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectEvent.onNext(new FaceTarget(item.contact));
                }
            });
        } else if (holder instanceof LastItemViewHolder) {
            LastItemViewHolder lastItemViewHolder = (LastItemViewHolder) holder;
            ((TextView) (lastItemViewHolder.itemView)).setText(context.getString(R.string.people_not_found_mark_as_new, filterKey));
            lastItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // filterKey is read at click time. setFilterKey rebinds all rows whenever the
                    // key changes, so the text shown and the key sent stay the same.
                    selectEvent.onNext(new FaceTarget(filterKey));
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
        // This returns the Item.TYPE_* constant that onCreateViewHolder switches on.
        return itemList.get(position).type;
    }

    private boolean match(String name, String key) {
        // A null name never matches. A null or empty key matches every non-null name, since every
        // string contains the empty string. Matching is case-sensitive: key "an" matches "Dan" but
        // not "Ann".
        return name != null && (key == null || name.contains(key));
    }

    /**
     * This row shows and offers the typed filter text, set in onBindViewHolder rather than here.
     */
    static class LastItemViewHolder extends AbsLayoutIdRecyclerViewHolder {

        public LastItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_last);
        }
    }

    static class SectionItemViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.section)
        TextView section;

        public SectionItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_text_section);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PeopleItemViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.divider)
        View divider;

        public PeopleItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_people);
            ButterKnife.bind(this, itemView);
        }
    }

    static class UserItemViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.divider)
        View divider;

        public UserItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_user);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ContactItemViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.extra)
        TextView extra;
        @Bind(R.id.divider)
        View divider;

        public ContactItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_select_contact);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This placeholder row is added only when there are no contacts and no filter text. Nothing is
     * bound on it at bind time.
     */
    static class ContactNeedCompetencePlaceHolder extends AbsLayoutIdRecyclerViewHolder {
        final PickFaceTargetAdapter adapter;

        public ContactNeedCompetencePlaceHolder(final PickFaceTargetAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_need_competence);
            this.adapter = adapter;
        }
    }

    /**
     * Items are immutable rows whose type decides which single payload field is set, with the rest
     * left null. Code reading people, user or contact must therefore check type first.
     */
    static final class Item {
        static final int TYPE_SECTION = 1;
        static final int TYPE_PEOPLE = 2;
        static final int TYPE_USER = 3;
        static final int TYPE_CONTACT = 4;
        static final int TYPE_LAST = 5;
        static final int TYPE_CONTACT_NEED_COMPETENCE = 6;

        public final int type;
        public final String section;
        public final Person people;
        public final User user;
        public final Contact contact;

        /**
         * An empty key is also used for the separator above the last row.
         */
        public static Item ofSection(String key) {
            return new Item(TYPE_SECTION, key, null, null, null);
        }

        public static Item ofPeople(Person people) {
            return new Item(TYPE_PEOPLE, null, people, null, null);
        }

        public static Item ofUser(User user) {
            return new Item(TYPE_USER, null, null, user, null);
        }

        public static Item ofContact(Contact contact) {
            return new Item(TYPE_CONTACT, null, null, null, contact);
        }

        /**
         * Last and placeholder rows carry no payload. The last row's text comes from filterKey
         * when it is bound.
         */
        public static Item ofLast() {
            return new Item(TYPE_LAST, null, null, null, null);
        }

        public static Item ofContactNeedCompetence() {
            return new Item(TYPE_CONTACT_NEED_COMPETENCE, null, null, null, null);
        }

        private Item(int type, String section, Person people, User user, Contact contact) {
            this.type = type;
            this.section = section;
            this.people = people;
            this.user = user;
            this.contact = contact;
        }

    }
}
