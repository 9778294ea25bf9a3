/*
 * Base for the feedback fragments, exposing the runtime class's simple name.
 */
package app.feedback.fragment

import app.space.ui2.AbsFragment

abstract class BaseFragment : AbsFragment() {
    protected val simpleName: String = javaClass.simpleName
}
