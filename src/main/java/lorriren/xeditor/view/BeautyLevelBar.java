/*
 * A horizontal picker of six beauty levels, 0 for none through 5, whose buttons are wired up in
 * onFinishInflate. A tap highlights only the chosen button, slides the indicator under it and, 160
 * ms later on the main-thread handler, reports the level to the listener. Taps within that delay
 * cancel the pending report, so only the last one is reported. setBeautyLevel places the indicator
 * without animation and never notifies. A level is also an index into levelViews, so it must lie
 * in 0..5.
 */
package lorriren.xeditor.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import lorriren.common.util.DensityUtils;
import lorriren.xeditor.R;

public class BeautyLevelBar extends FrameLayout {
    private View indicatorView;
    private View noneView;
    private View level1View;
    private View level2View;
    private View level3View;
    private View level4View;
    private View level5View;
    private View[] levelViews;
    private OnBeautyLevelSelectListener listener;
    /**
     * Starts at 3; onFinishInflate applies it through setBeautyLevel.
     */
    private int beautyLevel = 3;

    public BeautyLevelBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BeautyLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.beauty_level_bar, this);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        indicatorView = findViewById(R.id.beauty_indicator);
        noneView = findViewById(R.id.beauty_none);
        level1View = findViewById(R.id.beauty_level_1);
        level2View = findViewById(R.id.beauty_level_2);
        level3View = findViewById(R.id.beauty_level_3);
        level4View = findViewById(R.id.beauty_level_4);
        level5View = findViewById(R.id.beauty_level_5);

        // Array order fixes the level numbers: index 0 is the none button and index i is level i.
        // Every entry is cast to TextView, so each id must resolve to a TextView.
        levelViews = new View[]{
            noneView,
            level1View,
            level2View,
            level3View,
            level4View,
            level5View
        };

        View.OnClickListener levelClickListener = new View.OnClickListener() {
            @Override public void onClick(View _view) {
                // Found by identity in levelViews; for example, tapping level3View gives 3.
                int level = 0;
                for (int i = 0; i < levelViews.length; i++) {
                    if (levelViews[i] == _view) {
                        level = i;
                    }
                    ((TextView) levelViews[i]).setTextColor(getResources().getColor(R.color.editor_beauty_bar_btn_text_color));
                }
                ((TextView) levelViews[level]).setTextColor(getResources().getColor(R.color.font_white));
                // Tapping the current level again only recolors, with no animation or report.
                if (beautyLevel != level) {
                    beautyLevel = level;
                    animateIndicator();
                    // Removing the pending report before reposting means a quick run of taps
                    // yields one callback, 160 ms after the last tap.
                    handler.removeCallbacks(notifyRunnable);
                    handler.postDelayed(notifyRunnable, 160);
                }
            }
        };
        noneView.setOnClickListener(levelClickListener);
        level1View.setOnClickListener(levelClickListener);
        level2View.setOnClickListener(levelClickListener);
        level3View.setOnClickListener(levelClickListener);
        level4View.setOnClickListener(levelClickListener);
        level5View.setOnClickListener(levelClickListener);

        // Applies the default silently, since setBeautyLevel posts nothing to the listener.
        setBeautyLevel(beautyLevel); // default level
    }

    private void resetLevelTextColors() {
        for (int i = 0; i < levelViews.length; i++) {
            ((TextView) levelViews[i]).setTextColor(getResources().getColor(R.color.editor_beauty_bar_btn_text_color));
        }
    }

    /**
     * There is no range check, so a level outside 0..5 throws ArrayIndexOutOfBoundsException.
     * levelViews is null until onFinishInflate has run.
     */
    public void setBeautyLevel(int level) {
        beautyLevel = level;
        resetLevelTextColors();
        ((TextView) levelViews[beautyLevel]).setTextColor(getResources().getColor(R.color.font_white));
        if (indicatorView != null) {
            indicatorView.setX(getIndicatorX(beautyLevel));
        }
    }

    // six buttons separated by five margins, centered across the screen width
    public int getIndicatorX(int level) {
        int x;
        int buttonWidth = (int) getResources().getDimension(R.dimen.dp48);
        int margin = (int) getResources().getDimension(R.dimen.dp8);
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        // Example with a 1080 px screen, 144 px buttons and 24 px margins: (1080 - 864 - 120) / 2
        // = 48. Level 2 gives 48 + 2 * 168 = 384. The division truncates toward zero.
        x = (screenWidth - 6 * buttonWidth - 5 * margin) / 2 + level * (buttonWidth + margin);
        return x;
    }

    public int getCurrentBeautyLevel() {
        return beautyLevel;
    }

    public void setOnBeautyLevelSelectListener(OnBeautyLevelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads beautyLevel when it runs, not when it was posted.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override public void run() {
            if (listener != null) {
                listener.onBeautyLevelSelect(beautyLevel);
            }
        }
    };

    /**
     * Bound to the main looper, so the listener is called on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private void animateIndicator() {
        AnimatorSet as = new AnimatorSet();
        // Runs over 150 ms, from the indicator's current x to the target for the new level.
        as.play(ObjectAnimator.ofFloat(indicatorView, "translationX",
            indicatorView.getX(),
            getIndicatorX(beautyLevel)));
        as.setDuration(150);
        as.start();
    }

    /**
     * Receives 0..5 after the tap delay; setBeautyLevel never calls it.
     */
    public interface OnBeautyLevelSelectListener {
        void onBeautyLevelSelect(int level);
    }
}
