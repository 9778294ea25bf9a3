/*
 * Builds the common request header map from SettingsStore values, a user agent and a static list
 * of extra name/value pairs registered through addInterceptor. fillHeaders writes into the
 * caller's map in a fixed order and returns that same map. Because later puts replace earlier ones
 * with the same name, that order decides which value wins. The passport headers and the user agent
 * are static fields that other code reads and sets here.
 */
package api.client;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.error.ClientException;
import app.prefs2.SettingsStore;
import app.util3.Logger2;

public class RequestBuilder {

    /**
     * equals is not overridden, so comparison is by identity: two Header2 objects with the same
     * name and value both stay in interceptors.
     */
    public static class Header2 {
        public String name;
        public String value;

        public Header2(String name, String value) {
            this.name = name;
            this.value = value;
        }

    }

    public static String userAgent;
    /**
     * Static, so every RequestBuilder shares it; entries are applied in insertion order.
     */
    public static List<Header2> interceptors = new ArrayList<>();

    public static Map<String, String> passportHeaders;

    public Map<String, String> buildHeaders() throws ClientException {
        HashMap<String, String> headers = new HashMap<>();
        fillHeaders(headers);
        return headers;
    }

    public static RequestBuilder instance;
    public static RequestBuilder getInstance() {
        synchronized (RequestBuilder.class) {
            if (instance == null) {
                synchronized (RequestBuilder.class) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    public final Map<String, String> fillHeaders(Map<String, String> headers) throws ClientException {
        // token
        if(!"3".equals(SettingsStore.getInstance().getLoginType())){
            String token = SettingsStore.getInstance().getToken();
            if(!TextUtils.isEmpty(token)){
                headers.put("x-lorriren-token", token);
            }
        }

        // device-id
        String deviceId = SettingsStore.getInstance().getDeviceId();
        if(!TextUtils.isEmpty(deviceId)){
            headers.put("x-device-id", deviceId);
        }

        headers.put("x-ttnet-enabled", "1");

        // user-agent
        String ua = getUserAgent();
        headers.put("User-Agent", ua);


        // 自定义header
        for (Header2 header : interceptors) {
            // Applied after the standard headers, so an entry named User-Agent replaces the value
            // set above. Among entries with the same name, the last one added wins.
            headers.put(header.name, header.value);
        }

        // ppe
        if (SettingsStore.getInstance().isPpeEnabled()) {
            headers.put("X-USE-PPE", "1");
        }

        return headers;
    }

    public synchronized static Map<String, String> getPassportHeaders() {
        Logger2.debug("GenericRequestBuilder", "getPassportHeaderMap:" + passportHeaders);
        return passportHeaders;
    }

    public static void setPassportHeaders(Map<String, String> headerMap) {
        Logger2.debug("GenericRequestBuilder", "setPassportHeaderMap:" + headerMap);
        // Stores the given map reference itself, so getPassportHeaders returns that same object.
        RequestBuilder.passportHeaders = headerMap;
    }

    /**
     * 移除请求拦截器
     *
     * @param interceptor interceptor doesn't need to be in interceptors
     */
    public static void removeInterceptor(Header2 interceptor) {
        if (interceptor == null) {
            return;
        }

        // Removal matches by identity, so only the exact object that was added is removed.
        interceptors.remove(interceptor);
    }

    /**
     * 添加请求拦截器
     *
     * @param interceptor null interceptor is not allowed.
     * @throws NullPointerException
     */
    public static void addInterceptor(Header2 interceptor) {
        if (interceptor == null) {
            throw new NullPointerException("interceptor cannon be null!");
        }

        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public static String getUserAgent(){
        // Falls back to "default-UA" when nothing, or null, was set, so the User-Agent header
        // never gets a null value.
        if (userAgent == null) {
            userAgent = "default-UA";
        }
        return userAgent;
    }

    public static void setUserAgent(String agent){
        userAgent = agent;
    }
}
