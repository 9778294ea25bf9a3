package lorriren.presentation;

import android.app.Activity;
import android.content.Intent;

import lorriren.activity.BackupDirActivity;

/** The pages a controller opens from the activity that hosts it. */
public class ControllerNavigator {

    private final Activity activity;

    public ControllerNavigator(Activity activity) {
        this.activity = activity;
    }

    /** The list of folders to back up; the page is the same whether or not the backup guide led to it. */
    public void openBackupDirSetting(boolean fromGuide) {
        activity.startActivity(new Intent(activity, BackupDirActivity.class));
    }
}
