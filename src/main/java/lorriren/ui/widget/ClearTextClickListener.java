package lorriren.ui.widget;

import android.view.View;

/**
 * Clears the search box's input when its clear button is clicked.
 */
class ClearTextClickListener implements View.OnClickListener {
    final FuzzyGrepSearchBox box;

    ClearTextClickListener(FuzzyGrepSearchBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.clearInput(v);
    }
}
