/*
 * Provides the abstract base for the newer update dialog: layout setup, a scale-and-fade entrance,
 * a looping rocket animation, progress display and an animated dismissal. onCreate must run first,
 * because it looks up the view fields every other method reads. Progress reaches updateProgress
 * through handleMsg, fed by NewProgressPollThread from a background thread; FINISH_UPDATE_PROGRESS
 * reruns populateContent. Subclasses override populateContent and call super for the animation
 * setup, and they must set updateManager before starting the poll thread.
 */
package com.ss.android.update;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.collection.WeakHandler;

import lib.common.ui.util.FileHelper;
import app.ui.network.Availability;
import app.ui.network.OvershootInterpolator2;
import app.ui.network.ResAnim;
import app.ui.network.ResColor;
import app.ui.network.ResId;
import app.ui.network.ResLayout;
import app.ui.network.ResourceIds;
import app.ui.network.Size;
import app.ui.network.UpdateManager;

public abstract class UpdateDialogNewBase extends Dialog implements Availability, WeakHandler.IHandler {

	static final int MSG_UPDATE_PROGRESS = 1;
	static final int FINISH_UPDATE_PROGRESS = 2;

	public View rootView;
	public TextView checkOkBtn;
	public ImageView checkCancelBtn;
	public TextView titleText;
	public TextView versionText;
	public LinearLayout contentRoot;
	public UpdateManager updateManager;
	public Handler handler;
	public boolean downloading;
	public LottieAnimationView rocketLottie;
	public TextView downloadText;
	public ProgressBar progressBar;
	public View bindAppView;
	public TextView hintText;
	/**
	 * Kept for resource lookups and toasts in this class and its subclass.
	 */
	public android.content.Context context;
	public boolean forceMode;
	/**
	 * Set once the first full pass of the rocket animation has finished, so the loop range is
	 * narrowed only once.
	 */
	public boolean animationPlayed;

	public void populateContent() {
		// Loads the "upgrade.json" animation asset; a repeat count of -1 means it repeats
		// indefinitely.
		this.rocketLottie.setAnimation("upgrade.json");
		this.rocketLottie.h();
		this.rocketLottie.setRepeatCount(-1);
		// After the first full run, keep looping only the later part of the animation.
		this.rocketLottie.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				// The fraction reaches 1.0 at the end of the first full pass. Later loops then
				// play only from 0.33 to 1.0, skipping the first third.
				if (!animationPlayed && animator != null && animator.getAnimatedFraction() == 1.0F) {
					rocketLottie.setMinProgress(0.33F);
					rocketLottie.setMaxProgress(1.0F);
					rocketLottie.setRepeatCount(-1);
					animationPlayed = true;
				}
			}
		});
		// Replaces any dismiss listener set earlier, since a Dialog keeps one.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				rocketLottie.c();
			}
		});
	}

	@Override
	public void release() {
		show();
	}

	public void dismissWithAnimation() {
		// Without the rocket view, the dialog closes at once with no animation; the isShowing
		// check avoids dismissing a dialog that is not shown.
		if (this.rocketLottie == null) {
			if (isShowing()) {
				dismiss();
			}
			return;
		}

		// Shrinks rootView to half size and fades it out over 150 ms.
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", new float[] { 1.0F, 0.5F });
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY", new float[] { 1.0F, 0.5F });
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", new float[] { 1.0F, 0.0F });
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(new Animator[] { scaleXAnimator, scaleYAnimator, alphaAnimator });
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationStart(Animator paramAnonymousAnimator) {
				// The dismiss call is made when the animation starts, not when it ends.
				if (isShowing()) {
					dismiss();
				}
			}
		});
		animatorSet.setDuration(150);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.start();
	}

	public void updateProgress(int progress, int maxProgress) {
		// While downloading, the bar and text are shown and the OK button is hidden, though it
		// keeps its space.
		FileHelper.setViewVisibility(progressBar, View.VISIBLE);
		FileHelper.setViewVisibility(downloadText, View.VISIBLE);
		FileHelper.setViewVisibility(checkOkBtn, View.INVISIBLE);
		// Same mapping as the older dialog, except that a ratio above 99 becomes 100. For example,
		// 199/200 gives 99.5, which truncates to 99 and stays 99; 200/200 gives 100.
		int percent = 0;
		if (progress > 0) {
			percent = 5;
		}

		if (maxProgress > 0) {
			percent = (int) (((float) progress) / maxProgress * 100);
			if (percent > 99) {
				percent = 100;
			}
		}

		this.progressBar.setProgress(percent);

		// From 80% on, when a manager exists, the install button may return. At 99 or more it is
		// shown unconditionally. Between 80 and 98, showInstallButton shows it only if a
		// downloaded file exists; for example, 85/100 gives 85 and defers to showInstallButton.
		if (percent >= 80 && updateManager != null) {
			if (percent >= 99) {
				FileHelper.setViewVisibility(progressBar, View.GONE);
				FileHelper.setViewVisibility(downloadText, View.GONE);
				FileHelper.setViewVisibility(checkOkBtn, View.VISIBLE);
				this.checkOkBtn.setText(ResourceIds.update_install);
			} else {
				showInstallButton();
			}
		}

		// The percent is formatted into the update_downloading string resource.
		String downloadedPercentStr = String.format(context.getResources().getString(ResourceIds.update_downloading),
				percent);
		this.downloadText.setText(downloadedPercentStr);
	}

	public void showInstallButton() {
		// Switches only when a downloaded file exists and the button is not already visible with
		// the install text. It relies on updateManager being non-null, which updateProgress checks
		// before calling.
		if (this.checkOkBtn != null && context != null
				&& (this.checkOkBtn.getVisibility() != View.VISIBLE
						|| !TextUtils.equals(this.checkOkBtn.getText(), context.getString(ResourceIds.update_install)))
				&& updateManager.getDownloadedFile() != null) {
			FileHelper.setViewVisibility(progressBar, View.GONE);
			FileHelper.setViewVisibility(downloadText, View.GONE);
			FileHelper.setViewVisibility(checkOkBtn, View.VISIBLE);
			this.checkOkBtn.setText(ResourceIds.update_install);
		}
	}

	public UpdateDialogNewBase(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResLayout.update_dialog_new_layout);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(ResColor.transparent);
			window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			// Applies the dialog's window enter and exit animations.
			window.setWindowAnimations(ResAnim.update_dialog_animation);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Messages sent through this handler arrive in handleMsg.
		handler = new WeakHandler(this);
		this.rootView = (View) findViewById(ResId.update_root);
		this.checkOkBtn = (TextView) findViewById(ResId.update_check_ok_btn);
		this.checkCancelBtn = (ImageView) findViewById(ResId.update_check_cancel_btn);
		this.titleText = (TextView) findViewById(ResId.update_title_txt);
		this.versionText = (TextView) findViewById(ResId.update_version_txt);
		this.contentRoot = (LinearLayout) findViewById(ResId.update_content_root);
		rocketLottie = (LottieAnimationView) findViewById(ResId.update_rocket_lottie);
		this.downloadText = (TextView) findViewById(ResId.update_download_text);
		this.progressBar = (ProgressBar) findViewById(ResId.update_progress);
		this.bindAppView = (View) findViewById(ResId.bind_app_view);
		this.hintText = (TextView) findViewById(ResId.hint_text);
		// The entrance animation runs only when the rocket view exists, the same condition
		// dismissWithAnimation checks.
		if (this.rocketLottie != null) {
			// Both scales go from 0 to 1 over 450 ms with this interpolator, while alpha reaches 1
			// within the first 100 ms.
			final OvershootInterpolator2 interpolator = new OvershootInterpolator2(1.46F);
			final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX",
					new float[] { 0.0F, 1.0F });
			final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY",
					new float[] { 0.0F, 1.0F });
			scaleXAnimator.setInterpolator(interpolator);
			scaleYAnimator.setInterpolator(interpolator);
			scaleXAnimator.setDuration(450);
			scaleYAnimator.setDuration(450);
			ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", new float[] { 0.0F, 1.0F });
			alphaAnimator.setInterpolator(new LinearInterpolator());
			alphaAnimator.setDuration(100);
			AnimatorSet localAnimatorSet;
			(localAnimatorSet = new AnimatorSet()).playTogether(new Animator[] { scaleXAnimator, scaleYAnimator, alphaAnimator });
			localAnimatorSet.start();
		}

	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_PROGRESS:
			// arg1 is the progress and arg2 the total, as set by NewProgressPollThread.
			updateProgress(msg.arg1, msg.arg2);
			break;
		case FINISH_UPDATE_PROGRESS:
			// Reruns populateContent, which dispatches to the subclass override.
			populateContent();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs off the main thread and reaches the views only through handler messages.
	 */
	public class NewProgressPollThread extends Thread {
		public Size size = new Size();
		public volatile boolean stopRequested = false;

		@Override
		public void run() {
			while (true) {
				try {
					// Sleeps before each check, so the first report comes 1.5 s after start; an
					// interrupt is swallowed and does not stop polling.
					Thread.sleep(1500);
				} catch (Exception e) {
					// Ignored.
				}
				if (!updateManager.isDownloading()) {
					break;
				}

				// getProgress fills size; width is sent as the progress and height as the total.
				updateManager.getProgress(size);
				Message m = handler.obtainMessage(MSG_UPDATE_PROGRESS);
				m.arg1 = size.width;
				m.arg2 = size.height;

				// The flag check and the send share this thread's monitor, so a stop request made
				// under it cannot fall between them.
				synchronized (this) {
					if (stopRequested) {
						return;
					}
					handler.sendMessage(m);
				}
			}

			// The finish message is sent only when downloading ended, not after a stop request.
			if (!stopRequested) {
				handler.sendEmptyMessage(FINISH_UPDATE_PROGRESS);
			}
		}
	}

	@Override
	public boolean isAvailable() {
		// Available means currently showing.
		return isShowing();
	}
}
