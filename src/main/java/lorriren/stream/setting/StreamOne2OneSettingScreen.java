/*
 * Owns the views of the one-to-one stream settings page and turns them into event streams: taps on
 * the shortcut, pin and delete rows and on member avatars are pushed into public PublishSubjects
 * that the activity subscribes to. Data comes back through showStream, which keeps the stream and
 * shows the content, and showMembers, which feeds the inner ItemAdapter. The adapter holds the
 * member list and builds one avatar cell per member for the GridListLayout, marking removable
 * members when delete mode is on.
 */
package lorriren.stream.setting;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseScreen;
import lorriren.stream.R;
import lorriren.ui.widget.GridListLayout;

import java.util.ArrayList;
import java.util.List;

public class StreamOne2OneSettingScreen extends BaseScreen {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Subjects emit only to current subscribers; the Void ones carry null as their value, and
     * pinClicks passes the tapped row so the receiver can disable it.
     */
    public final PublishSubject<User> memberClicks = PublishSubject.create();
    public final PublishSubject<View> pinClicks = PublishSubject.create();
    public final PublishSubject<Void> deleteClicks = PublishSubject.create();
    public final PublishSubject<Void> shortcutClicks = PublishSubject.create();
    private Activity activity;

    @BindView(R.id.scroll_view)
    View contentView;
    @BindView(R.id.member_item)
    GridListLayout gridListLayout;

    @BindView(R.id.stream_shortcut)
    View shortcutView;
    @BindView(R.id.stream_pin)
    View pinView;
    @BindView(R.id.pin_switch)
    SwitchCompat pinSwitchView;
    @BindView(R.id.stream_delete)
    View deleteView;

    private ItemAdapter adapter;

    /**
     * Last non-null stream given to showStream; it stays null until then, and getStream callers
     * treat null as not loaded.
     */
    private Stream stream;

    public StreamOne2OneSettingScreen(Activity activity) {
        ButterKnife.bind(this, activity);
        this.activity = activity;
        adapter = new ItemAdapter(activity);
        gridListLayout.setAdapter(adapter);

        shortcutView.setOnClickListener(this::onShortcutClick);
        pinView.setOnClickListener(this::onPinClick);
        deleteView.setOnClickListener(this::onDeleteClick);
    }

    final void onShortcutClick(View view){
        shortcutClicks.onNext(null);
    }

    final void onPinClick(View view){
        pinClicks.onNext(view);
    }

    final void onDeleteClick(View view){
        deleteClicks.onNext(null);
    }

    public void showStream(Stream s, boolean isOwner) {
        if (PatchProxy.isSupport(new Object[]{s,new Byte(isOwner ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,9772,new Class[]{Stream.class,Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{s,new Byte(isOwner ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,9772,new Class[]{Stream.class,Boolean.TYPE},Void.TYPE);
        }else {
            // A null stream is ignored, leaving the page as it was; otherwise the content becomes
            // visible, the grid is rebuilt from the current members and the pin switch is synced.
            if (s != null) {
                stream = s;

                contentView.setVisibility(View.VISIBLE);
                adapter.refreshGrid();
                updatePinSwitch();
            }
        }
    }

    public Stream getStream() {
        return stream;
    }

    private void updatePinSwitch(){
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9773,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9773,new Class[0],Void.TYPE);
        }else {
            if (stream != null) {
                pinSwitchView.setVisibility(View.INVISIBLE);
                pinSwitchView.setChecked(stream.pin);
                pinSwitchView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isOwner becomes the adapter's delete mode. An empty list is dropped, so the grid keeps
     * showing the previous members rather than clearing.
     */
    public void showMembers(List<User> members, boolean isOwner, Long currentUserId) {
        if (PatchProxy.isSupport(new Object[]{members,new Byte(isOwner ? (byte) 1 : (byte) 0),currentUserId}, this, patchRedirect, false,9774,new Class[]{List.class,Boolean.TYPE,Long.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{members,new Byte(isOwner ? (byte) 1 : (byte) 0),currentUserId}, this, patchRedirect, false,9774,new Class[]{List.class,Boolean.TYPE,Long.class},Void.TYPE);
        }else {
            if (!CollectionUtils.isEmpty(members)) {
                adapter.updateMembers(members, isOwner, currentUserId);
            }
        }
    }

    /**
     * Supplies the grid's child views through createChildViews; updateMembers and refreshGrid
     * change the adapter's state first and then call gridListLayout.refresh.
     */
    class ItemAdapter implements GridListLayout.ChildViewFactory{

        public static ChangeQuickRedirect patchRedirect;
        private List<User> members = new ArrayList<>();
        /**
         * When true, cells for members whose id differs from currentUserId show their delete icon.
         */
        private boolean deleteMode = false;
        private long currentUserId = 0;
        /**
         * Reused list returned to the grid; it is cleared on each build, so a caller holding an
         * earlier result sees its contents replaced.
         */
        private final List<View> memberViews = new ArrayList<>();
        private LayoutInflater inflater;
        private AvatarLoader avatarLoader;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            avatarLoader = new AvatarLoader(context);
        }

        /**
         * Replaces the list only when isSameMembers finds a difference; if the members match, the
         * new deleteMode and currentUserId are not stored and the grid is not refreshed. The
         * elements are copied into this.members, so later changes to the caller's list have no
         * effect.
         */
        public void updateMembers(List<User> members, boolean deleteMode, long currentUserId) {
            if (PatchProxy.isSupport(new Object[]{members,new Byte(deleteMode ? (byte) 1 : (byte) 0),new Long(currentUserId)}, this, patchRedirect, false,9778,new Class[]{List.class,Boolean.TYPE,Long.TYPE},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{members,new Byte(deleteMode ? (byte) 1 : (byte) 0),new Long(currentUserId)}, this, patchRedirect, false,9778,new Class[]{List.class,Boolean.TYPE,Long.TYPE},Void.TYPE);
            }else {
                if (!isSameMembers(members, this.members)) {
                    this.members.clear();
                    this.members.addAll(members);
                    this.deleteMode = deleteMode;
                    this.currentUserId = currentUserId;
                    gridListLayout.refresh();
                }
            }
        }

        public void refreshGrid() {
            if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false,9779,new Class[0],Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,9779,new Class[0],Void.TYPE);
            }else {
                gridListLayout.refresh();
            }
        }

        @Override
        public List<View> createChildViews(ViewGroup parent) {
            if(PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false,9780,new Class[]{ViewGroup.class},List.class)){
                return (List)PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false,9780,new Class[]{ViewGroup.class},List.class);
            }else {
                memberViews.clear();
                for (int i = 0; i < members.size(); ++i) {
                    final User member = members.get(i);
                    View v = inflater.inflate(R.layout.item_stream_setting_head, parent, false);
                    AvatarViewHolder holder = new AvatarViewHolder(v);
                    avatarLoader.loadAvatar(members.get(i), holder.avator, 1);
                    holder.name.setText(members.get(i).getName());
                    // For example with members [A, B], delete mode on and currentUserId equal to
                    // A's id, B's delete icon is made visible while A's is left as the layout
                    // inflates it; with delete mode off both are set invisible.
                    if (deleteMode) {
                        if (members.get(i).id != currentUserId) {
                            holder.delete.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.delete.setVisibility(View.INVISIBLE);
                    }
                    // Each listener captures its own member, so the emitted User matches the
                    // tapped cell.
                    holder.avator.setOnClickListener(view -> onAvatarClick(member, view));
                    v.setTag(holder);
                    memberViews.add(v);
                }
                return memberViews;
            }
        }

        final void onAvatarClick(User member, View view){
            memberClicks.onNext(member);
        }

        /**
         * Order-sensitive comparison: same size and pairwise equals in order, so [A, B] against
         * [B, A] counts as different and causes a refresh. Two empty lists compare equal.
         */
        private boolean isSameMembers(List<User> members, List<User> members2) {
            if (PatchProxy.isSupport(new Object[]{members,members2}, this, patchRedirect, false,9781,new Class[]{List.class,List.class},Boolean.TYPE)){
                return (Boolean)PatchProxy.accessDispatch(new Object[]{members,members2}, this, patchRedirect, false,9781,new Class[]{List.class,List.class},Boolean.TYPE);
            }else {
                if (members.size() == members2.size()) {
                    for (int i = 0; i < members.size(); ++i) {
                        User u1 = members.get(i);
                        User u2 = members2.get(i);
                        if (!u1.equals(u2)) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        }

        class MarkViewHolder {
            @BindView(R.id.avatar)
            RoundedImageView avator;
            @BindView(R.id.name)
            TextView name;
        }

        class AvatarViewHolder {
            @BindView(R.id.avatar)
            RoundedImageView avator;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.delete)
            ImageView delete;
            @BindView(R.id.delete_hint)
            View hint;

            public AvatarViewHolder(View v) {
                ButterKnife.bind(this, v);
            }
        }
    }
}
