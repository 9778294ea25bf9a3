package app.push.impl;

import app.push.api.ServiceProvider;

/**
 * The default provider of the push services.
 */
public class DefaultProvider implements ServiceProvider {
}
