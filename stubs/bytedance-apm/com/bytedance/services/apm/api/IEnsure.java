package com.bytedance.services.apm.api;

/**
 * Stand-in for the performance-monitoring SDK's ensure service type (no registry serves that SDK): the
 * service that takes its non-fatal assertion reports. The app only registers one.
 */
public interface IEnsure {
}
