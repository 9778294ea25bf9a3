package lorriren.presentation.widget;

import android.widget.Checkable;

/**
 * A list item that can be checked, as android.widget.Checkable: isChecked, setChecked, toggle.
 */
public interface CheckableItem extends Checkable {
}
