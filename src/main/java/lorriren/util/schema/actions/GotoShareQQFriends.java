/*
 * Shares the title, description and url parameters to QQ friends with a fixed icon. If QQ is not
 * installed, it shows a toast instead. next() is called only when a share starts, and act returns
 * true in both cases.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.sns.QQConnector;
import lorriren.sns.QQRedirectActivity;
import lorriren.util.schema.Action;

import java.util.Map;

import solid.util.ToastUtils;

public class GotoShareQQFriends extends Action {

    @Override
    public boolean act(Context context, Map<String, String> param) {
        QQConnector connector = QQConnector.getInstance();
        if (!connector.isQQAppInstalled()) {
            ToastUtils.show(context, "请安装QQ");
        } else {
            QQRedirectActivity.startShareContent(context,
                param.get("title"), param.get("description"), param.get("url"),
                "https://app.example/images/icon-150.png", false);
            next();
        }
        return true;
    }
}
