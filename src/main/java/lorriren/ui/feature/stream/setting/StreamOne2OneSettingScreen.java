/*
 * Holds the views of the one-to-one stream settings page and turns input into events: avatar, pin
 * and shortcut clicks are pushed into three PublishSubjects that the activity subscribes to.
 * bindStream stores the stream, reveals the content, refreshes the member grid and syncs the pin
 * switch. showMembers passes a non-empty list to ItemAdapter, which rebuilds the grid only when
 * the list differs, creating one avatar cell per member in createViews.
 */
package lorriren.ui.feature.stream.setting;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.R;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.GridListLayout;
import lorriren.ImageLoader;

import solid.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamOne2OneSettingScreen extends BaseScreen {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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

    private Stream stream;

    /**
     * Each subject emits through a_; the pin and shortcut handlers send null, and avatar clicks
     * send the tapped User.
     */
    public final rx.subjects.PublishSubject<User> memberClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> shortcutClicks = rx.subjects.PublishSubject.k();
    public final rx.subjects.PublishSubject<Void> pinClicks = rx.subjects.PublishSubject.k();

    private Activity activity;
    private ItemAdapter adapter;

    /**
     * ButterKnife.bind must run first, because every later line uses a bound field, and the
     * activity must already have its layout set.
     */
    public StreamOne2OneSettingScreen(Activity activity) {
        ButterKnife.bind(this, activity);

        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        this.activity = activity;

        adapter = new ItemAdapter(activity);
        gridListLayout.setAdapter(adapter);
        shortcutView.setOnClickListener(this::onShortcutClicked);

        pinView.setOnClickListener(this::onPinClicked);

    }

    void onPinClicked(View v) {
        pinClicks.a_(null);
    }

    void onShortcutClicked(View v) {
        shortcutClicks.a_(null);
    }

    /**
     * A null stream is ignored, leaving the stored stream and the content visibility unchanged.
     */
    public void bindStream(Stream stream, boolean isEdit) {
        if (stream != null) {
            this.stream = stream;
            contentView.setVisibility(View.VISIBLE);
            adapter.refresh();
            updatePinSwitch();
        }
    }

    /**
     * Reflects the stored stream's pinned flag; it does nothing before bindStream has stored a
     * stream.
     */
    private void updatePinSwitch() {
        if (stream == null) return;
        pinSwitchView.setVisibility(View.INVISIBLE);
        pinSwitchView.setChecked(stream.pinned);
        pinSwitchView.setVisibility(View.VISIBLE);
    }


    /**
     * An empty list is dropped, so the grid keeps its previous members instead of clearing.
     */
    public void showMembers(List<User> members, boolean isEdit, Long creatorId) {
        if(!CollectionUtils.isEmpty(members)) {
            adapter.setMembers(members, isEdit, creatorId);
        }
    }

    class ItemAdapter implements GridListLayout.Adapter {

        private List<User> members = new ArrayList<>();
        private boolean isEditing = false;
        private long creatorId = 0;//创建者
        /**
         * Reused across createViews calls: it is cleared at the start of each call, and the same
         * list instance is returned.
         */
        private final List<View> headViews = new ArrayList<>();

        private LayoutInflater inflater;
        private ImageLoader avatarLoader;//头像

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            avatarLoader = new ImageLoader(context);
        }

        /**
         * isEditing and creatorId change only when the list changes; passing the same members with
         * a new editing state keeps the old state and skips the refresh.
         */
        public void setMembers(List<User> members, boolean isEditing, long creatorId) {
            if (!isSameList(members, this.members)) {
                this.members.clear();
                this.members.addAll(members);
                this.isEditing = isEditing;
                this.creatorId = creatorId;
                gridListLayout.refresh();
            }
        }

        public void refresh() {
            gridListLayout.refresh();
        }

        /**
         * The lists are equal only if their sizes match and every pair at the same position is
         * equal by User.equals, so [a,b] against [b,a] counts as different.
         */
        private boolean isSameList(List<User> left, List<User> right) {
            boolean isSame = false;
            if (left.size() == right.size()) {
                for (int i = 0; i < left.size(); ++i) {
                    if (!left.get(i).equals(right.get(i))) {
                        return isSame;
                    }
                }
                isSame = true;
            }
            return isSame;
        }

        @Override
        public List<View> createViews(ViewGroup parent) {
            headViews.clear();

            for (int i = 0; i < members.size(); ++i) {
                final User member = members.get(i);
                // 属于用户的头像
                View view = inflater.inflate(R.layout.item_stream_setting_head, parent, false);
                AvatarViewHolder viewHolder = new AvatarViewHolder(view);
                avatarLoader.display(members.get(i), viewHolder.avator, 1);
                viewHolder.name.setText(members.get(i).getName());
                // In editing mode the delete icon is shown for every member except the creator,
                // whose icon keeps its layout-defined visibility. Outside editing it is set
                // INVISIBLE, which keeps its space.
                if (isEditing) {
                    //创建者，不能删除
                    if (members.get(i).id != creatorId)
                        viewHolder.delete.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.delete.setVisibility(View.INVISIBLE);
                }
                // member is captured as a final local, so each listener emits its own member.
                viewHolder.avator.setOnClickListener(v -> onAvatarClick(member, v));
                view.setTag(viewHolder);

                headViews.add(view);
            }
            return headViews;
        }

        void onAvatarClick(User member, View v) {
            memberClicks.a_(member);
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


            public AvatarViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Has no binding constructor; its fields are set by its generated ViewBinding class.
         */
        class MarkViewHolder {
            @BindView(R.id.avatar)
            RoundedImageView avator;
            @BindView(R.id.name)
            TextView name;
        }
    }
}
