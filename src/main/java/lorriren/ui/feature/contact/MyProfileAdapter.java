/*
 * Feeds a vertical profile list: a header with the user's avatar, name, badge and up to three
 * region thumbnails, then a titled section of shared streams with a divider after each.
 * setUserProfile, setStreams and addStreams store the new data, rebuild the flat items list and
 * refresh the whole list, so items alone drives counts, view types and stream rows. View types 1
 * to 4 pick the header, stream, section-title and divider holders. Taps are pushed to userClicks
 * as a people id and to streamClicks as a stream id, for the screen to hand on to subscribers.
 */
package lorriren.ui.feature.contact;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.AvatarLoader;
import lorriren.DateFormatter;
import lorriren.ImageLoader;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.StreamCoverLoader;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.FeedMultiImageView;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class MyProfileAdapter extends LoadMoreRecyclerView.LoadMoreAdapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect patchRedirect;
    private final Context context;
    private final UserModel sessionUserModel;
    private final AppModel appModel;
    private final LayoutInflater inflater;
    private final MediaLoader mediaLoader;
    private final SessionStreamModel streamModel;
    private final AvatarLoader imageLoader;
    private final StreamCoverLoader feedImageLoader;
    /**
     * Both subjects are public and never complete. Each header or row tap emits one value, and
     * subscribers only see taps made after they subscribe.
     */
    public PublishSubject<Long> userClicks = PublishSubject.create();
    public PublishSubject<Long> streamClicks = PublishSubject.create();
    /**
     * Read by both rebuildItems and onBindViewHolder; the header holder binds from this field, not
     * from its ProfileItem.
     */
    private NUserProfile userProfile;
    /**
     * Flat display list rebuilt from userProfile and streams on every change. Positions and view
     * types come from here only.
     */
    private List<ProfileItem> items = new ArrayList<>();
    /**
     * Adapter-owned copy of the stream list. Callers' lists are copied in, so later changes to
     * them aren't seen until the next set or add.
     */
    private List<StreamItem> streams = new ArrayList<>();

    public MyProfileAdapter(Context context) {
        this.context = context;
        // The three models come from the shared service locator by key, so they must be registered
        // before the adapter is built.
        sessionUserModel = (UserModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_USER_MODEL);
        appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        streamModel = (SessionStreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        imageLoader = new AvatarLoader(context);
        inflater = LayoutInflater.from(context);
        mediaLoader = new MediaLoader(context);
        feedImageLoader = new StreamCoverLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped. Every patchable method here follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, patchRedirect, false, 11417, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, patchRedirect, false, 11417, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // The header is inflated here with the adapter's inflater, while the other holders are
        // given the parent. Any type other than 1, 2 or 3 becomes a divider, so type 4 lands in
        // the last branch.
        return viewType == 1 ? new UserViewHolder(inflater.inflate(R.layout.item_profile_me, viewGroup, false))
                : viewType == 2 ? new StreamViewHolder(viewGroup)
                : viewType == 3 ? new SectionViewHolder(viewGroup)
                : new DividerViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 11418, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 11418, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        // Stream rows read their StreamItem from items at the bound position, while the header
        // ignores its item and uses the adapter's userProfile.
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bind(imageLoader, context, userProfile, userClicks);
        } else if (holder instanceof StreamViewHolder) {
            ((StreamViewHolder) holder).bind(context, mediaLoader, sessionUserModel, items.get(position).stream, feedImageLoader, streamClicks);
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(items.get(position));
        } else {
            // Dividers reach this branch too, since their holder has nothing to fill.
            Logger2.d("EP_MyProfileAdapter", "unknown view holder");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 11419, new Class[]{int.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 11419, new Class[]{int.class}, Integer.TYPE);
        }
        // For a profile and two streams, the types run 1, 3, 2, 4, 2, 4.
        return items.get(position).type;
    }

    public void setUserProfile(NUserProfile userProfile) {
        if (PatchProxy.isSupport(new Object[]{userProfile}, this, patchRedirect, false, 11420, new Class[]{NUserProfile.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userProfile}, this, patchRedirect, false, 11420, new Class[]{NUserProfile.class}, Void.TYPE);
            return;
        }
        // Passing null drops the header row on the rebuild.
        this.userProfile = userProfile;
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setStreams(List<StreamItem> streams) {
        if (PatchProxy.isSupport(new Object[]{streams}, this, patchRedirect, false, 11421, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streams}, this, patchRedirect, false, 11421, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the whole stream set. A null list makes addAll throw after clear, leaving
        // streams empty.
        this.streams.clear();
        this.streams.addAll(streams);
        rebuildItems();
        notifyDataSetChanged();
    }

    public void addStreams(List<StreamItem> streams) {
        if (PatchProxy.isSupport(new Object[]{streams}, this, patchRedirect, false, 11422, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streams}, this, patchRedirect, false, 11422, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends after the existing streams. Duplicates are not filtered, so a stream passed
        // twice gets two rows.
        this.streams.addAll(streams);
        // The whole list is rebuilt and refreshed, not only the new range, so every visible row is
        // bound again.
        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11423, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11423, new Class[0], Integer.TYPE);
        }
        return items.size();
    }

    // Profile header first, then a section title followed by each stream and its divider
    private void rebuildItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11424, new Class[0], Void.TYPE);
            return;
        }
        // Starting from empty each time keeps items in step with the two sources; nothing from an
        // earlier build survives.
        items.clear();
        // Without a profile, the list starts directly with the section title, so the title sits at
        // position 0.
        if (userProfile != null) {
            ProfileItem item = ProfileItem.ofUser(userProfile);
            items.add(item);
        }

        for (int i = 0; i < streams.size(); ++i) {
            // The title is added only before the first stream, so an empty stream list leaves no
            // title. With a profile and two streams the list is user, title, stream, divider,
            // stream, divider: six items.
            if (i == 0) {
                items.add(ProfileItem.ofTitle(context.getString(R.string.streams_section_sharedStream_header)));
            }

            items.add(ProfileItem.ofStream(streams.get(i)));
            items.add(ProfileItem.ofDivider());
        }
    }

    /**
     * One display row. type picks the holder, and only the matching field is set: userProfile for
     * 1, stream for 2, sectionTitle for 3 and none for the divider type 4.
     */
    private final static class ProfileItem {
        public static ChangeQuickRedirect patchRedirect;
        public NUserProfile userProfile;
        public StreamItem stream;
        public String sectionTitle;

        public static ProfileItem ofUser(NUserProfile userProfile) {
            // Static factories pass a null receiver and true, where instance methods pass this and
            // false.
            if (PatchProxy.isSupport(new Object[]{userProfile}, null, patchRedirect, true, 11425, new Class[]{NUserProfile.class}, ProfileItem.class)) {
                return (ProfileItem) PatchProxy.accessDispatch(new Object[]{userProfile}, null, patchRedirect, true, 11425, new Class[]{NUserProfile.class}, ProfileItem.class);
            }
            ProfileItem item = new ProfileItem();
            item.type = 1;
            item.userProfile = userProfile;
            return item;
        }

        public static ProfileItem ofStream(StreamItem stream) {
            if (PatchProxy.isSupport(new Object[]{stream}, null, patchRedirect, true, 11426, new Class[]{StreamItem.class}, ProfileItem.class)) {
                return (ProfileItem) PatchProxy.accessDispatch(new Object[]{stream}, null, patchRedirect, true, 11426, new Class[]{StreamItem.class}, ProfileItem.class);
            }
            ProfileItem item = new ProfileItem();
            item.type = 2;
            item.stream = stream;
            return item;
        }

        public static ProfileItem ofTitle(String sectionTitle) {
            if (PatchProxy.isSupport(new Object[]{sectionTitle}, null, patchRedirect, true, 11427, new Class[]{String.class}, ProfileItem.class)) {
                return (ProfileItem) PatchProxy.accessDispatch(new Object[]{sectionTitle}, null, patchRedirect, true, 11427, new Class[]{String.class}, ProfileItem.class);
            }
            ProfileItem item = new ProfileItem();
            item.type = 3;
            item.sectionTitle = sectionTitle;
            return item;
        }

        public static ProfileItem ofDivider() {
            if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 11428, new Class[0], ProfileItem.class)) {
                return (ProfileItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 11428, new Class[0], ProfileItem.class);
            }
            ProfileItem item = new ProfileItem();
            item.type = 4;
            return item;
        }

        /**
         * Defaults to 0 until a factory sets it, and onCreateViewHolder would treat 0 as a
         * divider.
         */
        public int type;
    }

    /**
     * Non-static, so bind can read the adapter's streamModel and appModel for the new-updates
     * flag.
     */
    class StreamViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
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
            // Binding after super means itemView already exists for the lookups.
            ButterKnife.bind(this, itemView);
        }

        private String getUserName(long userId, UserModel userModel) {
            if (PatchProxy.isSupport(new Object[]{new Long(userId), userModel}, this, patchRedirect, false, 11430, new Class[]{long.class, UserModel.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{new Long(userId), userModel}, this, patchRedirect, false, 11430, new Class[]{long.class, UserModel.class}, String.class);
            }
            // Unknown users yield an empty name rather than null, so the formatted update text
            // still builds.
            User user = userModel.getUser(userId);
            return user != null ? user.getDisplayName() : "";
        }

        void bind(final Context context, final MediaLoader loader, final UserModel userModel, final StreamItem item, final StreamCoverLoader feedImageLoader, final PublishSubject<Long> streamClicks) {
            if (PatchProxy.isSupport(new Object[]{context, loader, userModel, item, feedImageLoader, streamClicks}, this, patchRedirect, false, 11431, new Class[]{Context.class, MediaLoader.class, UserModel.class, StreamItem.class, StreamCoverLoader.class, PublishSubject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, loader, userModel, item, feedImageLoader, streamClicks}, this, patchRedirect, false, 11431, new Class[]{Context.class, MediaLoader.class, UserModel.class, StreamItem.class, StreamCoverLoader.class, PublishSubject.class}, Void.TYPE);
                return;
            }
            // Falls back to defaultName when name is null or empty.
            String title = !TextUtils.isEmpty(item.stream.name)
                    ? item.stream.name
                    : item.stream.defaultName;

            this.title.setText(title);
            this.info.setVisibility(View.VISIBLE);

            // Without a latest update, the row shows only the stream's update time and never the
            // new flag.
            if (item.latestUpdate == null) {
                this.info.setText(DateFormatter.formatTime(context, item.stream.updatedAt));
                this.newFlag.setVisibility(View.GONE);
            } else {
                // The resource string takes the updater's name, the update content and the time,
                // and the result is parsed as HTML, so markup in it styles the text.
                this.info.setText(Html.fromHtml(context.getString(R.string.stream_latest_updates,
                        getUserName(item.latestUpdate.userId, userModel),
                        item.latestUpdate.content,
                        DateFormatter.formatTime(context, item.stream.updatedAt))));
                // hasNew uses the session stream model and the app model to decide whether the
                // flag shows.
                this.newFlag.setVisibility(item.hasNew(streamModel, appModel) ? View.VISIBLE : View.GONE);
            }

            this.pinFlag.setVisibility(item.stream.pinned ? View.VISIBLE : View.GONE);
            pinFlag.setVisibility(View.GONE);

            // Null medias hides the image strip. Otherwise the group gets the loaded medias along
            // with the stream's total mediaCount.
            if (item.medias != null) {
                imageListView.setVisibility(View.VISIBLE);
                imageListView.bindImages(loader, new FeedMultiImageView.ImageGroup(item.medias, item.stream.mediaCount));
            } else {
                imageListView.setVisibility(View.GONE);
            }
            // The date range shows when either end is set; for example, a start of 0 with a
            // nonzero end still shows a range.
            if (item.stream.startTime != 0L || item.stream.endTime != 0L) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(DateFormatter.formatRange(item.stream.startTime, item.stream.endTime));
            } else {
                tvDate.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind, so a recycled row emits the id of the stream
            // it now shows.
            itemView.setOnClickListener(view -> streamClicks.onNext(item.stream.id));
        }
    }

    static class SectionViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * The section layout's root view is itself the TextView. This cast runs at construction,
         * after the base constructor has set itemView.
         */
        TextView titleView = (TextView) itemView;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_section);
        }

        void bind(ProfileItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 11429, new Class[]{ProfileItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 11429, new Class[]{ProfileItem.class}, Void.TYPE);
                return;
            }
            titleView.setText(item.sectionTitle);
        }
    }

    /**
     * Has no fields or bind method; the row is just the divider layout.
     */
    static class DividerViewHolder extends BaseViewHolder {

        DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_divider);
        }

    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.avatar)
        AvatarView photo;
        @BindView(R.id.vip_member_badge)
        ImageView vipMemberBadge;
        @BindView(R.id.name)
        TextView screenName;
        @BindView(R.id.mobile_info)
        TextView mobile;
        @BindView(R.id.contain_image0)
        SquareImageView image0;
        @BindView(R.id.contain_image1)
        SquareImageView image1;
        @BindView(R.id.contain_image2)
        SquareImageView image2;
        @BindView(R.id.face_layout)
        LinearLayout faceLayout;
        /**
         * Holds the three thumbnails in order so the region loop can index them.
         */
        private List<SquareImageView> imageViews = new ArrayList<>();

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // These adds must follow ButterKnife.bind, or the list would hold nulls.
            imageViews.add(image0);
            imageViews.add(image1);
            imageViews.add(image2);
        }

        public void bind(AvatarLoader avatarLoader, final Context context, NUserProfile userProfile, final PublishSubject<Long> userClicks) {
            if (PatchProxy.isSupport(new Object[]{avatarLoader, context, userProfile, userClicks}, this, patchRedirect, false, 11434, new Class[]{AvatarLoader.class, Context.class, NUserProfile.class, PublishSubject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{avatarLoader, context, userProfile, userClicks}, this, patchRedirect, false, 11434, new Class[]{AvatarLoader.class, Context.class, NUserProfile.class, PublishSubject.class}, Void.TYPE);
                return;
            }
            // A missing profile or user returns before touching any view, so a recycled header
            // keeps whatever it showed last.
            if (userProfile == null || userProfile.user == null) {
                return;
            }
            // toUser converts the response user into the model User that the avatar loader and the
            // badge checks take.
            final User user = userProfile.user.toUser();
            avatarLoader.loadAvatar(user, photo, 1);
            // The mobile line is always hidden in this header.
            mobile.setVisibility(View.GONE);

            if (userProfile.people != null
                    && userProfile.people.regionUrlList != null
                    && userProfile.people.regionUrlList.length > 0) {
                faceLayout.setVisibility(View.VISIBLE);
                // Bounded by both lengths. Five URLs load three thumbnails; one URL loads only
                // image0 and hides image1 and image2.
                for (int i = 0; i < imageViews.size(); i++) {
                    if (i < userProfile.people.regionUrlList.length) {
                        imageViews.get(i).setVisibility(View.VISIBLE);
                        ImageLoader.load(context, userProfile.people.regionUrlList[i],
                                ImageLoader.defaultOptions(), imageViews.get(i));
                    } else {
                        // INVISIBLE keeps the empty slots' space in the layout, unlike GONE.
                        imageViews.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                faceLayout.setVisibility(View.GONE);
            }

            screenName.setText(user.screenName);
            // Tapping the thumbnail strip emits the profile's peopleId.
            faceLayout.setOnClickListener(view -> userClicks.onNext(userProfile.people.peopleId));

            // Badge order: a badge URL wins, then the ordinary, advanced and intermediate member
            // icons are checked in that order. A user with none keeps the badge's space but shows
            // nothing.
            if (!TextUtils.isEmpty(user.memberBadgeUrl)) {
                vipMemberBadge.setVisibility(View.VISIBLE);
                ImageLoader.load(context, user.memberBadgeUrl, ImageLoader.defaultOptions().noPlaceholder(true), vipMemberBadge);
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
}
