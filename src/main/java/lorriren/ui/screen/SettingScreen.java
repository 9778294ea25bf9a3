package lorriren.ui.screen;

import android.app.Activity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.ui.Screen;
import lorriren.util.Constants;

import rx.subjects.PublishSubject;

import solid.util.StringUtils;

import tc.lorriren.R;

/**
 * Binds the settings views from the activity's decor view and republishes each user action on a
 * public subject. It makes no decisions: subscribers act on the events, and the setters below only
 * push state back into the views.
 */
public class SettingScreen extends Screen {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.account_security_item)
    View accountSecurityItem;
    @Bind(R.id.dir_item)
    View dirItem;
    @Bind(R.id.sync_check)
    SwitchCompat syncCheck;
    @Bind(R.id.sync_in_mobile_check_item)
    View syncInMobileCheckItem;
    @Bind(R.id.sync_in_mobile_check)
    SwitchCompat syncInMobileCheck;
    @Bind(R.id.about_item)
    View aboutItem;
    @Bind(R.id.check_update_item)
    View checkUpdateItem;
    @Bind(R.id.current_version_text)
    TextView currentVersionTextView;
    @Bind(R.id.build)
    TextView buildTextView;
    @Bind(R.id.backup_dir_item)
    View backupDirItem;
    @Bind(R.id.logout_item)
    View logoutItem;
    @Bind(R.id.secret_setting_item)
    View secretSettingItem;
    @Bind(R.id.tv_secret_type)
    TextView tvSecretType;

    /**
     * PublishSubject keeps no history, so a subscriber sees only events raised after it
     * subscribes. None of these subjects is ever completed here.
     */
    public PublishSubject<View> clickAccountEvent = PublishSubject.<View>create();
    public PublishSubject<View> clickSecretSettingEvent = PublishSubject.<View>create();
    public PublishSubject<View> clickDirSettingEvent = PublishSubject.<View>create();
    public PublishSubject<Boolean> syncChangeEvent = PublishSubject.<Boolean>create();
    public PublishSubject<Boolean> syncInMobileChangeEvent = PublishSubject.<Boolean>create();
    public PublishSubject<View> clickAboutEvent = PublishSubject.<View>create();
    public PublishSubject<View> checkUpdateEvent = PublishSubject.<View>create();
    public PublishSubject<View> clickLogoutEvent = PublishSubject.<View>create();
    public PublishSubject<View> clickBackupDirEvent = PublishSubject.<View>create();

    private AppModel appModel;

    public SettingScreen(final Activity activity) {
        appModel = (AppModel) App.getInstance().getBean("app_model");
        // Must run before any bound field is touched. Every view field below is null until this
        // call.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        accountSecurityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAccountEvent.onNext(v);
            }
        });

        secretSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSecretSettingEvent.onNext(view);
            }
        });

        dirItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDirSettingEvent.onNext(v);
            }
        });
        logoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLogoutEvent.onNext(v);
            }
        });
        // Registered through the helper so that setIsSyncEnable can detach and reattach the same
        // listener.
        addSyncCheckListener();
        syncInMobileCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                syncInMobileChangeEvent.onNext(isChecked);
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAboutEvent.onNext(v);
            }
        });
        checkUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdateEvent.onNext(v);
            }
        });
        buildTextView.setText(getBuild());
        backupDirItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBackupDirEvent.onNext(v);
            }
        });
    }

    /**
     * Detaching the listener keeps this programmatic change from being echoed back as a
     * syncChangeEvent. Because the listener is off, the mobile item's enabled state has to be set
     * here by hand.
     */
    public void setIsSyncEnable(boolean isEnable) {
        clearSyncCheckListener();
        syncCheck.setChecked(isEnable);
        syncInMobileCheckItem.setEnabled(isEnable);
        addSyncCheckListener();
    }

    /**
     * A disabled password always shows "close", whatever the secret type. Any type other than 2
     * shows secret verification.
     */
    public void refreshSecretState() {
        if (!appModel.getProfile().isPasswordEnabled()) {
            tvSecretType.setText(R.string.close);
        } else {
            // secret type 2 is app verification
            if (appModel.getProfile().getSecretType() == 2) {
                tvSecretType.setText(R.string.app_verification);
            } else {
                tvSecretType.setText(R.string.secret_verification);
            }
        }
    }

    public void setAppVersion(String version) {
        currentVersionTextView.setText(version);
    }

    /**
     * Unlike setIsSyncEnable, the listener stays attached. Setting a value that differs from the
     * current state therefore also emits syncInMobileChangeEvent.
     */
    public void setIsSyncInMobileEnable(boolean isEnable) {
        syncInMobileCheck.setChecked(isEnable);
    }

    private void addSyncCheckListener() {
        syncCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mobile-sync item follows the sync switch. It is enabled only while sync is
                // checked.
                syncChangeEvent.onNext(isChecked);
                syncInMobileCheckItem.setEnabled(isChecked);
            }
        });
    }

    private void clearSyncCheckListener() {
        syncCheck.setOnCheckedChangeListener(null);
    }

    /**
     * Joins the fixed version fields and the channel constant with "-", in the order given. The
     * four parts give three hyphens.
     */
    private String getBuild() {
        String buildNum = StringUtils.joinStrings("-", "1.2.1", Constants.CHANNEL,
                "20160321", "fa4f347");
        if (!TextUtils.isEmpty("")) {
            buildNum += " Build";
        }
        return buildNum;
    }
}
