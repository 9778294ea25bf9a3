package lorriren.presentation;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * What a hosting activity drives: it asks for the layout, hands the inflated content over and
 * forwards the lifecycle, back press and state saving.
 */
public interface Presenter {
    int createLayout(Uri uri, Bundle extras, Bundle savedState);

    void bindView(ViewGroup contentView);

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();

    /** True when the back press was consumed. */
    boolean handleBackPress();

    void saveState(Bundle outState);
}
