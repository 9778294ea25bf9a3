/*
 * Drives the stream settings page: it binds the toolbar, scroll content, member grid and
 * pending-user list from the activity, and turns taps into values on three public PublishSubjects
 * instead of acting on them itself. Callers push data in through setStream, setMembers,
 * setUnconfirmUsers and removeMember. The inner ItemAdapter keeps its own copy of the members and
 * builds the grid cells from it: one avatar cell per member, then an invite cell, then, for owners
 * only, a minus cell. Delete mode is state held in the adapter and is kept across rebuilds.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Pending;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.ui.Screen;
import lorriren.AvatarLoader;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.GridListLayout;
import lorriren.ui.widget.UserListLayout;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import solid.util.Lists;

import tc.lorriren.R;

public class StreamSettingScreen extends Screen {

    @Bind(R.id.member_item)
    GridListLayout gridListLayout;
    @Bind(R.id.unconfirm_users_item)
    UserListLayout unconfirmListLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.scroll_view)
    View contentView;
    /**
     * Subscribers receive only events emitted after they subscribe; the invite subject carries the
     * tapped view, the other two carry the user of the tapped cell.
     */
    public final PublishSubject<View> clickInviteEvent = PublishSubject.create();
    public final PublishSubject<User> removeUserEvent = PublishSubject.create();
    public final PublishSubject<User> clickUserEvent=PublishSubject.create();
    private ItemAdapter itemAdapter;
    private Activity activity;

    public StreamSettingScreen(final Activity activity) {
        // Binding must come first, since the toolbar, grid and list fields stay null until this
        // call fills them from the activity's views.
        ButterKnife.bind(this, activity);
        toolbar.setTitle(R.string.stream_setting);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow acts like the system back key.
                activity.onBackPressed();
            }
        });
        this.activity = activity;
        // The adapter is attached only after binding, because setAdapter needs the bound grid.
        itemAdapter = new ItemAdapter(this, activity);
        gridListLayout.setAdapter(itemAdapter);
    }

    public void removeMember(long memberid) {
        itemAdapter.removeUser(memberid);
    }

    public void setStream(Stream stream, boolean isUnderReview) {
        // A null stream leaves the content's visibility as it was.
        if (stream != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void setMembers(List<User> users, boolean isOwner, Long uid) {
        // An empty list is skipped, so the grid keeps its previous members; the Long uid is
        // unboxed on this call, so it must not be null.
        if (!Lists.isEmpty(users)) {
            itemAdapter.setMembers(users, isOwner, uid);
        }
    }

    public void setUnconfirmUsers(List<Pending> pendingUsers) {
        // Null leaves the list untouched, an empty list hides it, and any other list shows it
        // under a title from resources.
        if (pendingUsers != null) {
            if (pendingUsers.size() > 0) {
                unconfirmListLayout.setVisibility(View.VISIBLE);
                unconfirmListLayout.setUsers(activity.getString(R.string.unconfirm_user_title), pendingUsers);
            } else {
                unconfirmListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each click on the view is forwarded to the subject with the clicked view as the value.
     */
    final void translateClickToEvent(View view, final PublishSubject<View> subject) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject.onNext(v);
            }
        });
    }

    /**
     * Builds the grid's child views from its own users list; views holds the cells of the last
     * build in the same order as users, followed by the mark cells.
     */
    class ItemAdapter implements GridListLayout.ChildViewFactory {
        final StreamSettingScreen screen;
        List<User> users;
        /**
         * Toggled by a long press or by the minus cell, and read again on every rebuild.
         */
        boolean deleteState;
        /**
         * The member who never gets a delete button; it stays 0 until setMembers accepts a changed
         * list.
         */
        long uid;
        final List<View> views;
        private boolean isOwner;
        private LayoutInflater inflater;
        private AvatarLoader avatarLoader;
        private Context context;

        public ItemAdapter(StreamSettingScreen screen, Context context) {
            this.screen = screen;
            users = new ArrayList<>();
            deleteState = false;
            uid = 0;
            views = new ArrayList<>();
            inflater = LayoutInflater.from(context);
            this.context = context;
            avatarLoader = new AvatarLoader(context);
        }

        public void setMembers(List<User> users, boolean isOwner, long uid) {
            // If the new list equals the current one element by element, nothing happens, so a new
            // isOwner or uid with the same members is not applied. The caller's list is copied
            // rather than kept.
            if (!compareMembers(users, this.users)) {
                this.users.clear();
                this.users.addAll(users);
                this.isOwner = isOwner;
                screen.gridListLayout.refresh();
                this.uid = uid;
            }
        }

        /**
         * Only the first user with a matching id is removed, and the grid is refreshed even when
         * none matched.
         */
        public void removeUser(Long id) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).id == id) {
                    users.remove(i);
                    break;
                }
            }
            screen.gridListLayout.refresh();
        }

        @Override
        public List<View> createChildViews(ViewGroup parent) {
            // The list is reused, so it is cleared first. For example, 3 members and an owner give
            // 5 views (avatars at 0 to 2, invite at 3, minus at 4); a non-owner gets 4.
            views.clear();
            for (int i = 0; i < users.size(); ++i) {
                final User user = users.get(i);
                View view = inflater.inflate(R.layout.item_stream_setting_head, parent, false);
                AvatarViewHolder holder = new AvatarViewHolder(this, view);
                avatarLoader.load(users.get(i), holder.avator, 1);
                holder.name.setText(users.get(i).getShowName());
                // In delete mode every member except uid shows a delete button; otherwise all are
                // hidden.
                if (deleteState) {
                    if (users.get(i).id != uid) {
                        holder.delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.delete.setVisibility(View.INVISIBLE);
                }
                // Tapping the delete icon or its hint sends this cell's user to removeUserEvent;
                // the cell stays until the caller calls removeMember.
                View.OnClickListener deleteListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        screen.removeUserEvent.onNext(user);
                    }
                };
                holder.delete.setOnClickListener(deleteListener);
                holder.hint.setOnClickListener(deleteListener);
                holder.avator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        screen.clickUserEvent.onNext(user);
                    }
                });
                // The tag lets the toggle handlers tell avatar cells from mark cells and reach
                // their delete buttons.
                view.setTag(holder);
                if (isOwner) {
                    // Long press toggles delete mode; the current user never gets a delete button
                    holder.avator.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Cells are updated in place rather than rebuilt; index i in views
                            // matches users[i] only because avatar cells were added first, and the
                            // instanceof test skips the mark cells after them.
                            deleteState = !deleteState;
                            for (int i = 0; i < views.size(); ++i) {
                                if (views.get(i).getTag() instanceof AvatarViewHolder) {
                                    if (deleteState) {
                                        if (users.get(i).id != uid) {
                                            ((AvatarViewHolder) views.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ((AvatarViewHolder) views.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            // Returning true consumes the long press, so the avatar's click
                            // listener does not also fire.
                            return true;
                        }
                    });
                }
                views.add(view);
            }
            // Every user gets the invite cell, and its taps are sent through clickInviteEvent.
            View inviteView = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
            MarkViewHolder markViewHolder = new MarkViewHolder(this, inviteView);
            markViewHolder.avator.setAvatarBorderColor(context, R.color.setting_head_border, R.dimen.add_icon_border);
            markViewHolder.avator.setImageResource(R.drawable.btn_add);
            translateClickToEvent(markViewHolder.avator, clickInviteEvent);
            inviteView.setTag(markViewHolder);
            views.add(inviteView);
            // A tap on the owner-only minus cell toggles delete mode just as a long press on an
            // avatar does.
            if (isOwner) {
                View minusView = inflater.inflate(R.layout.item_stream_setting_add, parent, false);
                MarkViewHolder minusViewHolder = new MarkViewHolder(this, minusView);
                minusViewHolder.avator.setImageResource(R.drawable.btn_min);
                minusViewHolder.avator.setAvatarBorderColor(context, R.color.setting_head_border, R.dimen.add_icon_border);
                minusView.setTag(minusViewHolder);
                minusViewHolder.avator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteState = !deleteState;
                        for (int i = 0; i < views.size(); ++i) {
                            if (views.get(i).getTag() instanceof AvatarViewHolder) {
                                if (deleteState) {
                                    if (users.get(i).id != uid) {
                                        ((AvatarViewHolder) views.get(i).getTag()).delete.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ((AvatarViewHolder) views.get(i).getTag()).delete.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                });
                views.add(minusView);
            }
            return views;
        }

        /**
         * True only when both lists have the same size and equal users at each index; order
         * counts, so [a, b] against [b, a] is false and leads to a refresh.
         */
        private boolean compareMembers(List<User> l1, List<User> l2) {
            boolean same = false;
            if (l1.size() == l2.size()) {
                for (int i = 0; i < l1.size(); ++i) {
                    if (!l1.get(i).equals(l2.get(i))) return same;
                }
                same = true;
            }
            return same;
        }

        /**
         * Holds one member cell's views, bound from that cell's view rather than from the
         * activity.
         */
        class AvatarViewHolder {
            final ItemAdapter adapter;
            @Bind(R.id.avatar)
            AvatarView avator;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.delete)
            ImageView delete;
            @Bind(R.id.delete_hint)
            View hint;

            public AvatarViewHolder(ItemAdapter adapter, View view) {
                this.adapter = adapter;
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds an invite or minus cell's views; both use the same layout, and only the avatar is
         * set up by the adapter.
         */
        class MarkViewHolder {
            final ItemAdapter adapter;
            @Bind(R.id.avatar)
            AvatarView avator;
            @Bind(R.id.name)
            TextView name;

            public MarkViewHolder(ItemAdapter adapter, View view) {
                this.adapter = adapter;
                ButterKnife.bind(this, view);
            }
        }
    }
}
