/*
 * Sends the title, description and url parameters as an invitation to Weixin contacts through
 * WeixinKit. If the Weixin app is missing, it shows a toast and skips next(). It returns true
 * either way.
 */
package lorriren.util.schema.actions;

import android.content.Context;

import lorriren.util.schema.Action;

import java.util.Map;

import solid.util.ToastUtils;

import tc.lorriren.wxapi.WeixinKit;

public class GotoShareWXContacts extends Action {

    @Override
    public boolean act(Context context, Map<String, String> param) {
        WeixinKit connector = WeixinKit.getInstance();
        if (!connector.isWXAppInstalled()) {
            ToastUtils.show(context, "请安装微信");
        } else {
            connector.sendInvitationToContact(context, param.get("title"), param.get("description"), param.get("url"));
            next();
        }
        return true;
    }
}
