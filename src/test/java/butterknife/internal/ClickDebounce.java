package butterknife.internal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test support: a bound click turns ButterKnife's debounce off until the clicked view's handler runs
 * again. A click that finishes, dismisses or detaches its view leaves it off for the tests after it, so
 * each test starts with it on (registered in META-INF/services); {@link #enableAgain()} does it by hand.
 */
public final class ClickDebounce implements TestEnvironmentLifecyclePlugin {

    public static void enableAgain() {
        DebouncingOnClickListener.enabled = true;
    }

    @Override
    public void onSetupApplicationState() {
        enableAgain();
    }
}
