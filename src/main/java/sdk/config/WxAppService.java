package sdk.config;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's WeChat open-platform registration, which the pay screens hand WeChat with each payment request. */
public interface WxAppService extends IProvider {
    /** The app id WeChat knows this app by. */
    String getAppId();
}
