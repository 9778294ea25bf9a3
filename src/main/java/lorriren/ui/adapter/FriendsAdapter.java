/*
 * A RecyclerView adapter for the friends list, with two fixed rows before the friends. Position 0
 * is a blank spacer as tall as the action bar, position 1 is an entry row that opens recommended
 * contacts, and position n shows currentFriends at n - 2. reset and onQueryChange swap in a new
 * list and refresh everything, and the two differ only in whether the extra detail line may show.
 * hidePlaceholder and showPlaceholder set both fixed rows to zero or normal height. Friend rows
 * show a letter only where a new first letter starts, and tapping a friend publishes that User on
 * selectFriendEvent.
 */
package lorriren.ui.adapter;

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
import lorriren.ui.bean.RedDotSpirit;
import lorriren.AvatarLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.ui.widget.RedDotView;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

import solid.util.Lists;

import tc.lorriren.R;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements FuzzyGrepSearchBox.OnQueryChangeListener {

  /**
   * Replaced by reference on every reset or query. List index i is bound at adapter position i +
   * 2.
   */
  private List<User> currentFriends = new ArrayList<>();

  PublishSubject<User> selectFriendEvent = PublishSubject.create();
  /**
   * These match positions 0 and 1, because getItemViewType returns the position itself.
   */
  private static final int PLACEHOLDER = 0;
  private static final int APPLY = 1;
  /**
   * When true, both the spacer row and the entry row are bound with height 0.
   */
  private boolean hidePlaceholder = false;
  /**
   * Set to true by onQueryChange and to false by reset. It decides whether the detail line may
   * appear on friend rows.
   */
  private boolean showUserDetail = false;
  private AvatarLoader avatarLoader = new AvatarLoader(App.getInstance());

  public FriendsAdapter() {
  }

  public void reset(List<User> currentFriends) {
    showUserDetail = false;
    this.currentFriends = currentFriends;
    notifyDataSetChanged();
  }

  public Observable<User> selectFriendEvent() {
    return selectFriendEvent;
  }

  /**
   * The spacer is a plain View with no content. Its height starts as actionbar_height and is
   * adjusted again in onBindViewHolder.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == PLACEHOLDER) {
      View itemView = new View(parent.getContext());
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
          RecyclerView.LayoutParams.MATCH_PARENT, parent.getResources()
          .getDimensionPixelSize(R.dimen.actionbar_height));
      itemView.setLayoutParams(layoutParams);
      holder = new PlaceholderViewHolder(itemView);
    } else if (APPLY == viewType) {
      holder = new FriendsApplyItemViewHolder(parent);
    } else {
      holder = new FriendItemViewHolder(parent);
    }

    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PlaceholderViewHolder) {
      // The layout params are set again after changing the height so the view is laid out at the
      // new size.
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      if (hidePlaceholder) {
        layoutParams.height = 0;
        holder.itemView.setLayoutParams(layoutParams);
      } else {
        layoutParams.height =
            holder.itemView.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        holder.itemView.setLayoutParams(layoutParams);
      }
    } else if (holder instanceof FriendsApplyItemViewHolder) {
      // The listener is set on every bind. Each new one replaces the last, so taps never pile up.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          NavUtils.gotoRecommendContacts(v.getContext());
        }
      });
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      if (hidePlaceholder) {
        layoutParams.height = 0;
        holder.itemView.setLayoutParams(layoutParams);
      } else {
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(layoutParams);
      }
    } else if (holder instanceof FriendItemViewHolder) {
      FriendItemViewHolder userHolder = (FriendItemViewHolder) holder;
      // The last position is the last friend, and its divider is hidden.
      if (getItemCount() - 1 == position) {
        userHolder.divider.setVisibility(View.GONE);
      } else {
        userHolder.divider.setVisibility(View.VISIBLE);
      }
      // The 2 skips the spacer and entry rows that sit before the friends.
      final User user = currentFriends.get(position - 2);
      userHolder.userName.setText(user.getShowName());
      // The line shows only in search mode and only when screenName is not empty, but its text is
      // built from user.name.
      if (showUserDetail && !TextUtils.isEmpty(user.screenName)) {
        userHolder.userInfo.setVisibility(View.VISIBLE);
        userHolder.userInfo.setText(userHolder.userInfo.getContext()
            .getString(R.string.name_info, user.name));
      } else {
        userHolder.userInfo.setVisibility(View.GONE);
      }
      // The apply status is hidden on every friend row in this adapter.
      userHolder.applyStatus.setVisibility(View.GONE);
      avatarLoader.load(user, userHolder.avatar, 2);
      // The index is worked out on list positions, so the same 2 offset is taken off here.
      String friendIndexStr = getFriendIndex(position - 2);
      userHolder.friendIndex.setText(friendIndexStr);
      userHolder.friendIndex.setVisibility(TextUtils.isEmpty(friendIndexStr) ? View.GONE : View.VISIBLE);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          selectFriendEvent.onNext(user);
        }
      });
    }
  }

  @Override public int getItemCount() {
    // Adds the two fixed rows, so an empty friend list still shows 2 rows.
    return currentFriends.size() + 2;
  }

  /**
   * Every position is its own view type. Types 0 and 1 pick the fixed rows and every other value
   * falls through to a friend row. As a result, RecyclerView only reuses a holder for the same
   * position.
   */
  @Override public int getItemViewType(int position) {
    return position;
  }

  /**
   * Only the users are used; the phone contacts are ignored.
   */
  @Override public void onQueryChange(List<User> users, List<SingleContact> phones) {
    currentFriends = users;
    showUserDetail = true;
    notifyDataSetChanged();
  }

  public void hidePlaceholder() {
    hidePlaceholder = true;
    notifyDataSetChanged();
  }

  public void showPlaceholder() {
    hidePlaceholder = false;
    notifyDataSetChanged();
  }

  /**
   * Compares the first letter with the previous friend's. For friends starting A, A and B, the
   * results are "A", "", "B". Groups look right only if the list is ordered by that letter;
   * otherwise a letter can appear again further down.
   */
  private String getFriendIndex(int pos) {
    String friendIndex;
    if (pos == 0) {
      friendIndex = getFirstLetter(currentFriends.get(pos));
    } else {
      String prevFirstLetter = getFirstLetter(currentFriends.get(pos - 1));
      String curFirstLetter = getFirstLetter(currentFriends.get(pos));
      friendIndex = TextUtils.equals(prevFirstLetter, curFirstLetter) ? "" : curFirstLetter;
    }
    return friendIndex;
  }

  /**
   * Takes the first character of the first pinyin entry and upper-cases it. If there is no pinyin
   * entry, it gives "A".
   */
  private String getFirstLetter(User user) {
    String index = "A";
    String[] pinyinArray = user.getShowNamePinyin();
    if (!Lists.isEmpty(pinyinArray)) {
      index = String.valueOf(pinyinArray[0].charAt(0)).toUpperCase();
    }
    return index;
  }

  /**
   * Inflates item_friends and binds its views through ButterKnife.
   */
  static class FriendItemViewHolder extends AbsLayoutIdRecyclerViewHolder {

    @Bind(R.id.friend_avatar) ImageView avatar;
    @Bind(R.id.friend_index) TextView friendIndex;
    @Bind(R.id.user_name) TextView userName;
    @Bind(R.id.contact_friend) TextView userInfo;
    @Bind(R.id.my_friends_item_divider) View divider;
    @Bind(R.id.apply_status) TextView applyStatus;

    public FriendItemViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_friends);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Finds each required view by id and casts it where needed; divider is kept as a plain View.
     * unbind nulls all six fields.
     */
    public static class ViewBinder<T extends FriendItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.avatar =
            finder.castView(finder.findRequiredView(source, R.id.friend_avatar, "field 'avatar'"),
                R.id.friend_avatar, "field 'avatar'");
        target.friendIndex = finder.castView(
            finder.findRequiredView(source, R.id.friend_index, "field 'friendIndex'"),
            R.id.friend_index, "field 'friendIndex'");
        target.userName =
            finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userName'"),
                R.id.user_name, "field 'userName'");
        target.userInfo =
            finder.castView(finder.findRequiredView(source, R.id.contact_friend, "field 'userInfo'"),
                R.id.contact_friend, "field 'userInfo'");
        target.divider =
            finder.findRequiredView(source, R.id.my_friends_item_divider, "field 'divider'");
        target.applyStatus = finder.castView(
            finder.findRequiredView(source, R.id.apply_status, "field 'applyStatus'"),
            R.id.apply_status, "field 'applyStatus'");
      }

      @Override public void unbind(T target) {
        target.avatar = null;
        target.friendIndex = null;
        target.userName = null;
        target.userInfo = null;
        target.divider = null;
        target.applyStatus = null;
      }
    }
  }

  static class FriendsApplyItemViewHolder extends AbsLayoutIdRecyclerViewHolder {

    @Bind(R.id.apply_number) RedDotView newFriendsDot;

    public FriendsApplyItemViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_friends_apply);
      ButterKnife.bind(this, itemView);
      // The red dot follows recommendsDotEvent from the "reddot_spirit" bean. The subscription is
      // held while this row is attached to a window.
      final RedDotSpirit spirit = (RedDotSpirit) App.getInstance().getBean("reddot_spirit");
      itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        private Subscription subscription;

        @Override public void onViewAttachedToWindow(View v) {
          // The null check keeps a second attach callback from adding a second subscription.
          if (subscription == null) {
            subscription = spirit.recommendsDotEvent.subscribe(newFriendsDot.getAction());
          }
        }

        @Override public void onViewDetachedFromWindow(View v) {
          if (subscription != null) {
            subscription.unsubscribe();
            // Clearing the field lets the next attach subscribe again.
            subscription = null;
          }
        }
      });
    }

    /**
     * Binds the red-dot view by id; unbind clears it.
     */
    public static class ViewBinder<T extends FriendsApplyItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.newFriendsDot = finder.castView(
            finder.findRequiredView(source, R.id.apply_number, "field 'newFriendsDot'"),
            R.id.apply_number, "field 'newFriendsDot'");
      }

      @Override public void unbind(T target) {
        target.newFriendsDot = null;
      }
    }
  }

  /**
   * Holds no views of its own. Its height is the only thing set during binding.
   */
  static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
