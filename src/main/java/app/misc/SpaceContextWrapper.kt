/*
 * Pairs a Context with a SpaceContext as read-only properties to satisfy SpaceContextWrapperApi.
 */
package app.misc

import android.content.Context
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi

class SpaceContextWrapper(override val context: Context, override val  spaceContext: SpaceContext) : SpaceContextWrapperApi
