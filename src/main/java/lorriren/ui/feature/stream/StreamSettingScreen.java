/*
 * Drives a stream's settings view: a header with the stream name and pin switch, a grid of member
 * avatars with add and remove tiles, and a list of unconfirmed users. The constructor binds views
 * from the activity and wires the row clicks to the public subjects, which outside code observes.
 * Callers push data in through bindStream, showMembers and showUnconfirmedUsers. ItemAdapter keeps
 * the member list, the owner id and an edit-mode flag, and builds the tiles in createItemViews,
 * reading the stored stream's type. Edit mode makes the delete icon visible on avatars other than
 * the owner's, and taps on it reach memberDeleteClicks.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;
import lorriren.model.data.Member;
import lorriren.model.data.Stream;
import lorriren.model.data.UnconfirmedUser;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.GridListLayout;
import lorriren.ui.widget.UserListLayout;
import lorriren.util.image.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class StreamSettingScreen extends BaseScreen {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.scroll_view) View contentView;
    @BindView(R.id.member_item) GridListLayout gridListLayout;
    @BindView(R.id.unconfirm_users_item) UserListLayout unconfirmListLayout;
    @BindView(R.id.stream_shortcut) View shortcutView;
    @BindView(R.id.stream_delete) View deleteView;
    @BindView(R.id.stream_pin) View pinView;
    @BindView(R.id.stream_rename) View renameView;
    @BindView(R.id.stream_title) TextView nameView;
    @BindView(R.id.pin_switch) SwitchCompat pinSwitchView;

    /**
     * Click streams read by outside code. The View-typed ones receive the tapped view, and the
     * Void ones are handed null because the click carries no payload.
     */
    public final rx.subjects.PublishSubject<View> addMemberClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Member> memberClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Member> memberDeleteClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> deleteStreamClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> shortcutClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> pinClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> renameClicks = rx.subjects.PublishSubject.k();

    private ItemAdapter adapter;
    /**
     * Last non-null stream given to bindStream. It stays null until then, and both the header and
     * the tile builder check for that.
     */
    private Stream stream;
    private Activity activity;

    public StreamSettingScreen(Activity activity) {
        // This must run first: it fills every @BindView field from the activity's views, and every
        // line below uses them.
        ButterKnife.bind(this, activity);

        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        // The back arrow hands off to the activity's own back handling.
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());

        this.activity = activity;
        adapter = new ItemAdapter(activity);
        // The grid takes its tiles from this adapter, whose member list starts empty.
        gridListLayout.setAdapter(adapter);
        shortcutView.setOnClickListener(this::onShortcutClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        renameView.setOnClickListener(this::onRenameClick);
        pinView.setOnClickListener(this::onPinClick);
    }

    /**
     * The four row handlers ignore the view and hand null to their Void subject.
     */
    void onPinClick(View view) {
        pinClicks.a_(null);
    }

    void onRenameClick(View view) {
        renameClicks.a_(null);
    }

    void onDeleteClick(View view) {
        deleteStreamClicks.a_(null);
    }

    void onShortcutClick(View view) {
        shortcutClicks.a_(null);
    }

    /**
     * Removes the first member with this id from the grid and redraws it; an id that matches no
     * member still causes a redraw.
     */
    public void removeMember(long userId) {
        adapter.removeMember(userId);
    }

    /**
     * A null stream is ignored, and the screen keeps its current state. The stream is stored
     * before refresh because the tiles read stream.type to decide whether the add and remove tiles
     * appear.
     */
    public void bindStream(Stream stream, boolean self) {
        if (stream != null) {
            this.stream = stream;
            contentView.setVisibility(View.VISIBLE);
            adapter.refresh();
            updateHeader();
        }
    }

    /**
     * The name falls back to the general_unnamed string when it is null or empty. Type 0 shows the
     * delete and rename rows. Any other type hides both rows and sets the pin row's top margin to
     * the dp12 dimension.
     */
    private void updateHeader() {

        if (stream != null) {

            if (!TextUtils.isEmpty(stream.name)) {
                nameView.setText(stream.name);
            } else {
                nameView.setText(R.string.general_unnamed);
            }

            pinSwitchView.setChecked(stream.pinned);

            if (stream.type != 0) {
                deleteView.setVisibility(View.GONE);
                renameView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pinView.getLayoutParams();
                layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp12);
                pinView.setLayoutParams(layoutParams);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                renameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When solid.f.o.a returns true for the list, the grid is left as it is. Otherwise the adapter
     * decides whether anything changed.
     */
    public void showMembers(List<Member> members, boolean editable, Long ownerId) {
        if (solid.f.o.a(members))
            return;
        adapter.updateMembers(members, editable, ownerId);
    }

    /**
     * A null list leaves the section untouched, an empty list hides it, and any other list is
     * shown under the unconfirm_user_title heading.
     */
    public void showUnconfirmedUsers(List<UnconfirmedUser> users) {
        if (users == null) {
            return;
        }

        if (users.size() > 0) {
            unconfirmListLayout.setVisibility(View.VISIBLE);
            unconfirmListLayout.setUsers(activity.getString(R.string.unconfirm_user_title), users);
        } else {
            unconfirmListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the clicked View itself to the subject through a_, unlike the row handlers, which pass
     * null.
     */
    private void bindClickSubject(View view, rx.subjects.PublishSubject<View> action) {
        view.setOnClickListener(action::a_);
    }

    /**
     * Supplies the member grid's tiles. updateMembers replaces members, editable and ownerId
     * together. editMode survives rebuilds and is flipped by a long press on an avatar or by the
     * remove tile.
     */
    class ItemAdapter implements GridListLayout.GridAdapter {
        private LayoutInflater inflater;
        private Context context;
        private AvatarLoader avatarLoader;
        private List<Member> members = new ArrayList<>();
        private boolean editMode = false;
        private long ownerId = 0L;
        private boolean editable;

        public ItemAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            avatarLoader = new AvatarLoader(context);
        }

        /**
         * Compares the lists in order with sameMembers, and only a different list replaces
         * members, editable and ownerId. Example: current [A, B], new [A, B] with editable flipped
         * keeps the old flag and skips the redraw.
         */
        public void updateMembers(List<Member> data, boolean editable, long ownerId) {
            if (!sameMembers(data, members)) {
                members.clear();
                members.addAll(data);
                this.editable = editable;
                gridListLayout.notifyDataChanged();
                this.ownerId = ownerId;
            }
        }

        /**
         * The loop stops at the first match, so later entries with a duplicate id stay in place.
         * The grid redraws even when nothing matched.
         */
        public void removeMember(Long userId) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).id == userId) {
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
         * Tiles from the last createItemViews call, in grid order: the member avatars first,
         * matching members by index, then the optional add and remove tiles. The edit-mode toggles
         * rely on that index match.
         */
        private final List<View> itemViews = new ArrayList<>();

        @Override
        public List<View> createItemViews(ViewGroup parent) {
            // Each call inflates fresh tiles and drops the old ones from this list. Example: three
            // members, editable, stream type 0 gives five tiles (three avatars, then add and
            // remove); with type 1 there are only the three avatars.
            itemViews.clear();
            for (int i = 0; i < members.size(); i++) {
                Member member = members.get(i);

                View view = inflater.inflate(R.layout.item_stream_setting_head, parent, false);
                AvatarViewHolder viewHolder = new AvatarViewHolder(view);

                avatarLoader.load(members.get(i), viewHolder.avator, 1);
                viewHolder.name.setText(members.get(i).getDisplayName());


                // Applies the current editMode to the new tiles so a rebuild keeps the delete
                // icons in step. The owner's icon is not made visible here.
                if (editMode) {
                    if (members.get(i).id != ownerId)
                        viewHolder.delete.setVisibility(View.VISIBLE);
                } else
                    viewHolder.delete.setVisibility(View.INVISIBLE);

                // The delete icon and its hint area share one listener, so a tap on either reports
                // the same member.
                View.OnClickListener clickListener = v -> onMemberDeleteClick(member, v);
                viewHolder.delete.setOnClickListener(clickListener);
                viewHolder.hint.setOnClickListener(clickListener);

                viewHolder.avator.setOnClickListener(v -> onAvatarClick(member, v));

                view.setTag(viewHolder);
                // A long press toggles edit mode only for editable lists of type-0 streams, the
                // same condition that adds the remove tile.
                if (editable && stream != null && stream.type == 0) {
                    viewHolder.avator.setOnLongClickListener(this::onAvatarLongClick);
                }
                itemViews.add(view);
            }

            // add (+) item
            if (stream != null && stream.type == 0) {
                // The add tile appears for any type-0 stream, editable or not, and its taps go to
                // addMemberClicks with the tile's view.
                View view = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder mark = new MarkViewHolder(view);
                mark.avator.setBorderColor(context.getResources().getColor(R.color.setting_head_border));
                mark.avator.setBorderWidth(R.dimen.add_icon_border);
                mark.avator.setImageResource(R.drawable.btn_add);
                bindClickSubject(mark.avator, addMemberClicks);
                view.setTag(mark);
                itemViews.add(view);
            }

            // add(-) item
            if (editable && stream != null && stream.type == 0) {
                // The remove tile switches edit mode and does not report to any subject.
                View view = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder mark = new MarkViewHolder(view);
                mark.avator.setImageResource(R.drawable.btn_min);
                mark.avator.setBorderColor(context.getResources().getColor(R.color.setting_head_border));
                mark.avator.setBorderWidth(R.dimen.add_icon_border);
                view.setTag(mark);
                mark.avator.setOnClickListener(this::toggleEditMode);
                itemViews.add(view);
            }

            return itemViews;
        }

        void onAvatarClick(Member member, View avatar) {
            memberClicks.a_(member);
        }

        void onMemberDeleteClick(Member member, View view) {
            memberDeleteClicks.a_(member);
        }


        /**
         * Returning true tells Android the long press was handled. The loop uses the itemViews
         * index i as a members index, which holds because avatar tiles come first. The add and
         * remove tiles fail the instanceof test and are skipped.
         */
        boolean onAvatarLongClick(View avatar) {
            editMode = !editMode;
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).getTag() instanceof AvatarViewHolder) {
                    if (editMode) {
                        if (members.get(i).id != ownerId)
                            ((AvatarViewHolder)itemViews.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                    } else
                        ((AvatarViewHolder)itemViews.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                }
            }
            return true;
        }


        /**
         * Same toggle as the long press, reached from the remove tile's click.
         */
        void toggleEditMode(View view){
            editMode = !editMode;
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).getTag() instanceof AvatarViewHolder) {
                    if (editMode) {
                        if (members.get(i).id != ownerId)
                            ((AvatarViewHolder)itemViews.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                    } else
                        ((AvatarViewHolder)itemViews.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * Ordered element-wise equals: [A, B] against [B, A] counts as different and causes a
         * rebuild. Sizes are compared first so the loop never indexes past currentMembers.
         */
        private boolean sameMembers(List<Member> newMembers, List<Member> currentMembers) {
            if (newMembers.size() != currentMembers.size())
                return false;
            for (int i = 0; i < newMembers.size(); i++)
                if (!newMembers.get(i).equals(currentMembers.get(i)))
                    return false;
            return true;
        }

        /**
         * Holds one member tile's views, which ButterKnife fills through the matching _ViewBinding
         * class. The tile's tag holds this object so the edit-mode loops can find it.
         */
        class AvatarViewHolder {
            @BindView(R.id.avatar) RoundedImageView avator;
            @BindView(R.id.name) TextView name;
            @BindView(R.id.delete) ImageView delete;
            @BindView(R.id.delete_hint) View hint;

            public AvatarViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Views of the add or remove tile. Its tag type is what sets it apart from member tiles.
         */
        class MarkViewHolder {
            @BindView(R.id.avatar) RoundedImageView avator;
            @BindView(R.id.name) TextView name;

            public MarkViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
