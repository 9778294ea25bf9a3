/*
 * Chooses how network calls are created and tracks whether the network stack is usable.
 * TTNetCallFactory hands out a shared FallbackCallFactory. It sends each request to an
 * ErrorItemsConsumer and, when that throws, switches to the NetworkEngine from DefaultCallFactory.
 * Repeated non-URL failures during the cold-start init states set ttnetFailed and lastError.
 * isNetworkReady then reports these through NetworkEngine's status code and error message.
 * readyChecker must be set before isNetworkReady can return true.
 */
package network.client;

import android.content.Context;

import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.SsCall;
import com.bytedance.ttnet.TTNetInit;

import app.base.network.stats.StatsTracker;
import app.util.ThrowableUtils;
import net.jalvovia.core.ApiClient;
import app.base.rpc.api.impl.core.engine.client.NetworkEngine;
import app.base.rpc.api.impl.core.init.RegistryAccess;
import app.base.rpc.api.impl.core.init.factory.ErrorItemsConsumer;
import app.base.rpc.api.impl.core.util.CvAssetWrapper;
import app.monitor3.TTNetDependImpl;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class NetworkInit {
    public static volatile boolean ttnetReady;
    public static volatile NetworkInit.ReadyChecker readyChecker;
    public static boolean ttnetFailed = false;
    public static String lastError;
    public static final DefaultCallFactory defaultFactory;
    public static final NetworkInit.TTNetCallFactory ttnetFactory;


    /**
     * Returns true only when a checker is set, it reports ready, and either no fallback failure
     * was recorded or ttnetReady is set. A missing checker or a recorded failure also sets status
     * fields, while a not-ready checker leaves them unchanged.
     */
    public static boolean isNetworkReady() {
        if (readyChecker == null) {
            NetworkEngine.statusCode = 9;
            return false;
        } else if (!readyChecker.isReady()) {
            return false;
        } else {
            if (ttnetFailed && !ttnetReady) {
                NetworkEngine.statusCode = 7;
                NetworkEngine.errorMessage = lastError;
                return false;
            }

            return true;
        }
    }

    static {
        defaultFactory = new NetworkInit.DefaultCallFactory();
        ttnetFactory = new NetworkInit.TTNetCallFactory();
    }


    public static class TTNetCallFactory extends NetworkInit.DefaultCallFactory {
        private TTNetCallFactory() {
            super();
        }

        @Override
        public ApiClient createCallFactory() {
            TTNetDependImpl depend = (TTNetDependImpl)TTNetInit.getTTNetDepend();
            // The cast requires the TTNet dependency to be a TTNetDependImpl; getInstance keeps
            // the delegate from its first call, so later consumers created here are not used.
            return NetworkInit.FallbackCallFactory.getInstance(ErrorItemsConsumer.create(depend.context));
        }
    }

    public static class DefaultCallFactory {
        private DefaultCallFactory() {
        }

        public ApiClient createCallFactory() {
            TTNetDependImpl depend = (TTNetDependImpl)TTNetInit.getTTNetDepend();
            Context context = depend.context;
            NetworkEngine engine = NetworkEngine.getInstance(context);
            if (CvAssetWrapper.isEnabled(context)) {
                // The stats tracker is installed on NetworkEngine only when CvAssetWrapper reports
                // enabled for this context.
                NetworkEngine.tracker = StatsTracker.getInstance();
            }

            return engine;
        }
    }
    public static class FallbackCallFactory implements ApiClient {
        public volatile int failureCount;
        /**
         * The updater finds its field by name through reflection, so failureCount must stay a
         * volatile int with that name.
         */
        private static final AtomicIntegerFieldUpdater<NetworkInit.FallbackCallFactory> FAILURE_COUNT =
                AtomicIntegerFieldUpdater.newUpdater(NetworkInit.FallbackCallFactory.class, "failureCount");
        public static volatile NetworkInit.FallbackCallFactory instance = null;
        public ErrorItemsConsumer delegate;

        public FallbackCallFactory(ErrorItemsConsumer delegate) {
            this.failureCount = 0;
            this.delegate = delegate;
        }

        public static NetworkInit.FallbackCallFactory getInstance(ErrorItemsConsumer delegate) {
            if (instance == null) {
                synchronized(NetworkInit.FallbackCallFactory.class) {
                    if (instance == null) {
                        instance = new NetworkInit.FallbackCallFactory(delegate);
                    }
                }
            }

            return instance;
        }

        @Override
        public SsCall newSsCall(Request request) throws IOException {
            try {
                return this.delegate.newSsCall(request);
            } catch (Throwable err) {
                if (!(err instanceof MalformedURLException)) {
                    String msg = err.getMessage();
                    if (msg == null || !msg.contains("MalformedURLException")) {
                        RegistryAccess.InitState state = RegistryAccess.getInstance().state;
                        // The counter grows only in PRE_INIT or FORCE_INIT, because && skips
                        // incrementAndGet otherwise; the fourth counted failure and each one after
                        // it mark TTNet as failed.
                        boolean coldStartStage = state == RegistryAccess.InitState.PRE_INIT || state == RegistryAccess.InitState.FORCE_INIT;
                        if (coldStartStage && FAILURE_COUNT.incrementAndGet(this) > 3) {
                            NetworkInit.ttnetFailed = true;
                            NetworkInit.lastError = ThrowableUtils.getStackTraceString(err);
                            // The stored stack trace is cut to its first 256 characters.
                            if (NetworkInit.lastError.length() > 256) {
                                NetworkInit.lastError = NetworkInit.lastError.substring(0, 256);
                            }
                        }
                    }
                }

                // Every failure, malformed URL included, ends cold start and retries the same
                // request on the default NetworkEngine, whose own exceptions propagate to the
                // caller.
                TTNetInit.notifyColdStartFinish();
                return NetworkInit.defaultFactory.createCallFactory().newSsCall(request);
            }
        }
    }

    /**
     * Stored in readyChecker; isNetworkReady returns false while it reports not ready.
     */
    public interface ReadyChecker {
        boolean isReady();
    }

}
