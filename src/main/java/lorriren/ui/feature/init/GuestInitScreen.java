/*
 * Holds the init text and image views of the guest init layout, bound from the given content view
 * so the activity can animate and update them.
 */
package lorriren.ui.feature.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.ui.BaseScreen;

public class GuestInitScreen extends BaseScreen {
    @BindView(R.id.tv_init) public TextView tvInit;
    @BindView(R.id.iv_init) public ImageView ivInit;

    public GuestInitScreen(View contentView) {
        ButterKnife.bind(this, contentView);
    }
}
