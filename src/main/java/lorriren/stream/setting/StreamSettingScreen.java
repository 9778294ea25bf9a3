/*
 * Drives the stream settings page: it binds the activity's views, turns each tap into an event on
 * a public PublishSubject for the presenter or other subscribers, and fills the page from a Stream
 * and its member list. setStream stores the stream and the ownership flag, rebuilds the member
 * grid and then fills the header rows. The ItemAdapter builds that grid as member tiles followed
 * by optional invite and remove tiles. The owner-only actions all hinge on selfOwner, and a shared
 * delete-mode flag decides which member tiles show a delete icon.
 */
package lorriren.stream.setting;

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

import lorriren.AvatarLoader;
import lorriren.DateFormatter;
import lorriren.ImageLoader;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseScreen;
import lorriren.stream.R;
import lorriren.stream.R;
import lorriren.stream.baby.BabyFormatter;
import lorriren.stream.widget.UserListLayout;
import lorriren.ui.widget.AppScrollView;
import lorriren.ui.widget.GridListLayout;

import java.util.ArrayList;
import java.util.List;

public class StreamSettingScreen extends BaseScreen {
    @BindView(R.id.scroll_view)
    AppScrollView contentView;
    @BindView(R.id.member_item)
    GridListLayout gridListLayout;
    private ItemAdapter adapter;

    /**
     * Click streams carry the tapped view, the chosen member or the current relationship name; the
     * Void ones emit null, so subscribers should ignore the value.
     */
    public final PublishSubject<View> inviteClicks = PublishSubject.create();
    public final PublishSubject<User> memberDeleteClicks = PublishSubject.create();
    public final PublishSubject<User> memberAvatarClicks = PublishSubject.create();
    public final PublishSubject<Void> renameClicks = PublishSubject.create();
    public final PublishSubject<Void> removeMemberClicks = PublishSubject.create();
    public final PublishSubject<View> pinClicks = PublishSubject.create();
    public final PublishSubject<Void> shortcutClicks = PublishSubject.create();
    public final PublishSubject<Void> deleteClicks = PublishSubject.create();
    public final PublishSubject<Void> babyBirthdayClicks = PublishSubject.create();
    public final PublishSubject<Void> babyGenderClicks = PublishSubject.create();
    public final PublishSubject<String> babyRelationshipClicks = PublishSubject.create();
    public final PublishSubject<Void> coverClicks = PublishSubject.create();
    public final PublishSubject<Void> qrCodeClicks = PublishSubject.create();

    @BindView(R.id.unconfirm_users_item)
    UserListLayout unconfirmListLayout;
    @BindView(R.id.general_stream_layout)
    View generalStreamLayout;
    @BindView(R.id.baby_stream_layout)
    View babyStreamLayout;
    @BindView(R.id.stream_title)
    TextView nameView;
    @BindView(R.id.baby_stream_birthday_title)
    TextView babyBirthdayView;
    @BindView(R.id.baby_stream_gender_title)
    TextView babyGenderView;
    @BindView(R.id.baby_stream_relationship_title)
    TextView babyRelationshipView;
    @BindView(R.id.pin_switch)
    SwitchCompat pinSwitchView;
    @BindView(R.id.stream_delete)
    View deleteView;
    @BindView(R.id.stream_rename)
    View renameView;
    @BindView(R.id.stream_pin)
    View pinView;
    @BindView(R.id.stream_shortcut)
    View shortcutView;
    @BindView(R.id.cover_content)
    ImageView coverContentView;
    @BindView(R.id.edit_avatar_description)
    View editAvatarDescriptionView;

    /**
     * Last stream passed to setStream; it stays null until then, and both the grid and the header
     * code read it.
     */
    private Stream stream;
    /**
     * Whether the current user owns the stream; every can* check below returns this flag alone.
     */
    private boolean selfOwner;
    private AvatarLoader imageLoader;
    private StreamSettingPresenter presenter;
    private Activity activity;

    /**
     * Binding must come first because every listener below is attached to a field that ButterKnife
     * fills from the activity's view tree.
     */
    public StreamSettingScreen(Activity activity, final StreamSettingPresenter presenter) {
        super();
        ButterKnife.bind(this, activity);
        this.presenter = presenter;
        imageLoader = new AvatarLoader(activity);
        this.activity = activity;
        adapter = new ItemAdapter(activity);
        gridListLayout.setAdapter(adapter);
        shortcutView.setOnClickListener(v -> shortcutClicks.onNext(null));
        deleteView.setOnClickListener(v -> deleteClicks.onNext(null));
        renameView.setOnClickListener(v -> renameClicks.onNext(null));
        pinView.setOnClickListener(v -> pinClicks.onNext(v));
        babyBirthdayView.setOnClickListener(v -> babyBirthdayClicks.onNext(null));
        babyGenderView.setOnClickListener(v -> babyGenderClicks.onNext(null));
        // The relationship label is recomputed at click time from the presenter's relations and
        // the stream's nickName, so it follows the stream set most recently.
        babyRelationshipView.setOnClickListener(v -> babyRelationshipClicks.onNext(BabyFormatter.getRelationName(presenter.getRelations(), stream.nickName)));
        coverContentView.setOnClickListener(v -> coverClicks.onNext(null));
        // The QR code row is looked up directly in the activity rather than through a bound field.
        activity.findViewById(R.id.stream_qrcode).setOnClickListener(v -> qrCodeClicks.onNext(null));
    }

    /**
     * Drops the member from the adapter's list and rebuilds the grid at once.
     */
    public void removeMember(long userId) {
        adapter.removeMember(userId);
    }

    /**
     * A null stream is ignored and the page stays as it was; stream and selfOwner are stored
     * before the refresh because createChildViews reads both.
     */
    public void setStream(Stream stream, boolean selfOwner) {
        if (stream == null) {
            return;
        }
        this.stream = stream;
        this.selfOwner = selfOwner;
        this.contentView.setVisibility(View.VISIBLE);
        this.adapter.refresh();
        bindStream();
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * A null or empty list returns early, so the previous members stay on screen; otherwise
     * inviteAllowed becomes the adapter's editable flag and userId marks the viewer's own tile.
     */
    public void setMembers(List<User> members, boolean inviteAllowed, Long userId) {
        if (CollectionUtils.isEmpty(members)) {
            return;
        }
        adapter.setMembers(members, inviteAllowed, userId);
    }

    /**
     * Null leaves the section untouched, an empty list hides it, and any entries show it under the
     * not-confirmed heading.
     */
    public void setUnconfirmedMembers(List<Pending> members) {
        if (members != null) {
            if (members.size() > 0) {
                unconfirmListLayout.setVisibility(View.VISIBLE);
                unconfirmListLayout.setSection(activity.getString(R.string.streams_type_memberIsNotConfirmed), members);
            } else {
                unconfirmListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header rows from the fields set by setStream and does nothing while stream is
     * null.
     */
    private void bindStream() {
        if (stream != null) {
            // Only owners get the cover image; for others coverContentView keeps whatever the
            // layout gives it.
            if (selfOwner) {
                if (!TextUtils.isEmpty(stream.coverUrl)) {
                    // A remote cover is cropped to an 88 by 88 dp square, with the baby or normal
                    // head icon shown until it loads; without a URL the same icon is shown centred
                    // inside.
                    ImageLoader.load(activity, stream.coverUrl, ImageLoader.options().size(DensityUtils.dpToPx(activity, 88), DensityUtils.dpToPx(activity, 88)).centerCrop().placeholder(stream.isBaby() ? R.drawable.ic_baby_head : R.drawable.ic_normal_head), coverContentView);
                } else {
                    coverContentView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    coverContentView.setImageResource(stream.isBaby() ? R.drawable.ic_baby_head : R.drawable.ic_normal_head);
                }
            }
            if (stream.isBaby()) {
                generalStreamLayout.setVisibility(View.VISIBLE);
                nameView.setText(stream.getName());
                babyStreamLayout.setVisibility(View.VISIBLE);
                babyBirthdayView.setText(DateFormatter.formatDate(stream.babyInfo.birthday));
                // Gender codes: 1 shows male, 2 shows female, and any other value, such as 0,
                // shows unset.
                if (stream.babyInfo.gender == 1) {
                    babyGenderView.setText(R.string.settings_type_male);
                } else if (stream.babyInfo.gender == 2) {
                    babyGenderView.setText(R.string.settings_type_female);
                } else {
                    babyGenderView.setText(R.string.general_unset);
                }
                // When the relation name comes back null or empty, the placeholder text is shown
                // instead.
                String relationship = BabyFormatter.getRelationName(presenter.getRelations(), stream.nickName);
                if (TextUtils.isEmpty(relationship)) {
                    relationship = activity.getResources().getString(R.string.streams_item_babyRelation_placeholder);
                }
                babyRelationshipView.setText(relationship);
            } else {
                // Non-baby streams show the name row only to owners or for group streams;
                // otherwise its visibility is left unchanged.
                if (selfOwner || stream.isGroup()) {
                    generalStreamLayout.setVisibility(View.VISIBLE);
                    nameView.setText(stream.getName());
                }
            }

            pinSwitchView.setVisibility(View.INVISIBLE);
            pinSwitchView.setChecked(stream.pin);
            pinSwitchView.setVisibility(View.VISIBLE);

            // Delete and rename rows appear only for owners, since both checks return selfOwner.
            if (canDeleteStream(stream)) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }

            if (canRenameStream(stream)) {
                renameView.setVisibility(View.VISIBLE);
            } else {
                renameView.setVisibility(View.GONE);
            }

            editAvatarDescriptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the tapped view itself as the event value, unlike the null-emitting listeners set
     * in the constructor.
     */
    private void bindClick(View view, PublishSubject<View> onClick) {
        view.setOnClickListener(onClick::onNext);
    }

    private boolean canDeleteStream(Stream stream) {
        return selfOwner;
    }

    private boolean canRenameStream(Stream stream) {
        return selfOwner;
    }

    /**
     * The invite and remove checks also ignore the stream argument; the adapter calls them only
     * after a null check on stream.
     */
    private boolean canInviteMembers(Stream stream) {
        return selfOwner;
    }

    private boolean canRemoveMembers(Stream stream) {
        return selfOwner;
    }

    /**
     * Supplies the grid's child views: createChildViews runs on each gridListLayout.refresh and
     * rebuilds every tile from members, editable, inDeleteMode and the outer stream.
     */
    class ItemAdapter implements GridListLayout.ChildViewFactory {
        private LayoutInflater inflater;
        private AvatarLoader imageLoader;
        private Context context;
        /**
         * Set from inviteAllowed; together with ownership it enables the remove tile and the
         * long-press toggle.
         */
        private boolean editable;
        /**
         * Views from the last build: member tiles come first, in the same order as members,
         * followed by at most one invite tile and one remove tile; the delete-mode toggles rely on
         * that alignment.
         */
        private final List<View> itemViews = new ArrayList<>();
        private List<User> members = new ArrayList<>();
        /**
         * Survives rebuilds, so refreshed tiles keep showing delete icons until the mode is
         * toggled off.
         */
        private boolean inDeleteMode = false;
        /**
         * The viewer's own id; the tile whose member id equals it never gets its delete icon
         * shown.
         */
        private long currentUserId = 0;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            imageLoader = new AvatarLoader(context);
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not reach the grid.
         */
        public void setMembers(List<User> members, boolean inviteEnable, long userId) {
            this.members.clear();
            this.members.addAll(members);
            this.editable = inviteEnable;
            gridListLayout.refresh();
            this.currentUserId = userId;
        }

        /**
         * Removes only the first member with a matching id, and refreshes even when nothing
         * matched.
         */
        public void removeMember(Long memberId) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).id == memberId) {
                    members.remove(i);
                    break;
                }
            }
            gridListLayout.refresh();
        }

        public void refresh() {
            gridListLayout.refresh();
        }

        /**
         * Clearing itemViews first keeps its indexes aligned with members for the toggle handlers.
         */
        @Override
        public List<View> createChildViews(ViewGroup parent) {
            itemViews.clear();
            for (int index = 0; index < members.size(); index++) {
                User member = members.get(index);
                View itemView = inflater.inflate(R.layout.item_stream_setting_head, parent, false);
                AvatarViewHolder holder = new AvatarViewHolder(itemView);
                imageLoader.loadAvatar(members.get(index), holder.avator, 1);
                // Baby streams label members through BabyFormatter.getMemberName with the
                // presenter's member relations; other streams use the display name.
                if (stream.isBaby()) {
                    holder.name.setText(BabyFormatter.getMemberName(stream, presenter.getMemberRelations(), member));
                } else {
                    holder.name.setText(member.getDisplayName());
                }
                // In delete mode every tile except the viewer's shows its delete icon; outside it
                // all icons are hidden.
                if (inDeleteMode) {
                    if (members.get(index).id != currentUserId) {
                        holder.delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.delete.setVisibility(View.INVISIBLE);
                }
                // The icon and the hint area share one listener, so tapping either emits the
                // member on memberDeleteClicks.
                View.OnClickListener deleteListener = v -> onMemberDeleteClick(member, v);
                holder.delete.setOnClickListener(deleteListener);
                holder.hint.setOnClickListener(deleteListener);
                holder.avator.setOnClickListener(v -> onMemberAvatarClick(member, v));
                itemView.setTag(holder);
                // Long-pressing an avatar toggles delete mode only when editing is allowed and the
                // viewer owns the stream.
                if (editable) {
                    if (stream != null && canRemoveMembers(stream)) {
                        holder.avator.setOnLongClickListener(this::onEditLongClick);
                    }
                }
                itemViews.add(itemView);
            }

            // The invite tile is appended after all member tiles, and its taps send the tapped
            // view on inviteClicks.
            if (stream != null && canInviteMembers(stream)) {
                View itemView = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder holder2 = new MarkViewHolder(itemView);
                holder2.avator.setBorderColor(context.getResources().getColor(R.color.font_disable));
                holder2.avator.setBorderWidth(R.dimen.add_icon_border);
                holder2.avator.setImageResource(R.drawable.btn_add);
                bindClick(holder2.avator, inviteClicks);
                itemView.setTag(holder2);
                TextView addText = (TextView) itemView.findViewById(R.id.name);
                addText.setText(activity.getResources().getString(R.string.streams_button_inviteMembers_title));
                itemViews.add(itemView);
            }

            // The remove tile needs editable, ownership and at least two members; for example, a
            // stream whose only member is the owner gets no remove tile.
            if (editable && stream != null && canRemoveMembers(stream) && members != null && members.size() > 1) {
                View itemView = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder holder3 = new MarkViewHolder(itemView);
                holder3.avator.setImageResource(R.drawable.btn_min);
                holder3.avator.setBorderColor(context.getResources().getColor(R.color.font_disable));
                holder3.avator.setBorderWidth(R.dimen.add_icon_border);
                itemView.setTag(holder3);
                holder3.avator.setOnClickListener(this::onEditClick);
                TextView removeText = (TextView) itemView.findViewById(R.id.name);
                removeText.setText(activity.getResources().getString(R.string.streams_button_removeMembers_title));
                itemViews.add(itemView);
            }
            // The grid receives the same list instance that the toggle handlers later walk.
            return itemViews;
        }

        final void onMemberDeleteClick(User member, View v) {
            memberDeleteClicks.onNext(member);
        }

        final void onMemberAvatarClick(User member, View v) {
            memberAvatarClicks.onNext(member);
        }

        /**
         * Flips delete mode and updates the existing tiles in place without a rebuild; index i
         * also works for members because member tiles lead itemViews.
         */
        final void onEditClick(View v) {
            inDeleteMode = !inDeleteMode;
            for (int i = 0; i < itemViews.size(); i++) {
                //不是新增按钮
                if (itemViews.get(i).getTag() instanceof AvatarViewHolder) {
                    if (inDeleteMode) {
                        //不能删除自己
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
         * The same toggle as onEditClick, triggered by a long press on a member avatar.
         */
        final boolean onEditLongClick(View v) {
            inDeleteMode = !inDeleteMode;
            for (int i = 0; i < itemViews.size(); i++) {
                //不是新增按钮
                if (itemViews.get(i).getTag() instanceof AvatarViewHolder) {
                    if (inDeleteMode) {
                        //不能删除自己
                        if (members.get(i).id != currentUserId) {
                            ((AvatarViewHolder) itemViews.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((AvatarViewHolder) itemViews.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Returning true consumes the long press, so no ordinary click is delivered for it.
            return true;
        }

        /**
         * ButterKnife.bind fills these fields through the AvatarViewHolder binding class, which
         * throws if the item layout lacks any of the four ids.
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

        /**
         * Holder for the invite and remove tiles; only the avatar and the label are bound.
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
    }
}
