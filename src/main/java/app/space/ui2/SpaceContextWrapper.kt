/*
 * Plain holder pairing an Android context with a space context.
 */
package app.space.ui2

import android.content.Context
import app.space.SpaceContext

class SpaceContextWrapper(override val context: Context, override val spaceContext: SpaceContext) :
        SpaceContextWrapperApi
