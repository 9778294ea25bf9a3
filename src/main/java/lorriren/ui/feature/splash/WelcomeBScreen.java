/*
 * Four-page welcome screen in which a pager of title texts sits over a single VideoView that plays
 * the raw video for the current page. setupViews wires everything together: the adapter builds
 * title views into titleViews, and the page-change listener swaps the video and updates pageIndex.
 * A gesture detector on the pager reports flings, and the video callbacks report completion or
 * fall back to the login screen on errors. pageIndex is the shared state read by the fling and
 * completion subjects and by replayVideo. The start button opens the main screen and finishes the
 * activity.
 */
package lorriren.ui.feature.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.common.util.DensityUtils;
import lorriren.model.AppModel;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.CircleIndicator;

import java.lang.reflect.Field;

public class WelcomeBScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.video_view)
    VideoView videoView;

    //page index
    int pageIndex;

    @BindView(R.id.placeholder_view)
    View placeHolderView;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.start_bg)
    View startBtnBg;
    @BindView(R.id.start_ly)
    View startBtnLy;

    private GestureDetector gestureDetector;
    /**
     * Emits the current pageIndex each time a fling is detected over the pager; completeSubject
     * does the same each time a page's video plays to completion.
     */
    public PublishSubject<Integer> flingSubject = PublishSubject.create();
    public PublishSubject<Integer> completeSubject = PublishSubject.create();


    /**
     * pageTitleIds, videoNames and titleViews are all indexed by page position, so each must keep
     * exactly four entries to match getCount.
     */
    private int[] pageTitleIds = {
            R.string.init_label_freeUpSpace_title,
            R.string.init_label_computerVision_title,
            R.string.init_label_createAlbum_title,
            R.string.init_label_createSafe_title
    };

    String[] videoNames = new String[]{
            "welcome_0",
            "welcome_1",
            "welcome_2",
            "welcome_3",
    };

    TextView[] titleViews = new TextView[4];


    /**
     * Starts at 1 for the first video and rises by one per actual page change. For example,
     * swiping from page 0 to 1 and then to 2 leaves it at 3.
     */
    int changeCount = 1;
    long createTime = 0;
    private Activity activity;
    private int mode;
    private AppModel appModel;

    /**
     * Binding must come before setupViews, which uses the bound views. createTime is taken only
     * after setup finishes.
     */
    public WelcomeBScreen(Activity activity, View contentView, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        ButterKnife.bind(this, contentView);
        setupViews();
        createTime = System.currentTimeMillis();
    }

    public void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15289, new Class[0], Void.TYPE);
            return;
        }
        viewPager.setAdapter(new PagerAdapter() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 15298, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, patchRedirect, false, 15298, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                }
                // Each page is one inflated TextView, cached by position so destroyItem can remove
                // the same instance.
                TextView textView = (TextView) View.inflate(activity, R.layout.welcome_title_item, null);
                textView.setText(pageTitleIds[position]);
                titleViews[position] = textView;
                container.addView(titleViews[position]);
                return titleViews[position];
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view by position from titleViews rather than using the passed
                // object. Pages are only destroyed once they fall outside the offscreen limit, and
                // that limit covers all four here.
                if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 15299, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, 15299, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                } else {
                    container.removeView(titleViews[position]);
                }
            }
        });

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 15300, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 15300, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (pageIndex != position) {
                    try {
                        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + videoNames[position]));
                        videoView.start();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Navigator2.openLogin(activity);
                    }
                    pageIndex = position;
                    changeCount++;
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);

        GestureDetector.OnGestureListener onGestureListener = new
                GestureDetector.SimpleOnGestureListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, patchRedirect, false, 15301, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, patchRedirect, false, 15301, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
                        }
                        // The touch listener sees each event before the pager handles it, so
                        // pageIndex here is still the page the fling started on.
                        flingSubject.onNext(pageIndex);
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                };
        gestureDetector = new GestureDetector(activity, onGestureListener);
        // handleTouch returns the detector's result. A true result would keep the event from the
        // pager, but these callbacks return false, so swiping still works.
        viewPager.setOnTouchListener(this::handleTouch);
        // A limit of 4 keeps all four title pages instantiated at once.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        pageIndex = 0;

        // 用自定义Scroller替换ViewPager的mScroller
        try {
            // Swaps in PageScroller by reflection on ViewPager's private mScroller. If the lookup
            // or the set fails, the error is printed and the default scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            PageScroller scroller = new PageScroller(viewPager.getContext());
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The placeholder covers the video until it plays. Once the player is prepared, a
        // MediaInfoListener is attached with it.
        placeHolderView.setVisibility(View.VISIBLE);

        try {
            videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + videoNames[0]));
            videoView.setOnTouchListener(null);
            // The listeners are set before start(), so completion, preparation and errors of the
            // first video are all caught.
            videoView.setOnCompletionListener(this::onVideoCompleted);
            videoView.setOnPreparedListener(this::onVideoPrepared);
            videoView.setOnErrorListener(this::onVideoError);
            videoView.start();
        } catch (Throwable t) {
            t.printStackTrace();
            Navigator2.openLogin(activity);
        }

        indicator.setViewPager(viewPager);
        // The same listener is also handed to the indicator.
        indicator.setOnPageChangeListener(onPageChangeListener);
        // The start button background begins invisible and appears only through
        // animateStartButton.
        startBtnBg.setAlpha(0f);
    }

    final boolean handleTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    final void onVideoCompleted(MediaPlayer mediaPlayer) {
        completeSubject.onNext(pageIndex);
    }

    final void onVideoPrepared(MediaPlayer mp) {
        mp.setOnInfoListener(new MediaInfoListener(placeHolderView));
    }

    final boolean onVideoError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and login opens instead.
        Navigator2.openLogin(activity);
        return true;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 渐显，并向上浮起一段距离
     */
    public void animateStartButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15290, new Class[0], Void.TYPE);
            return;
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(startBtnBg, "alpha", 0f, 1f);

        // The lift starts from the current translationY, so each further call moves the layout
        // another 7dp up.
        float from = startBtnLy.getTranslationY();
        float to = from - DensityUtils.dpToPx(activity, 7f);
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(startBtnLy, "translationY", from, to);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator).with(transAnimator);
        // The fade and the lift run together over 600 ms.
        set.setDuration(600);
        set.start();
    }

    @OnClick(R.id.start_btn)
    public void onClickStartBtn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15291, new Class[0], Void.TYPE);
            return;
        }
        // The main screen opens before the activity finishes. onStartFinished runs in between and
        // is empty here.
        Navigator2.openMain(activity);
        onStartFinished();
        activity.finish();
    }

    /**
     * 重新播放当前页面对应的视频
     */
    public void replayVideo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15292, new Class[0], Void.TYPE);
            return;
        }
        // Shows the placeholder again and reloads the current page's video from its start. As
        // elsewhere, a failure opens login.
        placeHolderView.setVisibility(View.VISIBLE);
        try {
            videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + videoNames[pageIndex]));
            videoView.start();
        } catch (Throwable t) {
            t.printStackTrace();
            Navigator2.openLogin(activity);
        }
    }


    public void onStartFinished() {
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15293, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // stopPlayback releases the player, so playing again needs a fresh setVideoURI, as
        // replayVideo and onPageSelected do.
        videoView.stopPlayback();
    }
}
