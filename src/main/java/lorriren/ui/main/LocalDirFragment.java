/*
 * Shows the device's media folders: onViewCreated builds a presenter and a screen, wires the
 * screen's folder taps and sync-switch events to the presenter, and starts an import of folders by
 * bucket. The imported list is stored on the presenter and, while a screen exists, handed to it.
 */
package lorriren.ui.main;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.model.data.MediaDir;
import lorriren.ui.AbsPageFragment;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

/**
 * The library's local-folders page: the device's folders in a grid; a tap opens the folder, the
 * switch turns its backup on or off.
 */
public class LocalDirFragment extends AbsPageFragment<LocalDirPresenter, LocalDirScreen> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_dir, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both are rebuilt on every view creation and share the fragment's request manager.
        presenter = new LocalDirPresenter(getActivity(), getRequestManager());
        screen = new LocalDirScreen(getActivity(), view, getRequestManager());
        connect(screen.clickPathEvent(), new Action1<MediaDir>() {
            @Override
            public void call(MediaDir dir) {
                presenter.gotoDirLib(dir);
            }
        });
        connect(screen.changeSyncStateEvent(), new Action1<MediaDir>() {
            @Override
            public void call(MediaDir dir) {
                // The save's result is discarded; only running it matters here.
                presenter.saveSyncState(dir).subscribe(new EmptySubscriber<Void>());
            }
        });
        // The import runs on the io scheduler and its list is delivered on the main thread, where
        // the screen can be updated.
        presenter.importMediaDirByBucket()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<MediaDir>>() {
                    @Override
                    public void onNext(List<MediaDir> dirs) {
                        // The list is kept on the presenter even when no screen is present to show
                        // it.
                        presenter.dirList = dirs;
                        if (screen != null) {
                            screen.setData(dirs);
                        }
                    }
                });
    }

    @Override
    public void goTop() {
        // Requires onViewCreated to have run first; otherwise screen is null and this throws.
        screen.getRecyclerView().smoothScrollToPosition(0);
    }

    @NonNull
    @Override
    protected String pageName() {
        return "LocalDir";
    }
}
