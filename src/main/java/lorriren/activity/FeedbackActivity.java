/*
 * Shows a feedback screen: a toolbar whose back icon acts like the system back button, above a
 * FeedbackFragment placed into the fragment container for the conversation id taken from the
 * intent.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.fb.fragment.FeedbackFragment;

import lorriren.ui.convention.SessionUI;
import lorriren.util.BaseActivity;

import tc.lorriren.R;

public class FeedbackActivity extends BaseActivity implements SessionUI {

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the toolbar can be found in the inflated layout.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.setting_feedback_title);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The "conversation_id" extra is passed through unchanged, and it is null if the caller
        // did not set it.
        FeedbackFragment fragment = FeedbackFragment.newInstance(
                getIntent().getStringExtra("conversation_id"));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }
}
