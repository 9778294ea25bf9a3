package lorriren.util;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the older app's activities: an AppCompat activity (AndroidX) with its fragment
 * manager.
 */
public class BaseActivity extends AppCompatActivity {
}
