/*
 * Lists albums as backup folders that can be switched on or off, and feeds the user's selections
 * to a BackupPresenter. getLayoutId must run before onViewCreated: it reads the exit dialog flag
 * and creates the presenter, the media path model and the state resolver, and the adapter and item
 * building use them. onViewCreated sets up the list, connects the adapter's selection stream to
 * the presenter and loads the folders off the main thread. buildItems turns each Album into an
 * adapter row. On back press the presenter applies its changes, and if the flag is set a confirm
 * dialog decides whether the activity finishes.
 */
package lorriren.ui.controller;

import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.MediaPathModel;
import lorriren.model.media.MediaStateResolver;
import lorriren.presentation.BaseController;
import lorriren.presentation.ControllerContext;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.presenter.BackupPresenter;
import lorriren.ui.adapter.BackupDirSettingAdapter;

import lorriren.common.ui.dialog.BackupService;

import solid.e.b_2;

import java.util.ArrayList;
import java.util.List;

public class BackupDirSettingController extends BaseController {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private BackupDirSettingAdapter adapter;

    private MediaPathModel mediaPathModel;
    private MediaStateResolver dirStore;
    private BackupPresenter backupPresenter;
    /**
     * This is handed straight to the adapter; the controller never calls it itself.
     */
    private RequestManager itemCallback;

    /**
     * Set from the extra in getLayoutId. When true, back press shows the confirm dialog instead of
     * leaving normally.
     */
    private boolean showExitDialog = false;

    public BackupDirSettingController(ControllerContext context, RequestManager itemCallback) {
        super(context);
        this.itemCallback = itemCallback;
    }

    @Override
    public boolean onBackPressed() {
        // applyChanges runs on every back press, before the flag check, so it happens whether or
        // not the dialog is shown.
        backupPresenter.applyChanges();
        if (showExitDialog) {
            confirmExit();
            // Returning true consumes the back press, and the activity then closes only if the
            // dialog confirms.
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId(Uri uri, Bundle extra, Bundle arg) {
        if (extra != null) {
            showExitDialog = extra.getBoolean("lorriren.extra.SHOW_EXIT_DIALOG", false);
        }
        backupPresenter = new BackupPresenter();
        mediaPathModel = (MediaPathModel) ServiceLocator.getInstance().get("media_path_model");
        dirStore = new MediaStateResolver(getControllerContext().getActivity());
        return R.layout.controller_backup_dir_setting;
    }

    @Override
    public void onViewCreated(View view) {
        ButterKnife.bind(this, view);
        getControllerContext().setTitle(R.string.setting_backup_dir);
        adapter = new BackupDirSettingAdapter(view.getContext(), dirStore, itemCallback);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        bind(adapter.selectSubject, backupPresenter.getSelectionObserver());
        loadDirs();
    }

    private void loadDirs() {
        // Folders are loaded on the io scheduler, and the adapter is updated on the main thread
        // because view changes must happen there.
        backupPresenter.getBackupDirs().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .b(new b_2<List<Album>>() {
                    @Override
                    public void a(List<Album> albums) {
                        adapter.setItems(buildItems(albums));
                    }
                });
    }

    private List<BackupDirSettingAdapter.BackupItem> buildItems(List<Album> albums) {
        List<BackupDirSettingAdapter.BackupItem> items = new ArrayList<>(albums.size());
        for (Album album : albums) {
            BackupDirSettingAdapter.BackupItem item = new BackupDirSettingAdapter.BackupItem(BackupDirSettingAdapter.BackupItem.defaultType);
            item.album = album;
            // A row starts selected only when backupState is 1; any other state leaves it off.
            item.selected = album.backupState == 1;
            item.switchHidden = mediaPathModel.isDefaultDir(album.path);
            item.title = mediaPathModel.getDisplayName(album.path);
            item.subTitle = getControllerContext().getActivity().getString(R.string.photo_short_count, album.photoCount);
            items.add(item);
        }
        return items;
    }

    private void confirmExit() {
        BackupService.confirmExitBackupSetting(getControllerContext().getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .b(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onExitConfirmed((Boolean) o);
                    }

                    // The screen closes only when the dialog returns true.
                    public void onExitConfirmed(Boolean confirmed) {
                        if (Boolean.TRUE.equals(confirmed)) {
                            getControllerContext().getActivity().finish();
                        }
                    }
                });
    }
}
