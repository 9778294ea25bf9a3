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
import lorriren.common.BaseActivity;
import lorriren.common.actions.GuestActions;
import lorriren.common.actions.UpdateActions;
import lorriren.model.data.UpdateResponse;
import lorriren.model.util.FileSizeFormatter;
import lorriren.presentation.BuildInfo;
import lorriren.service.DownloadService;
import lorriren.ui.dialog.ConfirmDialog;

import java.io.File;

import solid.download.DownloadListener;
import solid.download.DownloadProgress;
import solid.util.AppInfoUtils;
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
        toolbar.setNavigationOnClickListener(GuestActions.toClickListener(GuestActions.finishAction(this)));

        buildTextView.setText(getBuildInfo());

        currentVersionTextView.setText(AppInfoUtils.getVersion(this).toString());

        accountSecurityItem.setOnClickListener(
            GuestActions.toClickListener(
                GuestActions.loginSceneAction(this, 0, R.string.guest_login_scene_backup_description, 0, "account")));
        secretSettingItem.setOnClickListener(
            GuestActions.toClickListener(
                GuestActions.loginSceneAction(
                    this,
                    R.string.guest_login_scene_secret,
                    R.string.guest_login_scene_secret_description,
                    R.drawable.ic_join_secret,
                    "lock")));

        aboutItem.setOnClickListener(GuestActions.toClickListener(GuestActions.aboutAction(this)));

        Action1<UpdateResponse> callback = new Action1<UpdateResponse>() {
            @Override
            public void call(UpdateResponse updateResponse) {
                onUpdate(updateResponse);
            }

            private void onUpdate(UpdateResponse updateResponse) {
                showUpdateDialog(updateResponse);
            }
        };
        checkUpdateItem.setOnClickListener(GuestActions.toClickListener(UpdateActions.checkUpdate(this, callback)));
    }

    private String getBuildInfo() {
        String info = StringUtils.join("-", new String[]{"1.4.1", BuildInfo.channel, "20160525", "a538493"});
        if (!TextUtils.isEmpty("")) {
            info += " Build";
        }
        return info;
    }

    private void showUpdateDialog(final UpdateResponse response) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setIconRes(R.drawable.img_update)
                .setTitleText(response.title)
                .setMessage(response.description)
                .setPositiveButton(R.string.upgrade_now)
                .setNegativeButton(R.string.upgrade_later)
                .setListener(new ConfirmDialog.Listener() {
                    @Override
                    public void onCancel(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(View view) {
                        dialog.dismiss();
                        downloadUpdate(response);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void downloadUpdate(UpdateResponse response) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        DownloadService downloader = DownloadService.getInstance(getApplicationContext());
        String savePath = FileSizeFormatter.getSavePath(this);
        String fileName = FileSizeFormatter.getFileName(response.appLink);
        downloader.download(App.getInstance().getHttpClient(), response.appLink, savePath, fileName, new DownloadListener() {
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
                FileSizeFormatter.installApk(GuestSettingActivity.this, file);
            }

            @Override
            public void onError(int errorCode) {
                progressDialog.dismiss();
                ToastUtils.showToast(GuestSettingActivity.this, "下载失败");
            }
        }, false);
    }
}
