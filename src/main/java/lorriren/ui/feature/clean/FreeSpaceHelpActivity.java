/*
 * Help screen that asks whether the help was useful: both answer buttons start un-activated, and a
 * click activates both, selects only the chosen one and logs an analytics event.
 */
package lorriren.ui.feature.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.Analytics2;
import lorriren.presentation.ui.BaseActivity;

public class FreeSpaceHelpActivity extends BaseActivity {

    @BindView(R.id.has_help)
    TextView helpBtn;
    @BindView(R.id.no_help)
    TextView noHelpBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freespace_help);
        ButterKnife.bind(this);
        setToolbar(true, R.string.optimizer_section_help_title);
        bindListeners();

        Analytics2.trackEvent("enterHelp");
    }

    private void bindListeners() {
        // Un-activated marks the question as not answered yet.
        helpBtn.setActivated(false);
        noHelpBtn.setActivated(false);

        helpBtn.setOnClickListener(new HelpfulClickListener(this));

        noHelpBtn.setOnClickListener(new NotHelpfulClickListener(this));
    }

    void onHelpfulClick(View v) {
        Analytics2.trackEvent("click_details_helpful");
        // Activating both marks the question as answered; selection shows which answer was picked,
        // and another click can switch it.
        helpBtn.setActivated(true);
        noHelpBtn.setActivated(true);
        helpBtn.setSelected(true);
        noHelpBtn.setSelected(false);
    }

    void onNotHelpfulClick(View v) {
        Analytics2.trackEvent("click_details_not_helpful");
        helpBtn.setActivated(true);
        noHelpBtn.setActivated(true);
        helpBtn.setSelected(false);
        noHelpBtn.setSelected(true);
    }
}
