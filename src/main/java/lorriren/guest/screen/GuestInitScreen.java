/*
 * Holds the image and text views of an initial state layout; the constructor binds them from the
 * passed view, and they are public fields for callers to fill.
 */
package lorriren.guest.screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.BaseScreen;

public class GuestInitScreen extends BaseScreen {

    @Bind(
            R.id.iv_init)
    public ImageView ivInit;
    @Bind(
            R.id.tv_init)
    public TextView tvInit;

    public GuestInitScreen(View view) {

        ButterKnife.bind(this, view);

    }
}
