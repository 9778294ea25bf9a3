/*
 * Fills UpdateDialogNewBase's views from the UpdateManager singleton and wires the dialog's two
 * buttons. onCreate runs the base setup and then populateContent. That method chooses the text
 * source, the OK label, the title and the version, shows the bind-app option only for a non-force
 * update with no local file, and attaches the click handlers. The OK handler installs a ready APK,
 * installs an already downloaded file, or starts a download. In force mode it starts
 * NewProgressPollThread and keeps the dialog open to show progress; otherwise it dismisses, with a
 * toast when a background download began.
 */
package com.ss.android.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import lib.common.ui.util.FileHelper;
import lib.common.service.api.core.registry.ServiceLocator;
import app.ui.network.Availability;
import app.ui.network.ResourceIds;
import app.ui.network.UpdateManager;
import app.ui.network.UpdateStats;

import java.io.File;

public class UpdateDialogNew extends UpdateDialogNewBase implements Availability {

	public UpdateDialogNew(Context context, boolean isforce) {
		super(context);
		// Force behaviour applies only when this flag and manager.isForceUpdate() are both true.
		this.forceMode = isforce;
	}

	/**
	 * Flips the selected state of the bind-app view, which proceedUpdate reads later.
	 */
	public final View.OnClickListener clickToggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramAnonymousView) {
			paramAnonymousView.setSelected(!paramAnonymousView.isSelected());
		}
	};

	// Reports whether the bind-app option is selected.
	public static void proceedUpdate(UpdateDialogNew dialog, UpdateManager manager) {
		// With a null manager nothing is reported.
		if (manager != null) {
			if (dialog.bindAppView.isSelected()) {
				manager.onBindAppChecked();
			} else {
				manager.onBindAppUnchecked();
			}
		}
	}

	@Override
	public void populateContent() {
		super.populateContent();
		// Re-reads the singleton on each call and stores it in the field that the base's
		// updateProgress and poll thread use.
		updateManager = UpdateManager.getInstance();
		UpdateManager manager = updateManager;
		if (manager == null) {
			return;
		}
		// These flags are captured by the click listeners below, so they reflect the state at the
		// time populateContent ran.
		final boolean isForceUpdate = manager.isForceUpdate() && forceMode; //强制更新
		final boolean hasLocalfile = manager.getDownloadedFile() != null;  //本地下载文件
		final boolean isFileReady = updateManager.isApkReady();  //文件完整

		String content = hasLocalfile ? manager.getDownloadedUpdateContent() : manager.getUpdateContent();
		if (!TextUtils.isEmpty(content)) {
			// Each non-empty line becomes its own row, so "a\n\nb" adds two rows; empty content
			// adds none.
			if (content.contains("\n")) {
				for (String singleLine : content.split("\n")) {
					if (!TextUtils.isEmpty(singleLine)) {
						UpdateContentLinearLayout layout = new UpdateContentLinearLayout(context);
						layout.setContent(singleLine);
						this.contentRoot.addView(layout);
					}
				}
			} else {
				UpdateContentLinearLayout layout = new UpdateContentLinearLayout(context);
				layout.setContent(content);
				this.contentRoot.addView(layout);
			}
		}
		String toastMsg = updateManager.readyButtonText;
		// The configured label is used only when the APK is ready, with newlines removed so it
		// stays on one line. Otherwise force mode picks install or download, and a non-force
		// dialog keeps the layout's label.
		if ((!TextUtils.isEmpty(toastMsg)) && isFileReady) {
			if (toastMsg.contains("\n")) {
				checkOkBtn.setText(toastMsg.replace("\n", ""));
			} else {
				checkOkBtn.setText(toastMsg);
			}
		} else if (isForceUpdate) {
			if (hasLocalfile) {
				checkOkBtn.setText(ResourceIds.update_install);
			} else {
				checkOkBtn.setText(ResourceIds.update_download);
			}
		}
		String versionName = updateManager.getVersionName();
		if (!TextUtils.isEmpty(versionName)) {
			versionText.setText(versionName);
			FileHelper.setViewVisibility(versionText, View.VISIBLE);
		} else {
			// INVISIBLE, not GONE, so the version's space stays reserved.
			FileHelper.setViewVisibility(versionText, View.INVISIBLE);
		}
		String updateTitle = updateManager.getUpdateTitle();
		if (!TextUtils.isEmpty(updateTitle)) {
			titleText.setText(updateTitle);
		} else if (updateManager.isForceUpdate()) {
			titleText.setText(ResourceIds.update_title_force);
		} else {
			titleText.setText(ResourceIds.update_title_normal);
		}
		// The bind-app option appears only for a non-force update with nothing downloaded yet, and
		// only if the manager enables it.
		if (!isForceUpdate && !hasLocalfile) {
			manager.loadBindAppInfo();
			if (manager.isBindAppChecked()) {
				this.bindAppView.setSelected(true);
			} else {
				this.bindAppView.setSelected(false);
			}
			if (!manager.isBindAppEnabled()) {
				FileHelper.setViewVisibility(bindAppView, View.GONE);
			} else {
				this.hintText.setText(manager.getBindAppHint());
				FileHelper.setViewVisibility(bindAppView, View.VISIBLE);
			}
			this.bindAppView.setOnClickListener(this.clickToggleListener);
		}
		checkCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				// A force cancel goes to the configured force-cancel listener, if that service
				// exists; a normal cancel is recorded as "later".
				if(isForceUpdate)
				{
					final IUpdateConfig config = ServiceLocator.getService(IUpdateConfig.class);
					if (config != null) {
						config.getUpdateConfig().getForceCancelListener().onForceCancel(getContext());
					}
				} else {
					UpdateStats.Holder.INSTANCE.onLaterClicked();
				}

				if(!isForceUpdate && !hasLocalfile) {
					proceedUpdate(UpdateDialogNew.this, manager);
				}
				// Cancel always reports to the manager and closes, whichever branch ran above.
				manager.onCancelUpdate(forceMode);
				dismissWithAnimation();
			}
		});

		checkOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramAnonymousView) {
				// A ready APK is installed at once, skipping onStartUpdate and onConfirmUpdate.
				if(isFileReady) {
					updateManager.installReadyApk(getContext());
					dismissWithAnimation();
					return;
				}
				// If the manager refuses to start, the dialog closes without reporting a
				// confirmation.
				if (!updateManager.canStartUpdate()) {
					dismissWithAnimation();
					return;
				}
				downloading = true;
				updateManager.onStartUpdate();
				File localFile = updateManager.getDownloadedFile();
				if (localFile != null) {
					updateManager.onStartInstall();
					updateManager.installApk(context, localFile);
				} else {
					updateManager.startDownload(false);
					if (isForceUpdate) {
						// The poll thread's first report comes after its 1.5 s sleep, so
						// updateProgress(0, 100) shows the bar at 0% right away.
						new NewProgressPollThread().start();
						updateProgress(0, 100);
					}
				}
				manager.onConfirmUpdate(forceMode);
				if(!isForceUpdate && !hasLocalfile) {
					proceedUpdate(UpdateDialogNew.this, manager);
				}
				// Force mode keeps the dialog open for progress; otherwise it always dismisses,
				// with the toast and stat only when a download was started.
				if(!isForceUpdate) {
					if (localFile == null) {
						FileHelper.showToast(context, 0, context.getString(ResourceIds.update_downloading_bg), Toast.LENGTH_SHORT,  Gravity.CENTER);
						UpdateStats.Holder.INSTANCE.onBackgroundDownload();
					}
					dismissWithAnimation();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which looks up the views populateContent writes to.
		populateContent();
	}


	@Override
	public void release() {
		// Releasing this Availability shows the dialog.
		show();
	}

	@Override
	public boolean isAvailable() {
		return isShowing();
	}
}
