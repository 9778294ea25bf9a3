/*
 * Shows the members of a shared album stream in a RecyclerView, in one of two modes chosen at
 * construction. setData picks the rows for the mode and refreshes the view. The RecyclerView then
 * asks getItemViewType and onCreateViewHolder to pick a holder from the row's member type, and
 * onBindViewHolder fills it in. In LIST mode, ticking a checkbox sets the member's checked flag
 * and pushes to checkedSubject whether any row is ticked; getSelectedMembers later gathers those
 * members and removeMembers drops them. Each public or overridden method first asks PatchProxy and
 * forwards the call when it reports support.
 */
package lorriren.sharedalbum.setting;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.AvatarLoader;
import lorriren.ImageLoader;
import lorriren.ServiceLocator2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import lorriren.model.data.AlbumMember;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemberSettingListAdapter extends RecyclerView.Adapter
{
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Receives true or false from onCheckedChanged each time a checkbox changes. The value says
	 * whether at least one shown member is checked; as a BehaviorSubject it replays the latest
	 * value to new subscribers.
	 */
	public BehaviorSubject<Boolean> checkedSubject=BehaviorSubject.create();
	public PublishSubject<List<Integer>> selectedIdsSubject=PublishSubject.create();

	/**
	 * Starts empty, so counts and lookups work before setData is first called.
	 */
	private List<AlbumMember> members = new ArrayList<>();
	private long streamId;
	private Stream stream;
	/**
	 * Fixed by the constructor. It decides both how setData filters rows and which holder kind
	 * onCreateViewHolder builds.
	 */
	ViewMode viewMode;

	public MemberSettingListAdapter(ViewMode viewMode)
	{
		this.viewMode = viewMode;
	}

	/**
	 * Rows come from the given list itself, not a copy. GRID mode removes entries from that list
	 * in place, and LIST mode keeps a subList view of it, so later removals here change
	 * that list too.
	 */
	public void setData(long streamId, Stream stream, List<AlbumMember> rows)
	{
		if(PatchProxy.isSupport(new Object[]{new Long(streamId),stream,rows},this,patchRedirect,false,8853,new Class[]{long.class,Stream.class,List.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Long(streamId),stream,rows},this, patchRedirect,false,8853,new Class[]{long.class,Stream.class,List.class},Void.TYPE);
		}else {
			if(viewMode == ViewMode.LIST)
			{
				// list mode leaves out the last two entries
				int size = rows.size();
				// This requires at least two rows, otherwise subList throws. For example, 5 rows
				// give members at indexes 0 to 2, so 3 items are shown.
				this.members = rows.subList(0, size - 2);
			}
			else
			{
				List<AlbumMember> members = rows;
				// Removal goes through the iterator, so the given list must support remove.
				Iterator<AlbumMember> iterator = members.iterator();
				while(iterator.hasNext())
				{
					AlbumMember m = iterator.next();
					// an entry of type 3 stays only when flagged and the list doesn't hold exactly three entries
					if(m.type == 3)
					{
						// The size is read as it stands at this point, after any earlier removals.
						// For example, rows of types [0, 2, 3] with the type 3 entry flagged vip
						// have size 3, so that entry is removed. The same entry in rows [0, 0, 2,
						// 3] stays.
						boolean oneMember = members.size() == 3, noneVip = !m.vip;
						if(oneMember | noneVip) iterator.remove();
					}
				}
				this.members = members;
			}
			this.streamId = streamId;
			this.stream = stream;
			// This runs after streamId and stream are assigned, so the rebinds it triggers see the
			// new stream.
			notifyDataSetChanged();
		}
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,patchRedirect,false,8854,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class)){
			return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)}, this,patchRedirect,false,8854,new Class[]{ViewGroup.class,int.class},RecyclerView.ViewHolder.class);
		}else {
			RecyclerView.ViewHolder holder = null;
			// The viewType is a member's type, as returned by getItemViewType. Type 0 gets the
			// header holder, and types 2 and 3 get an image holder fixed to that type.
			if(viewMode == ViewMode.GRID)
			{
				switch(viewType)
				{
					case 0:
						holder = new HeaderPicViewHolder(parent);
						break;
					case 2:
						holder = new ImageViewHolder(parent, 2);
						break;
					case 3:
						holder = new ImageViewHolder(parent, 3);
						break;
				}
			}
			else if(viewMode == ViewMode.LIST)
			{
				// LIST mode uses one holder kind whatever the member type is.
				holder = new MemberItemViewHolder(parent);
			}
			else
			{
				// ViewMode has only LIST and GRID, so this branch is reached only when viewMode is
				// null.
				throw new IllegalStateException("viewType Non Null");
			}
			return holder;
		}
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(PatchProxy.isSupport(new Object[]{holder,new Integer(position)},this,patchRedirect,false,8855,new Class[]{RecyclerView.ViewHolder.class,int.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{holder,new Integer(position)},this, patchRedirect,false,8855,new Class[]{RecyclerView.ViewHolder.class,int.class},Void.TYPE);
		}else {
			// The header holder uses only the member at this position. The image holder gets the
			// whole list, because its delete action passes every member on.
			AlbumMember member = members.get(position);
			if(holder instanceof HeaderPicViewHolder)
			{
				((HeaderPicViewHolder)holder).bindHeader(member);
			}
			else if(holder instanceof ImageViewHolder)
			{
				((ImageViewHolder)holder).bindImage(streamId, members, stream);
			}
			else if(holder instanceof MemberItemViewHolder)
			{
				((MemberItemViewHolder)holder).bindMember(streamId, position, members, stream, checkedSubject);
			}
		}

	}

	@Override public int getItemViewType(int position)
	{
		if(PatchProxy.isSupport(new Object[]{new Integer(position)},this,patchRedirect,false,8856,new Class[]{int.class},int.class)){
			return  (int)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect,false,8856,new Class[]{int.class},int.class);
		}else {
			// Row type is simply the member's type field. -1 is returned only if members is null.
			return members == null ? -1 : members.get(position).type;
		}

	}

	@Override public int getItemCount()
	{
		if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,8857,new Class[]{},int.class)){
			return  (int)PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect,false,8857,new Class[]{},int.class);
		}else {
			// Counts the rows that setData kept, after the trim or removals for the current mode.
			return members != null ? members.size() : 0;
		}
	}

	public Pair<Long, List<AlbumMember>> getSelectedMembers()
	{
		if(PatchProxy.isSupport(new Object[]{},this,patchRedirect,false,8858,new Class[]{},Pair.class)){
			return  (Pair<Long, List<AlbumMember>>)PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect,false,8858,new Class[]{},Pair.class);
		}else {
			// Checked members are collected in display order; the list is empty when none are
			// checked. The stream id travels with them in the pair.
			List<AlbumMember> result = new ArrayList<>();
			int count = members.size();
			for(int i = 0; i < count; i++)
			{
				AlbumMember member = members.get(i);
				if(member.checked)
				{
					result.add(member);
				}
			}
			return Pair.create(streamId, result);
		}
	}

	public void removeMembers(List<AlbumMember> result)
	{
		if(PatchProxy.isSupport(new Object[]{result},this,patchRedirect,false,8859,new Class[]{List.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{result},this, patchRedirect,false,8859,new Class[]{List.class},Void.TYPE);
		}else {
			// Removes every entry equal to one in result. Since members is the given list or a
			// view of it, that list shrinks as well.
			members.removeAll(result);
			// A full refresh, since removal can shift any number of positions.
			notifyDataSetChanged();
		}

	}

	enum ViewMode{
		LIST,
		GRID;
		public static ChangeQuickRedirect patchRedirect;
	}
	/**
	 * The GRID row for type 0. It shows one member's avatar, name and membership badge, and a tap
	 * opens that member's profile.
	 */
	static final class HeaderPicViewHolder extends BaseViewHolder
	{
		public static ChangeQuickRedirect patchRedirect;

		@BindView(R.id.cav_member_head) CircleAvatarView cavMemberHead;
		@BindView(R.id.tv_member_name) TextView tvMemberName;
		@BindView(R.id.vip_member_badge) ImageView vipMemberBadge;
		/**
		 * Each holder creates its own loader from the parent's context.
		 */
		private final AvatarLoader avatarLoader;
		public HeaderPicViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_member_setting_header_pic);
			ButterKnife.bind(this, this.itemView);

			avatarLoader = new AvatarLoader(parent.getContext());
		}

		void bindHeader(AlbumMember member)
		{
			if(PatchProxy.isSupport(new Object[]{member},this,patchRedirect,false,8860,new Class[]{AlbumMember.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{member},this, patchRedirect,false,8860,new Class[]{AlbumMember.class},Void.TYPE);
			}else {
				// With no user, the method returns before any view or click listener is set.
				if(member.user == null) return;
				avatarLoader.load(member.user, this.cavMemberHead, 2);
				// A non-empty nickname takes precedence over the user's own name.
				if(TextUtils.isEmpty(member.nickname))
				{
					tvMemberName.setText(member.user.name);
				}
				else
				{
					tvMemberName.setText(member.nickname);
				}
				// A badge image from its URL comes first. Otherwise the first of ordinary,
				// advanced or intermediate membership that matches picks a drawable. With none of
				// these, the badge is made INVISIBLE, so it still keeps its layout space.
				if(!TextUtils.isEmpty(member.user.badgeUrl))
				{
					vipMemberBadge.setVisibility(View.VISIBLE);
					ImageLoader.load(itemView.getContext(), member.user.badgeUrl, ImageLoader.options().noPlaceholder(true), vipMemberBadge);
				}
				else if(member.user.isOrdinaryMember())
				{
					vipMemberBadge.setVisibility(View.VISIBLE);
					vipMemberBadge.setImageResource(R.drawable.ic_member_head_ordinary_big);
				}
				else if(member.user.isAdvancedMember())
				{
					vipMemberBadge.setVisibility(View.VISIBLE);
					vipMemberBadge.setImageResource(R.drawable.ic_member_head_advanced_big);
				}
				else if(member.user.isIntermediateMember())
				{
					vipMemberBadge.setVisibility(View.VISIBLE);
					vipMemberBadge.setImageResource(R.drawable.ic_member_head_intermediate_big);
				}
				else
				{
					vipMemberBadge.setVisibility(View.INVISIBLE);
				}
				// The listener is replaced on every bind, so a recycled view opens the profile of
				// the member bound last.
				itemView.setOnClickListener(view->onProfileClick(member, view));
			}

		}

		final void onProfileClick(AlbumMember member, View view)
		{
			Analytics2.logEvent("clickProfile");
			// The profile is chosen by member.user.id, so bindHeader's non-null user check must
			// have passed for this listener to exist.
			ServiceLocator2.get(StreamProxy.class).gotoProfile(itemView.getContext(), member.user.id);
		}
	}

	/**
	 * The GRID row for types 2 and 3. It shows an add or a delete icon, and a tap opens the invite
	 * page or the member list screen.
	 */
	static final class ImageViewHolder extends BaseViewHolder
	{
		public static ChangeQuickRedirect patchRedirect;
		@BindView(R.id.iv_image) ImageView ivImage;
		/**
		 * -1 until the constructor sets it from the view type. It stays fixed for the holder's
		 * life, so bindImage always takes the same branch for a given holder.
		 */
		private int imageType = -1;
		private Context context;

		public ImageViewHolder(ViewGroup parent, int imageType)
		{
			super(parent, R.layout.item_member_setting_image);
			ButterKnife.bind(this, this.itemView);
			this.imageType = imageType;
			this.context = parent.getContext();
		}

		void bindImage(long streamId, List<AlbumMember> members, Stream stream)
		{
			if(PatchProxy.isSupport(new Object[]{new Long(streamId),members, stream},this,patchRedirect,false,8863,new Class[]{long.class,List.class,Stream.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{new Long(streamId),members, stream},this, patchRedirect,false,8863,new Class[]{long.class,List.class,Stream.class},Void.TYPE);
			}else {
				// Type 2 is the add action and type 3 the delete action; any other value leaves
				// the row unbound.
				if(imageType == 2)
				{
					ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_member_add));
					itemView.setOnClickListener(view->onInviteClick(streamId, view));
				}
				else if(imageType == 3)
				{
					ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_member_delete));
					// The lambda captures streamId, stream and the members list as they are at
					// bind time.
					itemView.setOnClickListener(view->onDeleteClick(streamId, stream, members, view));
				}
			}
		}

		final void onInviteClick(long streamId, View view)
		{
			// Two analytics events are logged for one tap, before the invite page is opened for
			// this stream.
			Analytics2.logEventWithSource("showInvitePage", "stream setting add member");
			Analytics2.logEvent("clickInvite");
			ServiceLocator2.get(SharedAlbumService.class).gotoInvite(itemView.getContext(), streamId);
		}
		final void onDeleteClick(long streamId, Stream stream, List<AlbumMember> members, View view)
		{
			Analytics2.logEvent("clickDelMember");
			Intent intent = new Intent(context, MemberListActivity.class);
			intent.putExtra("stream_id", streamId);
			// stream.owner is read here, so stream must be non-null whenever a delete row is
			// tapped.
			intent.putExtra("stream_owner", stream.owner);
			// The raw cast requires members to be an ArrayList at runtime. In GRID mode that is
			// the very list passed to setData.
			intent.putParcelableArrayListExtra("memberList", (ArrayList)members);
			context.startActivity(intent);
		}
	}

	/**
	 * The LIST row. It shows a member with a selection checkbox, or an owner label in place of the
	 * checkbox for the stream's owner.
	 */
	static final class MemberItemViewHolder extends BaseViewHolder
	{

		public static ChangeQuickRedirect patchRedirect;
		@BindView(R.id.cav_member_head) CircleAvatarView cavMemberHead;
		@BindView(R.id.tv_member_name) TextView tvMemberName;
		@BindView(R.id.checkbox) AppCompatCheckBox checkbox;
		@BindView(R.id.owner) TextView owner;
		private final AvatarLoader avatarLoader;

		public MemberItemViewHolder(ViewGroup parent)
		{
			super(parent, R.layout.item_member_list);
			ButterKnife.bind(this, this.itemView);
			avatarLoader = new AvatarLoader(parent.getContext());
		}

		void bindMember(long streamId, int position, List<AlbumMember> members, Stream stream, BehaviorSubject<Boolean> checkedSubject)
		{
			if(PatchProxy.isSupport(new Object[]{new Long(streamId),new Integer(position),members, stream,checkedSubject},this,patchRedirect,false,8867,new Class[]{long.class,int.class,List.class,Stream.class, BehaviorSubject.class},Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{new Long(streamId),new Integer(position),members, stream,checkedSubject},this, patchRedirect,false,8867,new Class[]{long.class,int.class,List.class,Stream.class, BehaviorSubject.class},Void.TYPE);
			}else {
				// A null list leaves the row unbound.
				if(members == null) return;
				AlbumMember member = members.get(position);
				avatarLoader.load(member.user, this.cavMemberHead, 2);
				if(TextUtils.isEmpty(member.nickname))
				{
					tvMemberName.setText(member.user.name);
				}
				else
				{
					tvMemberName.setText(member.nickname);
				}
				// The old listener is removed before setChecked. Otherwise, on a recycled view,
				// restoring this member's state would fire the previous member's listener and
				// overwrite that member's checked flag.
				checkbox.setOnCheckedChangeListener(null);
				checkbox.setChecked(member.checked);

				checkbox.setOnCheckedChangeListener( (buttonView, isChecked)->onCheckedChanged(member, checkedSubject, members, buttonView, isChecked));
				// The owner is matched by user id against stream.owner. The owner's row shows the
				// label and hides the checkbox, so the owner cannot be ticked from this row.
				if(stream.owner == member.user.id)
				{
					owner.setVisibility(View.VISIBLE);
					checkbox.setVisibility(View.GONE);
				}
				else
				{
					owner.setVisibility(View.GONE);
					checkbox.setVisibility(View.VISIBLE);
				}
			}

		}

		final void onCheckedChanged(AlbumMember member, BehaviorSubject checkedSubject, List<AlbumMember> members, CompoundButton buttonView, boolean isChecked)
		{
			// The selection lives on the member object, not the view, which lets
			// getSelectedMembers read it later and lets rebinds restore it.
			member.checked = isChecked;
			// Each change rescans the whole list and emits whether any member is still checked,
			// not just this one.
			checkedSubject.onNext(hasCheckedMember(members));
		}

		boolean hasCheckedMember(List<AlbumMember> members)
		{
			if(PatchProxy.isSupport(new Object[]{members},this,patchRedirect,false,8868,new Class[]{List.class},boolean.class)){
				return  (boolean)PatchProxy.accessDispatch(new Object[]{members}, this, patchRedirect,false,8868,new Class[]{List.class},boolean.class);
			}else {
				// A plain OR across every entry. An empty list gives false, and one checked member
				// anywhere gives true.
				boolean hasChecked = false;
				for(AlbumMember albumMember: members)
				{
					hasChecked = hasChecked | albumMember.checked;
				}
				return hasChecked;
			}

		}
	}
}
