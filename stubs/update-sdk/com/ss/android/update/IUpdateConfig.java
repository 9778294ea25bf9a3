package com.ss.android.update;

import app.ui.network.UpdateConfig;

/** Stand-in for the app-update SDK's host configuration hook: the configuration it reads. */
public interface IUpdateConfig {
    UpdateConfig getUpdateConfig();
}
