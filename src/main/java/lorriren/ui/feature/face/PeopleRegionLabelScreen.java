/*
 * Declares a screen's three view fields, filled by id from its layout: a toolbar, a region grid
 * and a confirm button.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import lorriren.R;
import lorriren.presentation.ui.BaseScreen;

public class PeopleRegionLabelScreen extends BaseScreen {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.region_grid) RecyclerView gridView;
  @BindView(R.id.confirm_btn) TextView confirmBtn;
}
