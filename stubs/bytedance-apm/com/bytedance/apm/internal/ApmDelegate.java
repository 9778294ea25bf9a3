package com.bytedance.apm.internal;

/**
 * Stand-in for the performance-monitoring SDK's delegate (no registry serves that SDK): the
 * monitor's service providers take it and use none of it.
 */
public class ApmDelegate {
}
