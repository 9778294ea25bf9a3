/*
 * Screen for writing a post to an album: a description field above a three-column grid of chosen
 * media that ends in an add tile, with tiles reordered by long-press drag. PostFeedViewModel holds
 * the state. The fragment forwards text edits, deletions, add requests, picker results and drags
 * to it, and redraws the grid from its media LiveData. The post menu action starts submitPost, and
 * onPostStatusChanged then either shows an error and allows a retry or signals the session stream
 * and finishes the activity. onActivityCreated uses the views bound in onCreateView, so it must
 * run after it.
 */
package lorriren.sharedalbum.post.ui.postfeed;

import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.api.Api;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.SpaceItemDecoration;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.MediaItem2;
import lorriren.presentation.media.MediaLoader;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.post.PostResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostFeedFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up from ServiceLocator in onActivityCreated and passed to the view model factory.
     */
    private Api apiService;
    private PostFeedViewModel viewModel;

    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.grid)
    RecyclerView recyclerView;

    private MediaAdapter adapter;

    /**
     * Set by newInstance through the setters, then overwritten from the arguments in
     * onActivityCreated, which also covers a fragment recreated by the system with only its
     * arguments.
     */
    private long albumId;
    private long[] selectedIds;

    /**
     * True while a submission is outstanding; only the error-message outcome resets it, since the
     * other outcomes close the page.
     */
    private boolean posting;

    /**
     * The album id and selected ids are kept in fields and in the arguments, so they survive the
     * fragment being recreated. onActivityCreated reads them back from the arguments.
     */
    public static PostFeedFragment newInstance(long albumId, long[] selectedIds) {
        // This is a static method, so PatchProxy gets null in place of an instance.
        if (PatchProxy.isSupport(new Object[]{new Long(albumId), selectedIds}, null, changeQuickRedirect, true, 8762, new Class[]{Long.TYPE, long[].class}, PostFeedFragment.class)) {
            return (PostFeedFragment) PatchProxy.accessDispatch(new Object[]{new Long(albumId), selectedIds}, null, changeQuickRedirect, true, 8762, new Class[]{Long.TYPE, long[].class}, PostFeedFragment.class);
        }
        PostFeedFragment fragment = new PostFeedFragment();
        fragment.setAlbumId(albumId);
        fragment.setSelectedIds(selectedIds);
        Bundle args = new Bundle();
        // These keys must match the ones read back in onActivityCreated.
        args.putLong("albumId", albumId);
        args.putLongArray("selectedIds", selectedIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8763, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8763, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View root = inflater.inflate(R.layout.post_feed_fragment, container, false);
        ButterKnife.bind(this, root);
        // Without this call onCreateOptionsMenu is never invoked, and the post and add actions
        // never appear.
        setHasOptionsMenu(true);
        return root;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setSelectedIds(long[] selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8764, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8764, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // When arguments exist they replace the fields; a missing key reads as 0 for albumId and
        // as null for selectedIds.
        Bundle args = getArguments();
        if (args != null) {
            albumId = args.getLong("albumId");
            selectedIds = args.getLongArray("selectedIds");
        }
        apiService = (Api) ServiceLocator.getInstance().getService(BeanKeys.BEAN_API);

        // ViewModelProviders.of(this) ties the view model to this fragment, and the factory is
        // what hands it the api, album id and activity.
        viewModel = ViewModelProviders.of(this, new PostFeedViewModelFactory(apiService, albumId, getActivity())).get(PostFeedViewModel.class);
        // The initial selection is handed over before the grid starts observing the media list.
        viewModel.addMediaByIds(selectedIds);

        text.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit sends the whole current text, so the view model always holds the latest
            // description.
            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 8774, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 8774, new Class[]{Editable.class}, Void.TYPE);
                } else {
                    viewModel.setDesc(s.toString());
                }
            }
        });

        // Three columns, with a 4 dp gap converted to pixels for the current screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(getActivity(), 4.0F)));
        MediaLoader mediaLoader = new MediaLoader(getActivity());
        adapter = new MediaAdapter(getActivity(), mediaLoader);
        adapter.setListener(new MediaAdapter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDeleteClicked(MediaItem2 item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8775, new Class[]{MediaItem2.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8775, new Class[]{MediaItem2.class}, Void.TYPE);
                    return;
                }
                // The adapter is not touched here; the removal reaches the grid through the media
                // observer registered below.
                Analytics2.logPostFeedEvent("delPhoto");
                viewModel.removeMedia(item);
            }

            @Override
            public void onAddClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE);
                    return;
                }
                Analytics2.logPostFeedEvent("addMore");
                viewModel.pickMedia();
            }
        });
        recyclerView.setAdapter(adapter);
        // With the fragment as lifecycle owner, updates stop once it is destroyed; setMediaItems
        // copies each emitted list before the adapter gets it.
        viewModel.getMediaLiveData().observe(this, this::setMediaItems);

        ItemTouchHelper ith = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Media tiles may be dragged in all four directions and have no swipe flags. Example:
            // with three items the count is 4, so the add tile at position 3 gets 0 and cannot be
            // picked up.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 8777, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 8777, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE)).intValue();
                }
                // The trailing "add" tile cannot be dragged
                return viewHolder.getAdapterPosition() == (adapter.getItemCount() - 1) ? 0 :
                        makeMovementFlags(
                        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                // The returned boolean tells ItemTouchHelper whether the move was applied;
                // swapItems refuses any move that involves the add tile.
                return PatchProxy.isSupport(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 8778, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 8778, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE)).booleanValue() : swapItems(source.getAdapterPosition(), target.getAdapterPosition());
            }

            // Left empty because isItemViewSwipeEnabled returns false and no swipe flags are set,
            // so swipes never happen.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (PatchProxy.isSupport(new Object[]{c, recyclerView, viewHolder, new Float(dX), new Float(dY), new Integer(actionState), new Byte(isCurrentlyActive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8779, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.ViewHolder.class, Float.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{c, recyclerView, viewHolder, new Float(dX), new Float(dY), new Integer(actionState), new Byte(isCurrentlyActive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8779, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.ViewHolder.class, Float.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The dragged tile is drawn at 1.2 times its size while the finger holds it, and
                // returns to normal size on release.
                if (isCurrentlyActive) {
                    viewHolder.itemView.setScaleX(1.2f);
                    viewHolder.itemView.setScaleY(1.2f);
                } else {
                    viewHolder.itemView.setScaleX(1f);
                    viewHolder.itemView.setScaleY(1f);
                }
                super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });
        ith.attachToRecyclerView(recyclerView);
    }

    void setMediaItems(List<MediaItem2> mediaItems) {
        // Copies the list so the adapter does not share the LiveData's list object.
        adapter.setItems(new ArrayList<>(mediaItems));
    }

    private boolean swapItems(int source, int target) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source), new Integer(target)}, this, changeQuickRedirect, false, 8765, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(source), new Integer(target)}, this, changeQuickRedirect, false, 8765, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The view model's list is reordered in place and handed back, so the view model, the
        // adapter and the grid all end up in the same order.
        List<MediaItem2> items = viewModel.getSelectedMedia();
        // A source or target equal to items.size() is the add tile, so drags from it or drops onto
        // it are refused; a null or empty list refuses every move.
        if (CollectionUtils.isEmpty(items) || target >= items.size() || source >= items.size()) {
            return false;
        }

        // Adjacent swaps walk the dragged item one step at a time, moving it rather than trading
        // two items. Example: [A,B,C] from 0 to 2 swaps (0,1) then (1,2), giving [B,C,A], which
        // matches notifyItemMoved(0, 2).
        if (source < target) {
            for (int i = source; i < target; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = source; i > target; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        // moveItem makes the adapter hold this same list and animates only the moved tile.
        adapter.moveItem(items, source, target);
        viewModel.setSelectedMedia(items);

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{menu, inflater}, this, changeQuickRedirect, false, 8766, new Class[]{Menu.class, MenuInflater.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu, inflater}, this, changeQuickRedirect, false, 8766, new Class[]{Menu.class, MenuInflater.class}, Void.TYPE);
            return;
        }
        // Inflates the menu that holds the action_add and action_post items handled below.
        inflater.inflate(R.menu.feed_post_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8767, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8767, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // The toolbar add action does the same as the add tile: it logs addMore and opens the
        // picker.
        if (item.getItemId() == R.id.action_add) {
            Analytics2.logPostFeedEvent("addMore");
            requestMore();
            return true;
        } else if (item.getItemId() == R.id.action_post) {
            submitPost();
            return true;
        }
        // Unhandled items return false so that other handlers can process them.
        return false;
    }

    private void submitPost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8768, new Class[0], Void.TYPE);
            return;
        }
        // Ignores repeated taps while a submission is outstanding.
        if (posting) {
            return;
        }
        posting = true;
        // Each submission observes its own LiveData, and its results arrive in
        // onPostStatusChanged.
        viewModel.submitPost().observe(this, this::onPostStatusChanged);
    }

    /**
     * A null result, or one with no message, closes the page. Code 2 first shows a toast with
     * result.backupCount and then closes. Any other code that carries a message shows that message
     * and clears posting so the user can try again.
     */
    void onPostStatusChanged(PostResult result) {
        if (result == null) {
            exitPage();
        } else if (result.code == 2) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.shared_album_feed_posting_n_backup, Integer.valueOf(result.backupCount)));
            exitPage();
        } else if (result.message != null) {
            ToastUtils.show(getActivity(), result.message);
            posting = false;
        } else {
            exitPage();
        }
    }

    private void exitPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8769, new Class[0], Void.TYPE);
            return;
        }
        // Emits on the session stream model's signal before finishing the host activity.
        SessionStreamModel model = (SessionStreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        model.streamSignal.emit("hi");
        getActivity().finish();
    }

    private void requestMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE);
            return;
        }
        viewModel.pickMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8771, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8771, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Every result is passed on whatever its requestCode; the view model decides whether it
        // belongs to its picker.
        viewModel.handlePickResult(requestCode, resultCode, data);
    }
}
