package com.bytedance.apm.impl;

/**
 * Stand-in for the performance-monitoring SDK's implementation of the launch trace (no registry serves that
 * SDK): its provider makes one; the program calls none of its members.
 */
public class LaunchTraceImpl {
}
