package lorriren.presentation;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The Presenter as lorriren.ui.base.BaseAppCompatActivity drives it: the same steps under the
 * activity's lifecycle names.
 */
public interface ActivityDelegate extends Presenter {
    default int getLayoutRes(Uri uri, Bundle extras, Bundle savedState) {
        return createLayout(uri, extras, savedState);
    }

    default void onContentReady(ViewGroup contentView) {
        bindView(contentView);
    }

    default void onStart() {
        start();
    }

    default void onResume() {
        resume();
    }

    default void onPause() {
        pause();
    }

    default void onStop() {
        stop();
    }

    default void onDestroy() {
        destroy();
    }

    /** True when the back press was consumed. */
    default boolean handleBackPressed() {
        return handleBackPress();
    }

    default void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }
}
