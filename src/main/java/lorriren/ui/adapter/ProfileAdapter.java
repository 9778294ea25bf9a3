/*
 * Shows a user's profile as one scrolling list: a header for the user, then a section title, then
 * each stream entry followed by a divider row. The adapter keeps the raw inputs (the profile and
 * its own list of stream entries) and rebuilds a flat list of typed Item rows in populate()
 * whenever either input changes, then asks RecyclerView to redraw everything. getItemViewType
 * reports each row's type so onCreateViewHolder can build the matching holder, and
 * onBindViewHolder picks the bind call by holder class. Taps are turned into values pushed onto
 * the public PublishSubjects so subscribers can react to them.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.squareup.picasso.Picasso;

import lorriren.App;
import lorriren.model.UserModel;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.model.media.MediaLoader;
import lorriren.AvatarLoader;
import lorriren.ui.converter.FeedFormatter;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.FeedMultiImageView;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import solid.ui.widget.SquareImageView;
import solid.util.L;

import tc.lorriren.R;

public class ProfileAdapter extends
    LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
  /**
   * Log tag, shared with UserViewHolder for its error messages.
   */
  static final String TAG = ProfileAdapter.class.getSimpleName();
  private final Context context;

  private final UserModel userModel;
  private final AvatarLoader avatarLoader;
  private final MediaLoader mediaLoader;
  private final RequestManager requestManager;
  private final FeedFormatter feedFormatter;

  /**
   * Created once per adapter and handed to the holders on every bind, so subscribers keep one
   * stream however often rows are recycled; emits the tapped user, stream id or people id.
   */
  public PublishSubject<User> addFriendEvent = PublishSubject.create();
  public PublishSubject<User> changeRemarkEvent = PublishSubject.create();
  public PublishSubject<Long> gotoStreamEvent = PublishSubject.create();
  public PublishSubject<Long> gotoSearchResultEvent = PublishSubject.create();

  /**
   * Adapter-owned list: setStreamEntrys copies into it and appendFeeds extends it, so the caller's
   * list object is never kept.
   */
  private List<StreamEntry> streamEntrys = new ArrayList<>();
  /**
   * Derived rows, rebuilt from userProfile and streamEntrys by populate(); positions passed to the
   * bind and type methods index into this list.
   */
  private List<Item> items = new ArrayList<>();
  /**
   * Stays null until setUser is called; while null, no header row is produced.
   */
  private NUserProfile userProfile;

  public ProfileAdapter(Context context, RequestManager glideRequestManager) {
    this.context = context;
    this.userModel =
        (UserModel) App.getInstance().getBean("user_model");
    this.avatarLoader = new AvatarLoader(context);
    this.mediaLoader = new MediaLoader(context);
    this.requestManager = glideRequestManager;
    feedFormatter = new FeedFormatter(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    // Any type other than user, stream or section (in practice TYPE_ITEM_DIVIDER) gets a divider
    // holder.
    return (viewType == Item.TYPE_ITEM_USER) ? new UserViewHolder(parent)
        : viewType == Item.TYPE_ITEM_STREAM ? new StreamViewHolder(parent)
            : viewType == Item.TYPE_ITEM_SECTION ? new SectionViewHolder(parent)
                : new DividerViewHolder(parent);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The header binds from the adapter's userProfile field rather than from the row's Item, so it
    // always reflects the latest setUser call.
    if (holder instanceof UserViewHolder) {
      UserViewHolder.class.cast(holder)
          .update(avatarLoader, context, userProfile, addFriendEvent,
              changeRemarkEvent, gotoSearchResultEvent);
    } else if (holder instanceof StreamViewHolder) {
      StreamViewHolder.class.cast(holder)
          .bind(context, mediaLoader, userModel, items.get(position).streamEntry,
              requestManager, feedFormatter, gotoStreamEvent);
    } else if (holder instanceof SectionViewHolder) {
      SectionViewHolder.class.cast(holder).bind(items.get(position));
    } else {
      L.e(TAG, "unknown type of view holder");
    }
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }

  /**
   * Each setter rebuilds every row and refreshes the whole list, so no per-item change animations
   * run.
   */
  public void setUser(NUserProfile userProfile) {
    this.userProfile = userProfile;
    populate();
    notifyDataSetChanged();
  }

  /**
   * Clearing first makes this a full replacement, unlike appendFeeds.
   */
  public void setStreamEntrys(List<StreamEntry> streamEntrys) {
    this.streamEntrys.clear();
    this.streamEntrys.addAll(streamEntrys);
    populate();
    notifyDataSetChanged();
  }

  public void appendFeeds(List<StreamEntry> newStreamEntries) {
    streamEntrys.addAll(newStreamEntries);
    populate();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Example: with a profile and two entries the rows are user, section, stream, divider, stream,
   * divider, giving a count of 6; with no entries no section title is added, and with no profile
   * the section title sits at position 0.
   */
  private void populate() {
    items.clear();

    if (userProfile != null) {
      items.add(Item.fromUser(userProfile));
    }

    for (int i = 0; i < streamEntrys.size(); i++) {
      StreamEntry streamEntry = streamEntrys.get(i);
      // The section title is inserted once, just before the first entry.
      if (i == 0) {
        items.add(Item.fromSection(context.getString(R.string.share_time)));
      }
      items.add(Item.fromStream(streamEntry));
      items.add(Item.fromDivider());
    }
  }

  /**
   * One list row; only the field that matches type is filled, the others stay null.
   */
  static final class Item {
    public static final int TYPE_ITEM_USER = 1;
    public static final int TYPE_ITEM_STREAM = 2;
    public static final int TYPE_ITEM_SECTION = 3;
    public static final int TYPE_ITEM_DIVIDER = 4;

    public int type;
    public NUserProfile nUserProfile;
    public StreamEntry streamEntry;
    public String str;

    public static Item fromUser(NUserProfile userProfile) {
      Item item = new Item();
      item.type = TYPE_ITEM_USER;
      item.nUserProfile = userProfile;
      return item;
    }

    public static Item fromStream(StreamEntry streamEntry) {
      Item item = new Item();
      item.type = TYPE_ITEM_STREAM;
      item.streamEntry = streamEntry;
      return item;
    }

    public static Item fromSection(String title) {
      Item item = new Item();
      item.type = TYPE_ITEM_SECTION;
      item.str = title;
      return item;
    }

    public static Item fromDivider() {
      Item item = new Item();
      item.type = TYPE_ITEM_DIVIDER;
      return item;
    }

    private Item() {
    }
  }

  public class UserViewHolder extends AbsLayoutIdRecyclerViewHolder {
    @Bind(R.id.avatar)
    AvatarView photo;

    @Bind(R.id.name)
    TextView screenName;

    @Bind(R.id.name_info)
    TextView nameInfo;

    @Bind(R.id.add_friend)
    TextView addFriend;

    @Bind(R.id.set_label)
    View labelBtn;

    @Bind(R.id.contain_image0)
    SquareImageView image0;

    @Bind(R.id.contain_image1)
    SquareImageView image1;

    @Bind(R.id.contain_image2)
    SquareImageView image2;

    @Bind(R.id.face_layout)
    LinearLayout faceLayout;

    @Bind(R.id.gender)
    ImageView gender;

    /**
     * Face thumbnail views in display order; filled in the constructor after view binding.
     */
    private List<SquareImageView> imageViewList = new ArrayList<>();

    public UserViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_profile_user);
      // Binding has to happen before the views are added to imageViewList, or the list would hold
      // nulls.
      ButterKnife.bind(this, itemView);
      imageViewList.add(image0);
      imageViewList.add(image1);
      imageViewList.add(image2);
    }

    public void update(AvatarLoader loader, Context context,
        final NUserProfile userProfile, final PublishSubject<User> addFriendEvent,
        final PublishSubject<User> changeRemarkEvent,
        final PublishSubject<Long> gotoSearchResultEvent) {
      // Returning early leaves the recycled views showing whatever they were last bound to.
      if (userProfile == null || userProfile.user == null) {
        L.e(ProfileAdapter.TAG, "user profile is empty");
        return;
      }
      User _user = userProfile.user.toUser();
      final User user = _user;

      loader.load(_user, photo, 1);

      // Gender 0 hides the icon but keeps its space; a value other than 0, 1 or 2 leaves the icon
      // as it was.
      if (user.gender == 0) {
        gender.setVisibility(View.INVISIBLE);
      } else if (user.gender == 1) {
        gender.setVisibility(View.VISIBLE);
        gender.setImageResource(R.drawable.icon_boy);
      } else if (user.gender == 2) {
        gender.setVisibility(View.VISIBLE);
        gender.setImageResource(R.drawable.icon_girl);
      }

      // Both flags set gives "mutual", only isContact gives "been added" (both disabled); only
      // beContact or neither keeps the button enabled with different add texts.
      if (userProfile.isContact && userProfile.beContact) {
        addFriend.setText(context.getText(R.string.mutual_friend));
        addFriend.setEnabled(false);
      } else if (userProfile.isContact && !userProfile.beContact) {
        addFriend.setText(context.getText(R.string.been_added));
        addFriend.setEnabled(false);
      } else if (!userProfile.isContact && userProfile.beContact) {
        addFriend.setText(context.getText(R.string.add_friend2));
        addFriend.setEnabled(true);
      } else {
        addFriend.setText(context.getText(R.string.add_friend1));
        addFriend.setEnabled(true);
      }

      // The face row is shown only when there is a non-empty URL array.
      if (userProfile.people != null
          && userProfile.people.regionUrlList != null
          && userProfile.people.regionUrlList.length > 0) {
        faceLayout.setVisibility(View.VISIBLE);
        // At most three face images are loaded, one per view in imageViewList. Extra URLs are
        // ignored, and views without a URL are hidden.
        for (int i = 0; i < imageViewList.size(); i++) {
          if (i < userProfile.people.regionUrlList.length) {
            imageViewList.get(i).setVisibility(View.VISIBLE);
            Picasso.with(context).load(userProfile.people.regionUrlList[i])
                .into(imageViewList.get(i));
          } else {
            imageViewList.get(i).setVisibility(View.INVISIBLE);
          }
        }
      } else {
        faceLayout.setVisibility(View.GONE);
      }

      // Listeners are replaced on each bind and capture this bind's user, so a recycled header
      // never emits a previous user.
      addFriend.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          addFriendEvent.onNext(user);
        }
      });

      labelBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          changeRemarkEvent.onNext(user);
        }
      });

      screenName.setText(user.getShowName());
      nameInfo.setText(String.format(context.getString(R.string.name),
          user.name));
      // The label text is built from user.name, but its visibility depends on screenName being
      // non-empty.
      if (!TextUtils.isEmpty(user.screenName)) {
        nameInfo.setVisibility(View.VISIBLE);
      } else {
        nameInfo.setVisibility(View.INVISIBLE);
      }

      // The tap emits the people id of the profile captured at this bind.
      faceLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          gotoSearchResultEvent.onNext(userProfile.people.peopleId);
        }
      });
    }
  }

  static class StreamViewHolder extends AbsLayoutIdRecyclerViewHolder {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.update)
    TextView info;
    @Bind(R.id.debug_info)
    TextView debugInfo;
    @Bind(R.id.new_flag)
    View newFlag;
    @Bind(R.id.pin_flag)
    View pinFlag;
    @Bind(R.id.images)
    FeedMultiImageView imageListView;
    @Bind(R.id.tv_date)
    TextView tvDate;

    public StreamViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_stream_entry);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Looks only in the model's cache; an uncached user yields an empty string, so the formatted
     * line shows no author name.
     */
    private String getUserName(long userId, UserModel userModel) {
      User user = userModel.loadUserFromCache(userId);
      if (user != null) {
        return user.getShowName();
      } else {
        return "";
      }
    }

    void bind(Context context, MediaLoader mediaLoader, UserModel userModel,
        final StreamEntry streamEntry,
        RequestManager requestManager, FeedFormatter feedFormatter, final PublishSubject<Long> gotoStreamEvent) {
      title.setText(streamEntry.stream.name);

      info.setVisibility(View.VISIBLE);
      // Without a feed, only the update time is shown and the new flag is hidden; with a feed, the
      // author, content and time are filled into a string resource and rendered as HTML.
      if (streamEntry.feed == null) {
        String infoText =
            DateUtils.formatUpdateTime(context, streamEntry.stream.dateOrdered);
        info.setText(infoText);
        newFlag.setVisibility(View.GONE);
      } else {
        info.setText(Html.fromHtml(context.getString(R.string.stream_latest_updates, getUserName(streamEntry.feed.userId, userModel), streamEntry.feed.content, DateUtils.formatUpdateTime(context,
                streamEntry.stream.dateOrdered))));
        // Marked new when either the feed or the stream itself is new.
        newFlag.setVisibility(streamEntry.newFeed || streamEntry.newStream ? View.VISIBLE : View.GONE);
      }
      // Always hidden in this list.
      pinFlag.setVisibility(View.GONE);

      // A null covers value hides the image strip; otherwise the covers and the stream's media
      // count are passed together to the image view.
      if (streamEntry.covers != null) {
        imageListView.setVisibility(View.VISIBLE);
        imageListView.setImages(mediaLoader, requestManager,
            new FeedMultiImageView.ImageGroup(streamEntry.covers,
                streamEntry.stream.mediaCount));
      } else {
        imageListView.setVisibility(View.GONE);
      }
      // A date range appears when either bound is non-zero, so a stream with only a start or only
      // an end time still shows one.
      if (streamEntry.stream.fromTime != 0 || streamEntry.stream.toTime != 0) {
        tvDate.setVisibility(View.VISIBLE);
        tvDate.setText(DateUtils.formatStreamDate(streamEntry.stream.fromTime, streamEntry.stream.toTime));
      } else {
        tvDate.setVisibility(View.GONE);
      }

      // Tapping anywhere on the row emits this stream's id.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          gotoStreamEvent.onNext(streamEntry.stream.id);
        }
      });
    }
  }

  static class DividerViewHolder extends AbsLayoutIdRecyclerViewHolder {
    DividerViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_stream_divider);
    }
  }

  /**
   * The section layout's root view is the TextView itself, which is why itemView is cast directly
   * instead of being bound by id.
   */
  static class SectionViewHolder extends AbsLayoutIdRecyclerViewHolder {
    TextView section;

    SectionViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_stream_section);
      section = (TextView) itemView;
    }

    void bind(Item item) {
      section.setText(item.str);
    }
  }
}
