/*
 * Holds a toolbar and the app's own ViewPager widget, which Butter Knife fills.
 */
package lorriren.ui.feature.share;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;

import lorriren.R;
import lorriren.ui.widget.ViewPager;

public class ShareToStreamScreen {
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
}
