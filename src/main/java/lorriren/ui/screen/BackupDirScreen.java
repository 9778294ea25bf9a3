/*
 * Shows the list of media directories and lets the user pick which ones are backed up. The
 * constructor binds views from a supplied view, builds a MediaLoader and a BackupDirAdapter that
 * share the Glide RequestManager, and wires the toolbar back arrow to closeEvent. setData turns
 * each MediaDir into a content row. Row-level changes reach callers through changeDirEvent, which
 * exposes the adapter's own subject.
 */
package lorriren.ui.screen;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.MediaPathModel;
import lorriren.model.data.MediaDir;
import lorriren.model.media.MediaLoader;
import lorriren.ui.Screen;
import lorriren.ui.adapter.BackupDirAdapter;
import lorriren.ui.widget.ExToolbar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class BackupDirScreen extends Screen {

    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Fetched from the App bean registry under the key "media_path_model"; the cast fails if that
     * key holds another type.
     */
    private final MediaPathModel pathSpirit;
    private final BackupDirAdapter backupDirAdapter;
    private final MediaLoader mediaLoader;

    /**
     * Emits null on the back arrow; closing is left to whoever subscribes.
     */
    public PublishSubject<Void> closeEvent = PublishSubject.create();

    public BackupDirScreen(Context context, View view, RequestManager requestManager) {
        ButterKnife.bind(this, view);

        pathSpirit = (MediaPathModel) App.getInstance().getBean("media_path_model");
        mediaLoader = new MediaLoader(context);
        backupDirAdapter = new BackupDirAdapter(context, mediaLoader, requestManager);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(backupDirAdapter);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setTitle(context.getString(R.string.setting_backup_dir));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEvent.onNext(null);
            }
        });
    }

    /**
     * Replaces the adapter's rows; a null list throws at data.size().
     */
    public void setData(List<MediaDir> data) {
        backupDirAdapter.setData(getDirItem(data));
    }

    private List<BackupDirAdapter.BackupDirItem> getDirItem(List<MediaDir> data) {
        List<BackupDirAdapter.BackupDirItem> items = new ArrayList<>(data.size());
        for (MediaDir mediaDir : data) {
            BackupDirAdapter.BackupDirItem item = new BackupDirAdapter.BackupDirItem(BackupDirAdapter.BackupDirItem.typeContent);
            item.dir = mediaDir;
            // Only a backupStatus of exactly 1 counts as synced; any other value shows as not
            // synced.
            item.isSync = mediaDir.backupStatus == 1;
            // The path model turns the raw path into the display name.
            item.title = pathSpirit.getPathName(mediaDir.path);
            // The count becomes plain text, e.g. 42 becomes "42".
            item.subtitle = "" + mediaDir.mediaCount;
            items.add(item);
        }
        return items;
    }

    public Observable<MediaDir> changeDirEvent() {
        return backupDirAdapter.changeSyncStateEvent;
    }
}
