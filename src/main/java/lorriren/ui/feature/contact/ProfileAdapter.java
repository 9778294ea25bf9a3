/*
 * Feeds a RecyclerView with a profile screen: one user header row, then, when any streams exist, a
 * section title followed by each stream row paired with a divider. Callers push data through
 * setUserProfile, setStreams and appendStreams; each rebuilds the flat items list from the stored
 * profile and streams, then refreshes the whole list. getItemViewType passes each item's type code
 * to onCreateViewHolder, which picks a holder, and onBindViewHolder fills it. Taps are not acted
 * on here but emitted on public PublishSubjects for subscribers.
 */
package lorriren.ui.feature.contact;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.ImageLoader;
import lorriren.DateFormatter;
import lorriren.AvatarLoader;
import lorriren.StreamCoverLoader;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.common.util.Logger2;
import rx.subjects.PublishSubject;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.model.UserModel;
import lorriren.model.AppModel;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.FeedMultiImageView;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    /**
     * Each tap emits on one of these subjects: the label button sends a User, a stream row sends
     * the stream id, and the face strip sends the people id; userClickSubject is passed to the
     * header holder but emits nothing in the code here.
     */
    public PublishSubject<User> userClickSubject = PublishSubject.create();
    public PublishSubject<User> labelClickSubject = PublishSubject.create();
    public PublishSubject<Long> streamClickSubject = PublishSubject.create();
    public PublishSubject<Long> peopleClickSubject = PublishSubject.create();
    private final Context context;
    /**
     * Holds only the streams that passed the validity check; items is derived from it and from
     * userProfile, and it is the list the adapter positions index.
     */
    private List<StreamItem> streams = new ArrayList<>();
    private List<ListItem> items = new ArrayList<>();
    private NUserProfile userProfile;

    private final AvatarLoader avatarLoader;
    private final MediaLoader mediaLoader;
    private final StreamCoverLoader imageLoader;
    private final UserModel sessionUserModel;
    private final AppModel appModel;
    private final SessionStreamModel streamModel;

    public ProfileAdapter(Context context) {
        this.context = context;
        sessionUserModel = (UserModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_USER_MODEL);
        appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        streamModel = (SessionStreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        avatarLoader = new AvatarLoader(context);
        mediaLoader = new MediaLoader(context);
        imageLoader = new StreamCoverLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Type codes match ListItem: 1 user, 2 stream, 3 section; any other code, including 4,
        // builds a divider.
        if (viewType == 1) {
            UserViewHolder ret = new UserViewHolder(parent);
            viewHolder = ret;
        } else if(viewType == 2) {
            StreamViewHolder ret = new StreamViewHolder(parent);
            viewHolder = ret;

        } else if (viewType == 3) {
            SectionViewHolder ret = new SectionViewHolder(parent);
            viewHolder = ret;
        } else {
            viewHolder = new DividerViewHolder(parent);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header binds from the adapter's userProfile field, which is the same object the
        // type-1 item holds.
        if (holder instanceof UserViewHolder) {
            UserViewHolder.class.cast(holder).bind(avatarLoader, context, userProfile, userClickSubject,labelClickSubject,peopleClickSubject);
        } else if (holder instanceof StreamViewHolder) {
            // Only stream items reach this branch, so items.get(position).stream is set;
            // streamModel and appModel are read inside bind through the outer adapter.
            StreamViewHolder.class.cast(holder).bind(context, mediaLoader, sessionUserModel, items.get(position).stream, imageLoader,
                    streamClickSubject);
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder.class.cast(holder).bind(items.get(position));
        } else {
            // Divider holders also land here, since they need no binding, so this log fires for
            // every divider row.
            Logger2.d("EP_ProfileAdapter", "unknown type of view holder");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the rebuilt items list, so positions and types always refer to the latest rebuild.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passing null drops the header row on rebuild; the stream part stays as it was.
     */
    public void setUserProfile(NUserProfile userProfile) {
        this.userProfile = userProfile;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored streams with the valid ones from the input and rebuilds; an empty input
     * leaves only the header, if any.
     */
    public void setStreams(List<StreamItem> streamItems) {
        streams.clear();
        for (StreamItem item : streamItems) {
            // Invalid streams are dropped here, so they never get a row or a position.
            if (item.stream.isValid()) {
                streams.add(item);
            }
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Adds valid streams after the current ones with no check for duplicates, so an item passed
     * twice appears twice; the whole list is refreshed, not just the new range.
     */
    public void appendStreams(List<StreamItem> streamItems) {
        for (StreamItem item : streamItems) {
            if (item.stream.isValid()) {
                streams.add(item);
            }
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Builds rows in a fixed order: header, one section title, then stream and divider pairs.
     * Example: a profile and 2 valid streams give 6 items, as user, section, stream, divider,
     * stream, divider; with no streams only the user row remains.
     */
    private void rebuildItems() {
        items.clear();

        if (userProfile != null) {
            items.add(ListItem.ofUserProfile(userProfile));
        }

        for (int i = 0; i < streams.size(); i++) {
            // The section title is added once, just before the first stream, so it is absent when
            // there are no streams.
            if (i == 0) {
                items.add(ListItem.ofSection(context.getString(R.string.streams_collection_sharedStream_header)));
            }
            items.add(ListItem.ofStream(streams.get(i)));
            items.add(ListItem.ofDivider());
        }
    }

    // type: 1 user profile, 2 stream, 3 section header, 4 divider
    private static final class ListItem {
        public int type;
        public NUserProfile userProfile;
        public StreamItem stream;
        public String sectionTitle;

        public static ListItem ofUserProfile(NUserProfile userProfile) {
            ListItem ret = new ListItem();
            ret.type = 1;
            ret.userProfile = userProfile;
            return ret;
        }

        public static ListItem ofStream(StreamItem stream) {
            ListItem ret = new ListItem();
            ret.type = 2;
            ret.stream = stream;
            return ret;
        }

        public static ListItem ofSection(String sectionTitle) {
            ListItem ret = new ListItem();
            ret.type = 3;
            ret.sectionTitle = sectionTitle;
            return ret;
        }

        public static ListItem ofDivider() {
            ListItem ret = new ListItem();
            ret.type = 4;
            return ret;
        }
    }

    /**
     * Kept non-static because bind reads streamModel and appModel from the enclosing adapter.
     */
    class StreamViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.update)
        TextView info;
        @BindView(R.id.debug_info)
        TextView debugInfo;
        @BindView(R.id.new_flag)
        View newFlag;
        @BindView(R.id.pin_flag)
        View pinFlag;
        @BindView(R.id.images)
        FeedMultiImageView imageListView;
        @BindView(R.id.tv_date)
        TextView tvDate;

        public StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_entry);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses only the cached user; when it is not cached the name is an empty string in the
         * update text.
         */
        private String getUserName(long userId, UserModel userModel) {
            User user = userModel.loadUserFromCache(userId);
            return user != null ? user.getDisplayName() : "";
        }

        void bind(Context context, MediaLoader mediaLoader, UserModel userModel, StreamItem data,
                  StreamCoverLoader imageLoader, PublishSubject<Long> streamClickSubject) {

            // An empty or null custom name falls back to fallbackName.
            String titleText = TextUtils.isEmpty(data.stream.name) ? data.stream.fallbackName : data.stream.name;
            title.setText(titleText);

            // Forced visible because the row may be recycled; the branch below then chooses
            // between the plain date and the latest-update text.
            info.setVisibility(View.VISIBLE);
            if (data.latestUpdate == null) {
                info.setText(DateFormatter.formatTime(context, data.stream.dateOrdered));
                newFlag.setVisibility(View.GONE);
            } else {
                info.setText(Html.fromHtml(context.getString(R.string.stream_latest_updates,
                        getUserName(data.latestUpdate.userId, userModel), data.latestUpdate.content,
                        DateFormatter.formatTime(context, data.stream.dateOrdered))));
                // The new flag appears only when there is a latest activity and hasNew is
                // true.
                newFlag.setVisibility((data.hasNew(streamModel, appModel)) ? View.VISIBLE : View.GONE);
            }

            // The pin flag is hidden for every stream row.
            pinFlag.setVisibility(View.GONE);

            // A null media list hides the image strip; otherwise the group pairs the loaded medias
            // with the stream's total mediaCount.
            if (data.medias != null) {
                imageListView.setVisibility(View.VISIBLE);
                FeedMultiImageView.ImageGroup imageGroup = new FeedMultiImageView.ImageGroup(data.medias, data.stream.mediaCount);
                imageListView.bindImages(mediaLoader, imageGroup);
            } else {
                imageListView.setVisibility(View.GONE);
            }

            // The date range is hidden only when both ends are 0; fromTime 0 with a nonzero toTime
            // still shows a range.
            if (data.stream.fromTime == 0 && data.stream.toTime == 0) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(DateFormatter.formatRange(data.stream.fromTime, data.stream.toTime));
            }

            // A new listener replaces the old one on each bind, so a recycled row always reports
            // the stream it now shows.
            itemView.setOnClickListener(view -> onItemClicked(streamClickSubject, data, view));
        }

        /**
         * Emits only the stream id; the view argument is ignored.
         */
        final void onItemClicked(PublishSubject streamClickSubject, StreamItem streamItem, View view) {
            streamClickSubject.onNext(streamItem.stream.id);
        }

    }

    public class UserViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar)
        AvatarView photo;
        @BindView(R.id.vip_member_badge)
        ImageView vipMemberBadge;
        @BindView(R.id.name)
        TextView screenName;
        @BindView(R.id.name_info)
        TextView nameInfo;
        @BindView(R.id.contain_image0)
        SquareImageView image0;
        @BindView(R.id.contain_image1)
        SquareImageView image1;
        @BindView(R.id.contain_image2)
        SquareImageView image2;
        @BindView(R.id.set_label)
        View labelBtn;
        @BindView(R.id.face_layout)
        LinearLayout faceLayout;
        @BindView(R.id.gender)
        ImageView gender;
        /**
         * Index i of this list shows region URL i, so the add order in the constructor must match
         * the face slots.
         */
        private List<SquareImageView> squareImages = new ArrayList<>();

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_profile_user);
            ButterKnife.bind(this, itemView);
            squareImages.add(image0);
            squareImages.add(image1);
            squareImages.add(image2);

        }

        public void bind(AvatarLoader avatarLoader, Context context, NUserProfile userData,
                         PublishSubject<User> userClickSubject,
                         PublishSubject<User> labelClickSubject,
                         PublishSubject<Long> peopleClickSubject) {
            // With no profile or no user, nothing is updated, so a reused holder keeps whatever it
            // showed before.
            if (userData == null || userData.user == null) {
                Logger2.d("EP_ProfileAdapter", "user profile is empty");
            } else {
                User user = userData.user.toUser();
                avatarLoader.loadAvatar(user, photo, 1);
                // Gender 0 hides the icon but keeps its space, 1 and 2 pick an icon, and any other
                // value leaves the previous visibility and image in place.
                if (user.gender == 0) {
                    gender.setVisibility(View.INVISIBLE);
                } else if (user.gender == 1) {
                    gender.setVisibility(View.VISIBLE);
                    gender.setImageResource(R.drawable.icon_boy);
                } else if (user.gender == 2) {
                    gender.setVisibility(View.VISIBLE);
                    gender.setImageResource(R.drawable.icon_girl);
                }
                // The face strip shows only when the people data has at least one URL; a null or
                // empty list hides it.
                if (userData.people != null && userData.people.regionUrlList != null && userData.people.regionUrlList.length > 0) {
                    faceLayout.setVisibility(View.VISIBLE);
                    // At most min(3, length) faces are loaded. With 5 URLs the first 3 are shown.
                    // With 2 URLs, image2 is hidden.
                    for (int i = 0; i < squareImages.size(); i++) {
                        if (i < userData.people.regionUrlList.length) {
                            squareImages.get(i).setVisibility(View.VISIBLE);
                            ImageLoader.load(context, userData.people.regionUrlList[i], ImageLoader.defaultOptions(), squareImages.get(i));
                        } else {
                            squareImages.get(i).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    faceLayout.setVisibility(View.GONE);
                }
                labelBtn.setVisibility(View.GONE);
                labelBtn.setOnClickListener(view -> onLabelClicked(labelClickSubject, user, view));
                screenName.setText(user.getDisplayName());
                // The name text is always set from user.name, but it is shown only when screenName
                // is non-empty; otherwise it is hidden and keeps its space.
                nameInfo.setText(String.format(context.getString(R.string.contacts_info_name), user.name));
                if (!TextUtils.isEmpty(user.screenName)) {
                    nameInfo.setVisibility(View.VISIBLE);
                } else {
                    nameInfo.setVisibility(View.INVISIBLE);
                }
                // The listener is attached even when people is null, but the face layout is then
                // GONE and receives no taps.
                faceLayout.setOnClickListener(view -> onFaceClicked(peopleClickSubject, userData, view));
                // The first match wins: a badge URL comes before the ordinary, advanced and
                // intermediate member icons, and with none of them the badge is hidden and keeps
                // its space.
                if (!TextUtils.isEmpty(user.badgeUrl)) {
                    vipMemberBadge.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, user.badgeUrl, ImageLoader.defaultOptions().circleCrop(true), vipMemberBadge);
                } else if (user.isOrdinaryMember()) {
                    vipMemberBadge.setVisibility(View.VISIBLE);
                    vipMemberBadge.setImageResource(R.drawable.ic_member_head_ordinary_big);
                } else if (user.isAdvancedMember()) {
                    vipMemberBadge.setVisibility(View.VISIBLE);
                    vipMemberBadge.setImageResource(R.drawable.ic_member_head_advanced_big);
                } else if (user.isIntermediateMember()) {
                    vipMemberBadge.setVisibility(View.VISIBLE);
                    vipMemberBadge.setImageResource(R.drawable.ic_member_head_intermediate_big);
                } else {
                    vipMemberBadge.setVisibility(View.INVISIBLE);
                }
            }

        }

        final void onLabelClicked(PublishSubject labelClickSubject, User user, View view) {
            labelClickSubject.onNext(user);
        }

        final void onFaceClicked(PublishSubject peopleClickSubject, NUserProfile userData, View view) {
            // Reads people from userData, which is only reachable here when the face layout was
            // shown, so people was non-null at bind time.
            peopleClickSubject.onNext(userData.people.peopleId);
        }
    }

    /**
     * Has no bind method: its layout is static.
     */
    static class DividerViewHolder extends BaseViewHolder {
        DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_divider);
        }
    }

    static class SectionViewHolder extends BaseViewHolder {
        TextView titleView;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_section);
            // Casts the root view, so the section layout's root must be a TextView or construction
            // fails.
            titleView = (TextView) itemView;
        }

        /**
         * Reads only sectionTitle, which is set only for items built by ofSection.
         */
        void bind(ListItem listItem) {
            titleView.setText(listItem.sectionTitle);
        }
    }
}
