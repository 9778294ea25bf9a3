/*
 * Contract for any source that supplies a HandlerConfig on request.
 */
package welrovo.config;

public interface ConfigProvider {
    public HandlerConfig getConfig();
}
