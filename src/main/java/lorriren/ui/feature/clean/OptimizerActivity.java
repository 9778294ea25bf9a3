/*
 * Shows the optimizer screen; the layout is set first because OptimizerScreen binds its views from
 * the window's decor view inside its constructor.
 */
package lorriren.ui.feature.clean;

import android.os.Bundle;

import lorriren.R;
import lorriren.ui.base.BaseMvpActivity;

public class OptimizerActivity extends BaseMvpActivity<OptimizerModel, OptimizerScreen> {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimizer);

        presenter = new OptimizerModel();
        screen = new OptimizerScreen(this);
    }
}
