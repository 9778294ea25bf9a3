/*
 * A RecyclerView that turns scrolling to either end into load requests and takes a completion
 * signal back from the caller. setAdapter installs fresh bottom and top scroll listeners. When one
 * fires, the adapter must be a LoadMoreAdapter whose flags enable that end, with more data and no
 * load running. The adapter is then marked as loading and told the load started, and a Void event
 * goes out on bottomLoadEvent or topLoadEvent. The caller loads the data and emits on
 * bottomFinishedEvent or topFinishedEvent, which the actions subscribed in setAdapter receive.
 * layoutEvent fires after each layout pass.
 */
package lorriren.ui.widget;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subscriptions.CompositeSubscription;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.BottomScrollListener;
import lorriren.common.ui.widget.TopScrollListener;

public class LoadMoreRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds the paging state the scroll listeners read. loadFlags starts at 0, so neither end
     * loads until setLoadFlags enables one. Both ends share the single hasMore and loading flags,
     * so a top load and a bottom load never start while the other is running. The four load hooks
     * do nothing unless a subclass overrides them.
     */
    public abstract static class LoadMoreAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        private int loadFlags = 0;
        private boolean hasMore = false;
        private boolean loading = false;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public void setLoadFlags(int loadFlags) {
            this.loadFlags = loadFlags;
        }

        /**
         * True when any bit of flag is set. For example, flags 17 (16 | 1) enable both ends, while
         * flags 16 makes hasLoadFlag(1) false.
         */
        public boolean hasLoadFlag(int flag) {
            return (loadFlags & flag) != 0;
        }

        public boolean isLoading() {
            return loading;
        }

        /**
         * Set true by a scroll listener and back to false by the view's onBottomLoadFinished or
         * onTopLoadFinished. If completion is never reported, every later load at either end stays
         * blocked.
         */
        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public void onBottomLoadStarted() {

        }

        public void onBottomLoadFinished() {

        }

        public void onTopLoadStarted() {

        }

        public void onTopLoadFinished() {

        }
    }

    /**
     * Kept so that a later setAdapter can remove the old listener before adding a new one;
     * otherwise each call would stack another listener and send duplicate load events.
     */
    private BottomScrollListener bottomScrollListener;
    private TopScrollListener topScrollListener;

    /**
     * The view emits on bottomLoadEvent, topLoadEvent and layoutEvent, and the caller emits on the
     * two finished subjects. A PublishSubject replays nothing, so a subscriber added after an
     * emission misses it.
     */
    public PublishSubject<Void> bottomLoadEvent = PublishSubject.create();
    public PublishSubject<Void> topLoadEvent = PublishSubject.create();
    public PublishSubject<Void> topFinishedEvent = PublishSubject.create();
    public PublishSubject<Void> bottomFinishedEvent = PublishSubject.create();
    public PublishSubject<Void> layoutEvent = PublishSubject.create();

    /**
     * Holds the two finished-event subscriptions; it is emptied and refilled on each setAdapter,
     * so only one pair is active at a time.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect, false, 15815, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect, false, 15815, new Class[]{Adapter.class}, Void.TYPE);
        } else {
            // The adapter is set before the listeners are attached. The listeners are rebuilt even
            // for a null adapter or one that is not a LoadMoreAdapter, and then do nothing because
            // of their instanceof checks.
            super.setAdapter(adapter);
            attachLoadMoreListeners();
        }

    }

    private void attachLoadMoreListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15816, new Class[0], Void.TYPE);
        } else {
            if (bottomScrollListener != null) {
                removeOnScrollListener(bottomScrollListener);
            }
            bottomScrollListener = new BottomScrollListener(this) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrolledToBottom() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15820, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15820, new Class[0], Void.TYPE);
                    } else {
                        super.onScrolledToBottom();
                        // The adapter is looked up at scroll time, not captured here, so a later
                        // setAdapter is picked up.
                        if (LoadMoreRecyclerView.this.getAdapter() instanceof LoadMoreAdapter) {
                            LoadMoreAdapter adapter = (LoadMoreAdapter) LoadMoreRecyclerView.this.getAdapter();
                            // flag 16: loading more at the bottom is enabled
                            if (adapter.hasLoadFlag(16)
                                    && adapter.isHasMore()
                                    && !adapter.isLoading()) {
                                // Loading is set before the hook and the event go out. A scroll
                                // callback that arrives while subscribers handle the event
                                // therefore finds it true and does not start a second load.
                                adapter.setLoading(true);
                                adapter.onBottomLoadStarted();
                                bottomLoadEvent.onNext(null);
                            }
                        }
                    }

                }
            };
            addOnScrollListener(bottomScrollListener);
            if (topScrollListener != null) {
                removeOnScrollListener(topScrollListener);
            }
            topScrollListener = new TopScrollListener(this) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrolledToTop() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15821, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15821, new Class[0], Void.TYPE);
                    } else if (LoadMoreRecyclerView.this.getAdapter() instanceof LoadMoreAdapter) {
                        LoadMoreAdapter adapter = (LoadMoreAdapter) LoadMoreRecyclerView.this.getAdapter();
                        // flag 1: loading more at the top is enabled
                        if (adapter.hasLoadFlag(1)
                                && adapter.isHasMore()
                                && !adapter.isLoading()) {
                            adapter.setLoading(true);
                            adapter.onTopLoadStarted();
                            topLoadEvent.onNext(null);
                        }
                    }

                }
            };
            addOnScrollListener(topScrollListener);
            // clear unsubscribes the earlier pair but leaves the composite usable for the two add
            // calls below.
            if (subscriptions != null && !subscriptions.isUnsubscribed()) {
                subscriptions.clear();
            }
            subscriptions.add(topFinishedEvent.subscribe(new TopFinishedAction(this)));
            subscriptions.add(bottomFinishedEvent.subscribe(new BottomFinishedAction(this)));
        }

    }

    /**
     * Clears the shared loading flag, then calls the adapter's hook, and does nothing when the
     * adapter is not a LoadMoreAdapter. The argument is ignored.
     */
    final void onBottomLoadFinished(Void nothing) {
        if (getAdapter() instanceof LoadMoreAdapter) {  //getAdapter拿到的是父类的对象
            LoadMoreAdapter adapter = (LoadMoreAdapter) getAdapter();
            adapter.setLoading(false);
            adapter.onBottomLoadFinished();
        }
    }

    /**
     * Because both ends share one loading flag, finishing a top load also lets a bottom load
     * start.
     */
    final void onTopLoadFinished(Void nothing) {
        if (getAdapter() instanceof LoadMoreAdapter) {
            LoadMoreAdapter adapter = (LoadMoreAdapter) getAdapter();
            adapter.setLoading(false);
            adapter.onTopLoadFinished();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, patchRedirect, false, 15817, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, patchRedirect, false, 15817, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, l, t, r, b);
            // Emitted after the superclass has placed its children, so subscribers see their final
            // positions.
            layoutEvent.onNext(null);
        }

    }
}
