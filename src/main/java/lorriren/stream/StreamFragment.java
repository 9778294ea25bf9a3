/*
 * Builds the stream list page by inflating its layout and wrapping it in a StreamListScreen. It
 * then wires three feeds into the screen: a tap opens that stream, each change of the stored
 * streams reloads the rows, and suggestion-card pages are passed through. Rows are built by
 * loadItems on an io thread and handed to the screen on the main thread. The scroll listener must
 * be set before the view is created, since it is only attached there.
 */
package lorriren.stream;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.StreamNavigator;
import lorriren.model.SessionStreamModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseFragment;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The stream module's list of streams (its tab, and the list that the shared-photos screen hosts): each stream with
 * its members and newest update, reloaded whenever the stored streams change; a tap opens the stream.
 */
public class StreamFragment extends BaseFragment<Void, StreamListScreen> {
    /**
     * Null unless the host sets one; it is read only in onViewCreated, so a later
     * setScrollListener does not reach a list that already exists.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /** Handed on to the list, so that the host sees it scroll. */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stream, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screen = new StreamListScreen(view);
        if (scrollListener != null) {
            screen.listView.addOnScrollListener(scrollListener);
        }
        subscribe(screen.getItemClicks(), stream -> StreamNavigator.openStream(getContext(), stream.id, false, false, false));
        StreamModel model = (StreamModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        // startWith(null) makes the list load once right away, before any change event arrives.
        // The load runs on io because loadItems queries the store synchronously, and the result
        // moves back to the main thread for the screen.
        subscribe(model.streamListChangeEvent().startWith((Void) null).observeOn(Schedulers.io())
                .map(changed -> loadItems(model)).observeOn(AndroidSchedulers.mainThread()), screen::setStreamList);
        subscribe(SessionStreamModel.cardPageListener.pages.observeOn(AndroidSchedulers.mainThread()), screen::setPageResult);
    }

    /**
     * Fills in members in place on the streams the model returns and pairs each stream with its
     * newest feed, keeping the model's order.
     */
    public static List<StreamItem> loadItems(StreamModel model) {
        List<StreamItem> items = new ArrayList<>();
        for (Stream stream : model.queryPublicStreamEntryList()) {
            if (stream.members == null) {
                // The stored streams keep their members in a table of their own.
                List<User> members = model.queryMemberListSync(stream.id);
                // Example: a stored stream with null members and member rows for users 7 and 9
                // ends up with members = [7, 9]; an empty member table gives an empty array.
                stream.members = new long[members.size()];
                for (int i = 0; i < members.size(); i++) {
                    stream.members[i] = members.get(i).id;
                }
            }
            StreamItem item = new StreamItem(stream);
            item.latestUpdate = model.queryNewestFeed(stream.id);
            items.add(item);
        }
        return items;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is told only after the fragment itself has resumed, and in onPause it is told
        // before the fragment pauses.
        screen.markResumed();
    }

    @Override
    public void onPause() {
        screen.markPaused();
        super.onPause();
    }
}
