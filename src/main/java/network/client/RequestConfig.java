/*
 * Base for request settings: every getter returns null unless a subclass overrides it with primary
 * hosts, backup hosts or extra parameters.
 */
package network.client;

import java.util.Map;

/**
 * 网络请求相关配置
 */
public abstract class RequestConfig {

    /**
     * 请求首选hosts
     *
     * @return hosts
     */
    public String[] getPrimaryHosts() {
        return null;
    }

    /**
     * 请求备选hosts
     *
     * @return hosts
     */
    public String[] getBackupHosts() {
        return null;
    }

    public Map<String, String> getExtraParams() {
        return null;
    }

}
