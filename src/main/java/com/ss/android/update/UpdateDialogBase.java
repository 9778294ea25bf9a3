/*
 * Provides an abstract, non-cancelable dialog that shows the progress of an update download.
 * onCreate inflates the layout, sizes and centers the window, creates a WeakHandler that delivers
 * to handleMsg and looks up the views. It must run before handleMsg or the poll thread touch those
 * fields. ProgressPollThread polls updateManager off the main thread every 1.5 s and posts
 * MSG_UPDATE_PROGRESS messages that handleMsg turns into a percentage. When downloading stops, the
 * thread posts FINISH_UPDATE_PROGRESS, which calls the subclass's populateContent; updateManager
 * must be set before the thread starts.
 */
package com.ss.android.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.common.utility.collection.WeakHandler;

import app.ui.network.ResColor;
import app.ui.network.ResId;
import app.ui.network.ResLayout;
import app.ui.network.Size;
import app.ui.network.UpdateManager;

public abstract class UpdateDialogBase extends Dialog implements WeakHandler.IHandler {

	/**
	 * Message codes shared by ProgressPollThread, which sends them, and handleMsg, which
	 * dispatches on them.
	 */
	static final int MSG_UPDATE_PROGRESS = 1;
	static final int FINISH_UPDATE_PROGRESS = 2;

	public TextView titleText;
	public UpdateManager updateManager;
	public Handler handler;
	public TextView updateBtnText;
	public TextView updateProgressText;
	public TextView downloadedHint;
	public View updateBtnLayout;
	public View updateBg;
	public View updateProgressView;
	public TextView updatingText;
	public TextView descriptionText;
	public TextView laterBtn;
	public boolean updateFlag;

	public View bindAppView;
	public TextView hintText;
	public String popType = "upgrade_pop";
	public abstract void populateContent();

	public UpdateDialogBase(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResLayout.update_dialog_layout);

		getWindow().setBackgroundDrawableResource(ResColor.transparent);

		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		// Neither the back key nor a touch outside the window dismisses the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// Messages sent through this handler arrive in handleMsg.
		handler = new WeakHandler(this);

		titleText = (TextView) findViewById(ResId.title_text);
		downloadedHint = (TextView) findViewById(ResId.downloaded_hint);
		descriptionText = (TextView) findViewById(ResId.description);
		updateBtnLayout = (View) findViewById(ResId.update_btn_layout);
		updateBg = (View) findViewById(ResId.update_bg);
		updateProgressView = (View) findViewById(ResId.update_progress);
		updateBtnText = (TextView) findViewById(ResId.update_btn_text);
		updateProgressText = (TextView) findViewById(ResId.update_progress_text);
		updatingText = (TextView) findViewById(ResId.updating_text);
		laterBtn = (TextView) findViewById(ResId.later_btn);
		// Copies updatingText's paint flags and adds underlining, so updatingText must already be
		// looked up.
		laterBtn.setPaintFlags(updatingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		bindAppView = (View)findViewById(ResId.bind_app_view);
		hintText = (TextView) findViewById(ResId.hint_text);
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_PROGRESS:
			int progress = msg.arg1;
			int maxProgress = msg.arg2;

			updateBtnText.setVisibility(View.GONE);
			updateBg.setVisibility(View.GONE);
			updateProgressView.setVisibility(View.VISIBLE);
			updatingText.setVisibility(View.VISIBLE);
			updateProgressText.setVisibility(View.VISIBLE);

			// A positive progress with an unknown total (max <= 0) shows 5%. With a total, the
			// value is proportional and capped at 99, so 100% never appears while downloading:
			// 30/60 gives 50, and 60/60 gives 100, which becomes 99.
			int percent = 0;
			if (progress > 0) {
				percent = 5;
			}

			if (maxProgress > 0) {
				percent = (int) (((float) progress) / maxProgress * 100);

				if (percent > 99) {
					percent = 99;
				}
			}

			updateProgressText.setText(percent + "%");
			break;
		case FINISH_UPDATE_PROGRESS:
			populateContent();
		default:
			break;
		}
	}

	/**
	 * Runs off the main thread and reports progress only through handler, so view updates happen
	 * in handleMsg.
	 */
	public class ProgressPollThread extends Thread {
		public Size size = new Size();
		public volatile boolean stopRequested = false;

		@Override
		public void run() {
			while (true) {
				try {
					// Sleeps before each check, so the first report comes after 1.5 s; an
					// interrupt is swallowed and does not end the loop, only stopRequested or the
					// end of downloading does.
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
				// under that monitor cannot slip between them.
				synchronized (this) {
					if (stopRequested) {
						return;
					}
					handler.sendMessage(m);
				}
			}

			// The finish message is sent only when the loop ended because downloading stopped, not
			// after a stop request.
			if (!stopRequested) {
				handler.sendEmptyMessage(FINISH_UPDATE_PROGRESS);
			}
		}
	}

}
