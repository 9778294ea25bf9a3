/*
 * Runs a welcome screen with four swipeable title pages and one background video per page. The
 * constructor binds views and calls setupViewPager. That method installs the title adapter, a page
 * listener that loads the new page's video, a fling detector that emits the current page on
 * pageSubject, and the video callbacks. The login, register and later buttons clear
 * ShowVideoSplash before moving on. Every button reports the page-switch count and seconds spent
 * through trackSplashAnalytics. Video load failures post 4 on SplashEventBus.
 */
package lorriren.ui.feature.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.App;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.LoginNavigator;
import lorriren.ServiceLocator;
import lorriren.ui.widget.CircleIndicator;
import lorriren.util.SplashEventBus;
import lorriren.util.analytics.Analytics;

import java.lang.reflect.Field;

import solid.ui.flow.Stages;
import solid.util.Logger;

public class WelcomeABScreen extends WelcomeScreen {
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.video_view)
    VideoView videoView;

    @Bind(R.id.indicator)
    CircleIndicator indicator;

    @Bind(R.id.placeholder_view)
    View placeHolderView;

    @Bind(R.id.slogan_layout)
    ViewGroup sloganLayout;

    /**
     * Index of the page whose video is loaded; the page listener compares against it so an
     * already-shown page is not reloaded.
     */
    int currentPage;
    private Context context;
    private int splashType;
    private GestureDetector gestureDetector;
    private AppModel appModel;
    /**
     * Set by startVideo; until then reloadVideo only sets the URI and does not start playback.
     */
    private boolean videoReady;

    rx.subjects.PublishSubject<Integer> pageSubject = rx.subjects.PublishSubject.create();
    rx.subjects.PublishSubject<Integer> videoCompleteSubject = rx.subjects.PublishSubject.create();

    /**
     * titleResIds, videoNames and titleViews run in parallel by page index, with four entries
     * each; getCount takes its size from titleResIds.
     */
    private int[] titleResIds = {
            R.string.welcome_title_1,
            R.string.welcome_title_2,
            R.string.welcome_title_3,
            R.string.welcome_title_4,
    };

    String videoNames[] = {
            "welcome_0",
            "welcome_1",
            "welcome_2",
            "welcome_3",
    };

    TextView[] titleViews = new TextView[4];


    /**
     * Views must be bound before setupViewPager uses them, and startTime is set last so measured
     * time starts after setup.
     */
    public WelcomeABScreen(Context context, View view, int splashType) {
        this.context = context;
        this.splashType = splashType;
        this.appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        ButterKnife.bind(this, view);
        setupViewPager();
        startTime = System.currentTimeMillis();
    }

    /**
     * Starts at 1 to count the first page; each move to a new page adds one, so viewing pages 0, 1
     * and 2 reports 3.
     */
    int switchCount = 1;

    long startTime = 0;
    public void setupViewPager() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(context, R.layout.welcome_title_item, null);
                TextView textView = (TextView) view;
                // The cast assumes the root of welcome_title_item is a TextView.
                textView.setText(titleResIds[position]);
                titleViews[position] = (TextView) view;
                container.addView(titleViews[position]);
                return titleViews[position];
            }

            @Override
            public int getCount() {
                return titleResIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(titleViews[position]);
            }
        });

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The check keeps a repeat call for the shown page, possibly through the
                // indicator, from restarting the video or counting a switch.
                if (currentPage != position) {
                    try {
                        // Page 2, for example, plays raw/welcome_2 from this app's package; any
                        // failure posts 4 instead of crashing.
                        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoNames[position]));
                        videoView.start();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        SplashEventBus.getInstance().post(4);
                    }
                    currentPage = position;
                    switchCount ++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        viewPager.addOnPageChangeListener(listener);

        GestureDetector.SimpleOnGestureListener ges = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Emits the page current when the fling is detected; returning super's result,
                // false, leaves the touch unconsumed so ViewPager still scrolls.
                pageSubject.onNext(currentPage);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };

        gestureDetector = new GestureDetector(context, ges);

        viewPager.setOnTouchListener(this::onViewPagerTouch);


        // The limit equals the page count, so all four title views stay attached once created and
        // titleViews stays valid.
        viewPager.setOffscreenPageLimit(titleResIds.length);
        viewPager.setCurrentItem(0);
        // Matches the first video loaded below, so reselecting page 0 does not reload it.
        this.currentPage = 0;

        // swap the ViewPager's private scroller for our own via reflection
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            PageScroller scroller = new PageScroller(viewPager.getContext());
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The placeholder is visible before the first video loads; onVideoPrepared gives it to a
        // MediaInfoListener.
        placeHolderView.setVisibility(View.VISIBLE);
        try {
            videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoNames[0]));

            videoView.setOnTouchListener(null);
            videoView.setOnCompletionListener(this::onVideoComplete);

            videoView.setOnPreparedListener(this::onVideoPrepared);

            videoView.setOnErrorListener(WelcomeABScreen::onVideoError);

        } catch (Throwable t) {
            t.printStackTrace();
            SplashEventBus.getInstance().post(4);
        }

        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(listener);
    }

    private boolean onViewPagerTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    final void onVideoComplete(MediaPlayer mp) {
            videoCompleteSubject.onNext(currentPage);
            Logger.debug("jdoe", "video complete");
    }

    final void onVideoPrepared(MediaPlayer mp) {
        mp.setOnInfoListener(new MediaInfoListener(placeHolderView));
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no error dialog and does not
     * call the completion listener.
     */
    static boolean onVideoError(MediaPlayer mp, int what, int extra) {
        SplashEventBus.getInstance().post(4);
        return true;
    }

    @Override
    protected void stopVideo() {
        super.stopVideo();
        // stopPlayback releases the player, so playing again needs a new URI such as reloadVideo
        // sets.
        videoView.stopPlayback();
    }

    @Override
    public void startVideo() {
        videoView.start();
        videoReady = true;
    }

    @Override
    public void hideSlogan() {
        sloganLayout.setVisibility(View.GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @OnClick(R.id.weixin_btn)
    public void onClickWeixinBtn() {
        appModel.setBooleanProperty(AppModel.Property.ShowVideoSplash, false);
        LoginNavigator.openWeixinLogin(context);
        trackSplashAnalytics();
    }

    @OnClick(R.id.qq_login_btn)
    public void onClickQQBtn() {
        appModel.setBooleanProperty(AppModel.Property.ShowVideoSplash, false);
        LoginNavigator.openQQLogin(context);
        trackSplashAnalytics();
    }

    @OnClick(R.id.login_btn)
    public void onClickLoginBtn() {
        appModel.setBooleanProperty(AppModel.Property.ShowVideoSplash, false);
        LoginNavigator.openLogin(context);
        trackSplashAnalytics();
    }

    @OnClick(R.id.register_btn)
    public void onClickRegisterBtn() {
        appModel.setBooleanProperty(AppModel.Property.ShowVideoSplash, false);
        LoginNavigator.startRegister(context);
        trackSplashAnalytics();
    }

    @OnClick(R.id.tv_later)
    public void onClickLaterBtn() {
        // Guest path: clear the flag, finish the host activity, set up guest models, turn on
        // GuestMode, then post 11.
        appModel.setBooleanProperty(AppModel.Property.ShowVideoSplash, false);
        Stages.getActivity(context).finish();
        App.getInstance().initGuestModels();
        appModel.setBooleanProperty(AppModel.Property.GuestMode, true);
        SplashEventBus.getInstance().post(11);
        trackSplashAnalytics();
    }

    @OnClick(R.id.start)
    public void onClickStartBtn() {
        Stages.getActivity(context).finish();
        SplashEventBus.getInstance().post(4);
        trackSplashAnalytics();
    }

    public void reloadVideo() {
        placeHolderView.setVisibility(View.VISIBLE);
        try {
            // Reloads the current page's video; playback restarts only if startVideo has already
            // run.
            videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoNames[currentPage]));

            if (videoReady) {
                videoView.start();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            SplashEventBus.getInstance().post(4);
        }
    }

    public void trackSplashAnalytics() {
        // Integer division gives whole seconds; 7,900 ms reports 7.
        Analytics.trackWelcomeExit(switchCount, (System.currentTimeMillis() - startTime) / 1000);
    }
}
