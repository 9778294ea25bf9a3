/*
 * Runs a welcome carousel of five pager pages. The first four pair a title with a raw-resource
 * video in the shared VideoView, and the last fades from the video to a logo. Selecting a page
 * swaps the video. Flings and video completions are pushed with the current page through two
 * subjects for outside subscribers. The buttons open a login flow or the main screen through
 * LoginNavigator and then call onFinish. Any failure to set or start a video, and any player
 * error, sends the user to the main screen instead. The constructor must bind views before
 * setupViews, which uses them.
 */
package lorriren.ui.feature.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ActivityHelper;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.LoginNavigator;
import rx.subjects.PublishSubject;
import lorriren.model.AppModel;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.CircleIndicator;

import java.lang.reflect.Field;

public class WelcomeAScreen extends BaseScreen {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Emits currentPage on each fling over the pager; what happens next is up to subscribers.
     */
    public PublishSubject<Integer> flingSubject = PublishSubject.create();
    /**
     * Emits currentPage when a video finishes playing.
     */
    public PublishSubject<Integer> completionSubject = PublishSubject.create();
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.logo_view)
    ImageView logoView;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    private GestureDetector gestureDetector;
    private Context context;
    private AppModel appModel;
    private int initialMode;
    @BindView(R.id.placeholder_view)
    View placeHolderView;
    /**
     * Indexed by page position; page 4 has no entry and gets an empty title.
     */
    private int[] titleResIds = {
        R.string.init_label_freeUpSpace_title,
        R.string.init_label_computerVision_title,
        R.string.init_label_createAlbum_title,
        R.string.init_label_createSafe_title
    };
    /**
     * Raw resource names, one per video page, also indexed by position, so pages 0 to 3 have
     * video.
     */
    String[] videoNames = {
        "welcome_0", "welcome_1", "welcome_2", "welcome_3"
    };
    /**
     * Holds the page last handled by onPageSelected, so that a repeat selection of the same page
     * can be ignored.
     */
    int currentPage;
    /**
     * Starts at 1 to count the video that setupViews starts, and rises by one for each video page
     * selected afterwards.
     */
    int videoPlayCount = 1;
    /**
     * Taken once setup has finished, including the first video start.
     */
    long startTime = 0;

    public WelcomeAScreen(Context context, View contentView, int initialMode) {
        this.context = context;
        this.initialMode = initialMode;
        this.appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        // ButterKnife fills the bound fields and click handlers here; setupViews dereferences
        // them, so this order is required.
        ButterKnife.bind(this, contentView);
        setupViews();

        startTime = System.currentTimeMillis();
    }

    public void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15051, new Class[0], Void.TYPE);
            return;
        }

        viewPager.setAdapter(new PagerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 15063, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 15063, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                }

                // Inflated without a parent and attached below, so the title view itself is the
                // page.
                TextView titleTextView = (TextView) View.inflate(context, R.layout.welcome_title_item, null);
                if (position < titleResIds.length) {
                    titleTextView.setText(titleResIds[position]);
                } else {
                    titleTextView.setText("");
                }
                container.addView(titleTextView);
                // The view doubles as the page key, which is why isViewFromObject compares by
                // identity.
                return titleTextView;
            }

            // Four titled pages followed by the final logo page
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 15064, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 15064, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                    return;
                }
                View view = (View) object;
                // Removes the page view that instantiateItem added.
                container.removeView(view);
            }
        });

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15065, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15065, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Skipping the page that is already current avoids restarting its video.
                if (currentPage == position) {
                    return;
                }
                if (position < videoNames.length) {
                    videoView.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.GONE);
                    try {
                        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoNames[position]));
                        videoView.start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // If the video can't be set or started, the welcome flow is abandoned for
                        // the main screen.
                        LoginNavigator.openMainScreen(context);
                    }
                    videoPlayCount++;
                } else if (position == 4) {
                    videoView.stopPlayback();
                    crossFade(logoView, videoView);
                    // The logo starts GONE and crossFade only changes alpha, so visibility has to
                    // be set explicitly.
                    logoView.setVisibility(View.VISIBLE);
                    placeHolderView.setVisibility(View.VISIBLE);
                }
                // Recorded only after the switch, so the check above always compares against the
                // previously handled page.
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        viewPager.addOnPageChangeListener(onPageChangeListener);

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 15066, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 15066, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
                }

                // Publishes the page current at the moment of the fling, which may differ from the
                // page the fling leads to.
                flingSubject.onNext(currentPage);
                // Returns the base listener's default result (false), so the fling is published
                // without consuming the gesture.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };

        gestureDetector = new GestureDetector(context, gestureListener);
        viewPager.setOnTouchListener(new ViewPagerTouchListener(this));
        // A limit of 5 on each side keeps all five pages alive, so destroyItem is not reached
        // while this adapter stays in place.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        // Matches the page whose video is started below, before any selection event arrives.
        currentPage = 0;

        // Swap the ViewPager's private scroller to control the page scroll speed
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            PageScroller scroller = new PageScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        }
        catch (Exception e) {
            // On failure the pager keeps its default scroller and speed, and setup continues.
            e.printStackTrace();
        }

        // Start state for page 0: placeholder and video shown, logo hidden.
        placeHolderView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        try {
            videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoNames[0]));
            videoView.setOnTouchListener(null);
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
            videoView.start();
        } catch (Throwable e) {
            e.printStackTrace();
            LoginNavigator.openMainScreen(context);
        }


        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(onPageChangeListener);
    }

    final boolean handleTouch(View v, MotionEvent event) {
        // Returns whether the gesture detector consumed the event; the detector exists only after
        // setupViews has run.
        return gestureDetector.onTouchEvent(event);
    }

    final void onVideoCompletion(MediaPlayer mp) {
        // Playback is not restarted here; replayCurrentVideo does that.
        completionSubject.onNext(currentPage);
    }

    final void onVideoPrepared(MediaPlayer mp) {
        // The info listener, holding the placeholder view, is attached only once the player is
        // prepared.
        mp.setOnInfoListener(new MediaInfoListener(placeHolderView));
    }

    final boolean onVideoError(MediaPlayer mp, int what, int extra) {
        LoginNavigator.openMainScreen(context);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }

    @OnClick(R.id.weixin_btn)
    public void onClickWeixinBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15052, new Class[0], Void.TYPE);
            return;
        }

        LoginNavigator.openWeixinLogin(context);
        // onFinish is empty here, so after navigation nothing else happens unless a subclass
        // overrides it.
        onFinish();
    }

    @OnClick(R.id.qq_login_btn)
    public void onClickQQBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15053, new Class[0], Void.TYPE);
            return;
        }

        LoginNavigator.openQQLogin(context);
        onFinish();
    }

    /**
     * login_btn may be missing from the layout; in that case the binding skips it.
     */
    @Optional
    @OnClick(R.id.login_btn)
    public void onClickLoginBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15054, new Class[0], Void.TYPE);
            return;
        }

        LoginNavigator.openLogin(context);
        onFinish();
    }

    @OnClick(R.id.tv_later)
    public void onClickLaterBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15055, new Class[0], Void.TYPE);
            return;
        }

        // The host activity is finished before the main screen opens, so it is no longer on the
        // back stack.
        Activity activity = ActivityHelper.getActivity(context);
        activity.finish();
        LoginNavigator.openMainScreen(context);
        onFinish();
    }

    public void onFinish() {

    }

    public void replayCurrentVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15056, new Class[0], Void.TYPE);
        } else {
            placeHolderView.setVisibility(View.VISIBLE);
            // On the logo page (currentPage 4) only the placeholder is shown and no video
            // restarts.
            if (currentPage < videoNames.length) {
                try {
                    videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + videoNames[currentPage]));
                    videoView.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                    LoginNavigator.openMainScreen(context);
                }
            }
        }
    }

    public void crossFade(View fadeInView, View fadeOutView) {
        if (PatchProxy.isSupport(new Object[]{fadeInView, fadeOutView}, this, changeQuickRedirect, false, 15057, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fadeInView, fadeOutView}, this, changeQuickRedirect, false, 15057, new Class[]{View.class, View.class}, Void.TYPE);
            return;
        }

        // Both alpha animations run together for 800 ms.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fadeInView, "alpha", 0, 1);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(fadeOutView, "alpha", 1, 0);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(fadeIn).with(fadeOut);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 15067, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 15067, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    super.onAnimationEnd(animation);
                    // Alpha is reset to 1 after the fade so the faded-out view is opaque again for
                    // later use.
                    fadeOutView.setAlpha(1f);
                }
            }
        });

        mAnimatorSet.start();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void onSceneStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15058, new Class[0], Void.TYPE);
            return;
        }

        // Stops playback as the scene stops, after the base class's own onStop.
        super.onStop();
        videoView.stopPlayback();
    }

}
