/*
 * Registers a CarrierRequestManager, built from the stored ServiceConfig, as the OneClickService
 * in ServiceRegistry when init runs. Building it also registers the SIM state and connectivity
 * receivers.
 */
package app.onekey.carrier;

import android.content.Context;

import app.onekey.api.OneClickService;
import app.onekey.service.ServiceInitializer;
import app.onekey.service.ServiceRegistry;

public class CarrierServiceInitializer implements ServiceInitializer<OneClickService> {

    public final ServiceConfig config;

    public CarrierServiceInitializer(ServiceConfig config) {
        this.config = config;
    }

    @Override
    public void init(Context context) {
        ServiceRegistry.registerService(OneClickService.class, new CarrierRequestManager(context, config));
    }

}
