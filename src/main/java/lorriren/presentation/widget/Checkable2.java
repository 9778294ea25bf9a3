package lorriren.presentation.widget;

import android.widget.Checkable;

/**
 * A view or row that can be checked, as android.widget.Checkable: isChecked, setChecked, toggle.
 */
public interface Checkable2 extends Checkable {
}
