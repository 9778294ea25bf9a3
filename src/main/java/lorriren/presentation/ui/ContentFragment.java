package lorriren.presentation.ui;

/**
 * A fragment that shows the content of its host: the host hands on its pause and resume, and the
 * main screen scrolls it to the top when its tab is chosen again.
 */
public interface ContentFragment {

    void scrollToTop();

    void onHostPause();

    void onHostResume();
}
