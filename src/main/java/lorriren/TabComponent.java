package lorriren;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import lorriren.presentation.ui.BaseFragment;

/**
 * A tab of the main screen that a module adds: the main screen finds the class by its name in the
 * application's meta-data and makes it with its no-argument constructor.
 */
public interface TabComponent {

    Drawable getIcon(Context context);

    String getDisplayName(Context context);

    /** The tag of the tab's fragment, by which a restored fragment is found again. */
    String getTag();

    BaseFragment newFragment(RecyclerView.OnScrollListener scrollListener);
}
