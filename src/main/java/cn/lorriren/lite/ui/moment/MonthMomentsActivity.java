/*
 * Toolbar screen that hosts a MonthMomentsFragment in its container and passes the month_date
 * intent extra to it as a fragment argument. The fragment is added only on first creation, because
 * after recreation the fragment manager restores the existing one. The other lifecycle overrides
 * only wrap superclass calls in ActivityAgent trace markers.
 */
package cn.lorriren.lite.ui.moment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.lorriren.presentation.base.AbsToolbarActivity;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import tc.lorriren.R;

public class MonthMomentsActivity extends AbsToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_moments_activity);

        // Skipped when restoring state, because the saved fragment is re-added by the fragment
        // manager and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new MonthMomentsFragment();
            Bundle bundle = new Bundle();
            // A missing extra is stored as null here, and the fragment's empty check then rejects
            // it.
            bundle.putString("month_date", getIntent().getStringExtra("month_date"));
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.add(R.id.container, fragment);
            t.commit();
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.moment.MonthMomentsActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
