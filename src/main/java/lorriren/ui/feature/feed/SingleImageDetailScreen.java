/*
 * Drives a detail screen for one image, shown in a BlinkImageView that the constructor inflates
 * from a stub. fitImageToScreen sizes the image box to the screen. alignButtons pins the two
 * overlay buttons to the image's bottom corners and hides them. transitionImage or setImage then
 * puts in the picture, and an animated transition shows the buttons again when it ends. The bound
 * fields must already be filled when super(activity) returns, since the constructor uses the stub
 * right away. Save-button state and a blocking progress dialog are handled here as well.
 */
package lorriren.ui.feature.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import lorriren.R;
import lorriren.ui.feature.feed.widget.BlinkImageView;
import solid.util.DialogUtils;

class SingleImageDetailScreen extends FeedDetailScreen {

    @BindView(R.id.btn_change) View changeBtn;
    @BindView(R.id.btn_contract) View contractBtn;
    @BindView(R.id.stub_single_image) ViewStub singleImageStub;
    @BindDimen(R.dimen.actionbar_height) int toolbarHeight;
    @BindDimen(R.dimen.feed_bottom_share_bar_height) int bottomShareBarHeight;

    private ProgressDialog progressDialog;

    private BlinkImageView blinkImage;

    /**
     * A ViewStub can be inflated only once, because inflating it removes it from its parent, so
     * blinkImage is the single image view for this screen's lifetime.
     */
    SingleImageDetailScreen(Activity activity) {
        super(activity);

        blinkImage = (BlinkImageView) singleImageStub.inflate();

        toolbarRightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Both buttons start INVISIBLE, and setButtonsVisible reveals them later. The new rules only
     * take effect on the next layout pass, such as the requestLayout in fitImageToScreen.
     */
    void alignButtons(boolean topLeft, boolean topRight) {
        if (topLeft) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) changeBtn.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, blinkImage.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, blinkImage.getId());
            changeBtn.setVisibility(View.INVISIBLE);
        }

        if (topRight) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contractBtn.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, blinkImage.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, blinkImage.getId());
            contractBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Width and height are the image's pixel size, and the result is the box size chosen for it.
     * Unknown sizes give full width at 2:3, so a 1080-wide screen gets 720. Otherwise the usable
     * height excludes the toolbar, the share bar and the status bar, and the image fits to width
     * first. With 1000x2000 on 1080 wide and 1600 usable, the height would be 2160, which is too
     * tall, so the width becomes 800, leftMargin 140 and the height 1600. With 2000x1000 the box
     * is 540 high, with topMargin 530.
     */
    Point fitImageToScreen(int width, int height) {

        DisplayMetrics dm = blinkImage.getResources().getDisplayMetrics();
        int screen_w = dm.widthPixels;
        int imageW = screen_w;
        int imageH;
        if (width <= 0 || height <= 0) {
            imageH = (int) (screen_w * 0.6666667f); // defaultSize
            blinkImage.getLayoutParams().height = imageH;
        } else {
            int screen_h = dm.heightPixels - toolbarHeight - bottomShareBarHeight - getStatusBarHeight(activity);
            imageH = (int) (height * 1.0f / width * screen_w);
            if (imageH > screen_h) {
                imageW = (int) (width * 1.0f / height * screen_h);
                blinkImage.getLayoutParams().width = imageW;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blinkImage.getLayoutParams();
                params.leftMargin = (screen_w - imageW) / 2;
                imageH = screen_h;
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blinkImage.getLayoutParams();
                params.topMargin = (screen_h - imageH) / 2;
            }
            blinkImage.getLayoutParams().height = imageH;
        }

        // A placeholder background stays visible until setImage or transitionImage supplies the
        // real drawable.
        blinkImage.setImageResource(R.drawable.media_bg);
        blinkImage.requestLayout();
        // MATCH_PARENT and WRAP_CONTENT are negative, so the returned width comes from the layout
        // params only when they hold explicit pixels, and falls back to imageW otherwise.
        return new Point(blinkImage.getLayoutParams().width >= 0 ? blinkImage.getLayoutParams().width : imageW, imageH);
    }

    void setImage(Drawable image) {
        blinkImage.setImageDrawable(image);
    }

    /**
     * Without animation, both drawables are set in blink state with progress 0, the buttons are
     * left untouched, and the method returns null, so callers must expect null. The end listener
     * also runs when the animator is cancelled, which still makes the buttons visible.
     */
    Animator transitionImage(Drawable prevDrawable, Drawable nextDrawable, boolean animate) {
        if (!animate) {
            blinkImage.setDrawables(prevDrawable, nextDrawable, BlinkImageView.STATE_BLINK);
            return null;
        }

        Animator animator = FeedAnimations.createBlinkAnimator(
                blinkImage, prevDrawable, nextDrawable);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setButtonsVisible(true);
            }
        });
        animator.start();
        return animator;
    }

    /**
     * True gives fade progress 0, which draws the previous drawable. False gives 1, which draws
     * the next one.
     */
    void setBlinkProgress(boolean blinkProgress) {
        blinkImage.setFadeProgress(blinkProgress ? 0f : 1f);
    }

    /**
     * Save stays enabled only while the work is done and not yet saved. The share bar needs only
     * done.
     */
    void updateSaveState(boolean done, boolean saved) {
        toolbarRightBtn.setText(saved ? R.string.recommendSingleImage_navBar_didSave : R.string.recommendSingleImage_action_save);
        toolbarRightBtn.setEnabled(done && !saved);

        bottomShareBar.setEnabled(done);
    }

    /**
     * A button set to GONE is never brought back. The others toggle between VISIBLE and INVISIBLE,
     * which keeps their layout space.
     */
    void setButtonsVisible(boolean visible) {
        if (changeBtn.getVisibility() != View.GONE) {
            changeBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        if (contractBtn.getVisibility() != View.GONE) {
            contractBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one stays on screen, and back cannot close
     * it.
     */
    void showProgress() {
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        DialogUtils.show(activity, progressDialog);
    }

    void hideProgress() {
        DialogUtils.dismiss(progressDialog);
    }

    /**
     * Looks up the platform status-bar dimension by name. getIdentifier returns 0 when it is not
     * found, which leaves the height at 0.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
