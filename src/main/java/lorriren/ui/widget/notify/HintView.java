/*
 * Shows a bottom hint toast, either from a NewHintInfo with a title and remote image or from a
 * local HintMessage, and animates it in and out. A downward swipe or the cancel button closes it,
 * a short tap counts as a click, and both report to the registered ActionListener. The customHint
 * flag, set from outside, changes how taps are handled and is cleared by hide. showCount counts
 * only non-custom hints that stayed up longer than two seconds.
 */
package lorriren.ui.widget.notify;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.Analytics2;
import lorriren.common.util.DensityUtils;
import lorriren.ImageLoader;
import lorriren.Navigator;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.StatParams;
import lorriren.model.data.NewHintInfo;
import lorriren.model.data.StatEvent;
import lorriren.ui.widget.AnimationEndAdapter;

public class HintView extends RelativeLayout implements HintCallbackHost {
    @BindView(R.id.hint_icon)
    RoundedImageView hintIcon;
    @BindView(R.id.hint_content)
    TextView hintContent;
    @BindView(R.id.hint_layout)
    LinearLayout hintLayout;
    @BindView(R.id.hint_cancel)
    ImageView hintCancel;
    private float touchDownY;
    /**
     * Holds the intended state rather than animation progress, so it turns false as soon as hide
     * starts.
     */
    boolean visible;
    NewHintInfo hintInfo;
    ActionListener actionListener;

    private int showCount = 0;
    /**
     * Wall-clock time of the last show, used by hide to decide whether the hint counts toward
     * showCount.
     */
    private long shownAt;
    private boolean customHint;

    @Override
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public NewHintInfo getCurrentHintInfo() {
        return hintInfo;
    }

    @Override
    public void show(Activity activity, NewHintInfo hintInfo) {
        // hintInfo must not be null, since its title and image are read below.
        this.hintInfo = hintInfo;
        setVisibility(VISIBLE);
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.grow_from_bottom_enter);
        visible = true;
        set.setTarget(this);
        set.start();

        shownAt = System.currentTimeMillis();

        hintContent.setText(this.hintInfo.title);
        int size = DensityUtils.dpToPx(getContext(), 44.0F);
        ImageLoader.load(getContext(), this.hintInfo.image, ImageLoader.defaultOptions().a(size, size)
                .h().b(R.drawable.hint_image_default), hintIcon);
    }

    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public void hide() {
        if (isShowing()) {
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.grow_from_bottom_exit);
            set.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A show that arrives while this exit animation runs sets visible back to
                    // true, and this check then keeps the view from being hidden under it.
                    if (!visible) {
                        setVisibility(GONE);
                    }
                }
            });
            set.setTarget(this);
            set.start();
        }

        // Runs before visible is cleared, because isShowing reads that flag. For example, a hint
        // shown for 2500ms counts, while one closed after 1500ms does not.
        if (isShowing() && System.currentTimeMillis() - shownAt > 2000 && !customHint) {
            showCount++;
        }
        visible = false;
        if (customHint){
            setShowCustomHint(false);
        }
    }

    @Override
    public int getShowCount() {
        return showCount;
    }

    @Override
    public void setShowCustomHint(boolean showCustomHint) {
        this.customHint = showCustomHint;
    }

    @Override
    public void showCustom(HintMessage message) {
        // With hintInfo null, the close handlers skip hint analytics and a tap skips navigation;
        // shownAt is left unchanged.
        this.hintInfo = null;
        setVisibility(VISIBLE);
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.grow_from_bottom_enter);
        visible = true;
        set.setTarget(this);
        set.start();

        hintContent.setText(message.text);
        hintIcon.setImageResource(message.iconResId);
    }

    public HintView(Context context) {
        super(context);
        initViews();
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public float getYFraction() {
        final float translationY = getTranslationY();
        final int height = getHeight();
        // Returns 0 for a view not yet laid out instead of dividing by zero; otherwise translation
        // 100 on height 200 gives 0.5.
        if (height == 0) {
            return 0;
        } else {
            return translationY / height;
        }
    }

    public void setYFraction(float yFraction) {
        // Inverse of getYFraction, e.g. fraction 0.5 on a 200px view moves it down 100px.
        setTranslationY(getHeight() * yFraction);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.hint_toast, this, true);
        ButterKnife.bind(this);

        hintLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownY = event.getY();
                // Consuming the down event is what lets this listener receive the matching up
                // event.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float up = event.getY();
                // A positive distance means the finger moved down. A drop of more than 24dp closes
                // the hint, and under 6 raw pixels either way counts as a tap. Releases in between
                // do nothing and leave the hint shown.
                float dis = up - touchDownY;
                // swiping down closes the hint
                if (dis > DensityUtils.dpToPx(getContext(), 24.0F)) {
                    if (actionListener != null) {
                        actionListener.onHintClose();
                    }
                    if (hintInfo != null) {
                        Analytics2.logHintEvent("close", hintInfo.statKey, hintInfo.target);
                    }
                    hide();
                    return false;
                }

                // treated as a tap
                if (Math.abs(dis) < 6) {
                    if (customHint) {
                        if (actionListener != null) {
                            actionListener.onHintClick();
                        }
                    } else {
                        // A non-custom hint without an action URL still closes on tap, but opens
                        // nothing and reports no click.
                        if (hintInfo != null && !TextUtils.isEmpty(hintInfo.actionUrl)) {
                            Navigator.open(getContext(), Uri.parse(hintInfo.actionUrl), new StatParams("hint", hintInfo.statKey));

                            if (actionListener != null) {
                                actionListener.onHintClick();
                            }
                            recordStat(hintInfo.statKey, "hint_click");

                        }
                    }
                    // Every tap hides the hint, custom ones included, which also clears
                    // customHint.
                    hide();
                }
                return false;
            }
            // Events other than down and up, such as moves, are consumed.
            return true;
        });

        hintCancel.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onHintClose();
            }
            if (hintInfo != null) {
                Analytics2.logHintEvent("close", hintInfo.statKey, hintInfo.target);
            }
            hide();
        });
    }

    private void recordStat(String keyParam, String key) {
        // Events with an empty stat key are dropped rather than recorded.
        if (!TextUtils.isEmpty(keyParam)) {
            ServiceLocator.statRecorder().record(StatEvent.of(keyParam, key));
            ServiceLocator.statRecorder().flush(0);
        }
    }
}
