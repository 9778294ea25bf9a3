/*
 * Process-wide entry point for push, created lazily by double-checked locking. It holds the start
 * configuration. It also builds its components lazily: the image loader, the notification
 * decorator, the screen-lock checker and the shown-id store. Each component is created at most
 * once under the instance's monitor and published through a volatile field. start records the
 * configuration and then starts the push dispatcher. sendShowEvent reports a banner show result as
 * a JSON event through the push service's multi-process event sender.
 */
package app.push;

import com.bytedance.android.service.manager.PushServiceManager;

import app.push.api.ImageLoader2;
import app.push.api.NotificationDecorator;
import app.push.impl.DefaultNotificationDecorator;
import app.push.impl.ImageLoaderImpl;
import app.push.impl.ScreenLockChecker;
import app.push.impl.ShownIdStore;

import app.notify.context.AppContextHolder;
import app.notify.event.JsonEventSupport;
import app.push.util.PushUtils;

import org.json.JSONObject;

/**
 * 管理PushService的各项依赖组件和入口
 */
public class PushManager extends JsonEventSupport {

    /**
     * Volatile so the double-checked creation publishes a fully built instance to other threads.
     */
    public volatile static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public volatile ImageLoader2 imageLoader;

    public volatile NotificationDecorator notificationDecorator;

    public volatile ScreenLockChecker screenLockChecker;

    public volatile ShownIdStore shownStore;

    /** The start-up's configuration, and whether the push service may run in the main process. */
    public volatile PushConfiguration config;

    public volatile boolean serviceEnabled;

    /** Starts the push channels with the configuration's adapters. */
    public void start(PushConfiguration configuration) {
        // Assigned before the dispatcher starts, so code that runs from onStart sees this
        // configuration.
        config = configuration;
        app.push.channel.PushDispatcher.getInstance().onStart();
    }


    public void sendShowEvent(long pushId, boolean show, String showReason, String reason) {
        JSONObject extra = new JSONObject();
        // In the event, showReason is stored under "reason" and reason under "type".
        add(extra, "id", pushId);
        add(extra, "result", show);
        add(extra, "reason", showReason);
        add(extra, "type", reason);
        // Reads the context from AppContextHolder's configuration, which must already be set when
        // this runs.
        add(extra, "process", PushUtils.getProcessName(AppContextHolder.getInstance().getConfig().params.context));
        PushServiceManager.get().getPushExternalService().getMultiProcessEventSenderService()
                .onEventV3("bdpush_banner_show", extra);
    }

    public ImageLoader2 getImageLoader() {
        if (this.imageLoader == null) {
            // All getters lock on this instance, so concurrent first calls create at most one of
            // each component.
            synchronized (this) {
                if (this.imageLoader == null) {
                    this.imageLoader = new ImageLoaderImpl();
                }
            }
        }
        return this.imageLoader;
    }

    public ShownIdStore getShownStore() {
        if (this.shownStore == null) {
            synchronized (this) {
                if (this.shownStore == null) {
                    this.shownStore = new ShownIdStore();
                }
            }
        }
        return this.shownStore;
    }

    public NotificationDecorator getNotificationDecorator() {
        if (this.notificationDecorator == null) {
            synchronized (this) {
                if (this.notificationDecorator == null) {
                    this.notificationDecorator = new DefaultNotificationDecorator();
                }
            }
        }
        return this.notificationDecorator;
    }

    public ScreenLockChecker getScreenLockChecker() {
        if (this.screenLockChecker == null) {
            synchronized (this) {
                if (this.screenLockChecker == null) {
                    // The checker looks up KeyguardManager at construction, so the first call
                    // needs AppContextHolder configured.
                    this.screenLockChecker = new ScreenLockChecker(AppContextHolder.getInstance().getConfig().params.context);
                }
            }
        }
        return this.screenLockChecker;
    }

}
