package solid.ui.flow;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * A place in the flow's backstack: a parcelable screen whose view is inflated from the layout that
 * its class names with {@link flow.Layout}. Subclasses write {@link #viewState} first in their
 * parcels and read it back first.
 */
public abstract class Screen implements Parcelable {

    /** The name under which a screen's context hands out its screen. */
    private static final String SCREEN_SERVICE = "solid.ui.flow.screen";

    /** The saved state of the screen's view hierarchy, kept while the screen is in the backstack. */
    protected SparseArray<Parcelable> viewState;

    /** The screen that the context was set up for, or null for a context of no screen. */
    @SuppressWarnings({"unchecked", "WrongConstant"})
    public static <T> T get(Context context) {
        return (T) context.getSystemService(SCREEN_SERVICE);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
