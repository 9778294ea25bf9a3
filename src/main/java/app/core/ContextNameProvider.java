/*
 * Interface that computes a name string from an Android Context.
 */
package app.core;

import android.content.Context;

public interface ContextNameProvider {
    String provideName(Context context);
}
