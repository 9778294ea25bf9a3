package butterknife.internal;

/**
 * Test support: a bound click turns ButterKnife's debounce off until the clicked view's handler runs
 * again. A click that dismisses or detaches its view leaves it off for the tests after it; such a
 * test calls {@link #enableAgain()} when it ends.
 */
public final class ClickDebounce {
    private ClickDebounce() {
    }

    public static void enableAgain() {
        DebouncingOnClickListener.enabled = true;
    }
}
