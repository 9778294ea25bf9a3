/*
 * Declares one dispatch call taking context, action, source, type and variable parameters.
 */
package app.onekey.carrier.callback;

import android.content.Context;

public interface EventDispatcher {

    Object dispatch(Context context, String action, String source, String type, Object... params);
}
