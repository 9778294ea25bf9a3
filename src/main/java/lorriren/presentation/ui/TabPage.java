package lorriren.presentation.ui;

import androidx.recyclerview.widget.RecyclerView;

/** A page of the main screen's tabs. */
public interface TabPage {

    /** Whether the page handled the back key itself. */
    boolean onBackPressed();

    /** The main screen's listener hears how the page's list scrolls. */
    void addScrollListener(RecyclerView.OnScrollListener listener);
}
