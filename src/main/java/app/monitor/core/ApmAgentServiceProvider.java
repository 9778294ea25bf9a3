/*
 * Service factory that builds a fresh ApmAgentServiceImpl on each create call.
 */
package app.monitor.core;

import com.bytedance.apm.impl.ApmAgentServiceImpl;
import com.bytedance.apm.internal.ApmDelegate;

import app.services.manager.api.factory.ServiceFactory;

public class ApmAgentServiceProvider implements ServiceFactory {

    /**
     * The delegate argument is ignored; nothing is kept.
     */
    public ApmAgentServiceProvider(ApmDelegate apmDelegate) {
    }

    @Override // app.services.manager.api.factory.ServiceFactory
    public Object create() {
        return new ApmAgentServiceImpl();
    }
}
