/*
 * Service factory that returns a new LaunchTraceImpl on every create call; the delegate given to
 * its constructor is ignored.
 */
package app.monitor.core;

import com.bytedance.apm.impl.LaunchTraceImpl;
import com.bytedance.apm.internal.ApmDelegate;

import app.services.manager.api.factory.ServiceFactory;

public class LaunchTraceProvider implements ServiceFactory {

    public LaunchTraceProvider(ApmDelegate apmDelegate) {
    }

    @Override // app.services.manager.api.factory.ServiceFactory
    public Object create() {
        return new LaunchTraceImpl();
    }
}
