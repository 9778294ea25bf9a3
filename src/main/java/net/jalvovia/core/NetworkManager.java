/*
 * Static hub for request networking. Callers install hooks (sink, throttle tracker, logger,
 * cookie, label and security providers), and request events are routed through them. URLs are
 * passed through the throttle tracker and URL facade, and checkApiHttp logs, and may reject,
 * requests whose prefix matches configured host suffixes. reportSuccess and reportFailure turn a
 * finished RequestContext into monitor log entries and share the context's finished flag.
 * getCookieManager and setReady share a latch, so cookie access waits up to five seconds until
 * setReady(true) is called.
 */
package net.jalvovia.core;

import static app.text.util.StringUtils.isNullOrEmptyString;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.ttnet.TTNetInit;

import app.core.scene.UrlScene;
import app.monitor.ApiErrorTask;
import app.monitor.ApiEventTask;
import app.monitor.MonitorConfig;
import app.monitor.MonitorUtils;
import app.monitor.executor.ThreadPool;
import app.monitor.executor.handler.ThreadHolder;
import app.monitor3.MonitorBridge;
import app.url.UrlFacade;
import app.url.UrlProcessor;
import app.util2.CommonUtils;
import net.jalvovia.core.exception.ApiHttpException;
import net.jalvovia.core.request.RequestInfo;
import network.client.CronetInitState;
import network.client.request.NetRequest;
import network.client.throttle.ThrottleTracker;
import app.util.ThrowableUtils;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class NetworkManager {
    public static boolean enabled = false;
    public static volatile boolean debug = false;
    public interface Sink<T extends RequestContext> {

    }

    public interface Tracker<T extends Request2> {

    }

    public interface Monitor {

    }

    public interface Logger2<T extends RequestContext> {

    }

    public interface Interceptor2 {

    }

    /**
     * A hook left null switches off what depends on it. Without sink, URLs and headers pass
     * through unchanged. Without monitor there is no throttle tracking and no api_http check.
     * Without logger there are no success or failure reports. When set, they are cast to SinkImpl,
     * ThrottleTracker and LoggerImpl.
     */
    public static Sink sink;
    public static Tracker monitor;
    public static Logger2 logger;

    public interface Reporter {

    }

    public static Reporter reporter;


    public static Interceptor2 getInterceptor() {
        return null;
    }

    public interface CookieProvider {
        public List<String> getCookies(CookieManager manager, RequestInfo header, URI uri);
        public List<String> getCookiesFor(String clientId);
    }

    public interface StringSource {
        public String getLabel();
        public void setLabels(List<String> list);
    }

    public interface SecurityCallback {
        public Map<String, String> onCallToAddSecurityFactor(String passport, Map<String, List<String>> params);
    }

    public interface ConfigProvider {
    }

    public static ConfigProvider configProvider;
    public static SecurityCallback securityCallback;
    public static CookieProvider cookieProvider;
    public static StringSource labelSource;

    public static String userAgent;

    /**
     * Stores s in userAgent with every char outside 32..126 replaced by '?'; for example "A\tB"
     * becomes "A?B". A null or empty s is stored as is. A new String is built only when something
     * was replaced.
     */
    public static void sanitizeAscii(String s) {
        try{
            String result = s;
            if ((s != null) && s.length() > 0) {
                char[] chars = result.toCharArray();
                int length = chars.length;

                // Replace characters outside printable ASCII with '?'
                boolean replaced = false;
                int index = 0;
                while (index < length) {
                    if ((chars[index] < 32) || (chars[index] > 126)) {
                        replaced = true;
                        chars[index] = '?';
                    }

                    ++index;
                }

                if (replaced) {
                    result = new String(chars);
                }
            }
            s = result;
        } catch (Exception ignored) {
        }
        // Runs after the catch, so userAgent is set even if sanitizing fails; in that case it
        // keeps the unmodified input.
        userAgent = s;
    }

    /**
     * Readiness gate. ready records whether the cookie store may be used, readyLatch is what
     * getCookieManager waits on, and lock makes callers wait one at a time.
     */
    public static volatile AtomicBoolean ready = new AtomicBoolean(false);
    public static final Object lock = new Object();
    public static CountDownLatch readyLatch = new CountDownLatch(1);

    public static CookieManager getCookieManager() {
        synchronized (lock) {
            // The first caller before setReady(true) blocks for up to 5000 ms. Once ready is set,
            // later calls skip the wait entirely.
            if (!ready.get()) {
                try {
                    if (readyLatch != null) {
                        readyLatch.await(5000, TimeUnit.MILLISECONDS);
                        // A count still at 1 means the await timed out. Counting down releases any
                        // other waiter on the same latch instead of making it wait its own five
                        // seconds.
                        if (readyLatch.getCount() == 1L) {
                            readyLatch.countDown();
                        }
                    }
                } catch (Exception ignored) {
                }
                // Set even after a timeout or interrupt, so at most one caller pays the full wait.
                ready.getAndSet(true);
            }
        }
        CookieManager cookieManager = null;
        try {
            cookieManager = CookieManager.getInstance();
            // Cookie acceptance is switched on whenever it is off. Any failure while getting the
            // manager is swallowed, and the method then returns null.
            if (!cookieManager.acceptCookie()) {
                cookieManager.setAcceptCookie(true);
            }
        } catch (Throwable ignored) {
        }
        return cookieManager;
    }

    public static void reportException(String tag, Throwable t, long duration, RequestContext requestContext) {
        if (isNullOrEmptyString(tag) || (t == null)) return;
        if (sink != null) {
        }
    }

    public static int getTimeout() {
        return 15000;
    }


    public static Monitor getMonitor() {
        return null;
    }

    /**
     * Logs a failed request. It returns early when serviceName is empty, t is null or no logger is
     * installed.
     */
    public static void reportFailure(long requestStartTime, long requestEndTime,
                                     String serviceName, String apiName, RequestContext userData, Throwable t) {
        if (isNullOrEmptyString(serviceName) || (t == null)) return;
        Logger2 realLogger = logger;
        if (realLogger == null) return;
        // For secure contexts this marks the request finished unconditionally, so a later
        // reportSuccess on the same context is dropped.
        if (userData.secure) {
            userData.finished.set(true);
        }

        MonitorBridge.LoggerImpl loggerImpl = (MonitorBridge.LoggerImpl) realLogger;
        NetRequest httpUserData = (NetRequest) userData;
        try {
            String[] hostRef = new String[1];
            // Maps the throwable to an error code and may put the failing host in hostRef[0]. If
            // it does not, the context's hostIp is used below.
            int errorCode = CommonUtils.classifyIoException(t, hostRef);

            JSONObject logExtra = new JSONObject();
            String tName = t.getClass().getName();
            if (!isNullOrEmptyString(tName)) {
                logExtra.put("ex_name", tName);
                // The stack trace and any Cronet init error are attached only when the code is 1
                // and the ex_message_open switch is on, or whenever the debug_ex_message_open
                // switch is on.
                if ((errorCode == 1
                        && ApmDelegate.e.a.a("ex_message_open"))
                        || ApmDelegate.e.a.a("debug_ex_message_open")) {
                    String tMsg = ThrowableUtils.getStackTraceString(t);
                    if (!isNullOrEmptyString(tMsg)) {
                        logExtra.put("ex_message", tMsg);
                    }

                    String cronetInitError = CronetInitState.initErrorMessage;
                    if (!isNullOrEmptyString(cronetInitError))
                        logExtra.put("cronet_init_ex_message", cronetInitError);
                }
            }
            String host = hostRef[0];
            if (isNullOrEmptyString(host)) host = httpUserData.hostIp;
            loggerImpl.log(httpUserData, logExtra);

            JSONObject logExtraCopy = MonitorUtils.copyJson(logExtra);
            ((ThreadHolder) null).instance.post(new ApiErrorTask(requestStartTime, requestEndTime,
                    serviceName,
                    host,
                    apiName, errorCode, logExtraCopy));
            // The ApiEventTask is submitted only when monitoring is enabled, while the
            // ApiErrorTask above is posted every time.
            if (MonitorConfig.enabled) {
                ThreadPool threadPool = ThreadPool.getInstance();
                ApiEventTask eventTask = new ApiEventTask(requestStartTime, requestEndTime,
                        serviceName,
                        host,
                        apiName, errorCode, logExtraCopy);
                threadPool.executor.submit(eventTask);
            }

            MonitorUtils.logApi(requestStartTime, requestEndTime,
                    serviceName,
                    host,
                    apiName, errorCode, logExtra);

        } catch (Throwable ignored) {
        }
    }

    public static void reportTiming(String tag, long duration, RequestContext requestContext) {
        if (sink == null) return;
        if (isNullOrEmptyString(tag)) return;
        if (duration < 0) {
        } else if (duration == 0) {
        } else {
        }
    }

    /**
     * Logs a completed request with status 200. It requires a non-empty serviceName, a positive
     * start time and an installed logger.
     */
    public static void reportSuccess(long requestStartTime, long requestEndTime,
                                     String serviceName, String apiName, RequestContext userData) {
        Logger2 realLogger = logger;
        if (isNullOrEmptyString(serviceName) || (requestStartTime <= 0) || (realLogger == null)) {
            return;
        }
        if (userData.secure) {
            // The first report wins. A secure request is logged as a success only if no earlier
            // success or failure has set finished; for example, a second success call returns
            // here.
            if (!userData.finished.compareAndSet(false, true)) {
                //discard duplicated success case
                return;
            }
        }
        MonitorBridge.LoggerImpl loggerImpl = (MonitorBridge.LoggerImpl) realLogger;
        NetRequest httpUserData = (NetRequest) userData;
        try {
            String[] hostRef = new String[1];
            JSONObject logExtra = new JSONObject();
            // hostRef is never filled in this method, so the host always comes from the context's
            // hostIp.
            String host = hostRef[0];
            if (isNullOrEmptyString(host)) host = httpUserData.hostIp;
            loggerImpl.log(httpUserData, logExtra);
            MonitorUtils.logApi(requestStartTime, requestEndTime,
                    serviceName,
                    host,
                    apiName, 200, logExtra);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing when the state is unchanged. Otherwise it counts down the current latch, which
     * releases a getCookieManager caller waiting on it.
     */
    public static void setReady(boolean newReady) {
        if (ready.get() == newReady) {
            return;
        }
        ready.getAndSet(newReady);
        if (readyLatch != null) {
            if (readyLatch.getCount() > 0L) {
                readyLatch.countDown();
            }
        }
        if (!newReady) {
            // Going back to not ready installs a fresh latch with count 1, so the next
            // getCookieManager call waits again until setReady(true).
            readyLatch = new CountDownLatch(1);
        }

    }

    /**
     * Returns url unchanged. Its only effect is to notify the throttle tracker, through
     * trackActive or trackInactive depending on its active flag; errors there are printed and
     * ignored.
     */
    public static String prepareUrl(String url, Request2 request) {
        if (isNullOrEmptyString(url)) return url;
        Tracker tracker = monitor;
        if (tracker != null) {
            ThrottleTracker throttleTracker = (ThrottleTracker) tracker;
            if (!isNullOrEmptyString(url)) {
                try {
                    if (throttleTracker.active) {
                        throttleTracker.trackActive();
                    } else {
                        throttleTracker.trackInactive();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * scheme is the URL prefix and removePart is the rest; the full URL is scheme + removePart.
     * The check applies only when both are non-empty and a tracker with host suffixes is
     * installed.
     */
    public static void checkApiHttp(String scheme, String removePart, boolean replacedHttp) throws IOException {
        if (isNullOrEmptyString(scheme)) return;
        if (isNullOrEmptyString(removePart)) return;
        Tracker tracker = monitor;
        if (tracker == null) return;
        ThrottleTracker throttleTracker = (ThrottleTracker) tracker;
        if (throttleTracker.hostSuffixes.isEmpty()) return;
        // Only requests whose prefix ends with one of the listed suffixes are reported
        Iterator<String> iterator = throttleTracker.hostSuffixes.iterator();
        String suffix;
        // Stops at the first non-empty suffix that scheme ends with. For suffixes ["", ".b"] and
        // scheme "x.b", the empty entry is skipped and ".b" matches. If nothing matches, the
        // method returns without logging.
        do {
            if (!iterator.hasNext()) {
                return;
            }
            suffix = iterator.next();
        } while (isNullOrEmptyString(suffix) || !scheme.endsWith(suffix));
        try {
            JSONObject logExtra = new JSONObject();
            logExtra.put("url", scheme + removePart);
            logExtra.put("replace", replacedHttp);
            // The event is sent before the rejection below, so rejected requests are still
            // recorded.
            TTNetInit.monitorLogSend("api_http", logExtra);
        } catch (Throwable ignored) {
        }
        // The request is rejected only when interception is turned on and replacedHttp is false.
        if (TTNetInit.apiHttpInterceptEnabled() && !replacedHttp) {
            throw new ApiHttpException("Api http request is not allowed to be executed");
        }
    }

    /**
     * With a sink installed, the URL is rewritten for the API scene using the sink owner's app
     * context. Otherwise it is returned unchanged.
     */
    public static String resolveUrl(String url, boolean https) {
        Sink sink = NetworkManager.sink;
        if (sink != null) {
            Context appContext = ((MonitorBridge.SinkImpl) sink).owner.appContext;
            UrlScene scene = UrlScene.API;
            return ((UrlProcessor) UrlFacade.instance).resolveApi(appContext, url, https, scene);
        }
        return url;
    }

    /**
     * Adds headers to params in place for the API scene. It does nothing when no sink is
     * installed.
     */
    public static void addSecurityHeaders(Map<String, String> params, boolean https) {
        Sink sink = NetworkManager.sink;
        if (sink != null) {
            UrlFacade.applyHeaders(((MonitorBridge.SinkImpl) sink).owner.appContext,
                    params,
                    true,
                    UrlScene.API);
        }
    }

    /**
     * Returns false for every status code and thread.
     */
    public static boolean shouldRetry(int statusCode, Map<String, List<String>> headers) {
        if (statusCode != 200) {
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
        }
        return false;
    }

    public static boolean isRequestInfo(Object request) {
        // True only for a non-null Request2 whose requestInfo flag is set.
        return request != null && request instanceof Request2 && ((Request2) request).requestInfo;
    }
}
