/*
 * View side of the optimizer screen: OptimizerActivity builds it after setting its layout, and the
 * constructor binds the toolbar, a switch item and a button from the activity's window and then
 * wires their listeners. The toolbar's back icon finishes the activity, while the switch and the
 * button each show a toast.
 */
package lorriren.ui.feature.clean;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.SwitchItemLayout;

import solid.util.ToastUtils;

public class OptimizerScreen extends BaseScreen {

    @Bind(R.id.toolbar)
    public ExToolbar toolbar;

    @Bind(R.id.optimizer_switcher_item)
    SwitchItemLayout optimizerSwitcherItem;

    @Bind(R.id.btn_optimize)
    Button btnOptimizer;

    private final OptimizerActivity activity;

    public OptimizerScreen(final OptimizerActivity activity) {
        this.activity = activity;
        // Binding must come first, since every later line uses a bound field, and the decor view
        // holds those views only after the activity has set its content view.
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        toolbar.setTitle(R.string.optimizer_title);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });

        optimizerSwitcherItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtils.show(activity, "Not Implemented");
            }
        });

        btnOptimizer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ToastUtils.show(activity, "Not Implemented");
            }
        });
    }

}
