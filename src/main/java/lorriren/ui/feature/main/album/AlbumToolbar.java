/*
 * Wraps a toolbar view group that switches between a normal mode, showing the settings and add
 * buttons, and a complete mode, showing only the complete label. The constructor binds the child
 * views and turns each button's clicks into items on its own subject, which callers get through
 * the getters and subscribe to. setCompleteMode cross-fades the two groups over 300 ms. The single
 * modeAnimator field lets a new switch cancel one that is still running.
 */
package lorriren.ui.feature.main.album;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.IconView;
import lorriren.ui.widget.AnimationEndAdapter;

public class AlbumToolbar {

    public ViewGroup container;
    @BindView(R.id.setting_item)
    ImageView settingsItem;
    @BindView(R.id.red_dot_settings)
    View redDotSettings;
    @BindView(R.id.add_btn)
    IconView addItem;
    @BindView(R.id.tv_complete)
    TextView complete;

    /**
     * Each subject emits the clicked view itself and keeps no value, so clicks made before a
     * subscriber attaches are not seen.
     */
    private PublishSubject<View> settingsClicks = PublishSubject.create();
    private PublishSubject<View> addClicks = PublishSubject.create();
    private PublishSubject<View> completeClicks = PublishSubject.create();
    private AnimatorSet modeAnimator;

    public AlbumToolbar(ViewGroup container) {
        this.container = container;
        // Binding must come first, because the click listeners below use the bound fields, which
        // are null until then.
        ButterKnife.bind(this, container);
        settingsItem.setOnClickListener(view -> settingsClicks.onNext(settingsItem));
        addItem.setOnClickListener(view -> addClicks.onNext(addItem));
        complete.setOnClickListener(view -> completeClicks.onNext(complete));
    }

    public PublishSubject<View> getSettingsClicks() {
        return settingsClicks;
    }

    public View getRedDotSettings() {
        return redDotSettings;
    }

    public PublishSubject<View> getAddClicks() {
        return addClicks;
    }

    public PublishSubject<View> getCompleteClicks() {
        return completeClicks;
    }

    public void setCompleteMode(boolean completeMode) {
        // Cancelling a running set also fires its end listener. For example, leaving complete mode
        // mid-fade first hides settings and add through the old callback, and the visibility calls
        // below then show them again; doing it in the other order would let the old callback
        // overwrite the new state.
        if (modeAnimator != null) {
            modeAnimator.cancel();
        }
        if (completeMode) {
            // The label is made visible before its fade-in, and the buttons become GONE only after
            // their fade-out ends, so the fade can be seen.
            complete.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(settingsItem, "alpha", 1f, 0f))
                    .with(ObjectAnimator.ofFloat(addItem, "alpha", 1f, 0f))
                    .with(ObjectAnimator.ofFloat(complete, "alpha", 0f, 1f));
            set.setDuration(300);
            set.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    settingsItem.setVisibility(View.GONE);
                    addItem.setVisibility(View.GONE);
                }
            });
            modeAnimator = set;
            set.start();

        } else {
            settingsItem.setVisibility(View.VISIBLE);
            addItem.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(settingsItem, "alpha", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(addItem, "alpha", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(complete, "alpha", 1f, 0f));
            set.setDuration(300);
            set.addListener(new AnimationEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    complete.setVisibility(View.GONE);
                }
            });
            modeAnimator = set;
            set.start();
        }
    }
}
