/*
 * Runs a user profile page made of a toolbar, a load-more list backed by ProfileAdapter, and a
 * share button, and hands user actions to callers as Rx streams. The constructor binds the views
 * through ButterKnife before using them, then attaches the listeners, builds the adapter and sets
 * up the list in init. Callers supply data through setUser, setStreamEntrys and
 * appendStreamEntrys. setUser also stores the profile that the overflow menu's remove action reads
 * later. Share and delete events come from this class's own subjects, while the other streams are
 * passed through from the adapter and list.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.ui.Screen;
import lorriren.ui.adapter.ProfileAdapter;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public final class ProfileScreen extends Screen {

    /**
     * Emits null on each share-button tap, so subscribers learn only that a tap happened.
     */
    public PublishSubject<Void> shareEvent = PublishSubject.create();
    /**
     * Emits the profile's user when remove is picked in the overflow popup, and only if a profile
     * with a user has been set.
     */
    public PublishSubject<User> deleteUserEvent = PublishSubject.create();

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.listview)
    LoadMoreRecyclerView listView;
    @Bind(R.id.share_to_friend)
    TextView shareToFriend;
    private final Context context;
    private ProfileAdapter adapter;
    /**
     * Holds the last profile given to setUser and is null until then, in which case the remove
     * action emits nothing.
     */
    NUserProfile userProfile;

    public ProfileScreen(@NonNull final Activity activity, @NonNull View rootView, RequestManager requestManager, long uid) {
        // The context is taken from the root view, and it is later used for the adapter, the
        // layout manager, the popup and the strings.
        context = rootView.getContext();
        // Must run before toolbar, listView or shareToFriend are touched, because they stay null
        // until bound.
        ButterKnife.bind(this, rootView);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the activity is already finishing, so a tap during shutdown does
                // not press back again.
                if (!activity.isFinishing()) {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.inflateMenu(R.menu.user_profile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every toolbar menu item opens the overflow popup, whichever one was tapped.
                more();
                return false;
            }
        });
        shareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEvent.onNext(null);
            }
        });

        // Built after the listeners and before init, which attaches it to the list.
        adapter = new ProfileAdapter(context, requestManager);

        init();
    }

    /**
     * Accepts null: the adapter receives it, the share text falls back to the neutral pronoun, and
     * the delete group is hidden. That group is shown only for a profile flagged as a contact.
     */
    public void setUser(NUserProfile user) {
        adapter.setUser(user);
        userProfile = user;
        shareToFriend.setText(getSendPhotoText(user));
        if (user != null && user.isContact)
            toolbar.getMenu().setGroupVisible(R.id.group_delete, true);
        else
            toolbar.getMenu().setGroupVisible(R.id.group_delete, false);
    }

    public void setStreamEntrys(List<StreamEntry> streamEntries) {
        adapter.setStreamEntrys(streamEntries);
    }

    public void appendStreamEntrys(List<StreamEntry> streamEntries) {
        adapter.appendFeeds(streamEntries);
    }

    public Observable<User> addUserEvent() {
        return adapter.addFriendEvent;
    }

    public Observable<User> renameUserEvent() {
        return adapter.changeRemarkEvent;
    }

    public Observable<Long> gotoSearchResultEvent() {
        return adapter.gotoSearchResultEvent;
    }

    public Observable<Void> loadMoreEvent() {
        return listView.bottomLoadEvent;
    }

    /**
     * Returns the subject itself instead of an Observable so the caller can push the finished
     * signal into the list.
     */
    public PublishSubject<Void> finishLoadMoreEvent() {
        return listView.bottomFinishedEvent;
    }

    public Observable<Long> gotoStreamEvent() {
        return adapter.gotoStreamEvent;
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(null);
        listView.setAdapter(adapter);
        adapter.setHasMore(true);
        adapter.setLoadFlags(16);
    }

    final void more() {
        // Anchors the popup to the view of the action_more item, so that item must exist in the
        // toolbar menu inflated in the constructor.
        PopupMenu popupMenu = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popupMenu.inflate(R.menu.user_profile_more);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_remove:
                        // Both checks are needed because setUser accepts null and a profile can
                        // lack a user.
                        if (userProfile != null && userProfile.user != null)
                            deleteUserEvent.onNext(userProfile.user.toUser());
                        break;
                }
                // Reports every popup item as handled, including items other than remove.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Fills the send_photo format with a pronoun chosen by gender. For example, gender 2 formats
     * it with the she string, while a null profile or a null user gets the it string.
     */
    private String getSendPhotoText(NUserProfile user) {
        String content = context.getString(R.string.send_photo);
        if (user != null && user.user != null) {
            // gender: 1 = male, 2 = female, anything else = neutral
            switch (user.user.gender) {
                case 1:
                    return String.format(Locale.getDefault(), content, context.getString(R.string.he));
                case 2:
                    return String.format(Locale.getDefault(), content, context.getString(R.string.she));
                default:
                    return String.format(Locale.getDefault(), content, context.getString(R.string.it));
            }
        } else {
            return String.format(Locale.getDefault(), content, context.getString(R.string.it));
        }
    }
}
