/*
 * Service factory whose create call returns the object from ActivityLifeObserver.getInstance()
 * instead of constructing a new observer.
 */
package app.monitor.core;

import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.apm.internal.ApmDelegate;

import app.services.manager.api.factory.ServiceFactory;

public class ActivityLifeObserverProvider implements ServiceFactory {

    /**
     * The delegate argument is accepted but never stored or used.
     */
    public ActivityLifeObserverProvider(ApmDelegate apmDelegate) {
    }

    @Override // app.services.manager.api.factory.ServiceFactory
    public Object create() {
        return ActivityLifeObserver.getInstance();
    }
}
