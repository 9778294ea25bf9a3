/*
 * Connects the Smartisan push service to the PushChannel interface. It registers and unregisters
 * by sending ups.register and ups.unregister calls through PushServiceClient, and it hands the
 * returned token to PushRuntime's token manager. Registration reads the app id from the manifest
 * cache in mAppId, while unregistration takes it from the token manager's stored channel config
 * and takes the token from TokenStore. The channel id is resolved once from PushManager and cached
 * in SMT_PUSH, and registration and availability checks compare the caller's channel against it.
 */
package com.nortaza;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.smartisanos.push.PushIntentService;
import com.smartisanos.push.PushReceiver;

import lib.base.push.PushRuntime;
import app.push.channel.PushChannel;
import lib.base.push.channel.PushManager;
import lib.base.push.store.TokenStore;
import lib.base.push.util.ComponentCheck;
import lib.base.push.util.Logger;
import lib.base.push.util.PermissionChecker;
import lib.common.app.util.AppGlobals;
import lib.common.app.util.process.ProcessUtils;
import app.meta2.ManifestMetaCache;
import g.v.push.TokenCallback;
import lib.vendor.push.aidl.PushServiceClient;
import app.result.ErrorInfo;

import java.util.Collections;

/*
 * Smartisan custom push
 */
public final class SmtPushAdapter implements PushChannel {

    public static final String TAG = "SmartisanPush";

    /**
     * Cached channel id. -1 means it is not yet resolved, so getSmtPush queries PushManager on
     * first use.
     */
    public static int SMT_PUSH = -1;

    /**
     * Supplies the app id for registerPush and checkThirdPushConfig through load(context).
     */
    public ManifestMetaCache<String> mAppId = new AppIdProvider(this);

    @Override
    public void setAlias(Context applicationContext, String action, int channelId) {

    }

    @Override
    public boolean isPushAvailable(Context context, int pushChannel) {
        // The brand is checked before initService, so the service client is initialized only on
        // Smartisan devices and only for this adapter's channel. A failed initialization makes the
        // channel unavailable.
        if (pushChannel == getSmtPush() && "SMARTISAN".equalsIgnoreCase(Build.BRAND)) {
            if (PushServiceClient.getInstance().initService(context)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerPush(final Context context, int pushChannel) {
        Logger.info(TAG, "registerPush");
        // A null context or another channel's id skips the service and is reported as a
        // registration error with code 101 in the else branch.
        if (context != null && pushChannel == getSmtPush()) {
            final String appId = getAppId(context);
            // A missing app id is reported with code 106 and stops registration before any
            // callback is created.
            if (TextUtils.isEmpty(appId)) {
                PushRuntime.getMonitor().reportRegisterError(pushChannel, 106, "0", "configuration error");
            } else {
                TokenCallback callback = new TokenCallback() {
                    @Override
                    public void onTokenResult(ErrorInfo errorInfo) {
                        String errorMsg;
                        if (errorInfo != null) {
                            if (TextUtils.isEmpty(errorInfo.detail)) {
                                errorMsg = "register failed :" + errorInfo.code + ",  " + errorInfo.reason;
                                Logger.error(TAG, errorMsg);
                                PushRuntime.getMonitor().reportRegisterError(getSmtPush(), 102, String.valueOf(errorInfo.code), errorInfo.reason);
                            } else {
                                String token = errorInfo.detail;
                                Logger.info(TAG, "register success");
                                if (!TextUtils.isEmpty(token)) {
                                    // The token is passed on with the cached channel id from
                                    // getSmtPush, not with the pushChannel argument.
                                    PushRuntime.getTokenManager().onTokenReceived(context, getSmtPush(), token);
                                } else {
                                    if (ProcessUtils.isMainProcess(context)) {
                                        PushRuntime.getMonitor().reportRegisterError(getSmtPush(), 102, "0", "token is empty");
                                    }
                                }
                            }
                        } else {
                            errorMsg = "register failed : instance is empty";
                            Logger.error(TAG, errorMsg);
                            PushRuntime.getMonitor().reportRegisterError(getSmtPush(), 102, "0", "instance is empty");
                        }
                    }
                };
                if (TextUtils.isEmpty(appId)) {
                    PushServiceClient.getInstance().notifyError(callback, 2, "context or appid is null");
                } else {
                    // The app id goes in the bundle under the key appid for the ups.register call,
                    // and the outcome comes back through the callback.
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", appId);
                    PushServiceClient.getInstance().call(context, "ups.register", bundle, callback);
                }
            }
        } else {
            // no context or not smartisan push
            String errorMsg = context == null ? "context is null" : "channel registration error";
            PushRuntime.getMonitor().reportRegisterError(pushChannel, 101, "0", errorMsg);
        }
    }

    @Override
    public void unregisterPush(final Context context, int pushChannel) {
        Logger.info(TAG, "unregisterPush");
        // The app id is the first element of the channel config stored by the token manager. When
        // no config or an empty id is stored, unregistering does nothing, and no error callback is
        // made.
        Pair<String, Boolean> configAndValid = PushRuntime.getTokenManager().getChannelConfig(pushChannel);
        if (configAndValid != null && !TextUtils.isEmpty(configAndValid.first)) {
        	String token = TokenStore.getToken(context, pushChannel);
            String appId = configAndValid.first;
            TokenCallback callback = new TokenCallback() {
                // Unregistration results are only logged. Nothing is reported to the monitor or
                // removed from TokenStore here.
                @Override
                public void onTokenResult(ErrorInfo errorInfo) {
                    String errorMsg;
                    if (errorInfo != null) {
                        if (TextUtils.isEmpty(errorInfo.detail)) {
                            errorMsg = "unregister failed :" + errorInfo.code + ",  " + errorInfo.reason;
                            Logger.error(TAG, errorMsg);
                        } else {
                            Logger.info(TAG, "unregister success :" + errorInfo.detail);
                        }
                    } else {
                        errorMsg = "unregister failed : instance is empty";
                        Logger.error(TAG, errorMsg);
                    }
                }
            };
            // A missing context, app id or token skips the service call, and the callback is
            // passed to notifyError with code 2 instead.
            if (context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                Bundle bundle = new Bundle();
                bundle.putString("appid", appId);
                bundle.putString("token", token);
                PushServiceClient.getInstance().call(context, "ups.unregister", bundle, callback);
            } else {
                PushServiceClient.getInstance().notifyError(callback, 2, "context or appid or token is null");
            }
        }

    }

    @Override
    public void trackPush(Context context, int type, Object object) {

    }

    public boolean requestNotificationPermission(int channel) {
        return false;
    }

    public boolean requestRemoveVoipNotification(Context context,int channel) {
        return false;
    }

    @Override
    public boolean checkThirdPushConfig(String executor, Context context) throws Exception {
        boolean appidOk = false;
        boolean permissionOk = false;
        boolean permissionOpcdOk = false;

        // Pairs the manifest app id with the package name. The package name feeds the receiver
        // check below, and both values appear in the error logs.
        Pair<String, String> appidConfigs = new Pair<>(getAppId(context), context.getPackageName());
        // 是否配置appid
        if (TextUtils.isEmpty(appidConfigs.first)) {
            appidOk = false;
            String log = "SmartisanPushappid error：" + appidConfigs;
            Logger.error(executor, log);
        } else {
            appidOk = true;
        }

        // The push service component must be declared in this package and protected by
        // BIND_JOB_SERVICE.
        ComponentCheck serviceCheck = new ComponentCheck(PushIntentService.class.getName());
        serviceCheck.packageName = context.getPackageName();
        serviceCheck.permission = "android.permission.BIND_JOB_SERVICE";
        permissionOk = PermissionChecker.checkServices(context, executor, "SmartisanPush",
                Collections.singletonList(serviceCheck));

        // 是否配置opCode
        if (TextUtils.isEmpty(appidConfigs.second)) {
            String log = "SmartisanPushopCode error ：" + appidConfigs;
            Logger.error(executor, log);
        } else {
            // The receiver must be declared with the READ_PUSH permission and an intent filter for
            // the MESSAGE_RECEIVE action, with the package name passed as the filter's third
            // argument.
            ComponentCheck receiverCheck = new ComponentCheck(PushReceiver.class.getName());
            receiverCheck.packageName = context.getPackageName();
            receiverCheck.permission = "com.smartisan.permission.READ_PUSH";
            receiverCheck.intentFilters.add(new ComponentCheck.IntentFilterSpec(
                    Collections.singletonList("com.smartisan.push.MESSAGE_RECEIVE"),
                    null, appidConfigs.second));
            permissionOpcdOk = PermissionChecker.checkReceivers(context, executor, "SmartisanPush",
                    Collections.singletonList(receiverCheck));
        }
        // True only when the app id is present and both component checks pass. Every check that
        // applies has already run and logged by this point.
        return appidOk & (permissionOpcdOk & permissionOk);
    }

    private String getAppId(Context context) {
        return mAppId.load(context);
    }

    public static int getSmtPush() {
        if (SMT_PUSH == -1) {
            // Looks up the channel id registered for this class name using the global application
            // context. If the lookup returns -1, it is repeated on the next call.
            SMT_PUSH = PushManager.getInstance(AppGlobals.context).getChannelId(SmtPushAdapter.class.getName());
        }
        return SMT_PUSH;
    }
}
