/*
 * Builds the detail screen for a feed item with one image. The image is a blink view sized to fit
 * between the toolbar and the bottom share bar, with change and contract buttons anchored to its
 * lower corners and a save button in the toolbar. A progress dialog takes its cancel behaviour
 * from the caller. computeImageSize lays out the image and reports its size; setImage,
 * animateImage and setImageAlpha then set what it shows. Buttons hidden by setButtonsAnchored stay
 * invisible until setChangeBtnVisible(true), which animateImage calls when its blink ends.
 */
package lorriren.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.DialogUtils;
import lorriren.feed.widget.BlinkImageView;
import lorriren.ui.widget.tint.TintProgressDialog;
import lorriren.ui.widget.tint.TintUtils;

public class SingleImageDetailScreen extends FeedDetailScreen {
    /**
     * Static hook read by each PatchProxy check; a registered redirect replaces that method's
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.stub_single_image)
    ViewStub singleImageStub;

    @BindView(R.id.btn_change)
    View changeBtn;

    @BindView(R.id.btn_contract)
    View contractBtn;
    /**
     * Copy of the constructor's activity, used only to read colours in updateSaveButton.
     */
    private Activity activity2;
    private BlinkImageView blinkImage;
    private ProgressDialog progressDialog;
    /**
     * Pixel sizes filled by the binding; computeImageSize subtracts both from the screen height.
     */
    @BindDimen(R.dimen.actionbar_height)
    int toolbarHeight;
    @BindDimen(R.dimen.feed_bottom_share_bar_height)
    int bottomShareBarHeight;

    SingleImageDetailScreen(Activity activity) {
        super(activity);
        activity2= activity;
        // Swaps the stub for the image view; singleImageStub must already be bound, and a stub can
        // be inflated only once.
        blinkImage = (BlinkImageView) singleImageStub.inflate();
        toolbarRightBtn.setVisibility(View.VISIBLE);
    }

    void setButtonsAnchored(boolean isChangeAnchored, boolean isContractAnchored) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isChangeAnchored ? (byte) 1 : (byte) 0),
                new Byte(isContractAnchored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2103,
                new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isChangeAnchored ? (byte) 1 : (byte) 0),
                    new Byte(isContractAnchored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2103,
                    new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each flag pins one button to a lower corner of the image and hides it; the two flags are
        // independent, so either button can keep its layout position.
        if (isChangeAnchored) {
            RelativeLayout.LayoutParams changeParams = (RelativeLayout.LayoutParams) changeBtn.getLayoutParams();
            changeParams.addRule(RelativeLayout.ALIGN_BOTTOM, blinkImage.getId());
            changeParams.addRule(RelativeLayout.ALIGN_LEFT, blinkImage.getId());
            changeBtn.setVisibility(View.INVISIBLE);
        }
        if (isContractAnchored) {
            RelativeLayout.LayoutParams contractParams = (RelativeLayout.LayoutParams) contractBtn.getLayoutParams();
            contractParams.addRule(RelativeLayout.ALIGN_BOTTOM, blinkImage.getId());
            contractParams.addRule(RelativeLayout.ALIGN_RIGHT, blinkImage.getId());
            contractBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sizes the image view to fit w by h pixels. The image fills the screen width when its scaled
     * height fits the free height; otherwise it fills that height and is centred across the width.
     * It sets a placeholder drawable and returns the final width and height.
     */
    Point computeImageSize(int w, int h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 2104,
                new Class[]{Integer.TYPE, Integer.TYPE}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h)}, this,
                    changeQuickRedirect, false, 2104, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class);
        }
        DisplayMetrics dm = blinkImage.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        if (w > 0 && h > 0) {
            // Free height between the bars. For example, a 1920 px screen with a 144 px toolbar, a
            // 168 px share bar and a 72 px status bar gives 1536.
            int maxHeight = dm.heightPixels - toolbarHeight - bottomShareBarHeight - getStatusBarHeight(activity);
            // Height at full screen width. With a 1080 px screen, a 1000×2000 image gives 2160,
            // which is above 1536, so the height fits. A 2000×1000 image gives 540, so the width
            // fits and topMargin is (1536 − 540) / 2 = 498.
            int bestHeight = (int) (1.0f * h / w * screenWidth);
            if (bestHeight > maxHeight) {
                // more long: fit height
                int fitWidth = (int) (1.0f * w / h * maxHeight);
                blinkImage.getLayoutParams().width = fitWidth;
                blinkImage.getLayoutParams().height = maxHeight;
                ((RelativeLayout.LayoutParams) blinkImage.getLayoutParams()).leftMargin = (screenWidth - fitWidth) / 2;
                ((RelativeLayout.LayoutParams) blinkImage.getLayoutParams()).topMargin = 0;
            } else {
                // more flat: fit width
                blinkImage.getLayoutParams().width = screenWidth;
                blinkImage.getLayoutParams().height = bestHeight;
                ((RelativeLayout.LayoutParams) blinkImage.getLayoutParams()).topMargin = (maxHeight - bestHeight) / 2;
                ((RelativeLayout.LayoutParams) blinkImage.getLayoutParams()).leftMargin = 0;
            }
        } else {
            // When a dimension is unknown or zero, only the height is set, to two thirds of the
            // screen width; width and margins keep whatever values they already had.
            blinkImage.getLayoutParams().height = (int) (screenWidth * 0.6666667f);
        }
        // Shows the placeholder until setImage or an animation supplies the real drawable, and
        // requests layout so the new sizes apply.
        blinkImage.setImageResource(R.drawable.media_bg);
        blinkImage.requestLayout();
        // Layout widths such as MATCH_PARENT and WRAP_CONTENT are negative constants, so a
        // negative width is reported as the screen width.
        int imageWidth = blinkImage.getLayoutParams().width >= 0 ? blinkImage.getLayoutParams().width : screenWidth;
        int imageHeight = blinkImage.getLayoutParams().height;
        return new Point(imageWidth, imageHeight);
    }

    void setImage(Drawable image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 2105,
                new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 2105,
                    new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // Replaces the placeholder set by computeImageSize.
        blinkImage.setImageDrawable(image);
    }

    /**
     * With thumbMap true, it starts a blink from reason to from, shows both buttons when the blink
     * ends, and returns the started animator. With thumbMap false, it sets both drawables without
     * animation and returns null.
     */
    Animator animateImage(Drawable reason, Drawable from, boolean thumbMap) {
        if (PatchProxy.isSupport(new Object[]{reason, from, new Byte(thumbMap ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2106, new Class[]{Drawable.class, Drawable.class, Boolean.TYPE},
                Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{reason, from,
                    new Byte(thumbMap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2106,
                    new Class[]{Drawable.class, Drawable.class, Boolean.TYPE}, Animator.class);
        }
        Animator animator = null;
        if (thumbMap) {
            animator = FeedActions.createBlinkAnimator(blinkImage, reason, from);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setChangeBtnVisible(true);
                }
            });
            animator.start();
        } else {
            blinkImage.setBlinkDrawables(reason, from, 2);
        }
        return animator;
    }

    void setImageAlpha(boolean thumbMap) {
        if (PatchProxy.isSupport(new Object[]{new Byte(thumbMap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 2107, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(thumbMap ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 2107, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Moves the blink to its start (0) or end (1) without animating.
        blinkImage.setFlashProgress(thumbMap ? 0f : 1f);
    }

    /**
     * The label shows "saved" whenever thumbMap is true. The save button is enabled, and drawn
     * black, only when status is true and thumbMap is false; otherwise it is greyed out. For
     * example, status true with thumbMap true gives a disabled "saved" label while the share bar
     * stays enabled.
     */
    void updateSaveButton(boolean status, boolean thumbMap) {
        if (PatchProxy.isSupport(new Object[]{new Byte(status ? (byte) 1 : (byte) 0),
                new Byte(thumbMap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2108,
                new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(status ? (byte) 1 : (byte) 0),
                    new Byte(thumbMap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2108,
                    new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        toolbarRightBtn.setText(thumbMap ? R.string.recommendations_navBar_didSaveMedium
            : R.string.recommendations_action_saveMedium);
        toolbarRightBtn.setEnabled(status && !thumbMap);
        toolbarRightBtn.setTextColor(status && !thumbMap ? activity2.getResources().getColor(R.color.font_black)
            : activity2.getResources().getColor(R.color.font_disable));
        // The share bar depends on status alone, not on whether the medium is already saved.
        shareBar.setEnabled(status);
    }

    void setChangeBtnVisible(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 2109, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 2109, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each button keeps GONE, so only buttons still in the layout are toggled between shown
        // and hidden.
        if (changeBtn.getVisibility() != View.GONE) {
            changeBtn.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (contractBtn.getVisibility() != View.GONE) {
            contractBtn.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    void showProgress(DialogInterface.OnCancelListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2110,
                new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2110,
                    new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE);
            return;
        }
        // Closes any earlier dialog first; the caller's listener decides what a cancel does.
        dismissProgress();
        progressDialog = new TintProgressDialog(activity);
        progressDialog.setCancelable(true);
        // The back key can cancel the dialog, but an outside touch cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(listener);
        DialogUtils.show(activity, progressDialog);
        // Tinting runs after the dialog is shown.
        TintUtils.tint(progressDialog);
    }

    void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2111, new Class[0], Void.TYPE);
            return;
        }
        // progressDialog is not cleared, and its cancel listener is left attached.
        DialogUtils.dismiss(progressDialog);
    }

    private int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2112, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2112, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        int result = 0;
        // getIdentifier returns 0 when the platform defines no such dimen, and the height then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
