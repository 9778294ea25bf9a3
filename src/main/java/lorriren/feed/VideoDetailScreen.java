/*
 * Builds the detail screen for a video feed item on top of FeedDetailScreen. The constructor
 * inflates the cover stub into a BlinkImageView and fills in the title and subtitle. measureCover
 * fits that cover between the toolbar, status bar and bottom share bar, and returns the pixel size
 * the image should be loaded at; setCoverDrawable then shows the loaded drawable. updateSaveState
 * drives the toolbar save button and the share bar from two flags, while showProgress and
 * dismissProgress manage a single progress dialog held in progressDialog. Each method first offers
 * the call to PatchProxy and returns at once when the redirect handles it.
 */
package lorriren.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.DialogUtils;
import lorriren.feed.widget.BlinkImageView;
import lorriren.ui.widget.tint.TintProgressDialog;

public class VideoDetailScreen extends FeedDetailScreen {
    /**
     * Checked by every method's PatchProxy guard; when the guard handles a call, the body below it
     * does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.stub_cover_image)
    ViewStub coverImageStub;
    @BindView(R.id.play_btn)
    ImageView playButton;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.sub_title)
    TextView subTitleText;
    /**
     * Pixel sizes filled in by the view binding; measureCover subtracts both from the screen
     * height to get the room left for the cover.
     */
    @BindDimen(R.dimen.actionbar_height)
    int toolbarHeight;
    @BindDimen(R.dimen.feed_bottom_share_bar_height)
    int bottomShareBarHeight;

    /**
     * Set only in the constructor, so measureCover and setCoverDrawable must not be called before
     * construction finishes.
     */
    private BlinkImageView coverView;
    private ProgressDialog progressDialog;

    /**
     * The same activity handed to super; updateSaveState reads its colour resources.
     */
    private Activity ownerActivity;

    /**
     * Relies on coverImageStub and toolbarRightBtn being bound by the time super(activity)
     * returns. A ViewStub can be inflated once, so coverView is the single view that replaces the
     * stub.
     */
    VideoDetailScreen(Activity activity, String title, String subTitle) {
        super(activity);
        ownerActivity=activity;
        coverView = (BlinkImageView) coverImageStub.inflate();
        toolbarRightBtn.setVisibility(View.VISIBLE);
        titleText.setText(title);
        subTitleText.setText(subTitle);
    }

    /**
     * width and height are the source image size. Example: a 1080x1920 screen with toolbar 168,
     * share bar 144 and status bar 72 gives maxHeight 1536. A 1000x2000 image needs 2160, so it is
     * capped to 1536, its width becomes 768 and it is centred with leftMargin 156. A 1600x900
     * image needs 607, which fits, so it keeps full width and gets topMargin (1536-607)/2 = 464.
     */
    Point measureCover(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 2152, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, 2152, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class);
        }
        DisplayMetrics dm = coverView.getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // When either dimension is zero or negative, the ratio cannot be computed, so the height
        // falls back to 2:3 of the screen width (1080 gives 720) and the width is left alone.
        if (width > 0 && height > 0) {
            int maxHeight = screenHeight - toolbarHeight - bottomShareBarHeight - getStatusBarHeight(activity);
            int actuallyHeight = (int) (1.0f * height / width * screenWidth);
            if (actuallyHeight > maxHeight) {
                actuallyHeight = maxHeight;
                width = (int) (1.0f * width / height * actuallyHeight);

                // change width
                coverView.getLayoutParams().width = width;
                ((FrameLayout.LayoutParams) coverView.getLayoutParams()).leftMargin = (screenWidth - width) / 2;
            } else {

                // change top margin
                ((FrameLayout.LayoutParams) coverView.getLayoutParams()).topMargin = (maxHeight - actuallyHeight) / 2;
            }

            // change height
            coverView.getLayoutParams().height = actuallyHeight;
        } else {
            coverView.getLayoutParams().height = (int) (1.0f / 1.5f * screenWidth);
        }
        coverView.setImageResource(R.drawable.media_bg);
        coverView.requestLayout();

        // MATCH_PARENT and WRAP_CONTENT are negative, so the returned width is the screen width
        // unless the capped branch set an explicit pixel width. The height is always the pixel
        // value just assigned.
        return new Point(
                coverView.getLayoutParams().width >= 0 ? coverView.getLayoutParams().width : screenWidth,
                coverView.getLayoutParams().height
        );
    }

    void setCoverDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 2153, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 2153, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        coverView.setImageDrawable(drawable);
    }

    /**
     * Once didSaved is true, the button switches to the saved label and is disabled. The text is
     * dark only while isSaved is true and didSaved is false. For example, isSaved=true with
     * didSaved=false gives an enabled black "save" button and an enabled share bar.
     */
    void updateSaveState(boolean isSaved, boolean didSaved) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSaved ? (byte) 1 : (byte) 0), new Byte(didSaved ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2154, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSaved ? (byte) 1 : (byte) 0), new Byte(didSaved ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2154, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        toolbarRightBtn.setText(didSaved ? R.string.recommendations_navBar_didSaveMedium : R.string.recommendations_action_saveMedium);
        toolbarRightBtn.setEnabled(!didSaved);
        toolbarRightBtn.setTextColor((isSaved && !didSaved) ?
                ownerActivity.getResources().getColor(R.color.font_black) :
                ownerActivity.getResources().getColor(R.color.font_disable));
        shareBar.setEnabled(isSaved);
    }

    void showProgress(DialogInterface.OnCancelListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{cancelListener}, this, patchRedirect, false, 2155, new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelListener}, this, patchRedirect, false, 2155, new Class[]{DialogInterface.OnCancelListener.class}, Void.TYPE);
            return;
        }
        // Dismissing first keeps repeated calls from stacking dialogs on screen.
        dismissProgress();
        progressDialog = new TintProgressDialog(activity);
        // The back key can cancel the dialog, which calls cancelListener, but a touch outside it
        // cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        DialogUtils.show(activity, progressDialog);
    }

    void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2156, new Class[0], Void.TYPE);
            return;
        }
        // progressDialog keeps its reference after dismissal; the next showProgress replaces it.
        DialogUtils.dismiss(progressDialog);
    }

    private int getStatusBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 2157, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 2157, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        int result = 0;
        // Looks up the platform's own status_bar_height dimen by name. getIdentifier returns 0
        // when it is absent, so the result stays 0 and maxHeight is not reduced.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
