/*
 * Feeds a RecyclerView list for picking a tag target, filtered by a search keyword, and reports
 * each pick through an Rx stream. setData and setKeyword store the inputs and call refreshItems.
 * refreshItems rebuilds a flat items list of section, person, user and create-new rows and
 * notifies the view. getItemViewType and onCreateViewHolder turn each row's viewType into one of
 * four holders, and onBindViewHolder fills it and attaches a click handler. Each click, and
 * selectKeyword, pushes a TagTarget paired with the self avatar string into selectSubject, which
 * subscribers read through getSelectObservable.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader;
import lorriren.AvatarLoader2;
import rx.Observable;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.Person;
import lorriren.model.data.TagTarget;
import lorriren.model.data.User;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

public class PickFaceTargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Robust patch hook shared by the adapter's methods; each guarded method forwards to a loaded
     * patch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private AvatarLoader userAvatarLoader;
    private AvatarLoader2 peopleAvatarLoader;

    /**
     * Adapter-owned copies of the last data passed to setData; refreshItems filters these, never
     * the caller's lists.
     */
    private List<Person> persons;
    private List<User> users;

    /**
     * While this is null (before any setKeyword), every non-null label matches and no create-new
     * row is shown.
     */
    private String keyword;
    /**
     * Holds the rows currently shown; getItemCount, getItemViewType and onBindViewHolder all index
     * it. It changes only in refreshItems, which ends with notifyDataSetChanged.
     */
    private List<ListItem> items;

    /**
     * A PublishSubject delivers picks only to subscribers present at the time; earlier clicks are
     * not replayed.
     */
    private PublishSubject<Pair<TagTarget, String>> selectSubject = PublishSubject.create();
    /**
     * Sent as the second half of every emitted pair, and used as the create-new row's avatar.
     */
    private String selfAvatar;

    /**
     * The lists start empty, so the adapter shows no rows until setData or setKeyword triggers a
     * refresh.
     */
    public PickFaceTargetAdapter(Activity activity, String avatar) {
        this.activity = activity;
        selfAvatar = avatar;
        userAvatarLoader = new AvatarLoader(activity);
        peopleAvatarLoader = new AvatarLoader2(activity);
        persons = new ArrayList<>();
        users = new ArrayList<>();
        items = new ArrayList<>();
    }

    public void setData(List<Person> persons, List<User> users) {
        if (PatchProxy.isSupport(new Object[]{persons, users}, this, changeQuickRedirect, false, 11844, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{persons, users}, this, changeQuickRedirect, false, 11844, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }

        // Clearing and then copying replaces earlier data entirely; both arguments must be
        // non-null, since addAll rejects null.
        this.persons.clear();
        this.users.clear();
        this.persons.addAll(persons);
        this.users.addAll(users);
        refreshItems();
    }

    public void setKeyword(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 11845, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 11845, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // TextUtils.equals treats two nulls as equal, so an unchanged keyword skips the rebuild.
        // Null and empty count as different and do rebuild.
        if (!TextUtils.equals(keyword, this.keyword)) {
            this.keyword = keyword;
            refreshItems();
        }
    }

    public Observable<Pair<TagTarget, String>> getSelectObservable() {
        return selectSubject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11846, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 11846, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // These codes match the ListItem factories: 1 section, 2 person, 3 user, 4 create-new
            // row.
            switch (viewType) {
                case 1:
                    return new SectionItemViewHolder(parent);
                case 2:
                    return new PeopleItemViewHolder(parent);
                case 3:
                    return new UserItemViewHolder(parent);
                case 4:
                    return new LastItemViewHolder(parent);
                default:
                    throw new IllegalArgumentException("unknown face target view type of " + viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11847, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11847, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The branches test the holder class rather than the row's viewType; the two agree
            // because onCreateViewHolder made the holder from that same type.
            ListItem item = items.get(position);
            if (holder instanceof SectionItemViewHolder) {
                SectionItemViewHolder theHolder = (SectionItemViewHolder) holder;
                theHolder.section.setText(item.text);
                theHolder.itemView.setOnClickListener(null);
            } else if (holder instanceof PeopleItemViewHolder) {
                PeopleItemViewHolder theHolder = (PeopleItemViewHolder) holder;
                peopleAvatarLoader.a(item.person, theHolder.avatar, 3);
                theHolder.name.setText(item.person.e);
                // The lambda captures this row's item, so a click emits the person bound here, not
                // whatever sits at the position later.
                theHolder.itemView.setOnClickListener(v -> onPeopleClick(item, v));
            } else if (holder instanceof UserItemViewHolder) {
                UserItemViewHolder theHolder = (UserItemViewHolder) holder;
                userAvatarLoader.a(item.user, theHolder.avatar, 3);
                theHolder.name.setText(item.user.j());
                theHolder.itemView.setOnClickListener(v -> onUserClick(item, v));
            } else if (holder instanceof LastItemViewHolder) {
                LastItemViewHolder theHolder = (LastItemViewHolder) holder;
                // The create-new label embeds the current keyword; it is refreshed on each rebind
                // because refreshItems notifies the whole list.
                theHolder.nameView.setText(activity.getResources().getString(R.string.people_action_createNewTag, keyword));
                peopleAvatarLoader.a(selfAvatar, theHolder.avatarView, 3);
                // onLastClick reads keyword at click time rather than capturing it at bind time.
                holder.itemView.setOnClickListener(this::onLastClick);
            }
        }
    }

    final void onPeopleClick(ListItem item, View v) {
        // Wraps the bound person in a TagTarget and pairs it with selfAvatar before pushing it to
        // subscribers.
        selectSubject.onNext(Pair.create(new TagTarget(item.person), selfAvatar));
    }

    final void onUserClick(ListItem item, View v) {
        selectSubject.onNext(Pair.create(new TagTarget(item.user), selfAvatar));
    }

    final void onLastClick(View v) {
        selectSubject.onNext(Pair.create(new TagTarget(keyword), selfAvatar));
    }

    @Override
    public int getItemViewType(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11848, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11848, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11849, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11849, new Class[0], Integer.TYPE)).intValue() : items.size();
    }

    /**
     * Lets callers pick the typed keyword directly, matching a click on the create-new row;
     * nothing is emitted when the keyword is null or empty.
     */
    void selectKeyword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11850, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11850, new Class[0], Void.TYPE);
            return;
        }

        if (!TextUtils.isEmpty(keyword)) {
            selectSubject.onNext(Pair.create(new TagTarget(keyword), selfAvatar));
        }
    }

    private void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11851, new Class[0], Void.TYPE);
            return;
        }

        // Rebuilds from scratch. A person is kept when person.e matches the keyword and person.l
        // is true.
        items.clear();
        List<Person> peoples = new ArrayList<>();
        for (Person person : persons) {
            if (matches(person.e, keyword)) {
                if (person.l) {
                    peoples.add(person);
                }
            }
        }

        // This local list shadows the field and holds the users whose j() matches the keyword.
        List<User> users = new ArrayList<>();
        for (User user : this.users) {
            if (matches(user.j(), keyword)) {
                users.add(user);
            }
        }

        // among the users only the first entry named "myself" is offered
        if (users.size() > 0) {
            // At most one user row is added, and it always comes first in the list; users with any
            // other label never appear.
            for (User user : users) {
                if (user.j().equals("我自己")) {
                    items.add(ListItem.userItem(user));
                    break;
                }
            }
        }

        // Matching people go under one header row; with no matches, the header is left out too.
        if (peoples.size() > 0) {
            items.add(ListItem.sectionItem(activity.getString(R.string.people_type_taggedPeople)));
            for (Person person : peoples) {
                items.add(ListItem.personItem(person));
            }
        }

        // An empty-text section row serves as a spacer before the create-new row and is added only
        // when rows precede it. Example: keyword "An" with persons whose e is "Anna" (l true),
        // "Ben" (l true) and "Andy" (l false) gives header, Anna, spacer, create-new: four rows.
        if (!TextUtils.isEmpty(keyword)) {
            if (items.size() > 0) {
                items.add(ListItem.sectionItem(""));
            }
            items.add(ListItem.lastItem());
        }

        notifyDataSetChanged();
    }

    private boolean matches(String label, String keyword) {
        if (PatchProxy.isSupport(new Object[]{label, keyword}, this, changeQuickRedirect, false, 11852, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{label, keyword}, this, changeQuickRedirect, false, 11852, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            // A case-sensitive substring test: a null label never matches, while a null or empty
            // keyword matches any non-null label.
            boolean hit = label != null && (keyword == null || label.contains(keyword));
            return hit;
        }
    }

    /**
     * One row of the list. Each factory sets only the field its type needs and leaves the others
     * null, so the create-new row carries no data and reads the keyword from the adapter.
     */
    static final class ListItem {

        public static ChangeQuickRedirect changeQuickRedirect;

        public final int viewType;
        public final String text;
        public final Person person;
        public final User user;

        private ListItem(int viewType, String text, Person person, User user) {
            this.viewType = viewType;
            this.text = text;
            this.person = person;
            this.user = user;
        }

        public static ListItem sectionItem(String text) {
            return PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, 11856, new Class[]{String.class}, ListItem.class) ? (ListItem) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, 11856, new Class[]{String.class}, ListItem.class) : new ListItem(1, text, null, null);
        }

        public static ListItem personItem(Person person) {
            return PatchProxy.isSupport(new Object[]{person}, null, changeQuickRedirect, true, 11857, new Class[]{Person.class}, ListItem.class) ? (ListItem) PatchProxy.accessDispatch(new Object[]{person}, null, changeQuickRedirect, true, 11857, new Class[]{Person.class}, ListItem.class) : new ListItem(2, null, person, null);
        }

        public static ListItem userItem(User user) {
            return PatchProxy.isSupport(new Object[]{user}, null, changeQuickRedirect, true, 11858, new Class[]{User.class}, ListItem.class) ? (ListItem) PatchProxy.accessDispatch(new Object[]{user}, null, changeQuickRedirect, true, 11858, new Class[]{User.class}, ListItem.class) : new ListItem(3, null, null, user);
        }

        public static ListItem lastItem() {
            return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11859, new Class[0], ListItem.class) ? (ListItem) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11859, new Class[0], ListItem.class) : new ListItem(4, null, null, null);
        }
    }

    static class SectionItemViewHolder extends BaseViewHolder {

        @BindView(R.id.section)
        TextView section;

        public SectionItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_text_section);
            ButterKnife.bind(this, this.itemView);
        }
    }

    static class PeopleItemViewHolder extends BaseViewHolder {

        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.name)
        TextView name;

        public PeopleItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_people);
            ButterKnife.bind(this, this.itemView);
        }
    }

    static class UserItemViewHolder extends BaseViewHolder {

        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.name)
        TextView name;

        public UserItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_user);
            ButterKnife.bind(this, this.itemView);
        }
    }

    static class LastItemViewHolder extends BaseViewHolder {

        @BindView(R.id.avatar)
        CircleAvatarView avatarView;

        @BindView(R.id.name)
        TextView nameView;

        /**
         * Its avatar is a CircleAvatarView, unlike the ImageView of person and user rows, and it
         * shows selfAvatar.
         */
        public LastItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_last);
            ButterKnife.bind(this, this.itemView);
        }
    }
}
