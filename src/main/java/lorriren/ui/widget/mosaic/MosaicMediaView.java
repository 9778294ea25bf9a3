/*
 * Wraps an IncompleteMosaicMediaView and turns backup or upload state into what that child shows,
 * adding a looping frame-animation indicator for one case. setBackupState and updateState branch
 * the same way: state 5 with zero progress hides the child's status and shows the indicator, while
 * every other state hides the indicator and passes the values on to the child. The indicator and
 * the debug label come from ViewStubs that are inflated on first use and then kept. The child
 * fields are bound in onFinishInflate, so the other methods need the view to be inflated from a
 * layout first.
 */
package lorriren.ui.widget.mosaic;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.backup.BackupDetail;
import lorriren.common.util.DensityUtils;
import lorriren.presentation.R;
import lorriren.presentation.widget.Checkable2;
import lorriren.ui.widget.MediaView;

public class MosaicMediaView extends FrameLayout implements Checkable2 {

    @BindView(R.id.image) IncompleteMosaicMediaView imageView;

    @BindView(R.id.progressStub) ViewStub progressStub;

    @BindView(R.id.debugStub) ViewStub debugStub;

    /**
     * Null until setDebugText first inflates the debug stub.
     */
    private TextView debugText;

    /**
     * Null until state 5 with zero progress first arrives; it is set together with
     * progressAnimation, so the hiding branches can stop the animation whenever this is non-null.
     */
    private ImageView progressView;

    private AnimationDrawable progressAnimation;

    public MosaicMediaView(Context context) {
        this(context, null);
    }

    public MosaicMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        // Binds only once the children exist; before this call the bound fields are null.
        ButterKnife.bind(this);
    }

    public void setBackupState(BackupDetail backupState) {
        int state = MosaicDelegate.getBackupStatus(backupState);

        // A negative status from MosaicDelegate leaves everything unchanged, including the
        // indicator.
        if (state < 0) {
            return;
        }

        if (state == 2) {
            imageView.setStatusAndProgress(state, backupState.progress);
            if (progressView != null) {
                progressAnimation.stop();
                progressView.setVisibility(View.GONE);
            }
        } else if (state == 5 && backupState.progress == 0) {
            imageView.hideAllStatus();
            if (progressView == null) {
                // The margins go on the stub's params before inflating, because ViewStub hands its
                // layout params to the view it inflates.
                FrameLayout.LayoutParams layoutParams =
                        (LayoutParams) progressStub.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 4.0F),
                        DensityUtils.dp2px(getContext(), 4.0F));

                progressView = (ImageView) progressStub.inflate();
                // The cast requires the inflated view's background to be an AnimationDrawable;
                // setOneShot(false) makes it loop until stop is called.
                progressAnimation = (AnimationDrawable) progressView.getBackground();
                progressAnimation.setOneShot(false);
            }
            progressView.setVisibility(View.VISIBLE);
            progressAnimation.start();
        } else if (state == 5 && backupState.progress > 0) {
            if (progressView != null) {
                progressAnimation.stop();
                progressView.setVisibility(View.GONE);
            }
            imageView.setStatusAndProgress(state, backupState.progress);
        } else {
            if (progressView != null) {
                progressAnimation.stop();
                progressView.setVisibility(View.GONE);
            }
            imageView.setStatusAndProgress(state, backupState.progress);
        }
    }

    /**
     * Same branching as setBackupState, but it takes raw values, has no early return for negative
     * states, and forwards the extra arguments to setUploadState.
     */
    public void updateState(int state, int progress, boolean lowerVersion, boolean lowerExt,
            long lowerTotalSize) {
        if (state == 2) {
            imageView.setUploadState(state, progress, lowerVersion, lowerExt, lowerTotalSize);
            if (progressView != null) {
                progressAnimation.stop();
                progressView.setVisibility(View.GONE);
            }
        } else if (state == 5 && progress == 0) {
            imageView.hideAllStatus();
            if (progressView == null) {
                FrameLayout.LayoutParams layoutParams =
                        (LayoutParams) progressStub.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 4.0F),
                        DensityUtils.dp2px(getContext(), 4.0F));

                progressView = (ImageView) progressStub.inflate();
                progressAnimation = (AnimationDrawable) progressView.getBackground();
                progressAnimation.setOneShot(false);
            }
            progressView.setVisibility(View.VISIBLE);
            progressAnimation.start();
        } else if (state == 5 && progress > 0) {
            if (progressView != null) {
                progressAnimation.stop();
                progressView.setVisibility(View.GONE);
            }
            imageView.setUploadState(state, progress, lowerVersion, lowerExt, lowerTotalSize);
        } else {
            if (progressView != null) {
                progressAnimation.stop();
                progressView.setVisibility(View.GONE);
            }
            imageView.setUploadState(state, progress, lowerVersion, lowerExt, lowerTotalSize);
        }
    }

    public void setDebugText(String text) {
        // A ViewStub can be inflated only once, so the inflated label is kept and reused.
        if (debugText == null) {
            debugText = (TextView) debugStub.inflate();
        }

        debugText.setVisibility(VISIBLE);
        debugText.setText(text);
    }

    public void hideDebugText() {
        // Does nothing if setDebugText has never run.
        if (debugText != null) {
            debugText.setVisibility(GONE);
        }
    }

    /**
     * Hides the child's status unconditionally, as well as the indicator if it exists.
     */
    public void clearState() {
        imageView.hideAllStatus();
        if (progressView != null) {
            progressAnimation.stop();
            progressView.setVisibility(View.GONE);
        }
    }

    public void setCheckable(boolean checkable) {
        imageView.setCheckable(checkable);
    }

    @Override public void setChecked(boolean checked) {
        imageView.setChecked(checked);
    }

    @Override public boolean isChecked() {
        return imageView.isChecked();
    }

    /**
     * Flips whatever checked value the child currently reports.
     */
    @Override public void toggle() {
        imageView.setChecked(!isChecked());
    }

    public void enterMosaic() {
        imageView.showComment();
    }

    public void exitMosaic() {
        imageView.hideComment();
    }

    public MediaView getImage() {
        return imageView;
    }
}
