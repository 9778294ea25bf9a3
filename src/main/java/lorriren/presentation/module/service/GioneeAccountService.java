package lorriren.presentation.module.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface GioneeAccountService extends IProvider {
    /**
     * The result is typed Observable<Object>, so callers must not rely on its element type.
     */
    Observable<Object> sendGioneeAuthRequest(Context context);

    boolean isLogin();

    void logout(Context context);

    void registerAccountMonitor(Context context);

    String getGioneeAppId();
}
