package lorriren.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import lorriren.util.BaseActivity;

/**
 * Shows on its own the page fragment whose class the "clz" extra names (NavUtils.gotoPeoples
 * opens the people list this way).
 */
public class HolderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Class<?> clz = (Class<?>) getIntent().getSerializableExtra("clz");
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), clz.getName());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
