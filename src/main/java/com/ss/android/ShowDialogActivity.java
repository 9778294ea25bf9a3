/*
 * Shows a non-cancelable alert built from a title and a message carried in the launching intent,
 * and adds a reminder to check account initialization. start builds that intent and launches the
 * activity. onCreate closes it at once when CvAssetWrapper is not enabled, and onResume builds the
 * dialog.
 */
package com.ss.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lib.base.notice.ui.R;
import lib.common.app.DialogOkListener;
import lib.common.app.config.CvAssetWrapper;

public class ShowDialogActivity extends Activity {

    public static void start(Context context, String title, String message) {
        Intent i = new Intent(context, ShowDialogActivity.class);
        // NEW_TASK lets start be called with a non-Activity context, such as the application
        // context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("event", "event_dialog");
        i.putExtra("title", title);
        i.putExtra("message", message);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dialog);

        boolean isResumeScheduleSuccess;

        if (!CvAssetWrapper.getInstance().isEnabled()
        ) {
            isResumeScheduleSuccess = false;
        } else {
            isResumeScheduleSuccess = true;
        }
        if (!isResumeScheduleSuccess) {
            // Finishing in onCreate means onResume does not run, so no dialog appears.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // The String switch needs the event extra, which start always sets. A new dialog is built
        // on every resume, so returning to the activity shows another one.
        switch (intent.getStringExtra("event")) {
            case "event_dialog":
                String title = intent.getStringExtra("title");
                String message = intent.getStringExtra("message");
                new AlertDialog.Builder(this).setTitle(title)
                        .setMessage(message + "\nPlease confirm that account adk is initialized correctly.")
                        .setPositiveButton("", new DialogOkListener(this))
                        .setCancelable(false)
                        .show();
                break;
        }
    }


}
