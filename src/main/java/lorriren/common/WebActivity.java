package lorriren.common;

import lorriren.util.BaseActivity;

/** The base of the older screens that show a web page in their own layout. */
public class WebActivity extends BaseActivity {
}
