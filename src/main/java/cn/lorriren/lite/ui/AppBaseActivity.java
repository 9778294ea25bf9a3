/*
 * Empty app-level subclass of BaseActivity that adds no members or overrides.
 */
package cn.lorriren.lite.ui;

import cn.lorriren.presentation.base.BaseActivity;

public class AppBaseActivity extends BaseActivity {
}
