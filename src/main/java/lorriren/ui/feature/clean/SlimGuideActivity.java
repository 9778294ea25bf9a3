/*
 * Runs a three-page guide in which a raw-resource video is drawn on a TextureView, with a cover
 * image shown until playback starts. For guest launches it first loads library info off the main
 * thread and only then builds the pages and listeners; otherwise it does both straight away.
 * initPages must run before bindListeners, because it creates the handler that bindListeners posts
 * to. A handler moves the pager forward on a timer. The page listener re-arms that timer whenever
 * the pager settles and picks the video action for the new page. The media player exists only
 * while the texture's surface exists.
 */
package lorriren.ui.feature.clean;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.FileSizeFormatter;
import lorriren.GuestLibrary;
import lorriren.model.GuestLibModel;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.widget.CircleIndicator;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.base.BaseActivity;
import lorriren.util.ImageViewer;
import lorriren.util.analytics.Analytics;
import lorriren.util.dialog.CleanDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SlimGuideActivity extends BaseActivity<Object, BaseScreen> {

    @BindView(R.id.view_pager_slim_guide)
    ViewPager guideViewPager;

    @BindView(R.id.line)
    View line;
    @BindView(R.id.right_arrow_slim_guide)
    ImageView rightArrowButton;
    @BindView(R.id.end_button_slim_guide)
    TextView skipButton;
    @BindView(R.id.activity_slim_guide)
    RelativeLayout slimGuideLayout;
    @BindView(R.id.video_texture_view)
    TextureView videoTextureView;
    @BindView(R.id.cover_image_view_guide)
    ImageView coverImageView;
    @BindView(R.id.circle_indicator_guide)
    CircleIndicator circleIndicator;

    private Surface surface;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private TextView enterOptimizeButton;
    /**
     * Set from the launch intent; it chooses the skip text and which click handlers run on the
     * last page.
     */
    private boolean isGuest = false;
    /**
     * Cleared by the first touch; once false, settling the pager no longer schedules the next
     * automatic advance.
     */
    private boolean autoPlay = true;
    /**
     * Raw resource name used to build the video URI in prepareVideo.
     */
    private final String animationName = "ic_optimizer_animation";
    /**
     * Set only in guest mode, when the library load emits; the clean dialog reads its size.
     */
    private GuestLibrary.GuestLibraryInfo model;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slim_guide);
        ButterKnife.bind(this);
        // TextUtils.equals accepts null, so a missing extra counts as a normal, non-guest launch.
        if (TextUtils.equals(getIntent().getStringExtra("from"), "guest")) {
            isGuest = true;
            GuestLibModel model =
                (GuestLibModel) ServiceLocator.getInstance().get("guest_lib_model");
            // Pages and listeners wait until the load emits on the main thread, so the pager has
            // no adapter until then, and model is already set whenever a click handler can show
            // the clean dialog.
            subscribe(GuestLibrary.load(model).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()),
                this::setModel);
        } else {
            initPages();
            bindListeners();
        }
    }

    void setModel(GuestLibrary.GuestLibraryInfo model) {
        this.model = model;
        initPages();
        bindListeners();
    }

    private void initPages() {
        final List<View> pages = new ArrayList<>();
        LayoutInflater layoutInflater = getLayoutInflater();
        // The third page is inflated first but added last, so the page order is one, two, three;
        // its view is kept so the enter button can be found.
        View guideThreeView =
            layoutInflater.inflate(R.layout.layout_slim_guide_three, null);
        View pageOne = layoutInflater.inflate(R.layout.layout_slim_guide_one, null);
        View pageTwo = layoutInflater.inflate(R.layout.layout_slim_guide_two, null);
        pages.add(pageOne);
        pages.add(pageTwo);
        pages.add(guideThreeView);
        if (isGuest) {
            skipButton.setText(R.string.optimze_guide_skip);
        } else {
            skipButton.setText(R.string.optimze_skip);
        }
        line.setAlpha(0.4F);
        enterOptimizeButton =
            (TextView) ButterKnife.findById(guideThreeView, R.id.enter_optimize_button);
        guideViewPager.setAdapter(new GuidePagerAdapter(pages));
        guideViewPager.setCurrentItem(0);
        // The handler is created here, on the main thread, which is why bindListeners must not run
        // before initPages.
        handler = new GuideHandler(this);
        // mediaPlayer is still null here, since the surface listener that creates it is only
        // registered later in bindListeners; this call just makes the video and cover views
        // visible.
        playForPage(0);
    }

    TextureView.SurfaceTextureListener surfaceListener =
        new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // MediaPlayer draws to a Surface rather than a SurfaceTexture, so the texture is
                // wrapped before the video is prepared.
                surface = new Surface(surfaceTexture);
                prepareVideo();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is stopped and released along with the surface, so any later
                // playForPage call sees null and does nothing.
                surface = null;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        };

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Only page 0 reacts on selection; pages 1 and 2 get their video action once scrolling
        // settles, in onPageScrollStateChanged.
        @Override public void onPageSelected(int i) {
            if (i == 0) {
                playForPage(i);
            }
        }

        @Override public void onPageScrollStateChanged(int i) {
            if (i == ViewPager.SCROLL_STATE_IDLE) {
                // Any pending advance is dropped before re-posting, so at most one is queued. For
                // example, the first advance fires 2000 ms after binding and each later one 3000
                // ms after the pager settles, until GuideHandler stops at page 2.
                handler.removeMessages(0);
                if (autoPlay) {
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
                int currentItem = guideViewPager.getCurrentItem();
                if (currentItem == 2 || currentItem == 1) {
                    playForPage(currentItem);
                }
            }
        }
    };

    public void bindListeners() {
        // Posts the first automatic advance; this needs the handler from initPages.
        handler.sendEmptyMessageDelayed(0, 2000);
        guideViewPager.setOnTouchListener(this::onGuideTouch);
        videoTextureView.setSurfaceTextureListener(surfaceListener);
        guideViewPager.addOnPageChangeListener(pageListener);
        circleIndicator.setViewPager(guideViewPager);
        circleIndicator.setOnPageChangeListener(pageListener);
        rightArrowButton.setOnClickListener(this::onNextClick);
        // Guests get the clean dialog and a plain close; other users have the guide marked
        // finished through ImageViewer before the screen closes.
        if (isGuest) {
            enterOptimizeButton.setOnClickListener(this::onCleanClick);
            skipButton.setOnClickListener(this::onCancelClick);
        } else {
            enterOptimizeButton.setOnClickListener(this::onExitClick);
            skipButton.setOnClickListener(this::onFinishClick);
        }
    }

    // Any touch on the pager stops the automatic page advance.
    boolean onGuideTouch(View v, MotionEvent event) {
        autoPlay = false;
        // Returning false leaves the touch to the pager, so swiping still works.
        return false;
    }

    void onNextClick(View v) {
        int i = guideViewPager.getCurrentItem();
        // Pages 0 and 1 step forward with a smooth scroll; on page 2 the arrow acts like the enter
        // button.
        if (i < 2) {
            guideViewPager.setCurrentItem(i + 1, true);
        } else if (i == 2) {
            if (isGuest) {
                Analytics.logEvent("clickAutoOptimizerButton");
                CleanDialog.build(this,
                    getString(R.string.guest_login_scene_clear_local_des_size,
                        FileSizeFormatter.format(model.getSize())), R.drawable.ic_join_clean, "freespace")
                    .show(null);
            } else {
                ImageViewer.finishSlimGuide(getApplicationContext());
                finish();
            }
        }
    }

    void onCleanClick(View v) {
        CleanDialog.build(this,
            getString(R.string.guest_login_scene_clear_local_des_size,
                FileSizeFormatter.format(model.getSize())), R.drawable.ic_join_clean, "freespace")
            .show(null);
    }

    void onCancelClick(View v) {
        finish();
    }

    void onExitClick(View v) {
        ImageViewer.finishSlimGuide(getApplicationContext());
        finish();
    }

    void onFinishClick(View v) {
        ImageViewer.finishSlimGuide(getApplicationContext());
        finish();
    }

    /**
     * Builds an android.resource URI for the raw video, prepares it synchronously on the calling
     * thread, and seeks to the 100 ms mark so playback begins from there; any exception is printed
     * and not rethrown.
     */
    private void prepareVideo() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getApplicationContext(), Uri
                .parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/"
                    + animationName));
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 0 shows the video and cover and rewinds to 100 ms, page 1 hides the cover and starts
     * playback, and page 2 only rewinds. The null checks cover the time before the surface exists
     * and after it is destroyed.
     */
    private void playForPage(int pageIndex) {
        if (pageIndex == 0) {
            videoTextureView.setVisibility(View.VISIBLE);
            coverImageView.setVisibility(View.VISIBLE);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(100);
            }
        } else if (pageIndex == 1) {
            coverImageView.setVisibility(View.GONE);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } else if (pageIndex == 2) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(100);
            }
        }
    }

    /**
     * Serves the three views inflated up front instead of inflating one per position; each view is
     * its own key, matched by identity in isViewFromObject.
     */
    private final class GuidePagerAdapter extends PagerAdapter {

        List<View> pages;

        private GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so destroyItem has to remove it before it can be
            // added here again.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override public int getCount() {
            return pages.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    // Message 0 advances to the next page, message 1 hides the cover image.
    private static final class GuideHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep a finished activity reachable; each
         * message re-reads the reference and is dropped if it has been cleared.
         */
        private final WeakReference<SlimGuideActivity> activityRef;

        private GuideHandler(SlimGuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SlimGuideActivity activity = activityRef.get();
                if (activity != null) {
                    int currentItem = activity.guideViewPager.getCurrentItem();
                    // Stops at index 2, the last page, which ends the chain of automatic advances.
                    if (currentItem < 2) {
                        activity.guideViewPager.setCurrentItem(currentItem + 1);
                    }
                }
            } else if (msg.what == 1) {
                SlimGuideActivity activity = activityRef.get();
                if (activity != null) {
                    activity.coverImageView.setVisibility(View.GONE);
                }
            }
        }
    }
}
