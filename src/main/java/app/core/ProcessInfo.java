package app.core;

import app.sdk.monitor.report.Reporter;

/**
 * A device-register instance as the calls that report for it see it: the key of its state, and the
 * sink its events go to.
 */
public class ProcessInfo {

    public String processKey;

    public Reporter reporter;
}
