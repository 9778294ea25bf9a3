package lorriren.ui.widget;

import android.view.View;

/**
 * The clear button of FuzzyGrepSearchBox2 empties its input.
 */
class SearchBox2ClearListener implements View.OnClickListener {
    final FuzzyGrepSearchBox2 box;

    SearchBox2ClearListener(FuzzyGrepSearchBox2 box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.clearInput(v);
    }
}
