/*
 * Base state whose lifecycle hooks only log the subclass name. make returns null, so a state
 * produces no image unless it overrides make.
 */
package synorio.presenter

import app.util2.CommonUtils

open class EffectState() {
    open fun make(): String? {
        CommonUtils.lgd("make:${javaClass.simpleName}")
        return null
    }

    open fun onStateEnter() {
        CommonUtils.lgd("onStateEnter:${javaClass.simpleName}")
    }

    open fun onStateExit() {
        CommonUtils.lgd("onStateExit:${javaClass.simpleName}")
    }

    open fun onViewStart() {
        CommonUtils.lgd("onViewStart:${javaClass.simpleName}")
    }

    open fun onViewStop() {
        CommonUtils.lgd("onViewStop:${javaClass.simpleName}")
    }

}
