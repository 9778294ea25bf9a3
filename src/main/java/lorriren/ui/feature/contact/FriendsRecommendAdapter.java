/*
 * Shows recommended contacts under one section title and lets the user send a friend request from
 * each row. setContacts keeps the list and rebuilds items, a flat list with the title at index 0
 * and one entry per contact after it, so contact i sits at adapter position i + 1. getItemViewType
 * and onCreateViewHolder choose the holder from each item's viewType, and bindRecommend fills a
 * contact row. addFriend sends the request through ContactRepository; when the response code is 0,
 * it marks the contact added and refreshes that row.
 */
package lorriren.ui.feature.contact;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.R;
import lorriren.ContactRepository;
import lorriren.ActivitySubscriber;
import lorriren.Navigator;
import lorriren.AvatarLoader;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.api.response.NRecommendContact;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.Api;
import lorriren.model.AppModel;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept as given, not copied; addFriend searches it to find which row to
     * refresh.
     */
    private List<NRecommendContact> contacts = new ArrayList<>();
    /**
     * Built from contacts in rebuildItems; the positions the RecyclerView passes in index into
     * this list.
     */
    private List<ListItem> items = new ArrayList<>();
    private AvatarLoader avatarLoader = new AvatarLoader(App.getContext());
    private Api apiService;
    private AppModel appModel;

    public FriendsRecommendAdapter() {
        apiService = (Api) ServiceLocator.getInstance().get("api");
        appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
    }

    public void setContacts(List<NRecommendContact> contacts) {
        this.contacts = contacts;
        rebuildItems();
        notifyDataSetChanged();
    }

    private void rebuildItems() {
        items.clear();
        // The title is always added, so an empty contacts list still yields one item, the header;
        // three contacts give four items.
        items.add(ListItem.ofTitle(App.getResString(R.string.friends_recommend_youmayknow)));
        for (NRecommendContact contact : contacts) {
            items.add(ListItem.ofContact(contact));
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ListItem.TYPE_CONTACT) {
            return new RecommendViewHolder(parent);
        } else if (viewType == ListItem.TYPE_SECTION_TITLE) {
            return new SectionViewHolder(parent);
        } else if (viewType == ListItem.TYPE_DIVIDER) {
            return new DividerViewHolder(parent);
        }
        return null;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecommendViewHolder) {
            bindRecommend(position, (RecommendViewHolder) holder);
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(items.get(position));
        }
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    private void bindRecommend(int position, RecommendViewHolder vh) {
        // Hides the divider on the last row only: with four items, position 3 hides it while
        // positions 1 and 2 show it.
        if (getItemCount() == position + 1) {
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }

        ListItem listItem = items.get(position);
        NRecommendContact contact = listItem.contact;
        // A contact with no user gets id 0, and the profile and add actions then receive that 0.
        final long userId = contact.user != null ? contact.user.id : 0;
        // Visibilities are set on each path because a recycled holder keeps whatever its previous
        // row left.
        vh.name.setVisibility(View.VISIBLE);
        if (contact.user != null) {
            vh.name.setText(contact.user.name);
            if (TextUtils.isEmpty(contact.message)) {
                vh.reason.setVisibility(View.GONE);
            } else {
                vh.reason.setText(contact.message);
                vh.reason.setVisibility(View.VISIBLE);
            }
        } else {
            vh.reason.setVisibility(View.GONE);
        }

        vh.addFriend.setVisibility(View.GONE);
        vh.itemView.setOnClickListener(v -> Navigator.openUserProfile(v.getContext(), userId));

        // added chooses between the status label and the add button, so a row shows one or the
        // other.
        if (contact.added) {
            vh.addFriend.setVisibility(View.GONE);
            vh.applyStatus.setVisibility(View.VISIBLE);
            vh.applyStatus.setText(R.string.contacts_toast_isAdded_title);
        } else {
            vh.applyStatus.setVisibility(View.GONE);
            vh.addFriend.setVisibility(View.VISIBLE);
            vh.addFriend.setText(R.string.contacts_action_addFriend_title2);
        }

        vh.addFriend.setOnClickListener(v -> {
            addFriend(userId, vh, position);
        });

        vh.applyStatus.setText(R.string.contacts_toast_isAdded_title);
        if (contact.user != null) {
            // The avatar is loaded only when a user is present.
            avatarLoader.load(contact.user.toUser(), vh.avatar, 2);
        }

        if(appModel.getUid() == userId){ //this recommend is myself, hide the add button
            vh.addFriend.setVisibility(View.GONE);
        }
    }

    private void addFriend(long userId, RecommendViewHolder vh, int position) {
        // The contact is captured before the request, so the response updates this object even if
        // items is rebuilt in the meantime; its row is then found again through contacts.indexOf.
        final Context context = vh.itemView.getContext();
        final NRecommendContact contact = items.get(position).contact;
        ContactRepository.addFriend(apiService, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ActivitySubscriber(context) {
                @Override public void onNext(Object o) {
                    handleResponse((NResponse) o);
                }

                public void handleResponse(NResponse response) {
                    // Only code 0 counts as success; any other code leaves the row unchanged here.
                    if (response.code == 0) {
                        contact.added = true;
                        int index = contacts.indexOf(contact);
                        // indexOf returns -1 when contacts no longer holds this contact, and then
                        // no row is refreshed; otherwise the +1 skips the title, so the contact at
                        // index 1 refreshes position 2.
                        if (index >= 0) {
                            notifyItemChanged(index + 1);
                        }
                    }
                }
            });
    }

    /**
     * One entry of items: either a section title with title set, or a contact row with contact
     * set; viewType selects the holder type.
     */
    private static final class ListItem {
        public static final int TYPE_CONTACT = 3;
        public static final int TYPE_SECTION_TITLE = 4;
        public static final int TYPE_DIVIDER = 5;

        NRecommendContact contact = null;
        String title;

        int viewType;

        private ListItem(int viewType) {
            this.viewType = viewType;
        }

        public static ListItem ofContact(NRecommendContact contact) {
            ListItem li = new ListItem(TYPE_CONTACT);
            li.contact = contact;
            return li;
        }

        public static ListItem ofTitle(String title) {
            ListItem li = new ListItem(TYPE_SECTION_TITLE);
            li.title = title;
            return li;
        }
    }

    /**
     * bind casts itemView directly to TextView, so this layout's root must be the TextView itself.
     */
    static class SectionViewHolder extends BaseViewHolder {

        public SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_recommend_friend_section);
        }

        public void bind(ListItem listItem) {
            ((TextView)itemView).setText(listItem.title);
        }
    }

    static class RecommendViewHolder extends BaseViewHolder {

        @BindView(R.id.friend_avatar)
        ImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.reason)
        TextView reason;
        @BindView(R.id.apply_status)
        TextView applyStatus;
        @BindView(R.id.add_friend)
        Button addFriend;
        @BindView(R.id.my_friends_item_divider)
        View divider;

        public RecommendViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_recommend_friend);

            ButterKnife.bind(this, itemView);
            // The divider starts hidden; bindRecommend shows it on every row but the last.
            divider.setVisibility(View.GONE);
        }

    }

    static class DividerViewHolder extends BaseViewHolder {

        public DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_recommend_friend_section_divider);
        }
    }
}
