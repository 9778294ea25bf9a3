package lorriren.util;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the older app's activities: an AppCompat activity with the support fragment
 * manager.
 */
public class BaseActivity extends AppCompatActivity {
}
