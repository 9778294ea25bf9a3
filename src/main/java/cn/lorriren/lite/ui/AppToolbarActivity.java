/*
 * Empty app-level subclass of AbsToolbarActivity that adds no members or overrides.
 */
package cn.lorriren.lite.ui;

import cn.lorriren.presentation.base.AbsToolbarActivity;

public class AppToolbarActivity extends AbsToolbarActivity {
}
