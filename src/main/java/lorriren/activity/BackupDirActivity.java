/*
 * Lists media directories for backup and records each directory's sync setting. onCreate connects
 * the screen's change and close events, then asks the presenter to import directories off the main
 * thread. The list is shown on the screen, kept on the presenter and saved. Later changes from the
 * screen are saved one directory at a time.
 */
package lorriren.activity;

import android.os.Bundle;

import lorriren.model.data.MediaDir;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.BackupDirPresenter;
import lorriren.ui.screen.BackupDirScreen;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class BackupDirActivity extends MvpGlideActivity<BackupDirPresenter, BackupDirScreen> implements SessionUI {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backup_dir);
        presenter = new BackupDirPresenter();
        // The screen is given the decor view and this activity's Glide request manager instead of
        // looking them up itself.
        screen = new BackupDirScreen(this, getWindow().getDecorView(), getRequestManager());

        // Both event streams are connected before init starts loading, so changes and close are
        // handled from the start.
        connect(screen.changeDirEvent(), changeSyncDirAction());
        connect(screen.closeEvent, closeEvent());

        init();
    }


    private void init() {
        // The import runs on an io thread; once its result arrives it is shown on the main thread
        // and then saved. Failures leave the list unset and save nothing.
        presenter.importMediaDirByBucket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new IgnoreErrorSubscriber<List<MediaDir>>() {
                    @Override
                    public void onNext(List<MediaDir> dirList) {
                        screen.setData(dirList);
                        presenter.dirList = dirList;
                        presenter.save(presenter.dirList);
                    }
                });
    }

    private Action1<MediaDir> changeSyncDirAction() {
        return new Action1<MediaDir>() {
            @Override
            public void call(MediaDir dir) {
                // The save is subscribed with an EmptySubscriber, so its outcome is not reported
                // back to the screen.
                presenter.saveSyncState(dir).subscribe(new EmptySubscriber<>());
            }
        };
    }

    private Action1<Void> closeEvent() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Closing only finishes the activity; nothing is saved here, because the list was
                // saved after import and each change is saved as it happens.
                finish();
            }
        };
    }
}
