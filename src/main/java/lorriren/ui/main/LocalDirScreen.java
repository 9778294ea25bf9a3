/*
 * Wraps the local directory view. The constructor binds the recycler view from root, gets the path
 * model and sync manager from the App registry, and installs a two-column grid with a
 * LocalDirAdapter. setData turns MediaDir objects into row items for the adapter. clickPathEvent
 * and changeSyncStateEvent hand out the adapter's subjects as Observables for the caller to
 * subscribe to.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.MediaPathModel;
import lorriren.model.data.MediaDir;
import lorriren.model.media.MediaLoader;
import lorriren.service.SyncManager;
import lorriren.ui.Screen;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import tc.lorriren.R;

public class LocalDirScreen extends Screen {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private final Context context;
    private final MediaPathModel pathSpirit;
    private LocalDirAdapter localDirAdapter;
    private final MediaLoader mediaLoader;
    private final SyncManager syncManager;
    private final RequestManager requestManager;

    public LocalDirScreen(@NonNull Context context, View root, RequestManager requestManager) {
        // Must run first, since recyclerView is used later in this constructor.
        ButterKnife.bind(this, root);
        this.context = context;

        pathSpirit = (MediaPathModel) App.getInstance().getBean("media_path_model");
        mediaLoader = new MediaLoader(context);
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        this.requestManager = requestManager;

        localDirAdapter = new LocalDirAdapter(context, true, pathSpirit, mediaLoader, requestManager);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(localDirAdapter);
    }

    public void setData(List<MediaDir> dirs) {
        localDirAdapter.setDirItems(getItems(dirs));
        localDirAdapter.notifyDataSetChanged();
    }

    /**
     * Typed as Observable, so callers can subscribe but cannot emit.
     */
    public Observable<MediaDir> clickPathEvent(){
        return localDirAdapter.clickEvent;
    }

    public Observable<MediaDir> changeSyncStateEvent(){
        return localDirAdapter.changeSyncStateEvent;
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }


    /**
     * Builds one DirItem per MediaDir, in the same order. Each item keeps the same MediaDir and
     * mediaList objects, so status toggles in the adapter change these dirs directly.
     */
    private List<LocalDirAdapter.DirItem> getItems(@NonNull List<MediaDir> list) {
        List<LocalDirAdapter.DirItem> items = new ArrayList<>(list.size());

        for (MediaDir dir : list) {
            LocalDirAdapter.DirItem item = new LocalDirAdapter.DirItem();
            item.dir = dir;
            // check is true only for sync on (1); the values 0 and 2 both give false.
            item.check = dir.backupStatus == 1;
            item.name = pathSpirit.getPathName(dir.path);
            item.known = pathSpirit.isPathKnown(dir.path);
            item.mediaCount = dir.mediaCount;
            item.mediaList = dir.mediaList;
            items.add(item);
        }
        return items;
    }


}
