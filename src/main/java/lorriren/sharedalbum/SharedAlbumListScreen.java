/*
 * Drives the shared-album list page: it binds the page's views, sets up a vertical album list
 * backed by a SharedAlbumListAdapter, and switches between that list and an empty view. The page's
 * own create, input and create-shared-album buttons all push the tapped View into clicks, a
 * subject separate from the adapter's headerClicks. setAlbums hands the list to the adapter and
 * marks the data as loaded, and refresh redraws only after that first load.
 */
package lorriren.sharedalbum;

import android.content.Context;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subjects.PublishSubject;
import lorriren.model.data.StreamItem;
import lorriren.presentation.ui.BaseScreen;

import java.util.ArrayList;
import java.util.List;

public class SharedAlbumListScreen extends BaseScreen {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * Subscribers get the tapped View itself and must tell the three buttons apart by it.
     */
    public PublishSubject<View> clicks = PublishSubject.create();

    @BindView(R.id.rv_shared_album_list) RecyclerView rvSharedAlbumList;

    @BindView(R.id.btn_create_shared_album) Button btnCreateSharedAlbum;

    @BindView(R.id.ll_empty) RelativeLayout llEmpty;

    @BindView(R.id.btn_create) LinearLayout btnCreate;

    @BindView(R.id.btn_input) LinearLayout btnInput;

    public SharedAlbumListAdapter adapter;
    private List<StreamItem> albums = new ArrayList<>();
    /**
     * Set by the first setAlbums call and never reset, so refresh does nothing until then.
     */
    private boolean dataLoaded = false;

    public SharedAlbumListScreen(View view) {
        context = view.getContext();
        // Views must be bound before setupViews, which calls methods on every bound view.
        ButterKnife.bind(this, view);
        setupViews();
    }

    public List<StreamItem> getAlbums() {
        return albums;
    }

    public void setAlbums(List<StreamItem> albums) {
        if (PatchProxy.isSupport(new Object[]{albums}, this, changeQuickRedirect, false, 8190, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albums}, this, changeQuickRedirect, false, 8190, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.albums = albums;
        // The same list object ends up in albums and in the adapter, so getAlbums returns the list
        // the adapter draws.
        this.adapter.setAlbums(albums);
        dataLoaded = true;

        // An empty list hides the RecyclerView, and with it the adapter's header row, and shows
        // llEmpty in its place.
        if (albums.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            rvSharedAlbumList.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvSharedAlbumList.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8191, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8191, new Class[0], Void.TYPE);
            return;
        }
        rvSharedAlbumList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvSharedAlbumList.setItemAnimator(new DefaultItemAnimator());

        btnCreateSharedAlbum.setOnClickListener(this::onCreateSharedAlbumClick);

        // The adapter is created only here, so adapter stays null until the constructor has run
        // setupViews.
        adapter = new SharedAlbumListAdapter(context);
        rvSharedAlbumList.setAdapter(adapter);

        btnCreate.setOnClickListener(this::onCreateClick);
        btnInput.setOnClickListener(this::onInputClick);
    }

    final void onCreateClick(View v) {
        clicks.onNext(v);
    }

    final void onInputClick(View v) {
        clicks.onNext(v);
    }

    final void onCreateSharedAlbumClick(View v) {
        clicks.onNext(v);
    }

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8192, new Class[0], Void.TYPE);
        } else if (dataLoaded) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
