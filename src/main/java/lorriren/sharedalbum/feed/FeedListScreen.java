/*
 * Drives the header, refresh and status views of a shared-album feed page. The constructor binds
 * views from the activity and then wires the click, gesture and scroll handlers, and the code
 * fades the cover, member strip and toolbar icons as the app bar collapses. A toolbar double tap
 * pushes the refresh layout into refreshSubject, which callers observe through
 * getRefreshObservable, and callers end the spinner with stopRefreshDelayed. bindAlbum fills the
 * cover, media count, title and member strip from a Stream, while bindUploadingStatus and
 * setUnreadCount update the upload line and the message badge.
 */
package lorriren.sharedalbum.feed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.melnykov.fab.FloatingActionButton;

import lorriren.Analytics2;
import lorriren.ImageLoader;
import lorriren.Navigator;
import lorriren.ServiceLocator2;
import lorriren.SpaceItemDecoration;
import lorriren.ColorUtils2;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.ColorUtils3;
import lorriren.BeanKeys;
import lorriren.model.UserModel;
import lorriren.model.data.AlbumMember;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.App;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.ui.BaseScreen;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.SharedAlbumItemMemberListAdapter;
import lorriren.sharedalbum.message.StreamMessageActivity;
import lorriren.sharedalbum.post.PostResult;
import lorriren.sharedalbum.smartaddphoto.SmartAddPhotoActivity;
import lorriren.ui.widget.RedDotView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedListScreen extends BaseScreen {
    /**
     * Static, so one value serves every instance. Each guarded method checks it through
     * PatchProxy.isSupport and, when that returns true, hands the call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.action_smart)
    ImageView actionSmart;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_feed_cover)
    ImageView ivFeedCover;
    /**
     * Holds the negative of the app bar's total scroll range and is refreshed on every offset
     * change. An offset equal to this value means the bar is fully collapsed.
     */
    private int scrollLimit;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.photo_lib)
    ImageView photoLib;
    @BindView(R.id.unread_message)
    RedDotView redDotView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_media_count)
    TextView tvMediaCount;
    @BindView(R.id.tv_uploading)
    TextView tvUploadingMessage;
    private SharedAlbumItemMemberListAdapter memberAdapter;
    private Context context;
    private FeedListActivity activity;
    private long streamId;
    private MediaLoader coverLoader;
    /**
     * Kept private so that only this screen emits refresh requests. Outside code gets it only as
     * an Observable through getRefreshObservable.
     */
    private PublishSubject<View> refreshSubject = PublishSubject.create();
    /**
     * A public field, so any holder can subscribe to it or emit into it. publishViewClick is the
     * in-class way to push a clicked view.
     */
    public PublishSubject<View> viewClickSubject = PublishSubject.create();
    private boolean shouldShowCover = true;
    /**
     * Stays null unless the fragment given to the constructor is a FeedFragment. The double-tap
     * handler and the refresh gate both check for null before using it.
     */
    private FeedFragment feedFragment;

    public FeedListScreen(FeedListActivity activity, Fragment fragment,
            long streamId) {
        // Must run before setupViews, because every @BindView field is null until ButterKnife
        // fills it from the activity's views.
        ButterKnife.bind(this, activity);

        this.context = activity;
        this.activity = activity;
        this.streamId = streamId;

        coverLoader = new MediaLoader(context);

        // instanceof is false for null, so a null or foreign fragment leaves feedFragment unset.
        if (fragment != null && fragment instanceof FeedFragment) {
            feedFragment = ((FeedFragment) fragment);
        }

        setupViews();
    }

    public void setUnreadCount(int unreadCount) {
        // When PatchProxy reports support for this call, the badge update below is skipped
        // entirely.
        if (PatchProxy.isSupport(new Object[]{new Integer(unreadCount)}, this, changeQuickRedirect, false, 8346, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unreadCount)}, this, changeQuickRedirect, false, 8346, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            redDotView.updateBadge(unreadCount, 1);
        }
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8347, new Class[0], Void.TYPE);
            return;
        }
        memberAdapter = new SharedAlbumItemMemberListAdapter(context);
        // Horizontal and not reversed, so the count row comes first and the invite row comes last,
        // matching the order of memberRows.
        rvMemberList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvMemberList.setItemAnimator(new DefaultItemAnimator());
        rvMemberList.setAdapter(memberAdapter);
        rvMemberList.addItemDecoration(new SpaceItemDecoration(0, -10, false));
        memberAdapter.setInviteListener(FeedListScreen::trackInviteClick);
        // Keeps swipes on the horizontal member strip from being passed on as nested scrolls to
        // the surrounding coordinator and app bar.
        rvMemberList.setNestedScrollingEnabled(false);
        rvMemberList.setHorizontalScrollBarEnabled(false);

        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

        final float toolbarHeight = context.getResources().getDimension(lorriren.presentation.R.dimen.toolbar_height);
        // Both values are in pixels. For example, a cover of 200 px, a 16 px bottom margin and a
        // 56 px toolbar give 272 px, so the collapse span used in onOffsetChanged is 272 - 56 =
        // 216 px.
        final float expandedHeight = context.getResources().getDimension(R.dimen.cover_height)
                + context.getResources().getDimension(R.dimen.cover_margin_bottom)
                + toolbarHeight;
        appBarLayout.addOnOffsetChangedListener(
                new AppBarOffsetListener(this, expandedHeight, toolbarHeight));

        fabAdd.setOnClickListener(new FabClickListener(this));
        // View.setBackgroundTintList exists only from API 21, so older devices keep the button's
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fabAdd.setBackgroundTintList(ColorStateList.valueOf(ColorUtils3.getColor(context, R.color.colorAccent)));
        }
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8359, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8359, new Class[]{MotionEvent.class}, Boolean.TYPE);
                } else {
                    AppBarLayout.Behavior behavior = getAppBarBehavior();
                    // onDoubleTapEvent fires for the down, move and up events of the second tap.
                    // Acting only on ACTION_UP starts just one refresh per double tap.
                    if (behavior != null && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        behavior.getTopAndBottomOffset();

                        if (feedFragment != null) {
                            // Scrolls the feed list to the top before the bar expands, so the
                            // refresh shows the newest items from the start.
                            feedFragment.scrollToTop();
                        }
                        appBarLayout.setExpanded(true, true);
                        // Shows the spinner right away, because setRefreshing(true) called from
                        // code does not trigger the layout's own refresh listener. Emitting on
                        // refreshSubject is what tells subscribers to reload.
                        refreshLayout.setRefreshing(true);
                        refreshSubject.onNext(refreshLayout);
                    }
                    // Returns true for every event of the double tap, including the ignored down
                    // and move events.
                    return true;
                }
            }
        });
        toolbar.setOnTouchListener(new TouchListener(detector));
        photoLib.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8360, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8360, new Class[]{View.class}, Void.TYPE);
                } else {
                    Analytics2.trackFeedAction("clickAlbum");
                    Navigator.openStreamPhotoLib(context, streamId);
                }
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8361, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8361, new Class[]{View.class}, Void.TYPE);
                } else {
                    Analytics2.trackFeedAction("clickMsg");
                    // Hides the badge as soon as the tap happens, before the message screen opens.
                    redDotView.setVisibility(View.GONE);
                    Intent intent = StreamMessageActivity.newIntent(streamId, false);
                    context.startActivity(intent);
                }
            }
        });
        actionSmart.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8362, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8362, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(context, SmartAddPhotoActivity.class);
                // The stream id is passed under the key "stream_id", which SmartAddPhotoActivity
                // reads.
                intent.putExtra("stream_id", streamId);
                context.startActivity(intent);
            }
        });
        btnInvite.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8363, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8363, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Analytics2.trackSharedAlbumAction("clickSharedAlbumInvite");
                Analytics2.trackInviteAction("showInvitePage", "feed flow avatar list");
                // The invite flow is started with the application instance as its context rather
                // than the activity.
                ServiceLocator2.get(SharedAlbumService.class).gotoInvite(App.getInstance(),
                        streamId);
            }
        });
        // Runs last, after the views it configures have been bound.
        setupRefresh();
    }

    /**
     * Static with no parameters, so it can be passed as the method reference given to
     * setInviteListener.
     */
    static final void trackInviteClick() {
        Analytics2.trackFeedAction("clickInvite");
    }

    final void onOffsetChanged(float expandedHeight, float toolbarHeight, AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and goes negative as it collapses, so
        // progress = (span + verticalOffset) / span, where span = expandedHeight - toolbarHeight.
        // With span 216 and offset -108, progress = 0.5, falling from 1 (expanded) to 0
        // (collapsed).
        float progress = (expandedHeight - toolbarHeight - -verticalOffset) / (expandedHeight - toolbarHeight);
        // The cover is most transparent at the 0.6 switch point: alpha is 0.4 when fully expanded,
        // 0 at 0.6 and 0.6 when fully collapsed.
        float alpha = Math.abs(progress - 0.6F);
        tvMediaCount.setTextColor(ColorUtils2.blend(Color.WHITE, Color.BLACK, 1 - progress));
        // Equals 3 + 5 * verticalOffset / span. With span 216, offset -86.4 (progress 0.6) gives 1
        // and offset -129.6 gives 0. The value keeps falling below 0 as the bar collapses further,
        // and the else branch overrides it with 1 once progress is at least 0.6.
        rvMemberList.setAlpha((3 * (expandedHeight - toolbarHeight) + (float) verticalOffset * 5) / (expandedHeight - toolbarHeight));
        // Below 0.6 the cover becomes a plain white fill, and at 0.6 or above it shows the cover
        // shape. Both branches apply the same distance-based alpha.
        if (progress < 0.6F) {
            ivCover.setImageResource(R.color.white);
            ivCover.setAlpha(alpha);
        } else {
            ivCover.setImageResource(R.drawable.shape_cover);
            ivCover.setAlpha(alpha);
            rvMemberList.setAlpha(1.0F);
        }

        scrollLimit = 0 - appBarLayout.getTotalScrollRange();
        // Only a fully collapsed bar, where the offset equals scrollLimit, switches the back and
        // settings icons to their black variants.
        toolbar.setNavigationIcon(verticalOffset > scrollLimit ?
                R.drawable.ic_toolbar_back : R.drawable.ic_toolbar_back_black);
        activity.setAddIcon(verticalOffset > scrollLimit
                ? R.drawable.icon_settings : R.drawable.icon_settings_black);
    }

    final void publishViewClick(View v) {
        viewClickSubject.onNext(v);
    }

    /**
     * The view argument is ignored. The result is whether the gesture detector consumed the event.
     */
    static final boolean dispatchTouch(GestureDetector detector, View v, MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    private AppBarLayout.Behavior getAppBarBehavior() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8348, new Class[0], AppBarLayout.Behavior.class)) {
            return (AppBarLayout.Behavior) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8348, new Class[0], AppBarLayout.Behavior.class);
        } else {
            // Assumes the app bar is a direct child of a CoordinatorLayout; any other parent makes
            // this cast throw ClassCastException.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();

            // Returns null when no behavior is set or the behavior is of another type, and every
            // caller checks for null.
            return behavior instanceof AppBarLayout.Behavior ? (AppBarLayout.Behavior) behavior : null;
        }
    }

    private void setupRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8349, new Class[0], Void.TYPE);
            return;
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setEnabled(true);
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, View child) {
                if (PatchProxy.isSupport(new Object[]{swipeRefreshLayout, child}, this, changeQuickRedirect, false, 8364, new Class[]{SwipeRefreshLayout.class, View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{swipeRefreshLayout, child}, this, changeQuickRedirect, false, 8364, new Class[]{SwipeRefreshLayout.class, View.class}, Boolean.TYPE);
                } else if (feedFragment == null || !(feedFragment instanceof FeedFragment)) {
                    // With no FeedFragment, the check falls back to asking the child whether it
                    // can scroll up, where -1 means upward. A null child never blocks the gesture.
                    return child != null && child.canScrollVertically(-1);
                } else {
                    AppBarLayout.Behavior behavior = getAppBarBehavior();
                    // Refresh is also blocked while the app bar is not fully expanded, meaning its
                    // offset is non-zero, so a pull first expands the bar before it can start a
                    // refresh.
                    return feedFragment.canScrollVertically(-1) || (behavior != null && behavior.getTopAndBottomOffset() != 0);
                }
            }
        });

        int triggerOffset = (int) context.getResources().getDimension(R.dimen.toolbar_height);
        // The true argument makes the spinner scale as it appears. It starts 10 px below the
        // toolbar height and rests 120 px below it, so it stays clear of the toolbar.
        refreshLayout.setProgressViewOffset(true, triggerOffset + 10,
                triggerOffset + 120);
        refreshLayout.setColorSchemeResources(R.color.color_button);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.color_white);
    }

    final void publishRefresh() {
        refreshSubject.onNext(refreshLayout);
    }

    public void stopRefreshDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8350, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing when no spinner is showing. Otherwise the stop is delayed by 500 ms through
        // the layout's own message queue.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new RefreshDelayedTask(this), 500);
        }
    }

    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public Observable<View> getRefreshObservable() {
        // Returns the subject itself typed as an Observable, so callers can subscribe but cannot
        // emit without a cast.
        return refreshSubject;
    }

    public void bindAlbum(Stream album) {
        if (PatchProxy.isSupport(new Object[]{album}, this, changeQuickRedirect, false, 8351, new Class[]{Stream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{album}, this, changeQuickRedirect, false, 8351, new Class[]{Stream.class}, Void.TYPE);
        } else {
            // album must be non-null. TextUtils.isEmpty treats a null and an empty URL alike and
            // falls back to the default cover, which is tracked with value "1" instead of "3".
            if (!TextUtils.isEmpty(album.coverUrl)) {
                ImageLoader.load(context, album.coverUrl, ImageLoader.defaultOptions(), ivFeedCover);
                Analytics2.trackFeedActionWithValue("showCover", "3");
            } else {
                coverLoader.loadDefaultCover(ivFeedCover);
                Analytics2.trackFeedActionWithValue("showCover", "1");
            }
            // Prints the count followed by a fixed text suffix, for example "12" plus that suffix.
            String txt = String.format("%d" + "张照片或视频", album.mediaCount);
            tvMediaCount.setText(txt);
            collapsingToolbarLayout.setTitle(album.name);
            // The album id is passed alongside the freshly built row list.
            memberAdapter.updateMembers(album.id, memberRows(album));
        }
    }

    /** The strip's rows of the album: the member count, a head each member (the session's users where known), the invite row. */
    private static List<AlbumMember> memberRows(Stream album) {
        // May yield null, in which case every member row falls back to a bare User built from its
        // id.
        UserModel users = App.getInstance().optBean(BeanKeys.BEAN_SESSION_USER_MODEL);
        List<AlbumMember> rows = new ArrayList<>();
        AlbumMember count = new AlbumMember();
        count.type = SharedAlbumItemMemberListAdapter.MEMBER_CNT_ITEM;
        // A null members array is treated as zero members, so the strip then holds only the count
        // row and the invite row.
        count.memberCount = album.members == null ? 0 : album.members.length;
        rows.add(count);
        // For two members the list has four rows: the count row with memberCount 2, two head rows
        // and the invite row.
        for (int i = 0; i < count.memberCount; i++) {
            AlbumMember head = new AlbumMember();
            User user = users == null ? null : users.loadUserFromCache(album.members[i]);
            // A member missing from the session cache gets a placeholder User built from its id,
            // so no head row is left without a user.
            head.user = user != null ? user : new User(album.members[i]);
            rows.add(head);
        }
        AlbumMember invite = new AlbumMember();
        invite.type = SharedAlbumItemMemberListAdapter.INVITE_ITEM;
        rows.add(invite);
        return rows;
    }

    public void bindUploadingStatus(Collection<PostResult> status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 8352, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 8352, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        int total = 0;
        int done = 0;
        // status must be non-null. An empty collection leaves total at 0 and hides the line.
        for (PostResult result : status) {
            // Only results with code 3 or lower count. For example, {code 1, 5 total, 2 uploaded}
            // and {code 2, 3 total, 3 uploaded} give 5/8, and a result with code 4 is left out.
            if (result.code <= 3) {
                total += result.totalCount;
                done += result.uploadedCount;
            }
        }
        if (total > 0) {
            tvUploadingMessage.setVisibility(View.VISIBLE);
            final StringBuilder sb = new StringBuilder();
            sb.append(done).append("/").append(total);
            tvUploadingMessage.setText("正在发布..." + sb.toString());
        } else {
            // INVISIBLE rather than GONE, so the line keeps its space and the header does not
            // shift when uploads finish.
            tvUploadingMessage.setVisibility(View.INVISIBLE);
        }
    }
}
