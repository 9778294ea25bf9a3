package lorriren.presentation.ui;

/** A fragment that its host activity tells when the host pauses and resumes. */
public interface PausableFragment {
    void onHostPause();

    void onHostResume();
}
