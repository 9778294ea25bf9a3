/*
 * Routes one-click phone number and login token requests to a provider chosen by the detected SIM
 * carrier, passing along the current network type. Each request calls getCarrierType first and
 * then getNetworkType. getCarrierType detects the carrier once and caches it in CarrierUtils. Both
 * methods report an event to the listener on every call. getProvider maps the carrier name to one
 * of three registered providers, or to a fallback provider, and remembers the choice in
 * currentProvider. clear resets the token cache of each registered provider.
 */
package app.onekey.carrier;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.sdk.account.platform.onekey.ConnectivityChangeReceiver;
import com.bytedance.sdk.account.platform.onekey.SimStateReceive;

import app.login.carrier.MobileProvider;
import app.login.carrier.OneClickProvider;
import app.login.carrier.ProviderHost;
import app.login.carrier.TelecomLoginProvider;
import app.login.carrier.TokenCache;
import app.login.carrier.UnicomLoginProvider;
import app.login.carrier.UnsupportedCarrierProvider;

import app.common.EnsureRegistry;
import app.onekey.api.OneClickService;
import app.onekey.service.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierRequestManager implements OneClickService, ProviderHost, TokenCache.Clearable {

    public final Context appContext;

    /**
     * Fallback provider for any carrier name without an entry in providersByCarrier; getProvider
     * stores the name on it before returning it.
     */
    public final UnsupportedCarrierProvider netChangeHelper;
    /**
     * Keys match the names getCarrierType returns for recognized carriers.
     */
    public final Map<String, OneClickProvider> providersByCarrier = new HashMap<>();
    /**
     * Overwritten by every getProvider call, so it holds the provider of the latest request.
     */
    public OneClickProvider currentProvider;

    public final EventListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CarrierRequestManager(Context context, ServiceConfig params) {
        this.appContext = context.getApplicationContext();
        this.listener = params.listener;
        this.netChangeHelper = new UnsupportedCarrierProvider(this);
        providersByCarrier.put("mobile", new MobileProvider(this, params.mobileConfig));
        providersByCarrier.put("telecom", new TelecomLoginProvider(this, params.telecomConfig));
        providersByCarrier.put("unicom", new UnicomLoginProvider(this, params.unicomConfig));
        // Static listener used by getCarrierType for its first-detection event; it is set here,
        // before any request can run.
        CarrierUtils.eventListener = this.listener;
        SimStateReceive.a(context);
        ConnectivityChangeReceiver.register(context);
    }

    @Override
    public void requestPhoneNumber(ResultCallback decorator) {
        // The carrier is resolved before the network type, and each step emits its own event
        // before the provider is called.
        String carrierType = getCarrierType();
        int networkType = getNetworkType();
        getProvider(carrierType).requestLoginToken(networkType, decorator);
    }

    @Override
    public void fetchPhoneNumber(ResultCallback base) {
        CarrierUtils.NetworkType networkType = CarrierUtils.detectNetworkType(appContext);
        // Stays off unless global_config enables request_above_4g.
        boolean requestWhen4G = false;
        JSONObject config = CarrierConfig.getInstance().getSectionConfig("global_config");
        if (config != null) {
            requestWhen4G = config.optBoolean("request_above_4g", false);
        }
        String networkLog = CarrierUtils.describeNetwork(networkType);
        String carrierType = getCarrierType();
        int netCode = getNetworkType();
        // With the flag on, any network whose code is below the WIFI code counts as weak. A
        // weak_network_error event with code -8 is reported, and the provider is never called.
        if (requestWhen4G && networkType.code < CarrierUtils.NetworkType.WIFI.code) {
            JSONObject data = EnsureRegistry.buildErrorEvent(appContext, false, "-8", "weak_network_error", 0L,
                    null, carrierType, null, networkLog, netCode, base);
            if (listener != null) {
                listener.onEvent("one_click_number_request_response", data);
            }
        } else {
            // The provider receives the same network description and code that the error path
            // would have reported.
            getProvider(carrierType).requestPhoneNumber(null, networkLog, netCode, base);
        }
    }

    @Override
    public void clear() {
        // Expiry 0 plus an empty token and key leave each cache with nothing stored. The fallback
        // provider is not in the map, so its cache is untouched here.
        for (Object obj : providersByCarrier.values()) {
            if (obj instanceof OneClickProvider) {
                OneClickProvider provider = (OneClickProvider) obj;
                TokenCache tokenCache = provider.getTokenCache();
                tokenCache.expiresAt = 0L;
                tokenCache.token = "";
                provider.getTokenCache().key = "";
            }
        }
    }

    /**
     * Detects the carrier once, caches it in CarrierUtils and reports the result.
     */
    public String getCarrierType() {
        Context context = appContext;
        // Detection runs only while the cached value is empty, so every later call returns the
        // cached name without checking the SIM again.
        if (TextUtils.isEmpty(CarrierUtils.carrierType)) {
            // Stays others when the carrier code is non-empty but not 1, 2 or 3.
            String carrier = "others";
            String errorMessage = "";
            String mccMnc = "";
            boolean simReady = true;
            try {
                Logger.d("TimeValueData", "call getCarrierTypeInner");
                // A not-ready SIM is also cached, as sim card not ready, so detection is not
                // retried while that value stays in CarrierUtils.
                if (!SimUtils.isSimReady(context)) {
                    carrier = "sim card not ready";
                    simReady = false;
                } else {
                    mccMnc = SimUtils.getSimOperator(context);
                    String carrierCode = SimUtils.getCarrierCode(mccMnc);
                    if (TextUtils.isEmpty(carrierCode)) {
                        carrier = "carrier unknown";
                    } else if ("1".equals(carrierCode)) {
                        carrier = "mobile";
                    } else if ("3".equals(carrierCode)) {
                        carrier = "telecom";
                    } else if ("2".equals(carrierCode)) {
                        carrier = "unicom";
                    }
                }
            } catch (Throwable t) {
                // A failure keeps the name chosen so far, others if it came before any assignment.
                // The message and stack trace are recorded for the event.
                errorMessage = t.getMessage() + " ==== " + Log.getStackTraceString(t);
            }
            // Nothing is reported while the SIM card is not ready
            if (simReady && CarrierUtils.eventListener != null) {
                try {
                    JSONObject event = new JSONObject();
                    event.put("mccmnc", mccMnc);
                    event.put("carrier", carrier);
                    event.put("carrier_log", CarrierUtils.getCarrierLog(context));
                    event.put("error_msg", errorMessage);
                    event.put("passport-sdk-version", 2);
                    event.put("params_for_special", "uc_login");
                    CarrierUtils.eventListener.onEvent("one_click_get_carrier_inner_event", event);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cached even after a failure, so a thrown exception is never retried.
            CarrierUtils.carrierType = carrier;
        }
        // Unlike the first-detection event above, this one goes to the instance listener and is
        // sent on every call, cached or not.
        String carrierType = CarrierUtils.carrierType;
        Context reportContext = appContext;
        JSONObject event = EnsureRegistry.buildBaseEvent(reportContext);
        try {
            event.put("carrier", carrierType);
            event.put("carrier_log", CarrierUtils.getCarrierLog(reportContext));
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.onEvent("one_click_carrier_response", event);
        }
        return carrierType;
    }

    /**
     * Returns -1 when unknown, 0 without a usable network, 1 for cellular and 2 or 3 for Wi-Fi.
     */
    public int getNetworkType() {
        Context context = appContext;
        int networkType = -1;
        // The labelled block lets each decided case jump straight to the reporting code below.
        detect:
        {
            if (context != null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        // On API 23 and above the active network's transports are checked first.
                        // If no transport decides, the NetworkInfo check below also runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Network activeNetwork = connectivityManager.getActiveNetwork();
                            if (activeNetwork != null) {
                                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                                if (capabilities != null) {
                                    boolean cellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                                    boolean wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                                    // Wi-Fi with mobile data also enabled gives 3, plain Wi-Fi
                                    // gives 2 and cellular gives 1. A network with neither
                                    // transport falls through.
                                    if (CarrierUtils.isMobileDataEnabled(context, connectivityManager) && wifi) {
                                        networkType = 3;
                                        break detect;
                                    }
                                    if (wifi) {
                                        networkType = 2;
                                        break detect;
                                    }
                                    if (cellular) {
                                        networkType = 1;
                                        break detect;
                                    }
                                }
                            }
                        }
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // A missing or unavailable active network gives 0, as does an active type
                        // other than Wi-Fi or mobile.
                        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                            int type = activeNetworkInfo.getType();
                            if (type == ConnectivityManager.TYPE_WIFI) {
                                if (CarrierUtils.isMobileDataEnabled(context, connectivityManager)) {
                                    networkType = 3;
                                } else {
                                    networkType = 2;
                                }
                            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                                networkType = 1;
                            } else {
                                networkType = 0;
                            }
                        } else {
                            networkType = 0;
                        }
                    }
                } catch (Exception e) {
                    // An exception leaves the value at -1, and the event below is still reported.
                    e.printStackTrace();
                }
            }
        }
        Context reportContext = appContext;
        JSONObject event = EnsureRegistry.buildBaseEvent(reportContext);
        try {
            // The name comes from the returned code, while network_log is a separate reading from
            // CarrierUtils.detectNetworkType.
            event.put("network", SimUtils.getNetworkTypeName(networkType));
            event.put("network_log", CarrierUtils.describeNetwork(CarrierUtils.detectNetworkType(reportContext)));
        } catch (JSONException ignored) {
        }
        if (listener != null) {
            listener.onEvent("one_click_network_response", event);
        }
        return networkType;
    }

    /**
     * Unknown names, such as others, carrier unknown or sim card not ready, and also null get the
     * fallback provider, tagged with that name.
     */
    public final OneClickProvider getProvider(String carrier) {
        currentProvider = providersByCarrier.get(carrier);
        if (currentProvider == null) {
            netChangeHelper.carrierName = carrier;
            currentProvider = netChangeHelper;
        }
        return currentProvider;
    }

}
