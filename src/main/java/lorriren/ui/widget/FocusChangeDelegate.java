package lorriren.ui.widget;

import android.view.View;

/**
 * Hands the search input's focus changes to its box.
 */
class FocusChangeDelegate implements View.OnFocusChangeListener {
    final FuzzyGrepSearchBox box;

    FocusChangeDelegate(FuzzyGrepSearchBox box) {
        this.box = box;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        box.handleFocusChange(v, hasFocus);
    }
}
