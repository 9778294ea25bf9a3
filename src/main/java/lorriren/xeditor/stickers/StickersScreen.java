/*
 * Drives the sticker editing screen. It binds the activity's views and turns button clicks, plus
 * the press and release of the contract button, into events on public subjects. It keeps the
 * original and edited bitmaps that the preview swaps between, and confirm and contract stay
 * disabled until both bitmaps are set. showDetailBar slides the detail bar up while lifting the
 * preview, and hideDetailBar plays the reverse, then returns RESULT_OK and finishes the activity;
 * it reuses the heights stored by showDetailBar, so it must run after it.
 */
package lorriren.xeditor.stickers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import androidx.core.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.ViewUtils;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.IconView;
import lorriren.presentation.ui.BaseScreen;
import lorriren.xeditor.R;

class StickersScreen extends BaseScreen {
    private StickersActivity activity;
    /**
     * Subjects carry no value; subscribers only learn that the matching control was used.
     */
    public PublishSubject<Void> cancelSignal = PublishSubject.create();
    public PublishSubject<Void> confirmSignal = PublishSubject.create();
    public PublishSubject<Void> changeSignal = PublishSubject.create();
    public PublishSubject<Void> contractSignal = PublishSubject.create();
    @BindView(R.id.btn_cancel)
    IconView cancelBtn;
    @BindView(R.id.confirm_btn)
    IconView confirmBtn;
    @BindView(R.id.btn_change)
    TextView changeBtn;
    @BindView(R.id.btn_contract)
    TextView contractBtn;
    @BindView(R.id.sticker_preview)
    ImageView stickersPreview;
    @BindView(R.id.detail_bar)
    LinearLayout detailBar;

    private Bitmap originalBitmap;
    private Bitmap editedBitmap;

    /**
     * True while a bar animation runs; each animation's end listener clears it.
     */
    private boolean animating;
    private int detailBarHeight;
    private int previewOffset;
    private int bottomHeight;
    private int displayMarginTop;

    StickersScreen(StickersActivity activity) {
        this.activity = activity;
        // Binding must come first: the view fields stay null until it runs, and the listeners
        // below use them.
        ButterKnife.bind(this, activity);
        bottomHeight = activity.getIntent().getIntExtra("bottom_height", 0);
        // Both extras default to 0 when absent; with no top margin the preview offset in
        // showDetailBar is capped at 0.
        displayMarginTop = activity.getIntent().getIntExtra("display_image_margin_top", 0);
        cancelBtn.setOnClickListener(v -> cancelSignal.onNext(null));
        confirmBtn.setOnClickListener(v -> confirmSignal.onNext(null));
        changeBtn.setOnClickListener(v -> changeSignal.onNext(null));
        contractBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding the button shows the original bitmap, and releasing or cancelling
                // restores the edited one and then emits contractSignal. Returning true for DOWN
                // claims the gesture, so UP or CANCEL is delivered here.
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        showPreview(false);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        showPreview(true);
                        contractSignal.onNext(null);
                        return true;
                }
                return false;
            }
        });
        // Starts disabled because neither bitmap exists yet; the bitmap setters enable the actions
        // once both are present.
        setActionsEnabled(false);
    }

    public void showDetailBar() {
        detailBarHeight = ViewUtils.measureHeight(detailBar);
        // The preview rises by the part of the bar that overlaps the bottom area, capped by the
        // image's top margin; e.g. bar 300, bottom 120 and margin 100 give min(180, 100) = 100. If
        // bottom_height exceeds the bar height the offset is negative and the preview moves down.
        previewOffset = detailBarHeight - bottomHeight;
        previewOffset = displayMarginTop < previewOffset ? displayMarginTop : previewOffset;
        AnimatorSet set = new AnimatorSet();
        // The bar enters from one full height below its resting place while the preview moves up
        // by previewOffset, both over 150 ms.
        set.play(ObjectAnimator.ofFloat(detailBar, "translationY", detailBarHeight, 0))
                .with(ObjectAnimator.ofFloat(stickersPreview, "translationY", 0, -previewOffset));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        set.setDuration(150).start();
        animating = true;
    }

    public void hideDetailBar() {
        AnimatorSet set = new AnimatorSet();
        // Reuses detailBarHeight and previewOffset stored by showDetailBar to play the same motion
        // backwards.
        set.play(ObjectAnimator.ofFloat(detailBar, "translationY", 0, detailBarHeight))
                .with(ObjectAnimator.ofFloat(stickersPreview, "translationY", -previewOffset, 0));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                // The activity closes only after the slide-out ends, so the exit motion is
                // visible.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        set.setDuration(150).start();
        animating = true;
    }

    void setEditedBitmap(Bitmap editedBitmap) {
        this.editedBitmap = editedBitmap;
        stickersPreview.setImageBitmap(editedBitmap);
        // Actions need both bitmaps, so every change to either one re-evaluates the confirm and
        // contract buttons.
        setActionsEnabled(editedBitmap != null && originalBitmap != null);
    }

    Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    void updateEditedBitmap(Bitmap bitmap) {
        editedBitmap = bitmap;
        stickersPreview.setImageBitmap(bitmap);
        setActionsEnabled(bitmap != null && originalBitmap != null);
    }

    void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // The original is shown only while no edited bitmap exists, so setting the original later
        // does not replace the edited preview.
        if (editedBitmap == null) {
            stickersPreview.setImageBitmap(originalBitmap);
        }
        setActionsEnabled(bitmap != null && editedBitmap != null);
    }

    void setActionsEnabled(boolean enabled) {
        confirmBtn.setEnabled(enabled);
        contractBtn.setEnabled(enabled);
    }

    private void showPreview(boolean showFusionImage) {
        // true shows the edited bitmap and false the original; either may still be null.
        stickersPreview.setImageBitmap(showFusionImage ? editedBitmap : originalBitmap);
    }
}
