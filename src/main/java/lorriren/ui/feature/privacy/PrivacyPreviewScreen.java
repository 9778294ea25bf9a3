/*
 * Shows private media in a swipeable pager with a hideable toolbar and with delete and decrypt
 * buttons. The constructor binds the views, then initViews wires the pager, the adapter listeners
 * and the button listeners. scrollToMedia and showMedias install a list and a position. Delete and
 * decrypt act on the adapter's current media through the privacy service, and onMediasRemoved
 * drops the affected items by key and reposts the rest at the remembered position. currentPosition
 * is shared by the page listener, the removal path and showMedias.
 */
package lorriren.ui.feature.privacy;

import android.app.Activity;
import android.content.res.Resources;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.DateFormatter;
import lorriren.R;
import rx.functions.Action1;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.common.ui.player.VideoPlayer;
import lorriren.common.util.MathUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.service.GioneePrivacyService;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.feature.preview.PhotoPagerAdapter;
import lorriren.ui.feature.preview.PhotoViewPager;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPreviewScreen extends BaseScreen {

    protected PhotoPagerAdapter adapter;
    private Animation.AnimationListener animationListener;
    private Activity activity;
    /**
     * Stays -1 until a list is first shown; the page listener uses -1 to skip the analytics event
     * for the first selection.
     */
    private int currentPosition = -1;
    /**
     * This is the same list object handed to the adapter in showMedias, and onMediasRemoved edits
     * it in place.
     */
    private List<Media> photos;

    @BindView(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;

    @BindView(R.id.toolbar)
    ExToolbar toolbar;

    @BindView(R.id.bottom_ly)
    LinearLayout bottomLy;

    @BindView(R.id.decrypt_btn)
    View decryptBtn;

    @BindView(R.id.delete_btn)
    View deleteBtn;

    @BindView(R.id.viewpager)
    PhotoViewPager viewPager;

    public PrivacyPreviewScreen(Activity activity, View rootView) {
        this.activity = activity;
        ButterKnife.bind(this, rootView);
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        initViews();
    }

    private void initViews() {
        initPager();
        toolbar.setNavigationOnClickListener(this::onBackClick);
        RemovedMediasCallback mediaRemoveAction = new RemovedMediasCallback(this);
        deleteBtn.setOnClickListener(new DeleteClickListener(this, mediaRemoveAction));
        decryptBtn.setOnClickListener(new DecryptClickListener(this, mediaRemoveAction));
        subscribe(photoToolOverlay.toolEvents(), new ToolEventAction(this));
        photoToolOverlay.setBottomBarEnable(true);
    }

    final void onBackClick(View v) {
        activity.onBackPressed();
    }

    final void onMediasRemoved(List<Media> removedMedias) {

        List<Media> tempMedias = this.photos;

        // A null or empty removal list leaves the pager untouched.
        if (removedMedias == null || removedMedias.size() == 0) {
            return;
        }

        // Items are matched by key, not by object identity, and each removed item drops only its
        // first match. For example, photos A,B,C,D shown at position 3 with D removed leave A,B,C
        // posted at position 3.
        for (Media removedMedia : removedMedias) {
            for (int i = 0; i < tempMedias.size(); i++) {
                if (tempMedias.get(i).getKey().equals(removedMedia.getKey())) {
                    tempMedias.remove(i);
                    break;
                }
            }
        }
        postMedias(tempMedias, currentPosition);
    }

    /**
     * Only the item currently on screen is acted on, wrapped in a one-element list. The service
     * returns an action built from the activity and the given callback, and that action is run at
     * once.
     */
    final void onDeleteClick(Action1 action, View v) {
        List<Media> media = new ArrayList<>();
        media.add(adapter.getCurrentMedia());
        ServiceLocator2.
                getService(GioneePrivacyService.class).
                deleteGionee(activity, action, null).
                call(media);
    }

    final void onDecryptClick(Action1 action, View v) {
        List<Media> media = new ArrayList<>();
        media.add(adapter.getCurrentMedia());
        // Decrypt passes the decrypt button to the service alongside the list, packed in a Pair.
        ServiceLocator2.
                getService(GioneePrivacyService.class).
                decryptGionee(activity, action, null).
                call(new Pair<>(media, decryptBtn));
    }

    final void onPhotoTapped(Object data) {
        hideToolOverlay();
    }

    public void postMedias(List<Media> photos, int cur) {
        viewPager.postUpdate(new RefreshMediasRunnable(this, photos, cur));
    }

    final void replaceMedias(List<Media> photos, int cur) {
        showMedias(photos, cur);
    }

    private void initPager() {
        // On tablets the bottom bar gets the grid's left and right gaps as side padding.
        if (((AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL))
                .isTablet(activity)) {
            Resources res = activity.getResources();
            bottomLy.setPadding(
                    res.getDimensionPixelSize(R.dimen.list_grid_view_left_gap), 0,
                    res.getDimensionPixelSize(R.dimen.list_grid_view_right_gap), 0);
        }
        adapter = new PhotoPagerAdapter(activity, null);
        adapter.setInfoEnabled(false);
        adapter.setMenuEnabled(false);
        // When an animation started by the adapter ends, the activity finishes; onAnimationStart
        // first prepares the overlay for exit.
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                photoToolOverlay.prepareExit();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    activity.finish();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        adapter.setAnimationListener(animationListener);
        adapter.setOnPhotoTapListener(new PhotoTapListener(this));
        adapter.setOnPlayVideoListener(new PlayVideoListener(this));
        viewPager.setAdapter(adapter);
        viewPager.setup();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle();
                // Only count real page changes, not the initial selection
                if (currentPosition != -1
                        && currentPosition != viewPager.getCurrentItem()) {
                    Analytics2.logEvent("flip");
                }
                // The position is stored after the check, so the next selection is compared
                // against this page.
                currentPosition = viewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * left and top are not used; a tap only flips the overlay between shown and hidden.
     */
    final void toggleToolbar(int left, int top) {
        if (photoToolOverlay.isShowing()) {
            hideToolOverlay();
        } else {
            showToolOverlay();
        }
    }

    final void onPlayVideoClick(View view) {
        Media media = adapter.getCurrentMedia();
        // Only videos start the player, with their duration logged first; for photos nothing
        // happens here.
        if (media.isVideo()) {
            Analytics2.logEvent("playVideo", adapter.getCurrentMedia().duration);
            VideoPlayer.play(activity, media);
        }
    }

    /**
     * A null list is ignored and an empty one closes the screen. The index is clamped into range,
     * so current 3 with three items becomes 2, and -1 becomes 0.
     */
    public void showMedias(List<Media> medias, int current) {
        if (medias != null) {
            if (medias.size() == 0) {
                activity.finish();
            } else {
                this.photos = medias;
                currentPosition = MathUtils.clamp(current, 0, medias.size() - 1);

                adapter.setMedias(medias);
                adapter.notifyDataSetChanged();

                viewPager.setCurrentItem(currentPosition);
                updateTitle();
            }
        }
    }

    /**
     * If no item matches the key, currentPosition keeps its previous value and showMedias clamps
     * it. On first load that value is -1, so the first item is shown.
     */
    public void scrollToMedia(List<Media> medias, MediaKey key) {
        if (medias != null) {
            for (int i = 0; i < medias.size(); i++) {
                if (medias.get(i).getKey().equals(key)) {
                    currentPosition = i;
                    break;
                }
            }
            showMedias(medias, currentPosition);
        } else {
            activity.finish();
        }
    }

    private void hideToolOverlay() {
        if (photoToolOverlay.isShowing()) {
            photoToolOverlay.hide();
        }
    }

    private void showToolOverlay() {
        if (!photoToolOverlay.isShowing()) {
            photoToolOverlay.show();
        }
    }

    /**
     * The title is the current media's date; it stays unchanged while the adapter has no current
     * media.
     */
    private void updateTitle() {
        Media crt = adapter.getCurrentMedia();
        if (crt != null) {
            toolbar.setTitle(DateFormatter.formatDate(activity, crt.generatedAt));
        }
    }

    public void pauseViewer() {
        adapter.pause();
        viewPager.pause();
    }

    public void resumeViewer() {
        adapter.resume();
        viewPager.resume();
    }

    /**
     * Releases the adapter and drops the activity reference; the activity calls this from its
     * onDestroy.
     */
    @Override
    public void destroy() {
        adapter.destroy();
        activity = null;
    }
}
