/*
 * Supplies and binds the header and section view holders for a mosaic list of a stream's items. A
 * section row whose data is a StreamInfo starts a pin lookup on a shared background scheduler and
 * shows or hides its pin indicator on the main thread. Each lookup's Subscription is stored as a
 * tag on the row's view, so the next bind of that view cancels it first. The header shows a
 * syncing bar sized by syncingIds, which callers replace with setSyncingIds and shrink with
 * removeSyncingId. The refresh and sync subjects are handed out to callers, and nothing in this
 * class emits on them.
 */
package lorriren.stream;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import lorriren.model.SessionModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Person;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamInfo;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.ui.widget.mosaic.SimpleSectionViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class StreamVHDelegate extends MosaicDelegate {

    /**
     * Looked up once per delegate when it is constructed; the cast throws if the registered bean
     * has a different type.
     */
    protected SessionStreamModel streamModel =
            (SessionStreamModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STREAM_MODEL);

    protected List<Person> mediaItems;
    /**
     * Stays null until setStreamData is called, and updateState skips the stream-flag check while
     * it is null.
     */
    protected Stream streamInfo;
    /**
     * setSyncingIds keeps the caller's set object itself, so removeSyncingId removes from that
     * same set, and the header shows its size at the time it is bound.
     */
    protected Set<Long> syncingIds = new HashSet<>();
    protected final PublishSubject<Void> refreshSubject = PublishSubject.create();
    protected final PublishSubject<Void> syncSubject = PublishSubject.create();
    /**
     * A single-thread executor, shared by all delegates, runs pin lookups one at a time, in the
     * order rows are bound, and keeps them off the main thread.
     */
    private static final Scheduler workScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public void setStreamData(Stream stream, List<Person> items) {
        this.streamInfo = stream;
        this.mediaItems = items;
    }

    void setSyncingIds(Set<Long> ids) {
        this.syncingIds = ids;
    }

    void removeSyncingId(long id) {
        syncingIds.remove(id);
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return StreamHeaderViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new StreamHeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        return new SimpleSectionViewHolder(parent, R.layout.item_media_section_stream);
    }

    @Override
    public String formatSectionTitle(String content) {
        return content;
    }

    /**
     * The header is recomputed only when it is bound, so a change to syncingIds or the stream flag
     * shows only after the header is rebound.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((StreamHeaderViewHolder) holder).updateState(holder.itemView.getContext());
    }

    @Override
    public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder viewHolder,
            MosaicAdapter.MosaicItem mosaicItem) {
        // The base binding runs first, and the pin handling below adds to it only for StreamInfo
        // rows.
        super.bindSectionViewHolder(adapter, viewHolder, mosaicItem);
        final SimpleSectionViewHolder holder = (SimpleSectionViewHolder) viewHolder;
        Object item = mosaicItem.data;
        if (item instanceof StreamInfo) {
            // A recycled view may still have a lookup pending for its previous item; cancelling it
            // stops that older result from setting this row's indicator.
            clearSubscription(viewHolder.itemView);
            // The indicator starts hidden so a recycled row shows no stale pin while the new
            // lookup runs.
            holder.pinIndicator.hide();
            final StreamInfo r = (StreamInfo) item;
            Subscription subscription2 =
                    Observable.fromCallable(() -> checkPinned(r))
                            .subscribeOn(workScheduler)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new SimpleSubscriber2<Boolean>() {
                                        @Override
                                        public void onNext(Boolean state) {
                                            updateSyncState(state);
                                        }

                                        public void updateSyncState(Boolean state) {
                                            if (state) {
                                                holder.pinIndicator.show();
                                            } else {
                                                holder.pinIndicator.hide();
                                            }
                                        }
                                    });
            // Kept on the view so a rebind can cancel the pending lookup
            viewHolder.itemView.setTag(R.id.subscription, subscription2);
        }
    }

    /**
     * Runs on the workScheduler thread, not on the main thread.
     */
    Boolean checkPinned(StreamInfo stream) throws Exception {
        return streamModel.isPinned(stream.streamId, stream.mediaId);
    }

    /**
     * Does nothing for a view with no stored subscription, and clears the tag afterwards so a
     * repeat call is a no-op.
     */
    static private void clearSubscription(View view) {
        Subscription subscription2 = (Subscription) view.getTag(R.id.subscription);
        if (subscription2 != null) {
            if (!subscription2.isUnsubscribed()) {
                subscription2.unsubscribe();
            }
            view.setTag(R.id.subscription, null);
        }
    }

    public PublishSubject<Void> getSyncSubject() {
        return syncSubject;
    }

    public PublishSubject<Void> getRefreshSubject() {
        return refreshSubject;
    }

    /**
     * A non-static inner class, so updateState reads the enclosing delegate's current streamInfo
     * and syncingIds.
     */
    final class StreamHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.local_state_layout)
        View localStateLayout;
        @BindView(R.id.state_content)
        TextView localStateTextView;

        private StreamHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_header);
            ButterKnife.bind(this, itemView);

            // Right padding becomes the negative of the list's right padding; for example, a
            // RecyclerView with 16 px right padding gives the header -16 px.
            if (parent instanceof RecyclerView) {
                itemView.setPadding(0, 0, -parent.getPaddingRight(), 0);
            }
        }

        public void updateState(Context context) {
            // When the session's flag for this stream is set and the stream's count is above 3,
            // the flag is cleared; a count of 4 clears it and a count of 3 keeps it.
            if (streamInfo != null) {
                SessionModel accountModel = AccountManager.getSessionModel();
                if (accountModel.getStreamFlag(streamInfo.id)) {
                    if (streamInfo.getCount() > 3) {
                        accountModel.setStreamFlag(streamInfo.id, false);
                    }
                }
            }

            // With two syncing ids the bar text is formatted with 2 and the bar is shown; an empty
            // set hides the bar and removes it from layout.
            if (syncingIds.size() > 0) {
                localStateTextView.setText(
                        context.getString(R.string.streams_pinnedBar_syncing, syncingIds.size()));
                localStateLayout.setVisibility(View.VISIBLE);
            } else {
                localStateLayout.setVisibility(View.GONE);
            }
        }
    }
}
