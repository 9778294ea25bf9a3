package lorriren;

import rx.functions.Action0;

/**
 * Shows or hides a part of a sign-in screen (its progress, its content) when a login page asks; a page that
 * only calls it, as an {@link Action0}, asks for the part to be shown.
 */
public interface ViewCallback extends Action0 {
    void onShow(boolean show);

    @Override
    default void call() {
        onShow(true);
    }
}
