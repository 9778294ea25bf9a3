package sdk.config;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import lorriren.WechatAuthHelper;

/** The app's WeChat registration: the same app id as its WeChat sign-in and pay callbacks. */
@Route(path = "/sdk/wx_app")
public class WxAppServiceImpl implements WxAppService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String getAppId() {
        return WechatAuthHelper.WEIXIN_APP_ID;
    }
}
