package lorriren.util;

import solid.infrastructure.AbsActivity;

/**
 * The base of the older app's activities: an AppCompat activity (AndroidX) with its fragment
 * manager, whose lifecycle the activity monitor follows.
 */
public class BaseActivity extends AbsActivity {
}
