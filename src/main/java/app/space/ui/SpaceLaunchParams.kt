/*
 * Bundles a SpaceActivity with a hint flag, a mode that defaults to 2 and an optional source.
 */
package app.space.ui

import module.provider.SpaceActivity

class SpaceLaunchParams(val spaceActivity: SpaceActivity,
                        val showHint: Boolean,
                        val mode: Int = 2,
                        val source: String? = null)
