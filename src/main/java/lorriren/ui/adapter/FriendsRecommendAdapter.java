/*
 * Shows recommended contacts under one section header and lets the user send a friend request to
 * each. reset replaces the source list, and populate rebuilds data, a flat list of Item rows whose
 * type field picks the holder. Binding a recommend row fills name, reason and avatar, then shows
 * either the add button or a status label depending on the contact's added flag. Tapping add calls
 * requestFriend; on a zero response code it marks every matching contact as added and switches
 * that row's controls.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NRecommendContact;
import lorriren.model.api.response.NResponse;
import lorriren.presenters.Presenters;
import lorriren.AvatarLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

public class FriendsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Source list passed to reset; the adapter keeps the caller's reference as given and derives
   * data from it.
   */
  private List<NRecommendContact> requests = new ArrayList<>();

  /**
   * Rows actually shown; getItemCount and getItemViewType read it, so it must be rebuilt through
   * populate whenever requests changes.
   */
  private List<Item> data = new ArrayList<>();

  private AvatarLoader avatarLoader;

  private Api api;

  private AppModel appModel;

  /**
   * Api and AppModel are fetched from the App instance by bean name and cast, so App must be set
   * up before the adapter is created.
   */
  public FriendsRecommendAdapter() {
    avatarLoader = new AvatarLoader(App.getInstance());
    api = (Api) App.getInstance().getBean("api");
    appModel = (AppModel) App.getInstance().getBean("app_model");
  }

  /**
   * populate must rebuild data before notifyDataSetChanged makes the list re-read counts and
   * types; three contacts give four rows, the header at 0 and the contacts at 1 to 3.
   */
  public void reset(List<NRecommendContact> newRequests) {
    requests = newRequests;
    populate();
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return viewType == Item.TYPE_RECOMMEND ? new RecommendViewHolder(parent) :
        viewType == Item.TYPE_SECTION ? new SectionViewHolder(parent) :
          viewType == Item.TYPE_SECTION_DIVIDER ? new SectionDividerViewHolder(
              parent) : null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Section divider holders have nothing to bind, so only recommend and section rows are
    // updated.
    if (holder instanceof RecommendViewHolder) {
      onBindRecommend(position, (RecommendViewHolder) holder);
    } else if (holder instanceof SectionViewHolder) {
      ((SectionViewHolder) holder).update(data.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    return data.get(position).type;
  }

  /**
   * Holders are recycled, so each visibility, text and listener is set again on every bind instead
   * of relying on earlier state.
   */
  private void onBindRecommend(int i, final RecommendViewHolder viewHolder) {
    // The last position hides its row divider; every other row shows it.
    if (getItemCount() == i + 1) {
      viewHolder.divider.setVisibility(View.GONE);
    } else {
      viewHolder.divider.setVisibility(View.VISIBLE);
    }
    final NRecommendContact nRecommend = data.get(i).nRecommend;
    // A contact without a user gets id 0, and that id is then used for both the profile tap and
    // the friend request.
    final long id = nRecommend.user != null ? nRecommend.user.id : 0L;
    viewHolder.name.setVisibility(View.VISIBLE);
    if (nRecommend.user != null) {
      viewHolder.name.setText(nRecommend.user.name);
      // The reason line shows only for a non-empty message; a missing user hides it as well.
      if (TextUtils.isEmpty(nRecommend.message)) {
        viewHolder.reason.setVisibility(View.GONE);
      } else {
        viewHolder.reason.setText(nRecommend.message);
        viewHolder.reason.setVisibility(View.VISIBLE);
      }
    } else {
      viewHolder.reason.setVisibility(View.GONE);
    }

    viewHolder.addFriend.setVisibility(View.GONE);

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NavUtils.gotoProfile(v.getContext(), id);
      }
    });

    // added chooses which control is visible: the status label when true, the add button
    // otherwise.
    if (nRecommend.added) {
      viewHolder.addFriend.setVisibility(View.GONE);
      viewHolder.applyStatus.setVisibility(View.VISIBLE);
      viewHolder.applyStatus.setText(R.string.be_friend);
    } else {
      viewHolder.applyStatus.setVisibility(View.GONE);
      viewHolder.addFriend.setVisibility(View.VISIBLE);
      viewHolder.addFriend.setText(R.string.user_profile_add_friend);
    }

    // The listener captures this row's id and holder, so the request result updates the holder
    // that was tapped.
    viewHolder.addFriend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestFriend(id, viewHolder);
      }
    });

    viewHolder.applyStatus.setText(R.string.be_friend);
    if (nRecommend.user != null) {
      avatarLoader.load(nRecommend.user.toUser(), viewHolder.avatar, 2);
    }
    // Runs last so it overrides the added branch: when the uid from AppModel equals the row's id,
    // the add button stays hidden.
    if (appModel.getUid() == id) {
      viewHolder.addFriend.setVisibility(View.GONE);
    }
  }

  private void populate() {
    // Clearing first keeps rows of the previous list from staying; the header is always at index
    // 0, so an empty requests list still gives a count of 1.
    data.clear();
    data.add(Item.toSection("你可能认识的人"));
    for (NRecommendContact nRecommend : requests) {
      data.add(Item.toPeople(nRecommend));
    }
  }

  final void requestFriend(final long userId, final RecommendViewHolder viewHolder) {
    final Context context = viewHolder.itemView.getContext();
    // The request runs on the io scheduler and results arrive on the main thread, which the view
    // updates in onNext need; errors go to ToastErrorSubscriber.
    Presenters.requestFriend(api, userId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ToastErrorSubscriber<NResponse>(context) {
          @Override
          public void onNext(NResponse nResponse) {
            // Only code 0 counts as success; any other code leaves the data and the row unchanged.
            if (nResponse.code == 0) {
              // Scans all rows because the same user id may appear more than once; the header row
              // has a null nRecommend and is skipped. Setting added here makes later rebinds show
              // the status label.
              for (Item item : data) {
                if (item.nRecommend != null && item.nRecommend.user != null
                    && item.nRecommend.user.id == userId) {
                  item.nRecommend.added = true;
                }
              }
              viewHolder.addFriend.setVisibility(View.GONE);
              viewHolder.applyStatus.setVisibility(View.VISIBLE);
              viewHolder.applyStatus.setText(R.string.be_friend);
            }
          }
        });
  }

  static class RecommendViewHolder extends AbsLayoutIdRecyclerViewHolder {

    @Bind(R.id.friend_avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.reason)
    TextView reason;
    @Bind(R.id.apply_status)
    TextView applyStatus;
    @Bind(R.id.add_friend)
    Button addFriend;
    @Bind(R.id.my_friends_item_divider)
    View divider;

    /**
     * Fields are bound right after inflation, and the divider starts hidden until onBindRecommend
     * sets it from the row position.
     */
    public RecommendViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_recommend_friend);
      ButterKnife.bind(this, itemView);
      divider.setVisibility(View.GONE);
    }
  }

  static class SectionViewHolder extends AbsLayoutIdRecyclerViewHolder {

    public SectionViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_recommend_friend_section);
    }

    /**
     * Requires the section layout's root view to be a TextView, since the cast fails otherwise.
     */
    public void update(Item item) {
      ((TextView) itemView).setText(item.header);
    }
  }

  static class SectionDividerViewHolder extends AbsLayoutIdRecyclerViewHolder {

    public SectionDividerViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_recommend_friend_section_divider);
    }
  }

  /**
   * Row model: type selects the holder, nRecommend is set only by toPeople and header only by
   * toSection.
   */
  static final class Item {
    static final int TYPE_SEARCH = 1;
    static final int TYPE_CONTACT = 2;
    static final int TYPE_RECOMMEND = 3;
    static final int TYPE_SECTION = 4;
    static final int TYPE_SECTION_DIVIDER = 5;

    int type;
    NRecommendContact nRecommend = null;

    String header;

    public static Item toSearch() {
      return new Item(Item.TYPE_SEARCH);
    }

    public static Item toContact() {
      return new Item(Item.TYPE_CONTACT);
    }

    public static Item toPeople(NRecommendContact nRecommend) {
      Item r = new Item(Item.TYPE_RECOMMEND);
      r.nRecommend = nRecommend;
      return r;
    }

    public static Item toSection(String header) {
      Item r = new Item(Item.TYPE_SECTION);
      r.header = header;
      return r;
    }

    public static Item toSectionDivider() {
      return new Item(Item.TYPE_SECTION_DIVIDER);
    }

    private Item(int type) {
      this.type = type;
    }
  }
}
