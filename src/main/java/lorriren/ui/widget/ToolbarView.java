package lorriren.ui.widget;

import android.support.v7.widget.Toolbar;

/**
 * Exposes the implementer's Toolbar so callers can configure it without knowing the concrete type.
 */
public interface ToolbarView {
    Toolbar getToolbar();
}
