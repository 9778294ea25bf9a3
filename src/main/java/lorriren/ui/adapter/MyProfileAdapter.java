/*
 * Feeds a load-more list that shows a profile header followed by a titled list of streams. The
 * adapter keeps the profile and the stream entries apart, and populate flattens both into a list
 * of Item rows tagged user, section, stream or divider. getItemViewType reads that tag to pick a
 * holder, and onBindViewHolder fills it. Each setter rebuilds the rows and refreshes the whole
 * list, and taps on the face strip or on a stream row are sent out as ids through two public
 * subjects that callers subscribe to.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MyProfileAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MyProfileAdapter";

    private UserModel userModel;
    private AvatarLoader avatarLoader;
    private MediaLoader mediaLoader;
    private FeedFormatter feedFormatter;
    /**
     * Emits a people id each time the header's face strip is tapped; subscribers receive it from
     * onNext inside the click handler.
     */
    public PublishSubject<Long> gotoSearchResultEvent = PublishSubject.create();
    /**
     * Emits the id of a stream each time its row is tapped.
     */
    public PublishSubject<Long> gotoStreamEvent = PublishSubject.create();
    private LayoutInflater inflater;
    private RequestManager requestManager;

    /**
     * Null until setUser is called, and while it is null populate adds no header row.
     */
    private NUserProfile userProfile;
    /**
     * Flat row model rebuilt by populate; each adapter position is the index into this list.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Kept apart from items so populate can rebuild every row after either the profile or the
     * entries change.
     */
    private List<StreamEntry> streamEntrys = new ArrayList<>();
    private final Context context;

    public MyProfileAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        // Fetched by name from the application's bean registry and cast; stream rows use it only
        // to look up a feed author's name.
        userModel = (UserModel) App.getInstance().getBean("user_model");
        avatarLoader = new AvatarLoader(context);
        inflater = LayoutInflater.from(context);
        mediaLoader = new MediaLoader(context);
        this.requestManager = requestManager;
        feedFormatter = new FeedFormatter(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than user, stream or section, which includes the divider tag 4, gets a
        // DividerViewHolder.
        if (viewType == Item.TYPE_ITEM_USER) {
            return new UserViewHolder(inflater.inflate(R.layout.item_profile_me, parent, false));
        } else if (viewType == Item.TYPE_ITEM_STREAM) {
            return new StreamViewHolder(parent);
        } else if (viewType == Item.TYPE_ITEM_SECTION) {
            return new SectionViewHolder(parent);
        } else {
            return new DividerViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the bind path; the header binds from the adapter's profile
        // field, and divider holders have nothing to bind and reach the final branch.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).update(avatarLoader, context, userProfile, gotoSearchResultEvent);
        } else if (holder instanceof StreamViewHolder) {
            ((StreamViewHolder) holder).bind(context, mediaLoader, userModel, items.get(position).streamEntry, requestManager, feedFormatter, gotoStreamEvent);
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(items.get(position));
        } else {
            L.e(TAG, "unknown view holder");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each Item's type constant doubles as the RecyclerView view type.
        return items.get(position).type;
    }

    /**
     * Passing null removes the header row on the next rebuild.
     */
    public void setUser(NUserProfile user) {
        this.userProfile = user;
        populate();
        notifyDataSetChanged();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the argument do not
     * show until another setter runs.
     */
    public void setStreamEntrys(List<StreamEntry> streamEntries) {
        streamEntrys.clear();
        streamEntrys.addAll(streamEntries);
        populate();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current entries but still rebuilds every row and refreshes the whole list.
     */
    public void appendFeeds(List<StreamEntry> feeds) {
        streamEntrys.addAll(feeds);
        populate();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With a profile and two entries the rows become user, section, stream, divider, stream,
     * divider, six in all; with no entries there is no section row, only the header if a profile
     * is set.
     */
    private void populate() {
        items.clear();
        if (userProfile != null) {
            items.add(Item.fromUser(userProfile));
        }

        for (int i = 0; i < streamEntrys.size(); i++) {
            // The section title, the my_time string, is added once, just before the first entry.
            if (i == 0) {
                items.add(Item.fromSection(context.getString(R.string.my_time)));
            }
            items.add(Item.fromStream(streamEntrys.get(i)));
            // Every stream row is followed by a divider, including the last.
            items.add(Item.fromDivider());
        }
    }

    /**
     * Declared non-static, so each instance keeps a reference to the enclosing adapter, unlike the
     * other holders.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        AvatarView photo;
        @Bind(R.id.name)
        TextView screenName;
        @Bind(R.id.mobile_info)
        TextView mobile;
        @Bind(R.id.contain_image0)
        SquareImageView image0;
        @Bind(R.id.contain_image1)
        SquareImageView image1;
        @Bind(R.id.contain_image2)
        SquareImageView image2;
        @Bind(R.id.face_layout)
        LinearLayout faceLayout;

        /**
         * Fixed order of the three face slots, which update fills by index from the region URLs.
         */
        private List<SquareImageView> imageViewList = new ArrayList<>();

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // This must follow ButterKnife.bind, since before it the three image fields are still
            // null.
            imageViewList.add(image0);
            imageViewList.add(image1);
            imageViewList.add(image2);
        }

        public void update(AvatarLoader avatarLoader, Context context, final NUserProfile userProfile, final PublishSubject<Long> gotoSearchResultEvent) {
            // Does nothing when the profile or its user is missing, leaving the views as they
            // were.
            if (userProfile != null && userProfile.user != null) {
                User user = userProfile.user.toUser();
                avatarLoader.load(user, photo, 1);
                mobile.setVisibility(View.GONE);
                if (userProfile.people != null && userProfile.people.regionUrlList != null && userProfile.people.regionUrlList.length > 0) {
                    faceLayout.setVisibility(View.VISIBLE);
                    // With two region URLs, slots 0 and 1 load them through Picasso and slot 2
                    // turns INVISIBLE, which keeps its space; URLs past the third are not shown.
                    for (int i = 0; i < imageViewList.size(); i++) {
                        if (i < userProfile.people.regionUrlList.length) {
                            imageViewList.get(i).setVisibility(View.VISIBLE);
                            Picasso.with(context).load(userProfile.people.regionUrlList[i]).into(imageViewList.get(i));
                        } else {
                            imageViewList.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    faceLayout.setVisibility(View.GONE);
                }
                screenName.setText(user.name);
                faceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the people id from the profile captured when update ran.
                        gotoSearchResultEvent.onNext(userProfile.people.peopleId);
                    }
                });
            }
        }
    }

    /**
     * Inflates item_stream_entry through its base class; bind runs again on every reuse, so each
     * view's visibility is set on both branches.
     */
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
         * Reads the author from the user model's cache only, and a user not found there yields an
         * empty name.
         */
        private String getUserName(long userId, UserModel userModel) {
            User user = userModel.loadUserFromCache(userId);
            return user != null ? user.getShowName() : "";
        }

        void bind(Context context, MediaLoader mediaLoader, UserModel userModel, final StreamEntry streamEntry, RequestManager requestManager,
                  FeedFormatter feedFormatter, final PublishSubject<Long> gotoStreamEvent) {
            title.setText(streamEntry.stream.name);

            info.setVisibility(View.VISIBLE);
            // Without a latest feed the info line shows only the formatted ordering time; with
            // one, the stream_latest_updates string is filled with the author name, the feed
            // content and that time, then parsed as HTML.
            if (streamEntry.feed == null) {
                info.setText(DateUtils.formatUpdateTime(context, streamEntry.stream.dateOrdered));
                newFlag.setVisibility(View.GONE);
            } else {
                info.setText(Html.fromHtml(context.getString(R.string
                        .stream_latest_updates, getUserName(streamEntry.feed.userId, userModel), streamEntry.feed.content, DateUtils.formatUpdateTime(context, streamEntry.stream.dateOrdered))));
                // The new flag shows when either the feed or the stream is marked new.
                newFlag.setVisibility(streamEntry.newFeed || streamEntry.newStream ? View.VISIBLE : View.GONE);
            }

            pinFlag.setVisibility(streamEntry.stream.pin ? View.VISIBLE : View.GONE);
            pinFlag.setVisibility(View.GONE);
            if (streamEntry.covers != null) {
                imageListView.setVisibility(View.VISIBLE);
                // The cover images go to the multi-image view together with the stream's total
                // media count.
                imageListView.setImages(mediaLoader, requestManager, new FeedMultiImageView.ImageGroup(streamEntry.covers, streamEntry.stream.mediaCount));
            } else {
                imageListView.setVisibility(View.GONE);
            }
            // A date range shows only when fromTime or toTime is nonzero, and then
            // formatStreamDate gets both.
            if (streamEntry.stream.fromTime == 0 && streamEntry.stream.toTime == 0) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(DateUtils.formatStreamDate(streamEntry.stream.fromTime, streamEntry.stream.toTime));
            }
            // A new listener captures this entry, replacing the one left from the holder's
            // previous position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoStreamEvent.onNext(streamEntry.stream.id);
                }
            });
        }
    }

    /**
     * Holds only the inflated divider layout and has no fields to bind.
     */
    static class DividerViewHolder extends AbsLayoutIdRecyclerViewHolder {
        DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_divider);
        }
    }

    static class SectionViewHolder extends AbsLayoutIdRecyclerViewHolder {
        TextView section;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_section);
            // The root of item_stream_section is cast straight to a TextView, so that layout's
            // root view must be one.
            section = (TextView) itemView;
        }

        void bind(Item item) {
            section.setText(item.str);
        }
    }

    /**
     * Tagged row in which only the field matching type is filled, the others staying null;
     * nUserProfile is stored, but the header binds from the adapter's own profile.
     */
    final static class Item {
        public static final int TYPE_ITEM_USER = 1;
        public static final int TYPE_ITEM_STREAM = 2;
        public static final int TYPE_ITEM_SECTION = 3;
        public static final int TYPE_ITEM_DIVIDER = 4;
        public int type;
        public StreamEntry streamEntry;
        public NUserProfile nUserProfile;
        public String str;

        public static Item fromUser(NUserProfile user) {
            Item item = new Item();
            item.type = TYPE_ITEM_USER;
            item.nUserProfile = user;
            return item;
        }

        public static Item fromStream(StreamEntry streamEntry) {
            Item item = new Item();
            item.type = TYPE_ITEM_STREAM;
            item.streamEntry = streamEntry;
            return item;
        }

        public static Item fromSection(String string) {
            Item item = new Item();
            item.type = TYPE_ITEM_SECTION;
            item.str = string;
            return item;
        }

        public static Item fromDivider() {
            Item item = new Item();
            item.type = TYPE_ITEM_DIVIDER;
            return item;
        }

        /**
         * Private, so rows come only from the four factories, each of which sets type.
         */
        private Item() {

        }
    }
}
