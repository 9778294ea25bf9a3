/*
 * Wraps the shared-album feed screen's views: a paged RecyclerView of feed items, an empty-state
 * layout with an add button, and a comment input bar with a send button. The constructor binds the
 * views from the fragment's activity, builds the list adapter and wires the scroll, touch and text
 * listeners. Callers then pass data in through setItems/addItems and updateItem/deleteFeed, each
 * of which goes to the adapter, and setItems/addItems also refresh the empty state. Comment entry
 * runs through showCommentInput, the caller reads getCommentText, and hideCommentInput closes the
 * bar whenever the list is touched. The list widget's load-more and refresh events are exposed as
 * Rx streams.
 */
package lorriren.sharedalbum.feed;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import rx.Observable;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;
import lorriren.model.api.response.NLinkedPeopleMedias;
import lorriren.model.data.Stream;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.ui.BaseScreen;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.feed.adapter.SharedAlbumFeedListAdapter;
import lorriren.sharedalbum.post.PickBeforePostActivity;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

public class FeedListFragmentScreen extends BaseScreen {
    /**
     * Tag passed to Logger2 for the touch listener's debug output.
     */
    private final String logTag = "Ep_FeedListFragmentScreen";

    @BindView(R.id.btn_send_comment)
    View btnSendComment;
    @BindView(R.id.btn_add_feed)
    Button btnAddFeed;
    @BindView(R.id.empty_layout)
    ViewGroup emptyLayout;
    @BindView(R.id.feed_comment_input_layout)
    ViewGroup inputLayout;
    @BindView(R.id.frameLayout_feed_list)
    ViewGroup feedListFrameLayout;
    @BindView(R.id.input)
    EditText commentView;
    @BindView(R.id.feed_list)
    LoadMoreRecyclerView feedListView;

    private InputMethodManager inputMethodManager;
    private SharedAlbumFeedListAdapter adapter;
    /**
     * Kept so each listener reaches the current host activity through getActivity() instead of a
     * reference captured at construction.
     */
    private Fragment fragment;
    private long albumId;

    public FeedListFragmentScreen(Fragment fragment, long albumId) {
        this.fragment = fragment;
        this.albumId = albumId;
        // Must run first: every field annotated with @BindView stays null until this call looks
        // the views up in the activity's view hierarchy.
        ButterKnife.bind(this, fragment.getActivity());

        adapter = new SharedAlbumFeedListAdapter(fragment.getActivity(), albumId,
                new MediaLoader(fragment.getActivity()),
                (AppModel)ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)
        );
        // Comments start enabled; setCommentsEnabled can switch them later.
        adapter.setCommentsEnabled(true);
        adapter.setPageSize(16);

        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        feedListView.setLayoutManager(layoutManager);
        feedListView.setAdapter(adapter);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // A change duration of 0 makes item updates redraw in place instead of cross-fading the
        // old and new item views.
        defaultItemAnimator.setChangeDuration(0);
        feedListView.setItemAnimator(defaultItemAnimator);
        feedListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moved up, toward later items; the FAB is shown
                // then and hidden on any other scroll, including dy of 0. Only a FeedListActivity
                // host is told, so other hosts are ignored.
                if (dy > 0) {
                    if(fragment.getActivity() instanceof FeedListActivity) {
                        ((FeedListActivity)fragment.getActivity()).showFab();
                    }
                } else {
                    if(fragment.getActivity() instanceof FeedListActivity) {
                        ((FeedListActivity)fragment.getActivity()).hideFab();
                    }
                }
            }
        });

        // Any touch on the list closes the comment bar; returning false leaves the event
        // unconsumed, so scrolling and item clicks still work.
        feedListView.setOnTouchListener(
                (View view, MotionEvent motionEvent) -> {
                    Logger2.d(logTag, "can scroll up : " + feedListView.canScrollVertically(-1));
                    hideCommentInput();
                    return false;
                });

        // Sets the send button for whatever text the input already holds, since the watcher below
        // only fires on later edits.
        setSendEnabled(!TextUtils.isEmpty(commentView.getText()));

        commentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the input (for example through clearComment)
                // disables send again.
                setSendEnabled(!TextUtils.isEmpty(s));
            }
        });

        // Fetched here once; showSoftKeyboard fetches it again only if it is still null.
        inputMethodManager = (InputMethodManager)fragment.getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        btnAddFeed.setOnClickListener(
                view ->
                    onAddFeedClick(albumId, fragment, view)
        );
    }

    /**
     * Static, so the click lambda needs only albumId and the fragment; it logs an analytics event,
     * then starts the picker for this album from the fragment.
     */
    static final void onAddFeedClick(long albumId, Fragment fragment, View view) {
        Analytics2.event("addFeed");
        fragment.startActivity(PickBeforePostActivity.createIntent(albumId));
    }

    public void updateItem(FeedData item, boolean remove) {
        // Null items are dropped here before reaching the adapter.
        if (item == null) {
            return;
        }
        adapter.updateFeed(item, remove);
    }

    public void deleteFeed(long feedId) {
        adapter.removeFeed(feedId);
    }

    public void clearComment() {
        commentView.setText("");
    }

    public void setSendCommentListener(View.OnClickListener listener) {
        btnSendComment.setOnClickListener(listener);
    }

    public void setCommentsEnabled(boolean enabled) {
        adapter.setCommentsEnabled(enabled);
    }

    /**
     * Disabling clears both the enabled and clickable flags and dims the button to half opacity;
     * enabling restores full opacity.
     */
    public void setSendEnabled(boolean enabled) {
        btnSendComment.setEnabled(enabled);
        btnSendComment.setClickable(enabled);
        btnSendComment.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void showCommentInput(CharSequence text, CharSequence hint) {
        // Overwrites any text already in the input with the given text.
        commentView.setText(text);
        commentView.setHint(hint);
        inputLayout.setVisibility(View.VISIBLE);
        // Focus must be on the input before the keyboard is shown, or the keyboard has no
        // target.
        commentView.requestFocusFromTouch();
        showSoftKeyboard(fragment.getActivity());
    }

    public void showSoftKeyboard(Context context) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.showSoftInput(commentView, 0);
        // re-check the FAB once the keyboard has had time to appear
        inputLayout.postDelayed(() -> closeCommentIfShown(), 300);
    }

    /**
     * Runs 300 ms after the keyboard request; it acts only when the host is a FeedListActivity
     * whose FAB is shown, and then calls showFab again.
     */
    final void closeCommentIfShown() {
        if(fragment.getActivity() instanceof FeedListActivity) {
            FeedListActivity activity = (FeedListActivity)fragment.getActivity();
            if(activity.isFabShown()) {
                activity.showFab();
            }
        }
    }

    public void hideCommentInput() {
        // Acts only while the bar is visible, so the touch listener calling this on every touch
        // does nothing when the bar is already closed.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            Activity activity = fragment.getActivity();

            inputLayout.setVisibility(View.GONE);

            // The keyboard is hidden through the focused view's window token, so the call is
            // skipped when there is no manager, no activity or no focused view, any of which would
            // make it throw.
            if (inputMethodManager != null && activity != null && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void setAlbum(Stream album) {
        adapter.setAlbum(album);
    }

    public void scrollToTop() {
        feedListView.scrollToPosition(0);
    }

    public boolean canScroll(int direction) {
        return feedListView.canScrollVertically(direction);
    }

    public String getCommentText() {
        return commentView.getText().toString();
    }

    public void setActionListener(FeedActionListener listener) {
        adapter.setActionListener(listener);
    }

    /**
     * Replaces the whole list; a nonzero action goes to the adapter and is also logged as a
     * showMsg event, and the empty state is refreshed after the data changes.
     */
    public void setItems(final List<SharedAlbumFeedListAdapter.DataItem<FeedData>> items, int action) {
        adapter.replaceItems(items, action);
        if (action != 0) {
            Analytics2.event("showMsg");
        }
        updateEmptyState();
    }

    /**
     * Same flow as setItems, but the adapter appends the items instead of replacing them.
     */
    public void addItems(final List<SharedAlbumFeedListAdapter.DataItem<FeedData>> items, int action) {
        adapter.addItems(items, action);
        if (action != 0) {
            Analytics2.event("showMsg");
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Empty means the adapter returns null or an empty list. The showAddPhoto event fires only
        // on the switch into the empty state: two empty loads in a row log it once, because the
        // second finds the layout already visible.
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            if (emptyLayout.getVisibility() != View.VISIBLE) {
                Analytics2.event("showAddPhoto");
            }
            emptyLayout.setVisibility(View.VISIBLE);
            feedListFrameLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            feedListFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    public Observable<Void> getLoadMoreSignal() {
        // Returned typed as Observable, so callers get only subscribe access through this type.
        return feedListView.bottomLoadEvent;
    }

    public PublishSubject<Void> getRefreshSignal() {
        // Unlike getLoadMoreSignal, this hands out the PublishSubject type itself.
        return feedListView.topFinishedEvent;
    }

    public void setLinkedMedias(NLinkedPeopleMedias response) {
        adapter.setLinkedPeopleMedias(response);
    }
}
