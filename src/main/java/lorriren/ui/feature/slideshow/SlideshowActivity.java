/*
 * Plays a full-screen slideshow of a media list, with the presenter doing playback and the screen
 * emitting user actions. onCreate takes the list from media keys saved by onSaveInstanceState or,
 * on a fresh start, from a shared bucket, and drops null entries. It then creates the screen and
 * presenter, routes each screen subject to a handler, and finishes at once if no media remains.
 * usePause records a pause made by the user, survives recreation through the saved state, and
 * stops onResume from restarting that playback.
 */
package lorriren.ui.feature.slideshow;

import android.os.Build;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.MediaConverter;
import rx.Observable;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.StatusBarUtils;
import lorriren.WindowUtils;
import lorriren.common.util.ActivityUtil;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.feature.main.mineassists.NotificationPermissionActivity;

import java.util.List;

public class SlideshowActivity extends BaseActivity2<SlideshowPresenter, SlideshowScreen> {
    public static ChangeQuickRedirect patchRedirect;
    private List<Media> mediaList;
    /**
     * This is set only by onPlayToggle and restored from saved state.
     */
    private boolean usePause = false;

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15013, new Class[0], Void.TYPE);
        } else {
            super.finish();
            // The notification prompt runs only when the launch intent carries "from" equal to 1;
            // a missing extra reads as 0.
            if (getIntent().getIntExtra("from", 0) == 1) {
                NotificationPermissionActivity.promptIfDisabled(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, 15014, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, patchRedirect, false, 15014, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onSaveInstanceState(outState);
            // A null or empty list writes no keys, so a recreated activity falls back to the
            // bucket in onCreate.
            if (mediaList != null && mediaList.size() > 0) {
                String[] mediaKeys = new String[mediaList.size()];
                for (int i = 0; i < mediaList.size(); i++) {
                    mediaKeys[i] = mediaList.get(i).getKey().toString();
                }
                outState.putStringArray("MEDIA_KEYS", mediaKeys);
            }
            outState.putBoolean("USE_PAUSE", usePause);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15015, new Class[0], Void.TYPE);
        } else {
            // The presenter is paused on every onPause, whether or not the user paused it, and
            // onResume decides whether playback resumes.
            presenter.pause();
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15016, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Playback only resumes if the user did not pause it
            if (!usePause) {
                presenter.resume();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 15017, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 15017, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_slideshow);
            StatusBarUtils.setStatusBarVisible(getWindow(), false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setLightStatusBar(getWindow(), false);
            }
            StatusBarUtils.setupStatusBar(this);
            WindowUtils.applyFullscreen(getWindow());
            String[] mediaKeys = null;
            if (savedInstanceState != null) {
                mediaKeys = savedInstanceState.getStringArray("MEDIA_KEYS");
                usePause = savedInstanceState.getBoolean("USE_PAUSE", false);
            }
            if (mediaKeys != null) {
                // Rebuild the media list from the keys saved in onSaveInstanceState
                Observable.from(mediaKeys)
                        .map(MediaMapper2.mapper)
                        .map(SlideshowActivity::toMedia)
                        .filter(SlideshowActivity::isNotNull)
                        .toList()
                        .subscribe(this::setMediaList);
            } else {
                ShareBucket bucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
                // filterNullMedia removes the nulls from this list object in place.
                mediaList = (List<Media>) bucket.getValue("slideshow.media_list");
                filterNullMedia(mediaList);
            }

            // The screen and presenter are built before the emptiness check, so onDestroy can
            // still call presenter.destroy after an early finish.
            screen = new SlideshowScreen(this, getWindow().getDecorView());
            presenter = new SlideshowPresenter(this, screen);

            connect(screen.addMusicSubject, this::onReload);
            connect(screen.closeSubject, this::onClose);
            connect(screen.playClickSubject, this::onPlayToggle);
            connect(screen.nextSubject, this::onNext);
            connect(screen.prevSubject, this::onPrevious);
            connect(screen.resumeSubject, this::onRestart);

            // A null or empty list finishes the activity; the presenter then never receives media
            // and keep-screen-on is not set.
            if (CollectionUtils.isEmpty(mediaList)) {
                finish();
            } else {
                presenter.setMediaList(mediaList);

                ActivityUtil.setKeepScreenOn(this, true);
            }
        }
    }

    /**
     * Any null result is dropped from the restored list by the isNotNull filter.
     */
    static final Media toMedia(MediaKey mediaKey) {
        return MediaConverter.toMedia(mediaKey, AccountManager.mediaSource());
    }

    static final Boolean isNotNull(Media media) {
        return media != null;
    }

    final void setMediaList(List mediaList) {
        this.mediaList = mediaList;
    }

    final void onReload(Void ignored) {
        presenter.reload();
    }

    final void onClose(Void ignored) {
        finish();
    }

    final void onPlayToggle(Void ignored) {
        // For example, a tap while playing sets usePause and pauses; the next tap clears it and
        // resumes, so a later onResume restarts playback again.
        if (presenter.isPlaying()) {
            usePause = true;
            presenter.pause();
        } else {
            usePause = false;
            presenter.resume();
        }
    }

    final void onPrevious(Void ignored) {
        presenter.previous();
    }

    final void onNext(Void ignored) {
        presenter.next();
    }

    final void onRestart(Void ignored) {
        presenter.restart();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15018, new Class[0], Void.TYPE);
        } else {
            presenter.destroy();
            super.onDestroy();
        }
    }

    private void filterNullMedia(List<Media> medias) {
        if (PatchProxy.isSupport(new Object[]{medias}, this, patchRedirect, false, 15019, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{medias}, this, patchRedirect, false, 15019, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list must support remove(int).
        if (!CollectionUtils.isEmpty(medias)) {
            // Walking backwards keeps removals from shifting entries not yet visited. With [a,
            // null, null, b], index 3 is kept and indexes 2 and 1 are removed, leaving [a, b],
            // whereas a forward walk would skip the second null after the first removal.
            for (int i = medias.size() - 1; i >= 0; i--) {
                if (medias.get(i) == null) {
                    medias.remove(i);
                }
            }
        }
    }
}
