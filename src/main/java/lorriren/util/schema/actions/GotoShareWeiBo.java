/*
 * Shares the title, description and url parameters as Weibo text through WeiboRedirectActivity. If
 * Weibo is not installed, it shows a toast and skips next(). It returns true either way.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.sns.WeiboConnector;
import lorriren.sns.WeiboRedirectActivity;
import lorriren.util.schema.Action;

import java.util.Map;

import solid.util.ToastUtils;

public class GotoShareWeiBo extends Action {

    @Override
    public boolean act(Context context, Map<String, String> param) {
        WeiboConnector connector = WeiboConnector.getInstance();
        if (!connector.isWeiboInstalled()){
            ToastUtils.show(context, "请安装微博");
        } else {
            WeiboRedirectActivity.shareText(context, param.get("title"), param.get("description"), param.get("url"));
            next();
        }
        return true;
    }
}
