/*
 * Drives a stream's settings page. It binds its views from the activity and fills them from a
 * Stream passed to setStream. Taps become values handed to the public PublishSubject fields for
 * outside code. The inner ItemAdapter keeps its own copy of the member list and builds the grid
 * when GridListLayout asks: one avatar per member, then an optional add button and an optional
 * minus button. Delete mode is adapter state flipped by long-pressing an avatar or tapping the
 * minus button, and it shows or hides per-member delete icons, skipping the current user's.
 */
package lorriren.ui.feature.stream.setting;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.App;
import lorriren.R;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.model.data.Pending;
import lorriren.presentation.format.TimeFormatter;
import lorriren.presentation.image.ImageHelper;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.stream.baby.BabyRelationshipFormatter;
import lorriren.ui.widget.AppScrollView;
import lorriren.ui.widget.GridListLayout;
import lorriren.ui.widget.UserListLayout;
import lorriren.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import solid.util.CollectionUtils;
import solid.util.DimenUtils;

public class StreamSettingScreen extends BaseScreen {
    /**
     * Other code subscribes to these fields. Most carry no payload. The add button passes its
     * View, member clicks pass the User, and the relation click passes the current
     * relationship text.
     */
    public final rx.subjects.PublishSubject<View> addClicks = rx.subjects.PublishSubject.k();
    /**
     * Fed from both the delete icon and the hint area of a member avatar, so a tap on either sends
     * that member.
     */
    public final rx.subjects.PublishSubject<User> memberDeleteClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<User> memberClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> shortcutClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> deleteClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> renameClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> babyNameClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> babyBirthdayClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> pinClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> coverClicks = rx.subjects.PublishSubject.k();
    /**
     * The text sent is computed at tap time from the current user id and stream.relations, and
     * unlike the shown label it is not replaced by the placeholder when empty.
     */
    public final rx.subjects.PublishSubject<String> babyRelationClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> scrollClicks = rx.subjects.PublishSubject.k();

    /**
     * Read on every use for the current user and id, which feed the relationship text and the
     * member titles.
     */
    private StreamOne2OneSettingPresenter userProvider;
    private ImageLoader imageLoader;
    @BindView(R.id.back_item)
    View backView;
    @BindView(R.id.scroll_view)
    AppScrollView contentView;
    @BindView(R.id.toolbar_bg)
    View toolbarBgView;

    @BindView(R.id.cover_content)
    ImageView coverContentView;

    @BindView(R.id.member_item)
    GridListLayout gridListLayout;
    @BindView(R.id.unconfirm_users_item)
    UserListLayout unconfirmListLayout;

    @BindView(R.id.stream_shortcut)
    View shortcutView;
    @BindView(R.id.stream_delete)
    View deleteView;
    @BindView(R.id.stream_pin)
    View pinView;
    @BindView(R.id.stream_rename)
    View renameView;
    @BindView(R.id.pin_switch)
    SwitchCompat pinSwitchView;
    @BindView(R.id.general_stream_layout)
    View generalStreamLayout;
    //宝宝相关
    @BindView(R.id.baby_stream_layout)
    View babyStreamLayout;

    @BindView(R.id.stream_title)
    TextView nameView;

    @BindView(R.id.baby_stream_title)
    TextView babyNameView;

    @BindView(R.id.baby_stream_birthday_title)
    TextView babyBirthdayView;

    @BindView(R.id.baby_stream_gender_title)
    TextView babyGenderView;

    @BindView(R.id.baby_stream_relationship_title)
    TextView babyRelationshipView;

    @BindView(R.id.edit_avatar_description)
    View editAvatarDescriptionView;


    private Activity activity;
    private ItemAdapter itemAdapter;

    /**
     * Null until setStream receives a non-null value; updateView does nothing while it is null.
     */
    private Stream stream;

    /**
     * Views are bound from the activity first because every listener set below needs those fields;
     * the activity's content view must already be set so the ids can be found.
     */
    public StreamSettingScreen(Activity activity, StreamOne2OneSettingPresenter userProvider) {
        ButterKnife.bind(this, activity);
        this.userProvider = userProvider;
        imageLoader = new ImageLoader(App.getInstance());
        backView.setOnClickListener(view -> activity.onBackPressed());

        this.activity = activity;
        this.itemAdapter = new ItemAdapter(activity);
        // Once attached, the grid can call getViews, which reads the outer stream and userProvider
        // at that time.
        this.gridListLayout.setAdapter(itemAdapter);

        shortcutView.setOnClickListener(this::onBabyNameClick);
        deleteView.setOnClickListener(this::onBabyBirthdayClick);
        renameView.setOnClickListener(this::onShortcutClick);
        pinView.setOnClickListener(this::onRenameClick);
        babyNameView.setOnClickListener(this::onDeleteClick);
        babyBirthdayView.setOnClickListener(this::onPinClick);
        babyGenderView.setOnClickListener(this::onCoverClick);
        babyRelationshipView.setOnClickListener(view -> onBabyRelationClick(userProvider, view));
        coverContentView.setOnClickListener(this::onScroll);
        // Scroll position drives the toolbar background fade in setToolbarAlpha.
        contentView.setOnScrollListener(this::setToolbarAlpha);
    }

    void onBabyNameClick(View view) {
        babyNameClicks.a_(null);
    }

    void onBabyBirthdayClick(View view) {
        babyBirthdayClicks.a_(null);
    }

    void onShortcutClick(View view) {
        shortcutClicks.a_(null);
    }

    void onRenameClick(View view) {
        renameClicks.a_(null);
    }

    void onDeleteClick(View view) {
        deleteClicks.a_(null);
    }

    void onPinClick(View view) {
        pinClicks.a_(null);
    }

    void onCoverClick(View view) {
        coverClicks.a_(null);
    }

    /**
     * Reads stream.relations, so it relies on setStream having stored a stream before this row is
     * tapped.
     */
    void onBabyRelationClick(StreamOne2OneSettingPresenter userProvider, View view) {
        babyRelationClicks.a_(BabyRelationshipFormatter.getRelationship(userProvider.getCurrentUserId(), stream.relations));
    }

    void onScroll(View view) {
        scrollClicks.a_(null);
    }

    /**
     * Fades the toolbar background in over the first toolbar-height of scrolling. With a 200 px
     * tall background, scrollY 50 gives alpha 0.25, and any scrollY of 200 or more clamps to 1. A
     * height of zero, as before layout, sets alpha 0 instead of dividing by zero.
     */
    void setToolbarAlpha(int scrollY) {
        if (toolbarBgView.getHeight() == 0) {
            toolbarBgView.setAlpha(0);
        } else {
            float alpha = (float) Math.min(scrollY, toolbarBgView.getHeight()) / (float) toolbarBgView.getHeight();
            toolbarBgView.setAlpha(alpha);
        }
    }

    /**
     * The adapter removes the first member with this id and asks the grid to rebuild.
     */
    public void removeMember(long memberUserId) {
        itemAdapter.removeMember(memberUserId);
    }

    /**
     * A null value is ignored and leaves the previous stream and views in place; otherwise the
     * grid is refreshed and updateView runs.
     */
    public void setStream(final Stream value, boolean isFirst) {
        if (value != null) {
            this.stream = value;
            contentView.setVisibility(View.VISIBLE);
            itemAdapter.refresh();
            updateView();
        }
    }

    public Stream getStream() {
        return this.stream;
    }

    /**
     * Baby streams take precedence over the general layout. Normal or one-to-one streams that are
     * not baby streams get the general name row. This method only makes layouts visible and never
     * hides one.
     */
    private void updateView() {
        int icBaby = R.drawable.ic_baby_head;
        if (stream == null) {
            return;
        }
        // Only normal streams get a cover; for any other stream coverContentView keeps whatever it
        // showed before.
        if (stream.isNormal()) {
            String cover = stream.coverUrl;
            if (!TextUtils.isEmpty(cover)) {
                // Loads the cover 88 dp square and circle-cropped, with the baby or normal head
                // icon as placeholder.
                ImageHelper.load(activity, cover, ImageHelper.options().size(DimenUtils.dpToPx(activity, 88.0F), DimenUtils.dpToPx(activity, 88.0F)).circleCrop(activity).placeholder(stream.isBaby() ? icBaby : R.drawable.ic_normal_head), coverContentView);
            } else {
                // Without a cover URL the head icon is centered and fitted inside the view without
                // being enlarged.
                coverContentView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                coverContentView.setImageResource(stream.isBaby() ? icBaby : R.drawable.ic_normal_head);
            }
        }
        //宝宝流相关
        if (stream.isBaby()) {
            babyStreamLayout.setVisibility(View.VISIBLE);
            babyNameView.setText(stream.babyInfo.name);
            babyBirthdayView.setText(TimeFormatter.formatDate(stream.babyInfo.birthday));
            int gender = stream.babyInfo.gender;
            // Gender codes: 1 shows male, 2 shows female, and any other value, such as 0, shows
            // unknown.
            if (gender == 1) {
                babyGenderView.setText(R.string.sex_male);
            } else if (gender == 2) {
                babyGenderView.setText(R.string.sex_female);
            } else {
                babyGenderView.setText(R.string.sex_unknown);
            }
            String relationship = BabyRelationshipFormatter.getRelationship(userProvider.getCurrentUserId(), stream.relations);
            // An empty or null relationship falls back to the placeholder string for display only.
            if (TextUtils.isEmpty(relationship)) {
                relationship = activity.getResources().getString(R.string.streams_item_babyRelation_placeholder);
            }
            babyRelationshipView.setText(relationship);
            //普通流相关
        } else if (stream.isNormal() || stream.isOneToOne()) {
            generalStreamLayout.setVisibility(View.VISIBLE);
            nameView.setText(stream.getName());
        }
        pinSwitchView.setVisibility(View.INVISIBLE);
        pinSwitchView.setChecked(stream.pinned);
        pinSwitchView.setVisibility(View.VISIBLE);
        // Delete and rename rows appear only for normal streams; GONE removes their space
        // entirely.
        if (canDelete(stream)) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        if (canRename(stream)) {
            renameView.setVisibility(View.VISIBLE);
        } else {
            renameView.setVisibility(View.GONE);
        }
        editAvatarDescriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list is ignored, so the grid keeps its earlier members. myUserId is unboxed
     * when passed on, so a null id throws NullPointerException when members is non-empty.
     */
    public void setMembers(List<User> members, boolean editable, Long myUserId) {
        if (CollectionUtils.isEmpty(members)) {
            return;
        }

        itemAdapter.setMembers(members, editable, myUserId);
    }

    /**
     * Null leaves the section unchanged. An empty list hides it, and a non-empty one shows it
     * under the unconfirmed-user title.
     */
    public void setUnconfirmedUsers(List<Pending> users) {
        if (users != null) {
            if (users.size() > 0) {
                unconfirmListLayout.setVisibility(View.VISIBLE);
                unconfirmListLayout.setUsers(activity.getString(R.string.unconfirm_user_title), users);
            } else {
                unconfirmListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The clicked view itself becomes the value passed to the subject; this is how addClicks
     * receives its View.
     */
    private void bindClick(View view, final rx.subjects.PublishSubject<View> subject) {
        view.setOnClickListener(subject::a_);
    }

    /**
     * All four permission checks below test only stream.isNormal().
     */
    private boolean canDelete(Stream stream) {
        return stream.isNormal();
    }

    private boolean canRename(Stream stream) {
        return stream.isNormal();
    }

    private boolean canAddMember(Stream stream) {
        return stream.isNormal();
    }

    private boolean canEditMembers(Stream stream) {
        return stream.isNormal();
    }

    /**
     * The views it returns are also held in itemViews, so the delete-mode toggles can restyle them
     * in place without a rebuild.
     */
    class ItemAdapter implements GridListLayout.Adapter {
        private boolean editable;
        private List<User> members = new ArrayList<>();
        /**
         * Kept across rebuilds: getViews reapplies it to freshly inflated avatars.
         */
        private boolean deleteMode = false;
        private LayoutInflater inflater;
        private Context context;
        private ImageLoader imageLoader;
        /**
         * Stays 0 until setMembers runs; the member whose id matches never has its delete icon
         * turned visible.
         */
        private long currentUserId = 0;
        /**
         * Cleared and refilled by each getViews call and returned as the same list object.
         */
        private final List<View> itemViews = new ArrayList<>();

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            imageLoader = new ImageLoader(context);
        }

        /**
         * The members are copied into the adapter's own list, so later changes to the caller's
         * list do not reach the grid.
         */
        public void setMembers(List<User> members, boolean editable, long currentUserId) {
            this.members.clear();
            this.members.addAll(members);
            this.editable = editable;
            gridListLayout.notifyDataChanged();
            this.currentUserId = currentUserId;
        }

        /**
         * Only the first matching member is removed. With no match the list is unchanged, but the
         * grid is still asked to rebuild.
         */
        public void removeMember(Long memberUserId) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).id == memberUserId) {
                    members.remove(i);
                    break;
                }
            }
            gridListLayout.notifyDataChanged();
        }

        public void refresh() {
            gridListLayout.notifyDataChanged();
        }

        /**
         * Avatars come first, one per member in list order, so avatar view index i is member index
         * i. The add button follows for normal streams. The minus button comes last, only when
         * editing is allowed, the stream is normal and there are at least two members.
         */
        @Override
        public List<View> getViews(ViewGroup parent) {
            itemViews.clear();
            //add person
            for (int i = 0; i < members.size(); i++) {
                User member = members.get(i);
                View view = inflater.inflate(R.layout.item_stream_setting_head, parent, false);
                AvatarViewHolder holder = new AvatarViewHolder(view);
                imageLoader.loadAvatar(members.get(i), holder.avator, 1);
                // Baby streams title each member by relationship to the current user; other
                // streams use the display name.
                if (stream.isBaby()) {
                    holder.name.setText(BabyRelationshipFormatter.getMemberTitle(stream, userProvider.getCurrentUser(), member));
                } else {
                    holder.name.setText(member.getDisplayName());
                }
                // In delete mode the icon is shown for every member except the current user;
                // outside it, INVISIBLE keeps the icon's space reserved.
                if (deleteMode) {
                    if (members.get(i).id != currentUserId) {
                        holder.delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.delete.setVisibility(View.INVISIBLE);
                }
                // The delete icon and its hint area share one listener, so either tap reports the
                // same member.
                View.OnClickListener onClickListener = v -> onDeleteMember(member, v);
                holder.delete.setOnClickListener(onClickListener);
                holder.hint.setOnClickListener(onClickListener);
                holder.avator.setOnClickListener(v -> onAvatarClick(member, v));
                view.setTag(holder);
                //允许编辑时，长按头像切换删除模式
                if (editable && stream != null && canEditMembers(stream)
                                ) {
                    // Without this, a long press on an avatar does nothing here.
                    holder.avator.setOnLongClickListener(this::onLongPressAvatar);
                }

                itemViews.add(view);
            }

            //add btn
            if (stream != null && canAddMember(stream)) {
                View view = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder holder = new MarkViewHolder(view);
                holder.avator.setBorderColor(context.getResources().getColor(R.color.setting_head_border));
                holder.avator.setBorderWidth(R.dimen.add_icon_border);
                holder.avator.setImageResource(R.drawable.btn_add);

                bindClick(holder.avator, addClicks);
                view.setTag(holder);
                itemViews.add(view);
            }

            //delete btn
            if (editable && stream != null && canEditMembers(stream) && members != null && members.size() > 1) {
                View view = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder holder = new MarkViewHolder(view);
                holder.avator.setImageResource(R.drawable.btn_min);
                holder.avator.setBorderColor(context.getResources().getColor(R.color.setting_head_border));
                holder.avator.setBorderWidth(R.dimen.add_icon_border);
                view.setTag(holder);
                holder.avator.setOnClickListener(this::onDeleteModeToggle);
                itemViews.add(view);
            }
            return itemViews;
        }

        void onDeleteMember(User member, View view) {
            memberDeleteClicks.a_(member);
        }

        void onAvatarClick(User member, View view) {
            memberClicks.a_(member);
        }

        /**
         * Flips delete mode and updates the existing avatar views in place. Returning true
         * consumes the long press, so the avatar's click listener does not also fire.
         */
        boolean onLongPressAvatar(View view) {
            deleteMode = !deleteMode;
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).getTag() instanceof AvatarViewHolder) {
                    if (deleteMode) {
                        // Index i is valid for members because the avatar views fill the first
                        // members.size() slots; the tag check skips the add and minus items after
                        // them.
                        if (members.get(i).id != currentUserId) {
                            ((AvatarViewHolder) itemViews.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((AvatarViewHolder) itemViews.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
            return true;
        }

        /**
         * Same flip as a long press, started from the minus button; both paths share deleteMode.
         */
        void onDeleteModeToggle(View view) {
            deleteMode = !deleteMode;
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).getTag() instanceof AvatarViewHolder) {
                    if (deleteMode) {
                        if (members.get(i).id != currentUserId) {
                            ((AvatarViewHolder) itemViews.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((AvatarViewHolder) itemViews.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * Holder for the add and minus button items; its name view is bound but never filled here.
         */
        class MarkViewHolder {
            @BindView(R.id.avatar)
            RoundedImageView avator;
            @BindView(R.id.name)
            TextView name;

            public MarkViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for one member avatar, stored as the item view's tag so the delete-mode toggles
         * can reach its delete icon.
         */
        class AvatarViewHolder {
            @BindView(R.id.avatar)
            RoundedImageView avator;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.delete)
            ImageView delete;
            @BindView(R.id.delete_hint)
            View hint;

            public AvatarViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
