/*
 * Passes each ControlRule, synchronously and in list order, to every registered RuleListener,
 * starting with ControlState's listener.
 */
package app.scene.rule

import app.core.model.ControlRule
import app.scene.rule.state.ControlState

object RuleDispatcher {
    private val listeners = mutableListOf<RuleListener>(ControlState.listener)

    fun dispatch(ruleInfo: ControlRule) {
        listeners.forEach {
            it.onRule(ruleInfo)
        }
    }
}
