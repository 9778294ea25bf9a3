/*
 * Factory that builds a PendingIntent from a given Context on demand.
 */
package app.callback;

import android.app.PendingIntent;
import android.content.Context;

public interface PendingIntentFactory {
  PendingIntent createPendingIntent(Context context);
}
