/*
 * Feeds the friends screen's RecyclerView from a list of users, which setFriends replaces with a
 * loaded list and onQueryChange with search results, the latter also turning on each row's hint
 * line. The two top rows are never removed: hideHeader and showHeader only flip a flag and rebind,
 * and binding sizes those rows to zero or normal height, so friend positions always stay offset by
 * two. Friend row taps are pushed to clickSubject, and each row's section letter comes from
 * comparing its initial with the previous row's.
 */
package lorriren.ui.feature.contact;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.AvatarLoader;
import lorriren.common.util.CollectionUtils;
import lorriren.Navigator;
import lorriren.R;
import lorriren.ui.bean.RedDotSpirit;
import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;
import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.ui.widget.RedDotView;

import java.util.ArrayList;
import java.util.List;

/**
 * Position 0 is a spacer as tall as the action bar, position 1 the friend-request row, and
 * positions 2 and up one row per friend. Search results replace the list through onQueryChange.
 */
public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FuzzyGrepSearchBox.OnQueryChangeListener {

    private List<User> friends = new ArrayList<>();
    /**
     * Emits the user of a tapped friend row; FriendsActivity subscribes through getClickSubject.
     */
    private PublishSubject<User> clickSubject = PublishSubject.create();
    private boolean headerHidden = false;
    /**
     * True only after onQueryChange; setFriends resets it.
     */
    private boolean showUserInfo = false;

    private AvatarLoader imageLoader = new AvatarLoader(App.getInstance());

    // red dot subscriptions of the apply items, cleared when the activity is destroyed
    public static final CompositeSubscription subscriptions = new CompositeSubscription();

    public void setFriends(List<User> friends) {
        showUserInfo = false;
        // The caller's list is stored as is, not copied; onQueryChange later swaps in another list
        // the same way.
        this.friends = friends;
        notifyDataSetChanged();
    }

    public Observable<User> getClickSubject() {
        return clickSubject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns the position, so type 0 is the spacer, 1 the request row and
        // every higher value a friend row.
        if (0 == viewType) {
            // The spacer is a bare View sized to the action bar height, the same height the
            // activity's scroll listener divides by.
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDimensionPixelSize(R.dimen.actionbar_height)));
            holder = new SpacerViewHolder(view);
        } else if (1 == viewType) {
            holder = new FriendsApplyItemViewHolder(parent);
        } else {
            holder = new FriendItemViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpacerViewHolder) {

            // Both heights are set on every bind because the same layout params object is mutated;
            // without the else branch a zero height would stick after showHeader.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (headerHidden) {
                layoutParams.height = 0;
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = holder.itemView.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
                holder.itemView.setLayoutParams(layoutParams);
            }

        } else if (holder instanceof FriendsApplyItemViewHolder) {
            // Set again on each bind, replacing the previous listener; the tap hands the row's
            // context to Navigator.o.
            holder.itemView.setOnClickListener(v -> {
                Navigator.o(v.getContext());
            });
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (headerHidden) {
                layoutParams.height = 0;
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else if (holder instanceof FriendItemViewHolder) {
            FriendItemViewHolder friendItemViewHolder = (FriendItemViewHolder) holder;
            // The last friend row has no divider: with 3 friends getItemCount is 5, so position 4
            // hides it and positions 2 and 3 keep theirs.
            if (getItemCount() - 1 == position) {
                friendItemViewHolder.divider.setVisibility(View.GONE);
            } else {
                friendItemViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // Subtracts the two header rows, so position 2 reads friends.get(0).
            int realPosition = position - 2;
            User friend = friends.get(realPosition);
            friendItemViewHolder.userName.setText(friend.getShowName());
            // The hint line shows only for search results, and only when friend.screenName is non-empty.
            if (showUserInfo && !TextUtils.isEmpty(friend.screenName)) {
                friendItemViewHolder.userInfo.setVisibility(View.VISIBLE);
                friendItemViewHolder.userInfo.setText(friendItemViewHolder.userInfo.getContext()
                        .getString(R.string.contacts_action_searchViaName, friend.name));
            } else {
                friendItemViewHolder.userInfo.setVisibility(View.GONE);
            }
            friendItemViewHolder.applyStatus.setVisibility(View.GONE);
            imageLoader.load(friend, friendItemViewHolder.avatar, 2);
            // Only the first row of each initial shows its letter; later rows with the same
            // initial get an empty label, and the index view is hidden.
            String label = getSectionLabel(realPosition);
            friendItemViewHolder.friendIndex.setText(label);
            friendItemViewHolder.friendIndex.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
            // The lambda captures this row's friend, so a tap emits the user bound here until the
            // row is bound again.
            holder.itemView.setOnClickListener(v -> {
                clickSubject.onNext(friend);
            });
        }
    }

    @Override
    public int getItemCount() {
        // The two header rows always count, so an empty list still yields 2 items.
        return friends.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a friend row's holder only
        // for the same position.
        return position;
    }

    @Override
    public void onQueryChange(List<User> results, List<SingleContact> contacts) {
        // contacts is ignored; only results are shown, and they stay until setFriends runs again.
        friends = results;
        showUserInfo = true;
        notifyDataSetChanged();
    }

    public void hideHeader() {
        headerHidden = true;
        // notifyDataSetChanged rebinds every row, which is what applies the new spacer and request
        // row heights.
        notifyDataSetChanged();
    }

    public void showHeader() {
        headerHidden = false;
        notifyDataSetChanged();
    }

    static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FriendsApplyItemViewHolder extends BaseViewHolder {
        @BindView(R.id.apply_number)
        RedDotView newFriendsDot;

        public FriendsApplyItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_friends_apply);
            ButterKnife.bind(this, itemView);
            // Each new request row subscribes its red dot view to recommendsDotEvent and adds the
            // subscription to the shared static composite, which FriendsActivity clears in
            // onDestroy.
            Subscription subscription = ((RedDotSpirit)ServiceLocator.a().a("reddot_spirit")).recommendsDotEvent
                    .subscribe(newFriendsDot.getAction());
            subscriptions.add(subscription);
        }
    }

    static class FriendItemViewHolder extends BaseViewHolder {

        @BindView(R.id.friend_avatar)
        ImageView avatar;
        @BindView(R.id.friend_index)
        TextView friendIndex;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.contact_friend)
        TextView userInfo;
        @BindView(R.id.my_friends_item_divider)
        View divider;
        @BindView(R.id.apply_status)
        TextView applyStatus;

        public FriendItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_friends);
            ButterKnife.bind(this, itemView);
        }
    }

    private String getSectionLabel(int position) {
        // With initials A, A, B, positions 0, 1 and 2 get "A", "" and "B"; a list not grouped by
        // initial would show repeated letters.
        if (position == 0) {
            return getInitial(friends.get(position));
        }
        String previous = getInitial(friends.get(position - 1));
        String current = getInitial(friends.get(position));
        if (TextUtils.equals(previous, current)) {
            return "";
        } else {
            return current;
        }
   }

    private String getInitial(User person) {
        // When names is non-empty, names[0] must not be empty, since charAt(0) throws on an empty
        // string.
        String[] names = person.getShowNamePinyin();
        // Falls back to "A" when CollectionUtils.isEmpty(names) is true; otherwise the first character
        // of names[0], upper-cased.
        return CollectionUtils.isEmpty(names) ? "A" : String.valueOf(names[0].charAt(0)).toUpperCase();
    }

}
