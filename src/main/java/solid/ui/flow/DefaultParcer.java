/*
 * Flow state parcer that passes Parcelable states through unchanged and rejects any other state
 * with an IllegalArgumentException; unwrap casts back without checking the type.
 */
package solid.ui.flow;

import android.os.Parcelable;

import flow.Parcer;

public class DefaultParcer<T> implements Parcer<T> {

    @Override
    public Parcelable wrap(T state) {
        if (state instanceof Parcelable) {
            return (Parcelable) state;
        }
        throw new IllegalArgumentException("instance "+state+" must be type of Parcelable");
    }

    @SuppressWarnings("unchecked")
    @Override
    public T unwrap(Parcelable parcelable) {
        return (T) parcelable;
    }
}
