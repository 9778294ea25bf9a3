package lorriren.presentation.ui;

import androidx.recyclerview.widget.RecyclerView;

/** A tab's fragment that tells the main screen's listener how its list scrolls. */
public interface ScrollableFragment {
    void setOnScrollListener(RecyclerView.OnScrollListener listener);
}
