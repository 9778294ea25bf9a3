/*
 * Contract for anything that can hand out its Toolbar.
 */
package lorriren.ui.widget;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarView {
    Toolbar getToolbar();
}
