/*
 * Shows the stream messages of one album in a load-more list. newInstance stores the album id and
 * owner flag in fields. onSaveInstanceState writes them to the state bundle, and onActivityCreated
 * reads them back before building the view model from them. onCreateView inflates the layout and
 * builds the adapter before onActivityCreated starts observing the message LiveData, so item lists
 * have an adapter to land in. A row click logs two analytics events and then asks the view model
 * to open the message.
 */
package lorriren.sharedalbum.message.ui.streammessage;

import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

public class StreamMessageFragment extends Fragment {

	public static ChangeQuickRedirect changeQuickRedirect;
	@BindView(R.id.listview) LoadMoreRecyclerView listView;

	private long albumId;
	private boolean isOwner;
	private StreamMessageAdapter adapter;
	private StreamMessageViewModel viewModel;

	/**
	 * The values go into plain fields, not an arguments bundle, so a fragment the system recreates
	 * gets them back only from the saved state read in onActivityCreated.
	 */
	public static StreamMessageFragment newInstance(long albumId, boolean isOwner) {
		if (PatchProxy.isSupport(new Object[]{new Long(albumId), new Byte(isOwner ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8639, new Class[]{Long.TYPE, Boolean.TYPE}, StreamMessageFragment.class)) {
            return (StreamMessageFragment) PatchProxy.accessDispatch(new Object[]{new Long(albumId), new Byte(isOwner ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8639, new Class[]{Long.TYPE, Boolean.TYPE}, StreamMessageFragment.class);
        } else {
            StreamMessageFragment fragment = new StreamMessageFragment();
            fragment.setParams(albumId, isOwner);
            return fragment;
        }
	}

	public void setParams(long albumId, boolean isOwner) {
		this.albumId = albumId;
		this.isOwner = isOwner;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onActivityCreated.
		outState.putLong("albumId", albumId);
		outState.putBoolean("isOwner", isOwner);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8640, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8640, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.stream_message_fragment, container, false);
            ButterKnife.bind(this, view);
            setupList();
            return view;
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8641, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8641, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onActivityCreated(savedInstanceState);
            if (savedInstanceState != null) {
                // The current field value is the default, so a bundle without the key keeps
                // whatever setParams stored.
                albumId = savedInstanceState.getLong("albumId", albumId);
                isOwner = savedInstanceState.getBoolean("isOwner", isOwner);
            }

            // The provider keeps one view model per fragment across configuration changes; the
            // factory's album id and owner flag take effect only when it is first created.
            viewModel = ViewModelProviders.of(this, new StreamMessageViewModelFactory(albumId, isOwner)).get(StreamMessageViewModel.class);

            // The fragment is the lifecycle owner, so lists arrive only while it is started and
            // observation ends when it is destroyed.
            viewModel.getMessages().observe(this, new ItemsObserver(this));
        }
	}

	final void showItems(List items) {
		// The adapter is created in setupList during onCreateView, so this works only after the
		// view has been created.
		adapter.setItems(items);
	}

	private void setupList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8642, new Class[0], Void.TYPE);
        } else {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // With no animator, the full redraw in setItems replaces the rows without change
            // animations.
            listView.setItemAnimator(null);
            adapter = new StreamMessageAdapter(getContext(), new ItemClickHandler(this));
            listView.setAdapter(adapter);
            adapter.setHasMore(true);
            adapter.setLoadFlags(16);
        }
	}

	final void onItemClicked(StreamMessageItem message) {
		// Both analytics events are sent before navigating, so they are recorded even if opening
		// the message fails.
		Analytics2.trackEvent("clickMsg");
		Analytics2.trackEventWithValue("enterFeedDetails", "3");
		// viewModel is assigned in onActivityCreated; rows, and so clicks, exist only after it has
		// delivered items.
		viewModel.openMessage(message);
	}
}
