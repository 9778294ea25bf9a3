/*
 * Attaches listeners and a network wrapper to a GeckoClient's configuration. initialize registers
 * one listener per handler class with EventRegistry, then reads the config's network object, wraps
 * it in a NetworkWrapper and writes the wrapper back into the config by reflection. Client and
 * config are held only weakly, so once the client has been collected getConfig returns null and
 * initialize returns before doing anything. The handler map is filled once and registered again on
 * every call.
 */
package app.gecko.config;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;

import app.gecko.event.ChannelCleanHandler;
import app.gecko.event.ChannelQueryHandler;
import app.gecko.event.ChannelUpdateHandler;
import app.gecko.handler.ChannelDumpListener;
import app.gecko.handler.FullDownloadRecorder;
import app.gecko.handler.FullDownloadTracker;
import app.gecko.handler.FullUnzipTracker;
import app.gecko.handler.PatchDownloadRecorder;
import app.gecko.handler.PatchDownloadTracker;
import app.gecko.handler.PatchMergeTracker;
import app.gecko.handler.PatchMergedTracker;
import app.gecko.handler.PatchUnzipTracker;
import app.gecko.network.NetworkWrapper;
import app.gecko.registry.EventRegistry;
import app.gecko.transport.INetWork;
import chain.IGeckoHandler;
import chain.listener.IGeckoListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能介绍：Gecko设置与初始化
 */
public class GeckoSetup {
    /**
     * Becomes true only when initialize finds the client still reachable; nothing in this class
     * sets it back to false.
     */
    public boolean initialized;
    public WeakReference<GeckoClient> clientRef;
    public WeakReference<GeckoConfig> configRef;
    /**
     * Keyed by handler class, so a second put for the same class replaces the listener; initialize
     * fills 21 distinct keys, each with a newly created listener instance.
     */
    public Map<Class<? extends IGeckoHandler<?, ?>>, IGeckoListener> handlers = new HashMap<>();


    public GeckoSetup(GeckoClient params, GeckoConfig config) {
        this.clientRef = new WeakReference<>(params);
        this.configRef = new WeakReference<>(config);
    }

    /**
     * Returns null whenever the client has been collected, even if the config itself is still
     * reachable.
     */
    public GeckoConfig getConfig() {
        GeckoClient g = clientRef.get();
        if (g == null) {
            return null;
        }
        return this.configRef.get();
    }

    public void initialize() {
        GeckoClient g = clientRef.get();
        if (g == null) {
            return;
        }

        GeckoConfig config = this.configRef.get();
        this.initialized = true;

        // Filling only an empty map keeps the listeners made on the first call, so later calls
        // register those same objects again instead of creating new ones.
        if (handlers.isEmpty()) {
            // The three channel handlers each get a separate ChannelDumpListener built from the
            // same config.
            handlers.put(ChannelQueryHandler.class, new ChannelDumpListener(config));
            handlers.put(ChannelUpdateHandler.class, new ChannelDumpListener(config));
            handlers.put(ChannelCleanHandler.class, new ChannelDumpListener(config));


            handlers.put(app.gecko.event.primary.full.DownloadFinishHandler.class, new FullDownloadRecorder());
            handlers.put(app.gecko.event.primary.full.DownloadStartHandler.class, new FullDownloadRecorder());
            handlers.put(app.gecko.event.secondary.full.DownloadFinishHandler.class, new FullDownloadRecorder());
            handlers.put(app.gecko.event.secondary.full.DownloadStartHandler.class, new FullDownloadRecorder());

            handlers.put(app.gecko.event.primary.patch.DownloadFinishHandler.class, new PatchDownloadRecorder());
            handlers.put(app.gecko.event.primary.patch.DownloadStartHandler.class, new PatchDownloadRecorder());
            handlers.put(app.gecko.event.secondary.patch.DownloadFinishHandler.class, new PatchDownloadRecorder());
            handlers.put(app.gecko.event.secondary.patch.DownloadStartHandler.class, new PatchDownloadRecorder());


            handlers.put(app.gecko.event.primary.full.DownloadHandler.class, new FullDownloadTracker());

            handlers.put(app.gecko.event.primary.patch.DownloadHandler.class, new PatchDownloadTracker());
            handlers.put(app.gecko.event.primary.patch.MergedHandler.class, new PatchMergedTracker());

            handlers.put(app.gecko.event.secondary.full.DownloadHandler.class, new FullDownloadTracker());
            handlers.put(app.gecko.event.secondary.patch.DownloadHandler.class, new PatchDownloadTracker());

            handlers.put(app.gecko.event.primary.patch.MergeHandler.class, new PatchMergeTracker());
            handlers.put(app.gecko.event.secondary.patch.MergedHandler.class, new PatchMergedTracker());
            handlers.put(app.gecko.event.secondary.patch.MergeHandler.class, new PatchMergeTracker());

            handlers.put(app.gecko.event.secondary.full.UnzipHandler.class, new FullUnzipTracker());
            handlers.put(app.gecko.event.secondary.patch.UnzipHandler.class, new PatchUnzipTracker());
        }

        // Registration runs on every call and comes before the network swap, so the listeners are
        // registered before the wrapped network is installed.
        for (Map.Entry<Class<? extends IGeckoHandler<?, ?>>, IGeckoListener> pair : this.handlers.entrySet()) {
            EventRegistry.registerEvent(pair.getKey(), pair.getValue());
        }

        // Each call wraps whatever field e holds at that moment; after an earlier call that is the
        // previous wrapper, so a second call nests one wrapper inside another.
        INetWork network = config.e;
        INetWork tracker = new NetworkWrapper(config.a_4, network);
        replaceNetwork(config, tracker);
    }

    /**
     * setAccessible(true) keeps the field's access modifiers from blocking the write. Any
     * reflection failure, such as the field not being found, is rethrown as a RuntimeException, so
     * initialize stops there instead of returning with the old network still in the config.
     */
    public final void replaceNetwork(GeckoConfig config, INetWork networkWrapper) {
        try {
            // the field is looked up by name, so it is replaced through reflection
            Field field = GeckoConfig.class.getDeclaredField("e");
            field.setAccessible(true);
            field.set(config, networkWrapper);
        } catch (Exception e) {
            throw new RuntimeException("找不到GeckoConfig中mNetWork字段", e);
        }
    }

}
