/*
 * Default item animator with change animations off, so updated items are redrawn in place without
 * a cross-fade.
 */
package app.asset.query;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ItemAnimatorNoChange extends DefaultItemAnimator {

    public ItemAnimatorNoChange() {
        setSupportsChangeAnimations(false);
    }
}
