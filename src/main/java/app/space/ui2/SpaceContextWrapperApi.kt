/*
 * Contract supplying a possibly null Android context and a space context.
 */
package app.space.ui2

import android.content.Context
import app.space.SpaceContext

interface SpaceContextWrapperApi {
    val context: Context?
    val spaceContext: SpaceContext
}
