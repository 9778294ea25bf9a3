package lorriren.ui.feature.preview;

import lorriren.presentation.ui.BaseToolbarActivity;

/** A screen that hands its activity results to the listener registered with it, before its own handling. */
public interface ActivityResultHost {
    void setResultListener(ActivityResultListener listener);

    BaseToolbarActivity getHostActivity();
}
