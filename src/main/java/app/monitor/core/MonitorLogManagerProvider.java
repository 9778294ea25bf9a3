/*
 * Service factory that constructs a new MonitorLogManagerImpl each time create is called and
 * discards the delegate it receives.
 */
package app.monitor.core;

import com.bytedance.apm.impl.MonitorLogManagerImpl;
import com.bytedance.apm.internal.ApmDelegate;

import app.services.manager.api.factory.ServiceFactory;

public class MonitorLogManagerProvider implements ServiceFactory {

    public MonitorLogManagerProvider(ApmDelegate apmDelegate) {}

    @Override // app.services.manager.api.factory.ServiceFactory
    public Object create() {
        return new MonitorLogManagerImpl();
    }
}
