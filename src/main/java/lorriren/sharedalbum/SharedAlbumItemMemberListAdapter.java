/*
 * Feeds a RecyclerView with one cell per AlbumMember, and each member's type field picks the cell
 * kind: avatar head, more, invite button or member count. updateMembers replaces the list and
 * album id and redraws everything. onCreateViewHolder maps a type to a holder, and
 * onBindViewHolder reads the same type back through getItemViewType to cast and fill that holder.
 * The invite listener is handed to the invite holder only at bind time, so it must be set before
 * binding to reach a cell. Most methods first offer the call to a static patch redirect and, if it
 * is taken, return its result instead.
 */
package lorriren.sharedalbum;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader;
import lorriren.Analytics2;
import lorriren.ImageLoader;
import lorriren.ServiceLocator2;
import lorriren.model.data.AlbumMember;
import lorriren.model.data.User;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

public class SharedAlbumItemMemberListAdapter
        extends RecyclerView.Adapter {

    public static ChangeQuickRedirect patchRedirect;
    public static final int HEAD_ITEM = 0;
    public static final int MORE_ITEM = 1;
    public static final int INVITE_ITEM = 2;
    /**
     * These values must match AlbumMember.type in the list; a type not listed here, such as 3,
     * makes onCreateViewHolder return null.
     */
    public static final int MEMBER_CNT_ITEM = 4;
    private final Context context;
    /**
     * Starts empty, not null. updateMembers stores the caller's list reference itself and may
     * store null, which getItemCount treats as zero items.
     */
    private List<AlbumMember> members = new ArrayList<>();
    /**
     * Passed to every holder on bind; MemberItemViewHolder receives it under the parameter name
     * userId.
     */
    private long albumId;
    private InviteClickListener inviteListener;

    public SharedAlbumItemMemberListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every cell with no per-item diff. Later edits to the
     * passed list show only after another notify.
     */
    public void updateMembers(long albumId, List<AlbumMember> members) {
        if (PatchProxy.isSupport(new Object[]{new Long(albumId), members}, this, patchRedirect, false, 8129, new Class[]{Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(albumId), members}, this, patchRedirect, false, 8129, new Class[]{Long.TYPE, List.class}, Void.TYPE);
            return;
        }
        this.members = members;
        this.albumId = albumId;
        notifyDataSetChanged();
    }

    public void setInviteListener(InviteClickListener listener) {
        inviteListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8130, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 8130, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Stays null for any type without a case, so RecyclerView would receive null for it.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case MEMBER_CNT_ITEM:
                holder = new MemberCountItemViewHolder(parent);
                break;
            case HEAD_ITEM:
                holder = new MemberItemViewHolder(parent);
                break;
            case MORE_ITEM:
                holder = new MemberMoreItemViewHolder(parent);
                break;
            case INVITE_ITEM:
                holder = new MemberInviteItemViewHolder(parent);
                break;
            // -1 is what getItemViewType returns when the list is null.
            case -1:
                throw new IllegalArgumentException("type is -1");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if (PatchProxy.isSupport(new Object[]{holder1, new Integer(position)}, this, patchRedirect, false, 8131, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder1, new Integer(position)}, this, patchRedirect, false, 8131, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The member is read before the switch, so every cell kind needs a real AlbumMember at
        // this position: the count cell reads memberCount and the invite cell reads user.
        AlbumMember member = members.get(position);
        // This is the same value onCreateViewHolder switched on, so each cast matches the holder
        // built for that position.
        switch (getItemViewType(position)) {
            case HEAD_ITEM:
                MemberItemViewHolder holder2 = (MemberItemViewHolder) holder1;
                holder2.bind(member.user, albumId);
                break;
            case MORE_ITEM:
                MemberMoreItemViewHolder holder3 = (MemberMoreItemViewHolder) holder1;
                holder3.bind(member.user, albumId);
                break;
            case INVITE_ITEM:
                MemberInviteItemViewHolder holder4 = (MemberInviteItemViewHolder) holder1;
                holder4.bindInviteClick(albumId, member.user, inviteListener);
                break;
            case MEMBER_CNT_ITEM:
                MemberCountItemViewHolder holder5 = (MemberCountItemViewHolder) holder1;
                holder5.setCount(member.memberCount);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cells. Otherwise each member is one cell whatever its type;
        // for example, three members give three cells.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8132, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8132, new Class[0], Integer.TYPE)).intValue() : this.members == null ? 0 : this.members.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 8133, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, patchRedirect, false, 8133, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return this.members == null ? -1 : this.members.get(position).type;
    }


    /**
     * Avatar cell: loads the user's avatar and picks the badge shown over it.
     */
    static class MemberItemViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.cav_member_head)
        CircleAvatarView cavMemberHead;

        @BindView(R.id.vip_member_badge)
        ImageView vipMemberBadge;

        private AvatarLoader avatarLoader;

        public MemberItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_head);
            ButterKnife.bind(this, itemView);
            // One loader per holder, built from the item's context and reused on every rebind.
            avatarLoader = new AvatarLoader(itemView.getContext());

        }

        /**
         * The badge shows the user's badge picture first, then the ordinary, advanced or
         * intermediate level icon, in that order of checks. Otherwise it is hidden.
         */
        void bind(User user, long userId) {

            if (PatchProxy.isSupport(new Object[]{user, new Long(userId)}, this, patchRedirect, false, 8139, new Class[]{User.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user, new Long(userId)}, this, patchRedirect, false, 8139, new Class[]{User.class, Long.TYPE}, Void.TYPE);
                return;
            }
            avatarLoader.loadAvatar(user, cavMemberHead, 2);

            // A non-empty badge picture wins over any level icon, even when the user also has a level.
            if (!TextUtils.isEmpty(user.badgeUrl)) {
                vipMemberBadge.setVisibility(View.VISIBLE);
                ImageLoader.load(itemView.getContext(), user.badgeUrl, ImageLoader.defaultOptions().circleCrop(true), vipMemberBadge);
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
                // Setting visibility on every branch matters because a recycled holder keeps the
                // previous user's badge state. INVISIBLE keeps the badge's space in the layout.
                vipMemberBadge.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Fixed layout only: bind is empty, so the member and album id are ignored for this cell.
     */
    static class MemberMoreItemViewHolder extends BaseViewHolder {

        public MemberMoreItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_more);
            ButterKnife.bind(this, itemView);

        }

        void bind(User member, long albumId) {
        }
    }

    static class MemberCountItemViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.tv_member_count)
        TextView tvMemberCount;

        public MemberCountItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_count);
            ButterKnife.bind(this, itemView);
        }

        void setCount(int memberCount) {

            if (PatchProxy.isSupport(new Object[]{new Integer(memberCount)}, this, patchRedirect, false, 8134, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(memberCount)}, this, patchRedirect, false, 8134, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Appending to "" turns the int into text. Passing the int straight to setText would
            // make it be read as a string resource id.
            tvMemberCount.setText(memberCount + "");
        }
    }

    static class MemberInviteItemViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.btn_invite)
        FrameLayout btnInvite;

        public MemberInviteItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_invite);
            ButterKnife.bind(this, itemView);
        }

        void bindInviteClick(long albumId, User user, InviteClickListener listener) {

            if (PatchProxy.isSupport(new Object[]{new Long(albumId), user, listener}, this, patchRedirect, false, 8136, new Class[]{Long.TYPE, User.class, InviteClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(albumId), user, listener}, this, patchRedirect, false, 8136, new Class[]{Long.TYPE, User.class, InviteClickListener.class}, Void.TYPE);
                return;
            }
            // The click handler is replaced on every bind, so a recycled cell uses the album id
            // and listener captured at its latest bind; user is not used.
            btnInvite.setOnClickListener(view -> onInviteClicked(listener, albumId, view));
        }

        /**
         * The listener is optional, and with null the analytics and navigation still run. Steps
         * run in order: the callback, two analytics events, then the invite screen for albumId,
         * opened through the SharedAlbumService looked up from ServiceLocator2.
         */
        final void onInviteClicked(InviteClickListener listener, long albumId, View view) {
            if (listener != null) {
                listener.onInviteClick();
            }
            Analytics2.onEvent("clickSharedAlbumInvite");
            Analytics2.logEventWithValue("showInvitePage", "feed flow avatar list");
            ServiceLocator2.getService(SharedAlbumService.class).gotoInvite(this.itemView.getContext(), albumId);
        }

    }


    /**
     * Lets the host react to a tap on the invite cell; it fires before the invite screen is
     * opened.
     */
    public interface InviteClickListener {
        void onInviteClick();
    }
}
