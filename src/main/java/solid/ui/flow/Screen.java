package solid.ui.flow;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;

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

    /**
     * The contexts that a stage inflates each screen's view in: one a screen, handing out the screen
     * under {@link #get} and inflating in itself, the rest from the base context.
     */
    public static ScreenContextFactory contextFactory() {
        return new ScreenContextFactory() {
            @Override
            public Context setupContext(final Screen screen, Context baseContext) {
                return new ContextWrapper(baseContext) {
                    private LayoutInflater inflater;

                    @Override
                    public Object getSystemService(String name) {
                        if (SCREEN_SERVICE.equals(name)) {
                            return screen;
                        }
                        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                            if (inflater == null) {
                                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                            }
                            return inflater;
                        }
                        return super.getSystemService(name);
                    }
                };
            }

            @Override
            public void teardownContext(Context context) {
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
