/*
 * Settings screen with a back toolbar, build and version labels, and entries for account security,
 * secret settings, about and update checking. The two account entries start the same join action,
 * with different text, icon resources and tags. Checking for updates passes its result to
 * showUpdateDialog. Confirming the dialog downloads the package through DownloadService with a
 * progress dialog, then hands the file to the installer.
 */
package lorriren.guest.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;

import lorriren.App;
import lorriren.R;
import lorriren.util.BaseActivity;
import lorriren.common.action.GuestActions;
import lorriren.common.actions.UpdateActions;
import lorriren.model.data.UpdateResponse;
import lorriren.model.util.FileSizeFormatter;
import lorriren.presentation.BuildInfo;
import lorriren.service.DownloadService;
import lorriren.VersionUtils;
import lorriren.ui.dialog.ConfirmDialog;

import java.io.File;

import solid.download.DownloadListener;
import solid.download.DownloadProgress;
import solid.util.StringUtils;
import solid.util.ToastUtils;

public class GuestSettingActivity extends BaseActivity {

    @Bind(R.id.account_security_item) View accountSecurityItem;
    @Bind(R.id.secret_setting_item) View secretSettingItem;
    @Bind(R.id.about_item) View aboutItem;
    @Bind(R.id.check_update_item) View checkUpdateItem;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.build) TextView buildTextView;
    @Bind(R.id.current_version_text) TextView currentVersionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_setting);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        // Navigation taps run GuestActions.finishAction, wrapped as a click listener.
        toolbar.setNavigationOnClickListener(GuestActions.clickListener(GuestActions.finishAction(this)));

        buildTextView.setText(getBuildInfo());

        // Shows the version from VersionUtils as text, next to the fuller build string.
        currentVersionTextView.setText(VersionUtils.getVersion(this).toString());

        // The two join entries differ in their title, description and icon resources and in their
        // tag, "account" or "lock".
        accountSecurityItem.setOnClickListener(
            GuestActions.clickListener(
                GuestActions.joinAction(this, 0, R.string.guest_login_scene_backup_description, 0, "account")));
        secretSettingItem.setOnClickListener(
            GuestActions.clickListener(
                GuestActions.joinAction(
                    this,
                    R.string.guest_login_scene_secret,
                    R.string.guest_login_scene_secret_description,
                    R.drawable.ic_join_secret,
                    "lock")));

        aboutItem.setOnClickListener(GuestActions.clickListener(GuestActions.aboutAction(this)));

        Action1<UpdateResponse> callback = new Action1<UpdateResponse>() {
            @Override
            public void call(UpdateResponse updateResponse) {
                onUpdate(updateResponse);
            }

            private void onUpdate(UpdateResponse updateResponse) {
                showUpdateDialog(updateResponse);
            }
        };
        // The callback runs with the check's UpdateResponse and only opens the confirm dialog. The
        // download starts from there.
        checkUpdateItem.setOnClickListener(GuestActions.clickListener(UpdateActions.checkUpdate(this, callback)));
    }

    /**
     * Joins the version, BuildInfo.channel and two fixed identifiers with hyphens into one label.
     */
    private String getBuildInfo() {
        String info = StringUtils.joinStrings("-", new String[]{"1.4.1", BuildInfo.channel, "20160525", "a538493"});
        if (!TextUtils.isEmpty("")) {
            info += " Build";
        }
        return info;
    }

    /**
     * The dialog can be cancelled by back or by touching outside. The negative button only
     * dismisses it. The positive button dismisses it and then starts the download.
     */
    private void showUpdateDialog(final UpdateResponse response) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setImage(R.drawable.img_update)
                .setEPTitle(response.title)
                .setDescription1(response.description)
                .setPositiveText(R.string.upgrade_now)
                .setNegativeText(R.string.upgrade_later)
                .setCallback(new ConfirmDialog.ButtonCallback() {
                    @Override
                    public void onNegative(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(View view) {
                        dialog.dismiss();
                        downloadUpdate(response);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void downloadUpdate(UpdateResponse response) {
        // The progress dialog cannot be cancelled, so it stays up until the download completes or
        // fails. A max of 100 lets the percent value from DownloadProgress be shown directly.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        DownloadService downloader = DownloadService.getInstance(getApplicationContext());
        String savePath = FileSizeFormatter.getSavePath(this);
        // The file name is taken from the download link, and the save folder comes from
        // FileSizeFormatter.
        String fileName = FileSizeFormatter.getFileName(response.appLink);
        downloader.download(App.getInstance().provideMediaImageHttpClient(), response.appLink, savePath, fileName, new DownloadListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onProgress(DownloadProgress progress) {
                progressDialog.setProgress(progress.getPercent());
            }

            @Override
            public void onComplete(DownloadProgress progress, File file) {
                progressDialog.dismiss();
                // Dismissing before the install hand-off keeps the dialog from outliving the
                // download.
                FileSizeFormatter.installApk(GuestSettingActivity.this, file);
            }

            @Override
            public void onError(int errorCode) {
                progressDialog.dismiss();
                // On any error code, the dialog closes and a short failure toast appears, with no
                // retry.
                ToastUtils.show(GuestSettingActivity.this, "下载失败");
            }
        }, false);
    }
}
