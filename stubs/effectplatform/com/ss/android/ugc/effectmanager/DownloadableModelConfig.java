/*
 * Stand-in for the effect manager SDK's model download configuration (no registry serves that
 * SDK): the model logger takes one and reads none of its members.
 */
package com.ss.android.ugc.effectmanager;

public class DownloadableModelConfig {
}
