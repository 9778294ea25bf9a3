/*
 * Stand-in for the effect manager SDK's download options (no registry serves that SDK): the download
 * tasks carry one and read none of its members.
 */
package com.ss.android.ugc.effectmanager.effect.model;

public class DownloadEffectExtra {
}
