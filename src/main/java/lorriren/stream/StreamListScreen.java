/*
 * Binds a list, an empty view and a progress view, and shows stream items, shared feeds and a page
 * of cards through a StreamListAdapter. setStreamList marks the data as loaded. Until then
 * setPageResult and clearPageResult only store the page, and the progress view stays visible. Each
 * data change reruns updateEmptyState, which pushes all three sources into the adapter and shows
 * the empty indicator when none of them has content. Scrolling and markResumed emit newly visible
 * adapter items on exposeSubject, but only while the screen is marked resumed.
 */
package lorriren.stream;

import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Card;
import lorriren.model.data.Feed;
import lorriren.model.data.Pagination;
import lorriren.model.data.Stream;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class StreamListScreen extends BaseScreen  {
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.list)
    RecyclerView listView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.progress)
    View progressView;
    private Context context;
    public PublishSubject<Void> refreshSubject = PublishSubject.create();
    public PublishSubject<Void> clickSubject = PublishSubject.create();
    private List<Feed> sharedList = new ArrayList<>();
    /**
     * Receives the adapter items that exposeVisibleItems finds newly visible; positions whose item
     * is null are skipped.
     */
    public PublishSubject<AbsStreamListAdapter.ListItem> exposeSubject = PublishSubject.create();
    private List<lorriren.model.data.StreamItem> streamList = new ArrayList<>();
    /**
     * Set only by setStreamList and never cleared; it gates both updateEmptyState and
     * refreshIfLoaded.
     */
    private boolean dataLoaded = false;
    private boolean emptyShown = false;
    /**
     * True between markResumed and markPaused; gates exposure events and the empty-page analytics
     * event.
     */
    private boolean resumed = false;
    /**
     * Visible range from the previous exposure pass. The start values MAX_VALUE and -1 make every
     * position count as outside the range on the first pass, so all items visible then are
     * emitted.
     */
    private int firstVisible = Integer.MAX_VALUE;
    private int lastVisible = -1;
    private StreamListAdapter adapter;
    /**
     * Latest card page with its pagination. It is null after clearPageResult, which the empty
     * check treats as no cards.
     */
    private Pair<List<lorriren.model.data.Card>, Pagination> pageResult;

    public StreamListScreen(View rootView) {
        this.context = rootView.getContext();
        // Views must be bound before initViews, which dereferences listView and progressView.
        ButterKnife.bind(this, rootView);
        initViews();
    }

    /**
     * In each method guarded by PatchProxy.isSupport, the body runs only when that check is false;
     * otherwise accessDispatch handles the call instead.
     */
    public void refreshAdapter(boolean updateHeader) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updateHeader ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9409, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updateHeader ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9409, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setStreamList(List<lorriren.model.data.StreamItem> streams) {
        if (PatchProxy.isSupport(new Object[]{streams}, this, patchRedirect, false, 9410, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streams}, this, patchRedirect, false, 9410, new Class[]{List.class}, Void.TYPE);
        } else {
            // The screen keeps its own copy, so later changes to the caller's list do not reach
            // the adapter until the next call.
            this.streamList = new ArrayList<>(streams);
            dataLoaded = true;
            updateEmptyState();
        }
    }

    public StreamListAdapter getAdapter() {
        return adapter;
    }

    public Observable<Stream> getItemClicks() {
        return adapter.streamClickSubject;
    }

    public Observable<Void> getRefreshEvents() {
        return adapter.headerClickSubject;
    }

    public Observable<Card> getSelectedItems() {
        return adapter.cardClickSubject;
    }

    /**
     * Does nothing until setStreamList has run. After that, every call hides the progress view and
     * hands all three sources to the adapter before choosing between the list and the empty
     * indicator.
     */
    private void updateEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9412, new Class[0], Void.TYPE);
        } else if (dataLoaded) {
            progressView.setVisibility(View.GONE);
            adapter.setData(streamList, sharedList, pageResult);
            // Content in any one source is enough. For example, with no streams and no shared
            // feeds but a page holding two cards, the empty view is cleared.
            if (!CollectionUtils.isEmpty(streamList) || !CollectionUtils.isEmpty(sharedList) || (pageResult != null && !CollectionUtils.isEmpty(pageResult.first))) {
                emptyView.clear();
            } else {
                emptyView.setIndicatorResource(R.drawable.blank_gallery)
                        .setTitle("没有分享和接收的照片");
                emptyShown = true;
                // The empty-page event is tracked only while resumed, so reaching the empty state
                // in the background sends nothing.
                if (resumed) {
                    Analytics2.trackEvent("enterEmptyPage");
                }
            }
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9413, new Class[0], Void.TYPE);
        } else {
            // exposeVisibleItems casts the layout manager to LinearLayoutManager, so the list must
            // keep a linear layout.
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            listView.setItemAnimator(new DefaultItemAnimator());
            adapter = new StreamListAdapter(context);
            listView.setAdapter(adapter);
            // Stays visible until the first setStreamList reaches updateEmptyState.
            progressView.setVisibility(View.VISIBLE);

            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 9419, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 9419, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Every scroll step rechecks exposure. The range comparison keeps repeated
                        // calls from re-emitting items that are still on screen.
                        exposeVisibleItems();
                    }
                }
            });
        }
    }

    public void refreshIfLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9414, new Class[0], Void.TYPE);
        } else if (dataLoaded) {
            adapter.notifyDataSetChanged();
        }
    }

    public void markResumed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9415, new Class[0], Void.TYPE);
        } else {
            resumed = true;
            // Rechecks on resume so items already on screen are reported. The range recorded
            // before the pause is kept, so positions still inside it are not emitted again.
            exposeVisibleItems();
        }
    }

    public void markPaused() {
        resumed = false;
    }

    private void exposeVisibleItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9416, new Class[0], Void.TYPE);
        } else if (resumed) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
            int minVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int maxVisible = linearLayoutManager.findLastVisibleItemPosition();
            // Emits only positions outside the previous pass's range. Example: previous range
            // 3..7, now 5..10, so positions 8, 9 and 10 are emitted; scrolling back to 2..6 then
            // emits 2, 3 and 4.
            for (int i = minVisible; i <= maxVisible; i += 1) {
                if (i < firstVisible || i > lastVisible) {
                    AbsStreamListAdapter.ListItem item = adapter.getItem(i);
                    if (item != null) {
                        exposeSubject.onNext(item);
                    }
                }
            }
            // The range is replaced, not merged, so an item that scrolls off and back on is
            // emitted again.
            firstVisible = minVisible;
            lastVisible = maxVisible;
        }
    }

    public void setPageResult(Pair<List<lorriren.model.data.Card>, Pagination> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false, 9417, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false, 9417, new Class[]{Pair.class}, Void.TYPE);
        } else {
            this.pageResult = response;
            // Has no visible effect until setStreamList has set dataLoaded; the stored page is
            // applied then.
            updateEmptyState();
        }
    }

    public void clearPageResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9418, new Class[0], Void.TYPE);
        } else {
            this.pageResult = null;
            updateEmptyState();
        }
    }
}
