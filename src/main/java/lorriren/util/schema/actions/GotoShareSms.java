/*
 * Starts an SMS composer with the content parameter as the body. The composer is addressed to the
 * address parameter, or to no recipient when that parameter is null or empty.
 */
package lorriren.util.schema.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import lorriren.util.schema.Action;

import java.util.Map;

public class GotoShareSms extends Action {

    @Override
    public boolean act(Context context, Map<String, String> param) {
        String address = param.get("address");
        String content = param.get("content");
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        if (!TextUtils.isEmpty(address)) {
            // "smsto:" is the scheme that ACTION_SENDTO uses for SMS. With "+100", the data
            // becomes "smsto:+100".
            intent.setData(Uri.parse("smsto:" + address));
        } else {
            intent.setData(Uri.parse("smsto:"));
        }
        intent.putExtra("sms_body", content);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // next() is called without checking whether any app handled the intent.
        next();
        return true;
    }
}
