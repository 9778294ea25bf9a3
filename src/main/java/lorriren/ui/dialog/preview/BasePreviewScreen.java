package lorriren.ui.dialog.preview;

import lorriren.presentation.ui.BaseScreen;

/**
 * The base of the preview dialogs' screens: a {@link BaseScreen} that its dialog also resumes and
 * pauses with its own life cycle.
 */
public abstract class BasePreviewScreen extends BaseScreen {
    public abstract void onResume();

    public abstract void onPause();
}
